/*
 * Builds a full-screen modal on the host window's decor view, used both for the box tip and for
 * the level-clear box-opening dialog. wrapWithOverlay clears any previous overlay, attaches a
 * fading mask plus the content, and keeps the root in overlay; removeOverlay detaches it and its
 * back-press callback. The opening and upgrade flows are handed to routines such as
 * openBoxSequence, usePropFlow and loadUpgradeBar, launched in the activity's lifecycleScope.
 * These share the current box suffix, reward name and prop bar through Ref.ObjectRef holders.
 * showRewards scatters reward cells on a flattened ring around the opened box and later drops them
 * downward.
 */
package com.evdator.english.applet.game.play

import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.PaintDrawable
import com.evdator.english.applet.core.ScreenUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.tortator.applet.R
import com.evdator.english.applet.core.AudioPlayerPool
import com.evdator.english.applet.core.LoadingDialog
import com.evdator.english.applet.game.play.prop.PropBarView
import com.evdator.english.applet.game.play.prop.PropIconResolver
import com.evdator.english.applet.game.play.prop.PropItem
import com.evdator.english.applet.game.play.prop.RewardCell
import java.util.Random
import kotlin.jvm.internal.Ref
import kotlin.math.cos
import kotlin.math.max
import kotlin.math.sin
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * 一关一箱主弹窗：开箱弹窗（[showOpen]）与宝箱提示（[showInitTip]）。
 */
class BoxModalDialog(
    activity: GameActivity,
    internal val onNext: (() -> Unit)?,
    internal val onAllCompleted: (() -> Unit)?,
    internal val onCompleteRating: (() -> Unit)?,
    private val hostWindow: () -> Window,
) {
    /**
     * The same object as the constructor's GameActivity, held with the wider type; it supplies
     * lifecycleScope, resources, the window and onBackPressedDispatcher.
     */
    internal val activity: AppCompatActivity = activity

    companion object {
        private const val TAG = "BoxModalDialog"

        /** 「拆开宝箱」：请求开箱并展示奖励（[openBoxSequence]）。 */
        fun openBox(
            useHelper: BoxModalDialog, propId: String, nameRef: Ref.ObjectRef<String>, typeRef: Ref.ObjectRef<String>,
            countView: TextView, idRef: Ref.ObjectRef<PropBarView?>, iconView: ImageView, container: FrameLayout,
        ) {
            // The loading dialog is shown before the coroutine starts, so it is already up when
            // openBoxSequence begins.
            LoadingDialog.show(useHelper.activity, "开箱中...")
            useHelper.activity.lifecycleScope.launch {
                openBoxSequence(useHelper, propId, typeRef, nameRef, countView, idRef, iconView, container)
            }
        }

        /** 缩小淡出后（FrameFadeRunnable）向下滑出，并关闭这层弹窗。 */
        @JvmStatic
        fun slideDown(layout: FrameLayout, dlg: BoxModalDialog) {
            // Moves the layout down by its own full height while fading it out over MASK_FADE. The
            // end action goes through dismissIfShowing, so an overlay shown in the meantime is not
            // removed.
            layout.animate().translationY(layout.height.toFloat()).alpha(0f).setDuration(MASK_FADE)
                .withEndAction { dlg.dismissIfShowing(layout) }.start()
        }

        /** 使用升级道具（[usePropFlow]）：升级后 [show] 改标题和宝箱图，再 [next]。 */
        fun usePropModel(useHelper: BoxModalDialog, propItem: PropItem, propId: String, show: (Any, Any) -> Unit, next: () -> Unit) {
            // Same pattern as openBox: the loading dialog comes up synchronously, then the flow
            // runs in lifecycleScope.
            LoadingDialog.show(useHelper.activity, "使用道具中...")
            useHelper.activity.lifecycleScope.launch {
                // Adapts the caller's show to the two-argument callback that usePropFlow takes.
                usePropFlow(useHelper, propItem, propId, { name, type -> show(name, type) }, next)
            }
        }

        /**
         * These sizes are in dp and go through ScreenUtils.dpToPx. The wrap is WRAP_H tall, and
         * the box sits WRAP_PAD_TOP below its top. The negative top margin pulls the whole wrap up
         * under the subtitle.
         */
        private const val WRAP_PAD_TOP     = 89f
        private const val WRAP_H           = 273.5f
        private const val WRAP_MARGIN_TOP  = -49.5f // dp（上拉）

        private const val MASK_COLOR     = 0xCC000000.toInt() // 弹窗遮罩
        private const val MASK_FADE      = 300L
        private const val FADE_IN        = 1_000L             // 卡片淡入时长
        private const val TITLE_GAP      = 8f   // dp
        private const val TITLE_GAP_L    = 9.25f
        private const val TITLE_SP       = 30f
        private const val BOX            = 150f
        private const val BOX_OPEN       = 171f
        private const val BOX_TIP        = 200f
        private const val RING_IN        = 78f
        private const val RING_OUT       = 118f
        /**
         * Vertical ring offsets are multiplied by this value, so the circle of rewards is drawn as
         * a wide ellipse.
         */
        private const val RING_FLATTEN    = 0.52f    // 环形分布的 y 压扁比例
        private const val LIGHT_RATIO        = 0.78295606f  // 光效图高宽比
        private const val RING_PAD       = 8f
        private const val INFO_W         = 65f
        private const val INFO_H         = 19.5f
        private const val NUM            = 22f
        private const val NUM_TOP        = -7f
        private const val NUM_END        = -5f
        private const val PROP_W         = 70f
        private const val BTN_W          = 247.5f
        private const val BTN_H          = 56.5f
        private const val PROPBAR_BOTTOM = 97.5f   // 道具栏底部距内容底部
        private const val PROP_PAD_TOP   = 57.5f
        private const val RING_JITTER    = 24f   // 半径随机抖动范围
        /**
         * With 4 or more rewards, odd indexes move to the inner radius RING_IN, so neighbouring
         * cells overlap less.
         */
        private const val RING_TWO_LAYER_FROM   = 4            // 达到此数量时分内外两圈

        /**
         * Cell i starts dropping at i * 60 + 2000 ms; for example, the fourth cell (index 3) drops
         * at 2180 ms.
         */
        private const val FALL_STAGGER = 60L   // 奖励格逐个掉落的错开间隔
    }

    /**
     * At most one overlay is tracked. wrapWithOverlay replaces it, and removeOverlay clears it.
     */
    private var overlay: FrameLayout? = null   // 当前弹窗，供关闭时摘除
    /** 标题字体（PangMenZhengDao），加载失败时为 null、回落 DEFAULT_BOLD。 */
    private val pangMenFont: Typeface? by lazy {
        // runCatching turns a missing or unreadable font asset into null instead of an exception.
        // The lazy block loads the font once, on the first title that asks for it.
        kotlin.runCatching { Typeface.createFromAsset(activity.assets, "fonts/PangMenZhengDao-3.ttf") }.getOrNull()
    }
    /**
     * Set only when the host window is the activity's own window; otherwise it stays null.
     */
    private var backGuard: OnBackPressedCallback? = null  // 弹窗显示期间拦截返回键，随 overlay 移除

    /**
     * 移除当前弹窗蒙版并解除返回键拦截。
     */
    fun removeOverlay() {
        // Both fields are null-checked, so calling this with no overlay shown does nothing.
        backGuard?.remove(); backGuard = null
        overlay?.let { (it.parent as? ViewGroup)?.removeView(it) }
        overlay = null
    }

    /** 按名称查找 drawable 资源 id。 */
    internal fun getBoxImageRes(name: String): Int =
        activity.resources.getIdentifier(name, "drawable", activity.packageName)

    /**
     * Builds a centered title that uses the custom font when it loaded and DEFAULT_BOLD otherwise.
     */
    private fun createTitleText(text: String): TextView = TextView(activity).apply {
        this.text = text
        textSize = TITLE_SP; typeface = pangMenFont ?: Typeface.DEFAULT_BOLD
        // The 1 dp elevation draws the title above siblings that have no elevation.
        translationZ = ScreenUtils.dpToPx(this.context, 1f).toFloat()
        setTextColor(Color.parseColor("#FFE272"))
        setShadowLayer(ScreenUtils.dpToPx(this.context, 10f).toFloat(), 0f, ScreenUtils.dpToPx(this.context, 5f).toFloat(), Color.parseColor("#8CFF6C00"))
        gravity = Gravity.CENTER
        // The gradient runnable is posted, so it runs from the message queue after this setup
        // returns rather than during construction.
        post(TextGradientRunnable(this, 0))
    }

    // ── 弹窗壳（蒙版 + 内容）──────────────────────────────────────────────

    /**
     * 建立弹窗壳 — 蒙版 + [content]，挂到宿主窗口的 decorView 上。
     * 宿主窗口即页面窗口时拦截返回键。
     */
    private fun wrapWithOverlay(content: LinearLayout): FrameLayout {
        // Clearing first keeps exactly one overlay and one back callback registered at any time.
        removeOverlay()
        val window = hostWindow()
        val root = FrameLayout(activity).apply {
            clipChildren = false
            clipToPadding = false
            // A clickable root consumes touches, so nothing under the modal receives them while it
            // is shown.
            isClickable = true; isFocusable = true
            addView(View(activity).apply {
                setBackgroundColor(MASK_COLOR); alpha = 0f
                animate().alpha(1f).setDuration(MASK_FADE).start()
            }, FrameLayout.LayoutParams(-1, -1))
            // The content fills the width and wraps its height, centered vertically over the mask.
            addView(content, FrameLayout.LayoutParams(-1, -2, Gravity.CENTER))
            // Keeps any PropBarView added to this root aligned under the content whenever the
            // content's bounds change.
            content.addOnLayoutChangeListener(OverlayLayoutListener())
            content.alpha = 0f
            content.animate().alpha(1f).setDuration(FADE_IN).start()
        }
        (window.decorView as ViewGroup).addView(root, ViewGroup.LayoutParams(-1, -1))
        overlay = root
        // Back is intercepted only for the activity's own window. Registering with the activity as
        // lifecycle owner also drops the callback when the activity is destroyed.
        if (window == activity.window) {
            PlayBackCallback(true).also {
                activity.onBackPressedDispatcher.addCallback(activity, it)
                backGuard = it
            }
        }
        return root
    }

    /** 仅当 [root] 仍是当前弹窗时关闭。 */
    internal fun dismissIfShowing(root: FrameLayout) {
        // Compares by reference, so a late animation end for an older overlay cannot close the one
        // shown now.
        if (overlay == root) {
            removeOverlay()
        }
    }

    // ── 宝箱提示 ──────────────────────────────────────────────────────────

    /**
     * 显示宝箱提示；[boxType] 为空或 "none" 时直接回调 [callback]。
     */
    fun showInitTip(boxType: String, scene: String, callback: () -> Any?) {
        // In this case the callback runs synchronously, with no sound and no overlay.
        if (boxType.isEmpty() || boxType == "none") {
            callback()
            return
        }
        // The sound asset is picked by boxType under the "box/" folder.
        AudioPlayerPool.playAsset(activity, "box/$boxType")
        val content = LinearLayout(activity).apply {
            orientation = LinearLayout.VERTICAL; gravity = Gravity.CENTER_HORIZONTAL
            clipChildren = false; clipToPadding = false
            // Both placeholder titles take the same height and margins as showOpen's title and
            // subtitle, so the box lands at the same vertical position in both dialogs.
            addView(createTitleText("\u3000"), bottomMarginParams(TITLE_GAP))
            addView(createTitleText("\u3000"), bottomMarginParams(TITLE_GAP_L))

            val wrap = FrameLayout(activity).apply { clipChildren = false; clipToPadding = false }
            val box = ImageView(activity).apply {
                setImageResource(getBoxImageRes("box_big_$boxType")); scaleType = ImageView.ScaleType.FIT_CENTER }
            // The tip box is drawn at BOX_TIP, larger than the BOX size used in showOpen.
            wrap.addView(box, FrameLayout.LayoutParams(ScreenUtils.dpToPx(activity, BOX_TIP), ScreenUtils.dpToPx(activity, BOX_TIP),
                Gravity.TOP or Gravity.CENTER_HORIZONTAL).apply { topMargin = ScreenUtils.dpToPx(activity, WRAP_PAD_TOP) })
            addView(wrap, LinearLayout.LayoutParams(-1, ScreenUtils.dpToPx(activity, WRAP_H)).apply {
                topMargin = ScreenUtils.dpToPx(activity, WRAP_MARGIN_TOP) })
        }
        // root is handed to the tip animation so it can remove this exact overlay.
        val root = wrapWithOverlay(content)
        activity.lifecycleScope.launch {
            // ShowInitTipAnimate.kt: the tip shrinks away toward the top-right corner and is removed
            // before the callback runs.
            showInitTipAnimate(this@BoxModalDialog, content, root) { callback() }
        }
    }

    // ── 本关开箱弹窗 ──────────────────────────────────────────────────

    /**
     * 本关开箱弹窗。
     * [boxSuffix]     — 宝箱图片后缀（box_big_xxx）。
     * [rewardResName] — 副标题中的奖励名称。
     * [nextPhrase]    — 开箱时使用的场景标识。
     */
    fun showOpen(boxSuffix: String, rewardResName: String, nextPhrase: String) {
        AudioPlayerPool.playAsset(activity, "get/box")
        // Runs alongside the view building below; nothing here waits for it.
        activity.lifecycleScope.launch {
            // ShowOpenDelay.kt
            showOpenDelay(this@BoxModalDialog, boxSuffix)
        }
        // Mutable holders let the click listener and the upgrade bar swap the box suffix and
        // reward name, and every later reader sees the new value.
        val currentBox = Ref.ObjectRef<String>().apply { element = boxSuffix }
        val currentReward = Ref.ObjectRef<String>().apply { element = rewardResName }
        val title = "恭喜通关"
        // Kept in a variable so loadUpgradeBar can rewrite the subtitle after an upgrade.
        val subtitle = createTitleText("获得${currentReward.element}一个")
        val content = LinearLayout(activity).apply {
            orientation = LinearLayout.VERTICAL; gravity = Gravity.CENTER_HORIZONTAL
            clipChildren = false; clipToPadding = false
            addView(createTitleText(title), bottomMarginParams(TITLE_GAP))
            addView(subtitle, bottomMarginParams(TITLE_GAP_L))
        }

        val wrap = FrameLayout(activity).apply { clipChildren = false; clipToPadding = false }
        val lightBg = ImageView(activity).apply {
            setImageResource(R.drawable.game_box_light_bg); scaleType = ImageView.ScaleType.FIT_XY }
        wrap.addView(FrameLayout(activity).apply {
            // The light starts at height 0 and gets its real height from the layout listener
            // below.
            addView(lightBg, FrameLayout.LayoutParams(-1, 0, Gravity.TOP))
            // 光效图按宽度与固定高宽比确定高度
            addOnLayoutChangeListener { _, left, _, right, _, _, _, _, _ ->
                val height = ((right - left) * LIGHT_RATIO).toInt()
                // The guard skips reassigning identical params, which would request another layout
                // on every pass. Example: a 1080 px wide frame gives a height of 845 px, since
                // 1080 × 0.78295606 ≈ 845.6, truncated.
                if (lightBg.layoutParams.height != height) {
                    lightBg.layoutParams = lightBg.layoutParams.apply { this.height = height }
                }
            }
        }, FrameLayout.LayoutParams(-1, ScreenUtils.dpToPx(activity, WRAP_H), Gravity.TOP))
        // The closed box starts at BOX size; boxOpenSize gives the larger opened size used by the
        // open flow.
        val box = ImageView(activity).apply {
            setImageResource(getBoxImageRes("box_big_${currentBox.element}")); scaleType = ImageView.ScaleType.FIT_CENTER }
        wrap.addView(box, FrameLayout.LayoutParams(ScreenUtils.dpToPx(activity, BOX), ScreenUtils.dpToPx(activity, BOX),
            Gravity.TOP or Gravity.CENTER_HORIZONTAL).apply { topMargin = ScreenUtils.dpToPx(activity, WRAP_PAD_TOP) })
        // 开箱后奖励格的容器
        val particles = FrameLayout(activity).apply { visibility = View.GONE; clipChildren = false; clipToPadding = false }
        // Covers the whole wrap, so reward positions from showRewards are measured from the wrap's
        // top-left corner.
        wrap.addView(particles, FrameLayout.LayoutParams(-1, -1))
        content.addView(wrap, LinearLayout.LayoutParams(-1, ScreenUtils.dpToPx(activity, WRAP_H)).apply {
            topMargin = ScreenUtils.dpToPx(activity, WRAP_MARGIN_TOP) })

        // The "拆开宝箱" button; its click handler is attached only after the overlay exists.
        val action = TextView(activity).apply {
            text = "拆开宝箱"; textSize = 16f; setTypeface(null, Typeface.BOLD); setTextColor(Color.parseColor("#723A0C")); gravity = Gravity.CENTER
            setBackgroundResource(R.drawable.game_open_box_btn_bg)
        }
        content.addView(action, LinearLayout.LayoutParams(ScreenUtils.dpToPx(activity, BTN_W), ScreenUtils.dpToPx(activity, BTN_H)))

        val root = wrapWithOverlay(content)
        // Empty until loadUpgradeBar fills it. The click listener gets the same holder, so it can
        // see the bar once it exists.
        val propBar = Ref.ObjectRef<PropBarView?>()

        // OpenBoxSequence.kt via PropClickListener
        action.setOnClickListener(PropClickListener(this, nextPhrase, currentReward, currentBox, action, propBar, box, particles))
        // Only "level1" boxes get the upgrade bar; other boxes stop here, with the open button
        // already wired.
        if (boxSuffix != "level1") {
            return
        }
        activity.lifecycleScope.launch {
            // Waits out the card's fade-in before the bar is loaded and placed.
            delay(FADE_IN)
            // LoadUpgradeBar.kt
            loadUpgradeBar(this@BoxModalDialog, propBar, root, content, nextPhrase, currentReward, currentBox, subtitle, box, action, particles)
        }
    }

    /**
     * Starts the after-open loading on the activity's lifecycleScope and returns at once.
     */
    internal fun afterOpen() {
        activity.lifecycleScope.launch {
            // AfterOpenLoad.kt
            afterOpenLoad(this@BoxModalDialog)
        }
    }

    /**
     * Pixel size of the opened box, used by the open flow to enlarge the box view.
     */
    internal fun boxOpenSize(): Int = ScreenUtils.dpToPx(activity, BOX_OPEN)

    /** 道具栏底边对齐到内容底部下方 [PROPBAR_BOTTOM]。 */
    private fun placePropBar(bar: PropBarView, content: LinearLayout) {
        // The content's bottom is its top plus its translation plus its height. Adding
        // PROPBAR_BOTTOM and subtracting the bar's height puts the bar's bottom edge there.
        // Example: top 600, height 800, a 97.5 dp offset of 293 px at 3x density, and a 200 px bar
        // give 600 + 800 + 293 − 200 = 1493.
        bar.translationY = content.translationY + content.top.toFloat() + content.height +
            ScreenUtils.dpToPx(activity, PROPBAR_BOTTOM) - bar.height
    }

    /** 奖励格下落移出。 */
    private fun dropCell(cell: FrameLayout) {
        // The cell moves down 350 dp at constant speed over 800 ms. It is only translated; it is
        // neither faded nor removed.
        cell.animate().translationY(ScreenUtils.dpToPx(activity, 350f).toFloat())
            .setInterpolator(LinearInterpolator()).setDuration(800L).start()
    }

    /**
     * 在 [container] 中围绕宝箱环形排开奖励格；数量达到 [RING_TWO_LAYER_FROM] 时奇数格放内圈。
     */
    fun showRewards(container: FrameLayout, rewards: List<RewardCell>) {
        // Clearing first means repeated calls do not stack cells from an earlier reward list.
        container.removeAllViews()
        // Before the container is measured its width is 0, so the screen width is used to place
        // the ring.
        val width = container.width.takeIf { it > 0 } ?: activity.resources.displayMetrics.widthPixels
        val count = rewards.size
        // An empty list yields no cells; the container is still made visible below.
        val positions: List<Pair<Int, Int>> = if (count <= 0) {
            emptyList()
        } else {
            val cellSize = ScreenUtils.dpToPx(activity, PROP_W)
            val centerX = width / 2f
            // The ring's center is the middle of an opened-size box whose top sits WRAP_PAD_TOP
            // below the wrap's top.
            val centerY = ScreenUtils.dpToPx(activity, BOX_OPEN) / 2f + ScreenUtils.dpToPx(activity, WRAP_PAD_TOP).toFloat()
            val random = Random()
            // Each reward gets an equal slice of the circle; for example, 5 rewards give 72° each.
            val step = 360f / count
            val twoLayers = count >= RING_TWO_LAYER_FROM
            // The angle jitter is ±step × spread / 2. With 5 rewards it is ±18°; with 3 rewards
            // (120° each) it is about ±20.4°.
            val spread = if (twoLayers) 0.5f else 0.34f
            val pad = ScreenUtils.dpToPx(activity, RING_PAD)
            val maxTop = ScreenUtils.dpToPx(activity, WRAP_H) - cellSize - pad
            val maxLeft = width - cellSize - pad
            (0 until count).map { index ->
                val angle = Math.toRadians(((random.nextFloat() - 0.5f) * step * spread + (index * step + -90f)).toDouble())
                val ring = if (twoLayers && index % 2 == 1) RING_IN else RING_OUT
                // The radius varies by up to ±12 dp around the chosen ring.
                val radius = (random.nextFloat() - 0.5f) * ScreenUtils.dpToPx(activity, RING_JITTER) + ScreenUtils.dpToPx(activity, ring).toFloat()
                val x = cos(angle).toFloat() * radius + centerX
                val y = radius * sin(angle).toFloat() * RING_FLATTEN + centerY
                val half = cellSize / 2f
                // Using max(pad, ...) keeps the range valid when the container is narrower than a
                // cell plus padding, since coerceIn throws if its minimum exceeds its maximum.
                val left = (x - half).toInt().coerceIn(pad, max(pad, maxLeft))
                val top = (y - half).toInt().coerceIn(pad, max(pad, maxTop))
                // The pair is ordered (top, left), and the destructuring below reads it in the
                // same order.
                Pair(top, left)
            }
        }
        rewards.forEachIndexed { index, item ->
            val cell = FrameLayout(activity).apply { clipChildren = false; clipToPadding = false }
            val icon = ImageView(activity).apply {
                setImageResource(PropIconResolver.resolve(item.type)); scaleType = ImageView.ScaleType.FIT_XY }
            cell.addView(icon, FrameLayout.LayoutParams(ScreenUtils.dpToPx(activity, PROP_W), ScreenUtils.dpToPx(activity, PROP_W),
                Gravity.TOP or Gravity.CENTER_HORIZONTAL))

            val info = TextView(activity)
            info.text = item.name
            info.textSize = 10f
            info.setTextColor(Color.parseColor("#723A0C"))
            info.typeface = Typeface.create("sans-serif-medium", Typeface.NORMAL)
            info.gravity = Gravity.CENTER
            info.includeFontPadding = false
            val infoBg = PaintDrawable()
            infoBg.setCornerRadius(ScreenUtils.dpToPx(info.context, INFO_H).toFloat())
            infoBg.shaderFactory = OrangeGradientShaderFactory()
            info.background = infoBg
            cell.addView(info, FrameLayout.LayoutParams(ScreenUtils.dpToPx(activity, INFO_W), ScreenUtils.dpToPx(activity, INFO_H),
                Gravity.TOP or Gravity.CENTER_HORIZONTAL).apply { topMargin = ScreenUtils.dpToPx(activity, PROP_PAD_TOP) })

            val num = item.count
            // A count badge is added only for counts above 1.
            if (num > 1) {
                val badge = TextView(activity).apply {
                    text = num.toString(); textSize = 13f; setTextColor(Color.WHITE)
                    typeface = Typeface.create("sans-serif-medium", Typeface.NORMAL)
                    gravity = Gravity.CENTER; includeFontPadding = false
                    background = GradientDrawable().apply {
                        shape = GradientDrawable.OVAL; setColor(Color.parseColor("#FF5206")) }
                }
                cell.addView(badge, FrameLayout.LayoutParams(ScreenUtils.dpToPx(activity, NUM), ScreenUtils.dpToPx(activity, NUM),
                    Gravity.TOP or Gravity.END).apply {
                    topMargin = ScreenUtils.dpToPx(activity, NUM_TOP)
                    marginEnd = ScreenUtils.dpToPx(activity, NUM_END)
                })
            }

            // positions holds exactly one entry per reward in the same order, so index lookup
            // lines up.
            val (top, left) = positions[index]
            val params = FrameLayout.LayoutParams(ScreenUtils.dpToPx(activity, PROP_W), -2).apply {
                leftMargin = left
                topMargin = top
            }
            cell.alpha = 0f
            cell.scaleX = 0.3f
            cell.scaleY = 0.3f
            cell.animate().alpha(1f).scaleX(1f).scaleY(1f).setDuration(500L).start()
            // Each cell fades and scales in first, then drops after its staggered delay.
            cell.postDelayed({ dropCell(cell) }, index * FALL_STAGGER + 2000)
            container.addView(cell, params)
        }
        // Shown only after all cells are added; the container starts out GONE in showOpen.
        container.visibility = View.VISIBLE
    }

    /** 使用道具，期间显示加载提示。 */
    fun usePropModel(prop: PropItem, scene: String, onUsed: () -> Unit, onFinished: () -> Unit) {
        // After the loading dialog is shown, onUsed and then onFinished run in that order inside
        // one lifecycleScope coroutine.
        LoadingDialog.show(activity, "使用道具中...")
        activity.lifecycleScope.launch {
            onUsed()
            onFinished()
        }
    }

    /** 升级道具栏入场：放到内容下方，自下而上淡入。 */
    internal fun playInitTipSequence(bar: PropBarView, root: LinearLayout) {
        // Places the bar at its final position first, so endY can be read before the bar is moved
        // 30 dp lower and faded out to start the entry animation.
        placePropBar(bar, root)
        val endY = bar.translationY
        bar.alpha = 0f
        bar.translationY = endY + ScreenUtils.dpToPx(activity, 30f)
        bar.animate().alpha(1f).translationY(endY).setDuration(MASK_FADE).start()
    }

    /** 内容尺寸变化（如开箱后宝箱变大）时，让弹窗里的道具栏重新对齐到内容下方。 */
    private inner class OverlayLayoutListener : View.OnLayoutChangeListener {
        /**
         * Realigns every PropBarView sibling of the content whenever the content's bounds change.
         */
        override fun onLayoutChange(v: View, l: Int, t: Int, r: Int, b: Int, ol: Int, ot: Int, or: Int, ob: Int) {
            // Without a parent there are no sibling bars to align, so nothing happens.
            val parent = v.parent as? ViewGroup ?: return
            for (i in 0 until parent.childCount) {
                val bar = parent.getChildAt(i) as? PropBarView ?: continue
                // post defers the placement past the current layout pass, so the content's new
                // bounds and the bar's height are both settled when placePropBar reads them.
                bar.post { placePropBar(bar, v as LinearLayout) }
            }
        }
    }

    /**
     * Full width and wrap height, with the given margin converted from dp to px.
     */
    private fun bottomMarginParams(margin: Float) = LinearLayout.LayoutParams(-1, -2).apply {
        bottomMargin = ScreenUtils.dpToPx(activity, margin) }

}
