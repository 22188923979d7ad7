/*
 * Shows WordTableActivity's rows as a list that mixes section headers and word cards, with each
 * row's class deciding its view type. A header is a bare TextView holding the section name. A word
 * row is a vertical container with a divider, a line holding the word and its phonetic, and a
 * definition, all kept in a WordViewHolder so binding needs no lookups. The first and last flags
 * on WordRow shape one grey card that spans consecutive word rows.
 */
package com.evdator.english.applet.game.book

import androidx.core.content.ContextCompat
import com.evdator.english.applet.core.ScreenUtils
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.tortator.applet.R
import com.evdator.english.applet.core.ClickHandler
import com.evdator.english.applet.data.page.SimpleViewHolder

class WordTableAdapter(private val activity: WordTableActivity) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    companion object {
        const val TYPE_HEADER = 0
        const val TYPE_WORD = 1
    }

    override fun getItemCount(): Int = activity.rows.size

    override fun getItemViewType(position: Int): Int {
        // Any row that is not a SectionHeaderRow counts as a word, and onBindViewHolder then casts
        // it to WordRow. The rows list must therefore hold only these two classes.
        return if (activity.rows[position] is SectionHeaderRow) TYPE_HEADER else TYPE_WORD
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == TYPE_HEADER) {
            val tv = TextView(parent.context).apply {
                textSize = 13f
                setTextColor(ContextCompat.getColor(this.context, R.color.text_tertiary))
                layoutParams = RecyclerView.LayoutParams(
                    RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT
                ).also {
                    it.topMargin = ScreenUtils.dpToPx(this, 15f)
                    it.bottomMargin = ScreenUtils.dpToPx(this, 7.5f)
                    it.marginStart = ScreenUtils.dpToPx(this, 3f)
                }
            }
            SimpleViewHolder(tv)
        } else {
            val container = LinearLayout(parent.context).apply {
                orientation = LinearLayout.VERTICAL
                // There is no top padding. The space above the word comes from headerRow's 12dp
                // top margin, placed below the divider.
                setPadding(ScreenUtils.dpToPx(this, 15f), 0, ScreenUtils.dpToPx(this, 15f), ScreenUtils.dpToPx(this, 12f))
                layoutParams = RecyclerView.LayoutParams(
                    RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT
                )
            }
            val divider = View(parent.context).apply {
                setBackgroundColor(android.graphics.Color.parseColor("#E5E5E5"))
            }
            container.addView(divider, LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                ScreenUtils.dpToPx(activity, 0.5f).let { if (it < 1) 1 else it }
            ))

            val headerRow = LinearLayout(parent.context).apply {
                orientation = LinearLayout.HORIZONTAL
            }
            val tvWord = TextView(parent.context).apply {
                textSize = 17f
                setTypeface(null, Typeface.BOLD)
                setTextColor(ContextCompat.getColor(this.context, R.color.text_primary))
                isSingleLine = true
            }
            headerRow.addView(tvWord, LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            ))

            val tvPhonetic = TextView(parent.context).apply {
                textSize = 11.5f
                setTextColor(ContextCompat.getColor(this.context, R.color.text_tertiary))
                isSingleLine = true
                ellipsize = TextUtils.TruncateAt.END
            }
            // With zero width and weight 1, the phonetic takes whatever the word leaves and
            // ellipsizes at the end. A long word therefore squeezes the phonetic, not the other
            // way round.
            headerRow.addView(tvPhonetic, LinearLayout.LayoutParams(
                0,
                LinearLayout.LayoutParams.WRAP_CONTENT,
                1f
            ).apply {
                marginStart = ScreenUtils.dpToPx(activity, 7.5f)
            })
            container.addView(headerRow, LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            ).apply {
                topMargin = ScreenUtils.dpToPx(activity, 12f)
            })

            val tvDefinition = TextView(parent.context).apply {
                textSize = 13f
                setTextColor(ContextCompat.getColor(this.context, R.color.text_secondary))
                setLineSpacing(ScreenUtils.dpToPx(this, 3f).toFloat(), 1f)
            }
            container.addView(tvDefinition, LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            ).apply {
                topMargin = ScreenUtils.dpToPx(activity, 6f)
            })
            // The views built here reach onBindViewHolder through the holder's divider, tvWord,
            // tvPhonetic and tvDefs fields.
            WordViewHolder(this, container, divider, tvWord, tvPhonetic, tvDefinition)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val row = activity.rows[position]
        if (row is SectionHeaderRow) {
            (holder.itemView as TextView).text = row.name
            return
        }
        val wordRow = row as WordRow
        val obj = wordRow.obj
        val holder = holder as WordViewHolder

        // 基础项
        val pageDp = ScreenUtils.dpToPx(activity, 8f).toFloat()
        val bgDrawable = GradientDrawable().apply {
            setColor(android.graphics.Color.parseColor("#F5F6F8"))
            // The pairs run top-left, top-right, bottom-right, bottom-left. A first row rounds its
            // top two corners by 8dp and a last row rounds its bottom two. A row that is both
            // rounds all four, and middle rows stay square, so a run of rows reads as one card.
            cornerRadii = floatArrayOf(
                if (wordRow.first) pageDp else 0f, if (wordRow.first) pageDp else 0f,
                if (wordRow.first) pageDp else 0f, if (wordRow.first) pageDp else 0f,
                if (wordRow.last) pageDp else 0f, if (wordRow.last) pageDp else 0f,
                if (wordRow.last) pageDp else 0f, if (wordRow.last) pageDp else 0f
            )
        }
        // The background is replaced on every bind so a recycled view never keeps the corner shape
        // of its previous row.
        holder.itemView.background = bgDrawable

        // 分割线显示：非第一项显示分割线
        holder.divider.visibility = if (wordRow.first) View.GONE else View.VISIBLE

        // 单词、音标、释义
        holder.tvWord.text = activity.str(obj, "word")
        // The phonetic and definition texts come from the activity's helpers, so their formatting
        // lives there.
        holder.tvPhonetic.text = activity.phoneticText(obj)

        // 释义处理
        val defs = activity.definitionText(obj)
        holder.tvDefs.apply {
            // A GONE definition is skipped by the LinearLayout, which also drops its 6dp top
            // margin for words without one.
            visibility = if (defs.isEmpty()) View.GONE else View.VISIBLE
            text = defs
        }
        // The tap sends code 9 with the word's JsonObject rather than the WordRow wrapper.
        holder.itemView.setOnClickListener(ClickHandler(activity, 9, obj))
    }
}
