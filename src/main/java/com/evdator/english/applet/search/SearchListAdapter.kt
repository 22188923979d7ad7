/*
 * Renders the search results held by SearchListActivity (its books list, isEnd flag) as
 * fixed-height cover cells, followed by one loading footer. Cells are built in code as a
 * FrameLayout whose first child is the cover ImageView and second the name TextView.
 * onBindViewHolder finds them by that index, so the two addView calls must keep their order. The
 * adapter holds no list of its own, so the activity must call the adapter's notify methods
 * whenever books or isEnd change.
 */
package com.evdator.english.applet.search

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.evdator.english.applet.core.ClickHandler
import com.evdator.english.applet.core.LoadingFooterView
import com.evdator.english.applet.core.ScreenUtils
import com.evdator.english.applet.core.getStr
import com.evdator.english.applet.data.page.SimpleViewHolder

/**
 * Search result cells (cover with the episode or video name at the bottom) plus the loading footer
 * at position books.size; a tap plays the item (ClickHandler kind 19).
 */
class SearchListAdapter(private val activity: SearchListActivity) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * The +1 is the footer, so an empty result list still shows one row, the footer alone.
     */
    override fun getItemCount(): Int = activity.books.size + 1

    // Type 0 is a cell (ItemGapDecoration spaces only type 0), 1 the footer.
    override fun getItemViewType(position: Int): Int = if (position == activity.books.size) 1 else 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Footer views carry no per-item data; onBindViewHolder recognises them by class, not by
        // view type.
        if (viewType == 1) {
            return SimpleViewHolder(LoadingFooterView(parent.context, null).apply {
                layoutParams = RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT)
            })
        }
        val dp = { v: Float -> ScreenUtils.dpToPx(activity, v) }
        val root = FrameLayout(parent.context).apply {
            // Each cell is 100dp tall with a 9.5dp gap below it.
            layoutParams = RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, dp(100f)).apply { bottomMargin = dp(9.5f) }
            elevation = dp(3f).toFloat()
        }
        // Child 0, the cover; onBindViewHolder casts getChildAt(0) to ImageView.
        root.addView(ImageView(parent.context).apply { scaleType = ImageView.ScaleType.CENTER_CROP },
            FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))
        root.addView(TextView(parent.context).apply {
            textSize = 12f
            setTextColor(Color.parseColor("#333333"))
            isSingleLine = true
            ellipsize = TextUtils.TruncateAt.END
            gravity = Gravity.CENTER_VERTICAL
            setPadding(dp(5.5f), 0, dp(5.5f), 0)
            background = GradientDrawable().apply {
                setColor(Color.parseColor("#99FFFFFF"))
                val r = dp(10f).toFloat()
                // cornerRadii takes x/y pairs for top-left, top-right, bottom-right and
                // bottom-left, so only the bottom corners are rounded by 10dp, matching the
                // cover's rounded bottom edge.
                cornerRadii = floatArrayOf(0f, 0f, 0f, 0f, r, r, r, r)
            }
        }, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, dp(23f), Gravity.BOTTOM))
        return SimpleViewHolder(root)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val root = holder.itemView
        if (root is LoadingFooterView) {
            root.setEnd(activity.isEnd)
            return
        }
        val item = activity.books[position]
        // Child indexes follow the addView order in onCreateViewHolder: 0 is the cover and 1 the
        // label, which shows episodeName, or videoName when episodeName is empty.
        val iv = (root as FrameLayout).getChildAt(0) as ImageView
        // RoundedCorners runs after CenterCrop, so the corners are cut on the cropped bitmap, with
        // the same 10dp radius as the label.
        Glide.with(iv).load(item.getStr("coverUrl"))
            .transform(CenterCrop(), RoundedCorners(ScreenUtils.dpToPx(activity, 10f))).into(iv)
        (root.getChildAt(1) as TextView).text = item.getStr("episodeName").ifEmpty { item.getStr("videoName") }
        // The listener is set again on each bind, so a recycled cell plays its current item and
        // not the one it showed before.
        root.setOnClickListener(ClickHandler(activity, 19, item))
    }
}
