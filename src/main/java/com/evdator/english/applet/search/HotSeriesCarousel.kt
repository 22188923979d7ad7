/*
 * Shows a horizontally looping strip of cover cards. The adapter reports each item LOOP_TIMES
 * times and maps an adapter position to item position % size. A LinearSnapHelper picks the card
 * nearest the center, and updateScalesAndOffset shrinks and lowers the other cards by their
 * distance from it. items is the state shared by the adapter, updateCenterIndex and
 * updateScalesAndOffset. setItems rebuilds the list and resets centerIndex, so the next center is
 * always reported. Card clicks go through handleCardClick, which either reports the item or
 * scrolls the card to the center.
 */
package com.evdator.english.applet.search

import android.content.Context
import android.graphics.Color
import android.graphics.Outline
import android.os.Build
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.ViewOutlineProvider
import android.view.animation.DecelerateInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.recyclerview.widget.LinearSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.evdator.english.applet.core.ScreenUtils
import kotlin.math.abs
import kotlin.math.min
import kotlin.math.pow

/**
 * "热播剧" 3D 轮播：RecyclerView + [HotSeriesLayoutManager] 循环滚动，停下时吸附到中心。
 *
 *  - 停稳后按 position % size 得到中心卡片下标，变化时回调 [onCenterChanged]；
 *  - 滚动中按每张卡片距中心的格数（以 pitch 为单位）缩放：中心 1.0，每偏一格乘 [SCALE_STEP]，
 *    同时调整 translationZ 与阴影颜色；
 *  - 连续的小数页位置通过 [onOffsetChanged] 回调；
 *  - 点中心卡片回调 [onCenterCardClick]，点侧边卡片则先滚到中心。
 */
class HotSeriesCarousel(
    context: Context,
    attrs: AttributeSet?
) : RecyclerView(context, attrs) {

    companion object {
        private const val CARD_DP = 140f
        // 相邻卡片中心的间距
        private const val PITCH_DP = 91f
        private const val RADIUS_DP = 10f

        // 每偏离中心一格的缩放系数
        private const val SCALE_STEP = 0.8333f
        private const val CENTER_ANIM_MS = 400
        // 真实条目的重复次数，用于循环滚动
        private const val LOOP_TIMES = 400

        @JvmStatic
        fun handleCardClick(c: HotSeriesCarousel, card: FrameLayout, index: Int) = c.handleCardClick(card, index)
    }

    private val cardPx = ScreenUtils.dpToPx(this, CARD_DP)
    // 负的左右边距让相邻卡片按 pitch 间距重叠
    private val sideMargin = -(cardPx - ScreenUtils.dpToPx(this, PITCH_DP)) / 2
    /**
     * If the conversions give 140 and 91 px, sideMargin is -49 / 2 = -24 after integer division,
     * so pitchPx is 92 rather than 91.
     */
    private val pitchPx = cardPx + sideMargin * 2

    private val items = mutableListOf<SearchItem>()

    private val snapHelper = LinearSnapHelper()

    var onCenterCardClick: ((SearchItem) -> Unit)? = null

    /** 中心卡片对应的 [items] 下标（0..size-1）变化时回调 */
    var onCenterChanged: ((Int) -> Unit)? = null

    /** 连续的小数页位置（0..size） */
    var onOffsetChanged: ((Float) -> Unit)? = null

    /**
     * -1 matches no real index, so the first center that is computed is always reported.
     */
    private var centerIndex = -1

    init {
        layoutManager = HotSeriesLayoutManager(this, context)

        adapter = HotSeriesAdapter(this)
        // With clipping turned off, scaled cards and their shadows stay visible in the padding
        // area.
        clipToPadding = false
        clipChildren = false
        overScrollMode = OVER_SCROLL_NEVER
        itemAnimator = null
        // Only the vertical padding is final here; onSizeChanged sets the horizontal padding once
        // the width is known.
        setPadding(0, ScreenUtils.dpToPx(this, 8f), 0, ScreenUtils.dpToPx(this, 8f))

        snapHelper.attachToRecyclerView(this)

        addOnScrollListener(HotSeriesScrollListener(this))
    }

    // 卡片已在中心（误差 2dp 内）就回调点击，否则先滚到中心
    fun handleCardClick(card: FrameLayout, index: Int) {
        val lm = layoutManager ?: return
        // dx is how far the card must scroll for the snap helper to center it; its sign gives the
        // direction.
        val dx = snapHelper.calculateDistanceToFinalSnap(lm, card)!![0]
        if (abs(dx) <= ScreenUtils.dpToPx(this, 2f)) {
            val item = items.getOrNull(index) ?: return
            onCenterCardClick?.invoke(item)
        } else {
            // An off-center card is scrolled by exactly that distance, slowing down over 400 ms.
            smoothScrollBy(dx, 0, DecelerateInterpolator(), CENTER_ANIM_MS)
        }
    }

    // 中心索引变了就回调给外层
    fun updateCenterIndex() {
        val lm = layoutManager ?: return
        val center = snapHelper.findSnapView(lm) ?: return
        val pos = getChildAdapterPosition(center)
        if (pos == NO_POSITION) return
        val size = items.size
        if (size <= 0) return
        // With 5 items, adapter position 1003 maps to real index 3.
        val realIndex = pos % size
        if (realIndex != centerIndex) {
            centerIndex = realIndex
            onCenterChanged?.invoke(realIndex)
        }
    }

    fun setItems(list: List<SearchItem>) {
        items.clear()
        items.addAll(list)
        centerIndex = -1
        adapter?.notifyDataSetChanged()
        if (items.isEmpty()) return
        // 条目不少于 3 个时从循环区间的中段开始，两侧都能滚动
        val initial = if (items.size < 3) 0 else (items.size * (LOOP_TIMES / 2))
        scrollToPosition(initial)
        // Posted so that the snap view is looked up after the scroll has been laid out.
        post { updateCenterIndex() }
    }

    // 按每张卡片相对中心的偏移更新缩放和阴影，并回调连续的页位置
    internal fun updateScalesAndOffset() {
        if (pitchPx <= 0 || childCount == 0) return

        val w = width / 2f
        var nearest: View? = null
        var nearestOffset = Float.MAX_VALUE

        for (i in 0 until childCount) {
            val child = getChildAt(i)
            val center = (child.left + child.right) / 2f
            // dx 以 pitch 为单位算"偏几格"：连续浮点便于插值
            val dx = (center - w) / pitchPx
            val adx = abs(dx)

            // 中心 1.0，偏离每 1 个单位缩小一级，>=4 钳到 0.8333^4
            val s = SCALE_STEP.toDouble().pow(min(adx, 4f).toDouble()).toFloat()
            child.pivotX = child.width / 2f
            child.pivotY = child.height / 2f
            child.scaleX = s
            child.scaleY = s

            // 越靠近中心 translationZ 越高（10dp 到 2dp）
            child.translationZ = ScreenUtils.dpToPx(this, 10f - 8f * min(adx, 1f)).toFloat()

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                // 阴影 alpha：靠近中心 0x1F，其余 0x0D
                val alpha = if (adx < 0.5f) "#1F" else "#0D"
                child.outlineAmbientShadowColor = Color.parseColor(alpha + "000000")
                child.outlineSpotShadowColor = Color.parseColor(alpha + "000000")
            }

            // nearestOffset keeps the signed dx of the closest card, so the comparison uses its
            // absolute value.
            if (adx < abs(nearestOffset)) {
                nearestOffset = dx
                nearest = child
            }
        }

        // 小数页位置 = 最近卡片的真实下标减去它的偏移，再取模到 0..size
        val size = items.size
        if (size > 0 && nearest != null) {
            val p = getChildAdapterPosition(nearest)
            if (p != NO_POSITION) {
                // With 5 items, a card at position 1000 (index 0) lying 0.4 pitch left of center
                // gives 0 + 0.4 = 0.4. A card at 1003 lying 0.3 pitch right gives 2.7. Adding size
                // before the last % keeps negative values inside 0..size, so 0 - 0.4 becomes 4.6.
                val offset = (((p % size) - nearestOffset) % size + size) % size
                onOffsetChanged?.invoke(offset)
            }
        }
    }

    public override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // 左右 padding 控制中心对齐
        val sidePad = ((w - pitchPx) / 2).let { pad -> if (pad < 0) 0 else pad }
        setPadding(sidePad, ScreenUtils.dpToPx(this, 8f), sidePad, ScreenUtils.dpToPx(this, 8f))
    }

    // ---- ViewHolder & Adapter ----

    private class HotSeriesAdapter(private val host: HotSeriesCarousel) :
        RecyclerView.Adapter<HotSeriesViewHolder>() {

        /**
         * Each real item appears LOOP_TIMES times; an empty list gives 0 positions.
         */
        override fun getItemCount() = host.items.size * LOOP_TIMES

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HotSeriesViewHolder {
            val root = FrameLayout(parent.context)
            // Every card is a cardPx square, and the image fills it, centered.
            val lp = RecyclerView.LayoutParams(host.cardPx, host.cardPx)
            root.layoutParams = lp
            root.clipToPadding = false
            root.clipChildren = false

            val image = ImageView(parent.context)
            image.layoutParams = FrameLayout.LayoutParams(host.cardPx, host.cardPx).apply { gravity = Gravity.CENTER }
            // 默认灰底，避免图还没加载出来时卡片是透明的
            image.setBackgroundColor(Color.parseColor("#3A3A3A"))
            // 大圆角
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                image.clipToOutline = true
                // The outline is built from the view's current size with a 10dp radius, and the
                // image is clipped to it.
                image.outlineProvider = object : ViewOutlineProvider() {
                    override fun getOutline(view: View, outline: Outline) {
                        outline.setRoundRect(0, 0, view.width, view.height, ScreenUtils.dpToPxF(host, RADIUS_DP))
                    }
                }
            }
            root.addView(image)

            return HotSeriesViewHolder(root, image, host)
        }

        override fun onBindViewHolder(holder: HotSeriesViewHolder, position: Int) {
            val realSize = host.items.size
            if (realSize == 0) return
            // Holders are reused across loop copies, so the real index is passed in and the click
            // listener is replaced on every bind.
            holder.bindData(host.items[position % realSize], position % realSize)
        }
    }

    class HotSeriesViewHolder(
        val card: FrameLayout,
        private val imageView: ImageView,
        private val host: HotSeriesCarousel
    ) : RecyclerView.ViewHolder(card) {

        fun bindData(item: SearchItem, index: Int) {
            val iv = imageView
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
                // Cross-fades into the image over 200 ms; the gray background shows until the
                // image arrives.
                Glide.with(itemView.context).load(item.imageUrl).transition(DrawableTransitionOptions.withCrossFade(200)).into(iv)
            } else {
                Glide.with(itemView.context).load(item.imageUrl).into(iv)
            }
            itemView.isClickable = true
            itemView.isFocusable = true
            itemView.setOnClickListener { host.handleCardClick(card, index) }
        }
    }
}
