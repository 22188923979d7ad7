/*
 * Feeds the paged episodes held in activity.books into a grid, with one extra row at the end for a
 * loading footer. Cells are built in code with fixed ids, so onBindViewHolder finds the cover and
 * name views by id and refills them on every recycle. The footer shows activity.isEnd, and each
 * episode cell hands its JSON object to a ClickHandler. TYPE_BOOK must stay 0, since
 * ItemGapDecoration tests for that value.
 */
package com.evdator.english.applet.data.page

import androidx.core.content.ContextCompat
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.evdator.english.applet.core.ScreenUtils
import android.view.Gravity
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.tortator.applet.R
import com.evdator.english.applet.core.ClickHandler
import com.evdator.english.applet.core.LoadingFooterView
import com.google.gson.JsonNull
import com.google.gson.JsonObject


class DataListAdapter(
    private val activity: DataListActivity
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        private val TYPE_BOOK = 0
        private val TYPE_FOOTER = 1
    }

    /**
     * One more than the number of books: the final position is always the footer, even when the
     * list is empty.
     */
    override fun getItemCount(): Int = activity.books.size + 1

    override fun getItemViewType(position: Int): Int =
        if (position == activity.books.size) TYPE_FOOTER else TYPE_BOOK
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (getItemViewType(position) == TYPE_FOOTER) {
            (holder.itemView as LoadingFooterView).setEnd(activity.isEnd)
            return
        }
        // Positions reaching here are below books.size, because the footer branch has already
        // returned.
        val item = activity.books.get(position) as JsonObject
        
        val iv = holder.itemView.findViewById<android.widget.ImageView>(R.id.ivCover)!!
        val tv = holder.itemView.findViewById<TextView>(R.id.tvName)!!
        // Load Cover
        val coverUrl = item.get("coverUrl")?.let { if(it is JsonNull) null else it }?.asString ?: ""
        // A missing key or a JSON null gives an empty URL. CenterCrop runs before RoundedCorners,
        // so the 10dp corners are cut on the cropped bitmap and stay visible.
        Glide.with(iv).load(coverUrl)
            .transform(CenterCrop(), RoundedCorners(ScreenUtils.dpToPx(activity, 10f)))
            .into(iv)

        // Load Name
        val name = item.get("episodeName")?.let { if(it is JsonNull) null else it }?.asString ?: ""
        tv.text = name

        // Set on every bind, because a recycled holder would otherwise keep the listener, and so
        // the item, of an earlier position.
        holder.itemView.setOnClickListener(ClickHandler(activity, 2, item))
    }

    override fun onCreateViewHolder(parent: android.view.ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType == TYPE_FOOTER) {
            val footer = LoadingFooterView(parent.context, null).apply {
                layoutParams = RecyclerView.LayoutParams(
                    RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT)
            }
            return SimpleViewHolder(footer)
        }
        // Every cell has a fixed 100dp height. The 9.5dp bottom margin gives the vertical gap, and
        // ItemGapDecoration adds the horizontal one.
        val defCellH = ScreenUtils.dpToPx(activity, 100f)
        val root = android.widget.FrameLayout(parent.context).apply {
            layoutParams = RecyclerView.LayoutParams(
                RecyclerView.LayoutParams.MATCH_PARENT, defCellH
            ).apply { bottomMargin = ScreenUtils.dpToPx(activity, 9.5f) }
            elevation = ScreenUtils.dpToPx(activity, 3f).toFloat()
            // The shadow tint setters exist only from API 28, so older devices draw the default
            // shadow color.
            if (android.os.Build.VERSION.SDK_INT >= 28) {
                outlineAmbientShadowColor = ContextCompat.getColor(activity, R.color.shadow_periwinkle)
                outlineSpotShadowColor = ContextCompat.getColor(activity, R.color.shadow_periwinkle)
            }
        }
        val iv = android.widget.ImageView(parent.context).apply {
            id = R.id.ivCover
            scaleType = android.widget.ImageView.ScaleType.CENTER_CROP
        }
        root.addView(iv, android.widget.FrameLayout.LayoutParams(
            android.widget.FrameLayout.LayoutParams.MATCH_PARENT, android.widget.FrameLayout.LayoutParams.MATCH_PARENT
        ))

        // The textView label lets the drawable's apply block below reach this TextView, where a
        // plain this means the GradientDrawable.
        val tv = android.widget.TextView(parent.context).apply textView@{
            id = R.id.tvName
            textSize = 12f
            setTextColor(ContextCompat.getColor(this.context, R.color.text_primary))
            setSingleLine(true)
            ellipsize = android.text.TextUtils.TruncateAt.END
            gravity = Gravity.CENTER_VERTICAL
            setPadding(ScreenUtils.dpToPx(this, 5.5f), ScreenUtils.dpToPx(this, 5.5f), ScreenUtils.dpToPx(this, 5.5f), ScreenUtils.dpToPx(this, 5.5f))
            background = android.graphics.drawable.GradientDrawable().apply {
                setColor(android.graphics.Color.parseColor("#99FFFFFF"))
                // The pairs run top-left, top-right, bottom-right, bottom-left, so only the two
                // bottom corners are rounded by 10dp, matching the cover's rounded bottom edge.
                cornerRadii = floatArrayOf(
                    0f, 0f, 0f, 0f,
                    ScreenUtils.dpToPx(this@textView, 10f).toFloat(), ScreenUtils.dpToPx(this@textView, 10f).toFloat(),
                    ScreenUtils.dpToPx(this@textView, 10f).toFloat(), ScreenUtils.dpToPx(this@textView, 10f).toFloat()
                )
            }
        }
        root.addView(tv, android.widget.FrameLayout.LayoutParams(
            android.widget.FrameLayout.LayoutParams.MATCH_PARENT, ScreenUtils.dpToPx(activity, 23f),
            android.view.Gravity.BOTTOM
        ))
        return SimpleViewHolder(root)
    }
}
