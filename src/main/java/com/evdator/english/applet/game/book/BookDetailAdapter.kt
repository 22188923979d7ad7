/*
 * Builds and fills the list rows for BookDetailActivity, reading each row's JsonObject from the
 * activity's dataList. onCreateViewHolder builds every view in code: a square cover frame holding
 * an image and a badge laid over its top-left, plus an empty vertical info column.
 * onBindViewHolder finds those children by id, loads the cover through Glide, sets the badge, and
 * rebuilds the title, grade line and keyword tags on each bind. The tags come from the static
 * addTag. A tap on a row goes to ClickHandler with code 7 and the whole item.
 */
package com.evdator.english.applet.game.book

import androidx.core.content.ContextCompat
import com.evdator.english.applet.core.ScreenUtils
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.tortator.applet.R
import com.evdator.english.applet.core.ClickHandler
import com.evdator.english.applet.core.StringUtils
import com.evdator.english.applet.data.page.SimpleViewHolder
import com.google.gson.JsonNull
import com.google.gson.JsonObject

import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners

class BookDetailAdapter(private val activity: BookDetailActivity) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    companion object {
        /**
         * Appends one pill-shaped, single-line label to llTags. Color.parseColor reads both colour
         * strings and throws IllegalArgumentException on a malformed one. The height is fixed at
         * 20.5dp and the width wraps the text. The 10.5dp corner radius is about half that height,
         * so the ends come out round.
         */
        @JvmStatic
        fun addTag(
            llTags: LinearLayout,
            context: Context,
            activity: BookDetailActivity,
            text: String,
            bgColorHex: String,
            textColorHex: String,
        ) {
            val tag = TextView(context).apply {
                this.text = text
                textSize = 11.5f
                typeface = android.graphics.Typeface.create("sans-serif-medium", Typeface.NORMAL)
                setTextColor(android.graphics.Color.parseColor(textColorHex))
                gravity = Gravity.CENTER
                isSingleLine = true
                setPadding(ScreenUtils.dpToPx(this, 8f), 0, ScreenUtils.dpToPx(this, 8f), 0)
                background = GradientDrawable().also {
                    it.setColor(android.graphics.Color.parseColor(bgColorHex))
                    it.cornerRadius = ScreenUtils.dpToPx(this, 10.5f).toFloat()
                }
            }
            llTags.addView(tag, LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                ScreenUtils.dpToPx(activity, 20.5f)
            ))
        }
    }

    /**
     * Reads dataList directly, so the activity must notify this adapter after it changes that
     * list.
     */
    override fun getItemCount(): Int = activity.dataList.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // ItemView 本身
        val itemView = LinearLayout(parent.context).apply {
            orientation = LinearLayout.HORIZONTAL
            gravity = Gravity.CENTER_VERTICAL
            layoutParams = RecyclerView.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            ).also {
                // This 19dp bottom margin is the only gap between consecutive rows.
                it.bottomMargin = ScreenUtils.dpToPx(this, 19f)
            }
        }

        // Step 1: 创建封面容器和封面图片
        val flCover = FrameLayout(parent.context)
        val ivCover = ImageView(parent.context).apply {
            // The id lets onBindViewHolder find this view again, because the SimpleViewHolder
            // returned below is looked up by id rather than through stored fields.
            id = R.id.ivCover
            scaleType = ImageView.ScaleType.FIT_CENTER
            val shape = GradientDrawable().also {
                it.setColor(android.graphics.Color.parseColor("#A9A9A9"))
                it.cornerRadius = ScreenUtils.dpToPx(this, 9.5f).toFloat()
            }
            background = shape
            // Clips the loaded image to the outline of the rounded grey background, which also
            // shows as a placeholder until Glide delivers.
            clipToOutline = true
        }
        val lpCover = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.MATCH_PARENT
        )
        flCover.addView(ivCover, lpCover)

        // Step 2: 创建tvSub浮动信息视图
        val tvSub = TextView(parent.context).apply {
            id = R.id.tvSub
            textSize = 11.5f
            setTextColor(android.graphics.Color.WHITE)
            setTypeface(null, Typeface.BOLD)
            gravity = Gravity.CENTER
            setPadding(ScreenUtils.dpToPx(this, 7f), 0, ScreenUtils.dpToPx(this, 7f), 0)
            // 设置左上角和右下角圆角半径
            val shape = GradientDrawable().also {
                it.setColor(android.graphics.Color.parseColor("#52BF8D"))
                // The pairs run top-left, top-right, bottom-right, bottom-left. The 9.5dp radius
                // matches the cover's, so the badge's top-left corner follows the cover's rounded
                // corner.
                it.cornerRadii = floatArrayOf(
                    ScreenUtils.dpToPx(this, 9.5f).toFloat(), ScreenUtils.dpToPx(this, 9.5f).toFloat(),  // 左上
                    0f, 0f,                                                      // 右上
                    ScreenUtils.dpToPx(this, 9.5f).toFloat(), ScreenUtils.dpToPx(this, 9.5f).toFloat(),  // 右下
                    0f, 0f                                                       // 左下
                )
            }
            background = shape
        }
        // The badge has a fixed 20.5dp height and is pinned to the cover's top-start corner above
        // the image, because it is added after it.
        val lpSub = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.WRAP_CONTENT,
            ScreenUtils.dpToPx(activity, 20.5f),
            Gravity.TOP or Gravity.START
        )

        // 将tvSub添加到封面容器
        flCover.addView(tvSub, lpSub)

        // 为封面加入itemView，设置 LinearLayout 的 LayoutParams
        itemView.addView(flCover, LinearLayout.LayoutParams(
            ScreenUtils.dpToPx(activity, 112.5f),
            ScreenUtils.dpToPx(activity, 112.5f)
        ).apply {
            // The cover is a fixed 112.5dp square with a 13dp gap before the info column.
            marginEnd = ScreenUtils.dpToPx(activity, 13f)
        })

        // Step 3: 创建信息展示视图
        val llInfo = LinearLayout(parent.context).apply {
            // This LinearLayout carries R.id.tvName. onBindViewHolder looks it up as a
            // LinearLayout under that same id, so the two must change together.
            id = R.id.tvName
            orientation = LinearLayout.VERTICAL
        }
        // A zero width with weight 1 gives the column all the width left after the cover and its
        // margin.
        itemView.addView(llInfo, LinearLayout.LayoutParams(
            0,
            LinearLayout.LayoutParams.WRAP_CONTENT,
            1f
        ))

        return SimpleViewHolder(itemView)
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast throws ClassCastException for any element that is not a JsonObject. A missing
        // englishData falls back to an empty object, so the later lookups find nothing instead of
        // failing on null.
        val item = activity.dataList[position] as JsonObject
        val data = item.getAsJsonObject("englishData") ?: JsonObject()

        // These ids are always present, because onCreateViewHolder sets them on every row it
        // builds.
        val ivCover = holder.itemView.findViewById<ImageView>(R.id.ivCover)!!
        val tvSub = holder.itemView.findViewById<TextView>(R.id.tvSub)!!
        val llInfo = holder.itemView.findViewById<LinearLayout>(R.id.tvName)!!
        // 渲染封面图片
        Glide.with(ivCover).load(activity.str(data, "coverUrl"))
            .transform(CenterCrop(), RoundedCorners(ScreenUtils.dpToPx(activity, 9.5f))).into(ivCover)

        // 教材同步率
        val percent = data.get("percent")?.takeUnless { it is JsonNull }?.asLong
        tvSub.apply {
            visibility = if (percent == null) View.GONE else View.VISIBLE
            text = "${percent ?: 0}%教材同步率"
        }

        // 渲染信息展示区
        llInfo.removeAllViews()

        val context = holder.itemView.context
        // 标题
        TextView(context).apply {
            text = activity.str(data, "title")
            textSize = 19f
            setTypeface(null, Typeface.BOLD)
            setTextColor(ContextCompat.getColor(this.context, R.color.text_primary))
            isSingleLine = true
            ellipsize = TextUtils.TruncateAt.END
        }.also {
            llInfo.addView(it, LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT
            ).apply { bottomMargin = ScreenUtils.dpToPx(activity, 13f) })
        }

        // 年级教材信息展示
        TextView(context).apply {
            val words = activity.str(data, "words")
            // The grade comes from activity.curGrade(), not from the item, so every row shows the
            // same grade label. An empty words value drops the "：" suffix, leaving just the label
            // and 教材.
            text = "${StringUtils.englishGradeLabel(activity.curGrade())}教材${if (words.isEmpty()) "" else "：$words"}"
            textSize = 11.5f
            setTypeface(null, Typeface.BOLD)
            setTextColor(android.graphics.Color.parseColor("#858F94"))
            isSingleLine = true
            ellipsize = TextUtils.TruncateAt.END
        }.also {
            llInfo.addView(it, LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT
            ).apply { bottomMargin = ScreenUtils.dpToPx(activity, 35f) })
        }

        // 添加 HorizontalScrollView 用于展示标签
        HorizontalScrollView(context).apply {
            // Hides the overscroll glow and the scrollbar, so the tag strip scrolls without visual
            // chrome.
            overScrollMode = View.OVER_SCROLL_NEVER
            isHorizontalScrollBarEnabled = false

            // A HorizontalScrollView takes a single direct child, so the tags go into this row,
            // which is added at the end.
            val llTags = LinearLayout(context).apply {
                orientation = LinearLayout.HORIZONTAL
            }

            // interest和edu tag 展示
            data.getAsJsonArray("interestKeywords")?.forEach { tag ->
                addTag(llTags, context, activity, tag.asString, "#E6FFEE", "#31A957")
            }
            data.getAsJsonArray("eduKeywords")?.forEach { tag ->
                addTag(llTags, context, activity, tag.asString, "#EFF4FF", "#4484FF")
            }

            addView(llTags)
        }.also {
            llInfo.addView(it, LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT
            ))
        }

        // 点击事件
        holder.itemView.setOnClickListener(ClickHandler(activity, 7, item))
    }
}
