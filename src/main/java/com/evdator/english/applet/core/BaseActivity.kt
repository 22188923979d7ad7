/*
 * Base activity that feeds the AutoSize `CustomAdapt` hooks, caps content width on wide,
 * near-square screens, and provides edge-to-edge, page-tracking and back-press plumbing.
 * `getSizeInDp` and `setContentView` both call `isMainCapped`, so the design width and the capped
 * frame always agree. When capped, the whole screen is scaled so that the centered strip from
 * `cappedWidthPx` spans exactly `DESIGN_WIDTH_DP`. Subclasses opt in through
 * `capMainWidthOnWideScreen` and `trackPageName`.
 */
package com.evdator.english.applet.core

import android.content.res.Configuration
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.core.graphics.Insets
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import com.tortator.applet.App
import com.evdator.english.applet.net.Tracker
import me.jessyan.autosize.internal.CustomAdapt
import kotlin.math.min

abstract class BaseActivity : AppCompatActivity(), CustomAdapt {

    override fun getSizeInDp(): Float {
        return when {
            // Example: widthPixels 1800 and `initDensity` 2 give a strip of 1120 px, so the size
            // is 375 * 1800 / 1120 ≈ 602.7 dp and the strip still holds 375 design dp.
            isMainCapped() -> DESIGN_WIDTH_DP * resources.displayMetrics.widthPixels / cappedWidthPx()

            isBaseOnWidth() -> DESIGN_WIDTH_DP

            else -> DESIGN_HEIGHT_DP

        }
    }

    /**
     * In landscape, scaling is based on height against `DESIGN_HEIGHT_DP`; otherwise it is based
     * on width.
     */
    override fun isBaseOnWidth(): Boolean = resources.configuration.orientation != Configuration.ORIENTATION_LANDSCAPE

    /** 宽屏下是否把主窗口宽度封顶到 MAIN_MAX_WIDTH_CSSPX，两侧留底色 */
    open fun capMainWidthOnWideScreen(): Boolean = false

    private fun cappedWidthPx(): Int {
        // Converts the cap into pixels with `App.initDensity`; `min` keeps the strip from
        // exceeding the screen width.
        val cappedPx = (MAIN_MAX_WIDTH_CSSPX * App.Companion.initDensity).toInt()
        return min(cappedPx, resources.displayMetrics.widthPixels)
    }

    private fun isMainCapped(): Boolean {
        if (!capMainWidthOnWideScreen()) return false
        val dm = resources.displayMetrics
        val ratio = dm.widthPixels.toFloat() / dm.heightPixels
        // Capping applies only when width/height lies in 0.75..1.0 inclusive (for example
        // 1600x1800 gives 0.889) and the capped width is strictly narrower than the screen.
        return !(ratio < 0.75f || ratio > 1.0f) && App.Companion.initDensity * MAIN_MAX_WIDTH_CSSPX < dm.widthPixels
    }

    companion object {

        const val DESIGN_WIDTH_DP = 375f

        const val DESIGN_HEIGHT_DP = 667f

        const val MAIN_MAX_WIDTH_CSSPX = 560f

        /**
         * Background color of the side margins left around the capped content.
         */
        const val FOLD_SIDE_BG = 0xFFEEF3F8.toInt()

    }

    /**
     * Edge-to-edge 统一入口：解除系统 inset 预留 → 设 WindowInsets 监听器。
     */
    fun applyEdgeToEdge(root: View, onInsets: (View, WindowInsetsCompat) -> Unit) {
        // Lets content draw behind the system bars, so the `onInsets` callback must apply any
        // padding itself.
        WindowCompat.setDecorFitsSystemWindows(window, false)
        ViewCompat.setOnApplyWindowInsetsListener(root) { v, insets ->
            onInsets(v, insets)
            // The insets are returned unchanged rather than consumed.
            insets
        }
    }

    /**
     * 把系统栏（状态栏、导航栏等）的 inset 交给 onBars，其余同 [applyEdgeToEdge]。
     */
    fun applySystemBarInsets(root: View, onBars: (Insets) -> Unit) {
        applyEdgeToEdge(root) { _, insets ->
            onBars(insets.getInsets(WindowInsetsCompat.Type.systemBars()))
        }
    }

    /**
     * 埋点用的页面名。默认 null（不埋点）；需要埋点的页面覆写并返回页面名。
     */
    open fun trackPageName(): String? = null

    /**
     * 在 finish 之前先上报「点击返回按钮」。页面无 [trackPageName] 时即普通 finish()。
     */
    fun finishByUser() {
        // The event is reported before `finish()`, and only for pages that return a page name.
        trackPageName()?.let { Tracker.track("点击返回按钮", it) }
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // On Q and later, the navigation bar is made fully transparent with no contrast scrim,
            // which matches the edge-to-edge layout.
            window.isNavigationBarContrastEnforced = false
            window.navigationBarColor = Color.TRANSPARENT
        }

        // 页面访问埋点只在新建的页面上报（savedInstanceState == null）：
        // 配置变化导致同一页面重建时 savedInstanceState 非 null，不再记一次访问。
        if (savedInstanceState == null) {
            trackPageName()?.let { Tracker.track("进入页面", it) }
        }

        // The callback is registered with this activity as lifecycle owner, so it is removed when
        // the activity is destroyed.
        onBackPressedDispatcher.addCallback(this, BackPressCallback(this))
    }

    override fun setContentView(view: View?) {

        if (!isMainCapped()) {

            super.setContentView(view)

            return

        }

        val frame = FrameLayout(this).apply { setBackgroundColor(FOLD_SIDE_BG) }

        // The passed view gets the capped width and full height, centered horizontally in a frame
        // that paints `FOLD_SIDE_BG` on both sides.
        frame.addView(view, FrameLayout.LayoutParams(cappedWidthPx(), FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER_HORIZONTAL))

        super.setContentView(frame)

    }

}
