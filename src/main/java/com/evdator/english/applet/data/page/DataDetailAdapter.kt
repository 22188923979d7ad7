/*
 * Shows one full-screen page per image, each a cropped picture with a caption pinned to its
 * bottom. The item count follows imgs alone, and abouts supplies captions by the same index, so
 * the two arrays are paired by position. Views are built in code in onCreateViewHolder and filled
 * in onBindViewHolder, which reads URL and caption through the activity's elemStr.
 */
package com.evdator.english.applet.data.page


import com.evdator.english.applet.core.ScreenUtils
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.google.gson.JsonArray

class DataDetailAdapter(
    private val activity: DataDetailActivity,
    private val imgs: JsonArray,
    private val abouts: JsonArray
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    override fun getItemCount(): Int = imgs.size()

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int
    ) {
        // The cast holds because onCreateViewHolder only ever returns an ImageTextViewHolder.
        val iv = holder as ImageTextViewHolder
        Glide.with(iv.getImageView()).load(activity.elemStr(imgs.get(position))).into(iv.getImageView())
        // abouts may be shorter than imgs: with 5 images and 3 captions, positions 3 and 4 get an
        // empty caption, and captions beyond imgs.size() are never shown.
        iv.getTextView().text = if (position < abouts.size()) activity.elemStr(abouts.get(position)) else ""
    }

    override fun onCreateViewHolder(
        parent: android.view.ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        val root = android.widget.FrameLayout(parent.context).apply {
            layoutParams = android.view.ViewGroup.LayoutParams(
                android.view.ViewGroup.LayoutParams.MATCH_PARENT,
                android.view.ViewGroup.LayoutParams.MATCH_PARENT
            )
        }
        val iv = android.widget.ImageView(parent.context).apply {
            scaleType = android.widget.ImageView.ScaleType.CENTER_CROP
        }
        root.addView(iv, android.widget.FrameLayout.LayoutParams(
            android.widget.FrameLayout.LayoutParams.MATCH_PARENT,
            android.widget.FrameLayout.LayoutParams.MATCH_PARENT
        ))
        val tv = android.widget.TextView(parent.context).apply {
            setTextColor(0xFFFFFFFF.toInt())
            textSize = 18.2f
            maxLines = 2
            ellipsize = android.text.TextUtils.TruncateAt.END
            // setLineHeight exists only from API 28, so older devices keep the default line
            // spacing.
            if (android.os.Build.VERSION.SDK_INT >= 28) {
                lineHeight = ScreenUtils.dpToPx(this, 24f)
            }
            setPadding(ScreenUtils.dpToPx(this, 20f), ScreenUtils.dpToPx(this, 63f), ScreenUtils.dpToPx(this, 20f), ScreenUtils.dpToPx(this, 26.5f))
            // Runs from transparent at the top to opaque black at the bottom, so the white caption
            // stays readable over any image.
            background = android.graphics.drawable.GradientDrawable(
                android.graphics.drawable.GradientDrawable.Orientation.TOP_BOTTOM,
                intArrayOf(0, 0xFF000000.toInt())
            )
        }
        root.addView(tv, android.widget.FrameLayout.LayoutParams(
            android.widget.FrameLayout.LayoutParams.MATCH_PARENT, ScreenUtils.dpToPx(activity, 128f),
            android.view.Gravity.BOTTOM
        ))
        root.setOnClickListener(DataDetailClickListener(activity, 3))
        return ImageTextViewHolder(this, root, iv, tv)
    }
}
