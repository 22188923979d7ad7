/*
 * Shows the same kind of paged grid as the data list, but takes its sizes from the activity: cell
 * height, bottom gap and text metrics come from activity.cellH, activity.gapPx and gridPx, so the
 * layout follows values the activity works out at runtime. onCreateViewHolder falls back to fixed
 * sizes while cellH or gapPx is not yet positive, and onBindViewHolder corrects each recycled cell
 * once they are. The last position is a LoadingFooterView showing activity.isEnd, and each video
 * cell passes its JSON object to a ClickHandler.
 */
package com.evdator.english.applet.data.page

import androidx.core.content.ContextCompat
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import android.util.TypedValue
import android.view.Gravity
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.tortator.applet.R
import com.evdator.english.applet.core.ClickHandler
import com.evdator.english.applet.core.LoadingFooterView
import com.google.gson.JsonNull
import com.google.gson.JsonObject


class VideoListAdapter(
    private val activity: VideoListActivity
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        private val TYPE_BOOK = 0
        private val TYPE_FOOTER = 1
        /**
         * Returns an empty string for a missing key or a JSON null, so callers never handle null.
         */
        fun getJsonString(obj: JsonObject, key: String): String =
            obj.get(key)?.let { if(it is JsonNull) null else it }?.asString ?: ""
    }

    /**
     * The extra slot is the footer, which stays present even with no books.
     */
    override fun getItemCount(): Int = activity.books.size + 1

    override fun getItemViewType(position: Int): Int =
        if (position == activity.books.size) TYPE_FOOTER else TYPE_BOOK

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (getItemViewType(position) == TYPE_FOOTER) {
            (holder.itemView as LoadingFooterView).setEnd(activity.isEnd)
            return
        }
        // Holders created before cellH was known keep their fallback size, so each bind brings
        // them in line. The comparison skips reassigning layoutParams, and the relayout that
        // triggers, when nothing has changed.
        if (activity.cellH > 0) {
            val lp = holder.itemView.layoutParams as RecyclerView.LayoutParams
            if (lp.height != activity.cellH || lp.bottomMargin != activity.gapPx) {
                lp.height = activity.cellH
                lp.bottomMargin = activity.gapPx
                holder.itemView.layoutParams = lp
            }
        }
        // Positions reaching here are below books.size, since the footer branch has returned.
        val item = activity.books.get(position) as JsonObject

        val iv = holder.itemView.findViewById<android.widget.ImageView>(R.id.ivCover)!!
        val tv = holder.itemView.findViewById<TextView>(R.id.tvName)!!
        // Load Cover
        Glide.with(iv).load(getJsonString(item, "coverUrl"))
            .transform(CenterCrop(), RoundedCorners(activity.gridPx(10f)))
            .into(iv)

        // Load Name (use videoName, fall back to seriesName if empty)
        val videoName = getJsonString(item, "videoName")
        tv.text = if (videoName.isEmpty()) getJsonString(item, "seriesName") else videoName

        // Set on every bind so a recycled cell never keeps the item of its previous position.
        holder.itemView.setOnClickListener(ClickHandler(activity, 3, item))
    }

    override fun onCreateViewHolder(parent: android.view.ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType == TYPE_FOOTER) {
            val footer = LoadingFooterView(parent.context, null).apply {
                layoutParams = RecyclerView.LayoutParams(
                    RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT)
            }
            return SimpleViewHolder(footer)
        }
        // While cellH is still 0, cells start at gridPx(100f) with a gridPx(9.5f) margin, and
        // later binds overwrite both.
        val cellH = if (activity.cellH > 0) activity.cellH else activity.gridPx(100f)
        val root = android.widget.FrameLayout(parent.context).apply {
            layoutParams = RecyclerView.LayoutParams(
                RecyclerView.LayoutParams.MATCH_PARENT, cellH
            ).apply { bottomMargin = if (activity.gapPx > 0) activity.gapPx else activity.gridPx(9.5f) }
            elevation = activity.gridPx(3f).toFloat()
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

        val tv = android.widget.TextView(parent.context).apply {
            id = R.id.tvName
            // Pixel units keep the text scaled by gridPx like the rest of the cell, instead of
            // following the user's font size setting.
            setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.gridPx(12f).toFloat())
            setTextColor(ContextCompat.getColor(this.context, R.color.text_primary))
            setSingleLine(true)
            ellipsize = android.text.TextUtils.TruncateAt.END
            gravity = Gravity.CENTER_VERTICAL
            setPadding(activity.gridPx(5.5f), activity.gridPx(5.5f), activity.gridPx(5.5f), activity.gridPx(5.5f))
            // Only the two bottom corners are rounded, using the same radius as the cover's
            // RoundedCorners, so the label follows the cover's bottom edge.
            background = android.graphics.drawable.GradientDrawable().apply {
                setColor(android.graphics.Color.parseColor("#99FFFFFF"))
                val radius = activity.gridPx(10f).toFloat()
                cornerRadii = floatArrayOf(0f, 0f, 0f, 0f, radius, radius, radius, radius)
            }
        }
        root.addView(tv, android.widget.FrameLayout.LayoutParams(
            android.widget.FrameLayout.LayoutParams.MATCH_PARENT, activity.gridPx(23f),
            android.view.Gravity.BOTTOM
        ))
        return SimpleViewHolder(root)
    }
}
