/*
 * Supplies the dialogs' shared look: dimension and color constants in the companion, drawables
 * built from those constants on demand, and a height cap for scrollable content. The two header
 * bitmaps are decoded lazily by headBitmap and kept in instance fields, so repeated calls with the
 * same flag reuse one decoded image until clearHeadCache drops both references. Each drawable
 * factory call builds a new GradientDrawable, so callers never share one drawable between views.
 * Pixel sizes are converted from dp through ScreenUtils at call time, using the Context passed in
 * at construction.
 */
package com.evdator.english.applet.game.play.dialog

import com.evdator.english.applet.core.ScreenUtils
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import com.tortator.applet.R
import kotlin.math.min

/**
 * 弹窗皮肤主题封装类。
 *
 * 集中管理弹窗的 UI 样式常量、背景资源缓存和尺寸计算。
 * 内部缓存图片 Bitmap 避免重复加载。
 */
class DialogSkin(private val context: Context) {

    /**
     * Sizes here are in dp and are converted only where they are used; the two RATIO values are
     * fractions of screen height read by maxContentHeight.
     */
    companion object {
        // === 尺寸单位（dp）===
        const val CARD_W_LAND = 422f          // 横屏卡片宽度
        const val CARD_W_PORT = 328f          // 竖屏卡片宽度
        const val BTN_RADIUS_DP = 21f         // 按钮圆角半径
        const val CHIP_RADIUS_DP = 10f        // 标签圆角半径
        const val RATIO_LAND = 0.86f          // 横屏屏幕高度占比
        const val RATIO_PORT = 0.78f          // 竖屏屏幕高度占比
        /**
         * BTN_BAR_DP and BADGE_OVER_DP are both subtracted from the screen height in
         * maxContentHeight, reserving room outside the scrollable content.
         */
        const val BTN_BAR_DP = 78f            // 按钮栏占用高度
        const val BADGE_OVER_DP = 25f         // 徽章溢出高度

        // === 颜色常量 ===
        const val C_BTN_MAIN_TOP = "#8888FD"   // 按钮渐变顶色（紫蓝）
        const val C_BTN_MAIN_BOT = "#6FAEF8"   // 按钮渐变底色（天蓝）
        const val C_BTN_SIDE = "#FFFFFF"        // 侧边按钮背景
        const val C_TEXT = "#333333"            // 文本颜色
        const val C_CHIP = "#3E90FF"            // 标签背景

        // === 头部装饰图九宫格切片边距（dp）===
        private const val HEAD_CAP_L_DP = 14f   // 左拉伸边距
        private const val HEAD_CAP_R_DP = 150f  // 右拉伸边距
        private const val HEAD_CAP_T_DP = 49f   // 上拉伸边距
        private const val HEAD_CAP_B_DP = 5f    // 下拉伸边距
        private const val HEAD_CAP_L_RATIO = 0.042857144f
        private const val HEAD_CAP_R_RATIO = 0.45714286f
        private const val HEAD_CAP_T_RATIO = 0.3f
        private const val HEAD_CAP_B_RATIO = 0.028571429f

        const val BTN_ONLY_W_DP = 240f          // 单按钮模式的按钮宽度（答错时）
    }

    // === 图片资源缓存，避免重复解码 ===
    private var headBmpOk: Bitmap? = null    // "答对啦"头部装饰图
    /**
     * Both caches stay null until the matching headBitmap branch decodes an image; after
     * clearHeadCache the next call decodes the resource again.
     */
    private var headBmpBad: Bitmap? = null   // "再试一次"头部装饰图

    /**
     * 创建主按钮样式背景（带垂直渐变）。
     *
     * 按钮顶部和底部分别是紫蓝和天蓝色。
     *
     * @return 带渐变色、圆角的按钮背景 Drawable
     */
    fun createMainButtonBackground(): GradientDrawable = GradientDrawable(
        GradientDrawable.Orientation.TOP_BOTTOM,
        intArrayOf(Color.parseColor(C_BTN_MAIN_TOP), Color.parseColor(C_BTN_MAIN_BOT))
    ).apply {
        shape = GradientDrawable.RECTANGLE
        // The radius is converted from dp on each call, using the density of the stored context.
        cornerRadius = ScreenUtils.dpToPx(context, BTN_RADIUS_DP).toFloat()
    }

    /**
     * 清空缓存的图片 Bitmap。
     *
     * 用于释放内存资源，在弹窗关闭时调用。
     */
    fun clearHeadCache() {
        // Only the cached references are cleared here; nothing is recycled.
        headBmpOk = null
        headBmpBad = null
    }

    /**
     * 获取最大内容高度。
     *
     * 取屏幕高度按方向比例的值与屏幕高度减去预留空间（按钮栏 + 徽章溢出）两者中的较小值。
     *
     * @param land 是否为横屏模式
     * @return 内容区域的最大像素高度
     */
    fun maxContentHeight(land: Boolean): Int {
        // Example: a 2000 px tall portrait screen gives 0.78 × 2000 = 1560 px by ratio; if the two
        // reserves convert to 234 px and 75 px, the screen limit is 2000 − 309 = 1691 px, and the
        // smaller 1560 wins. On short screens the fixed reserve is the limit instead.
        val screenHeight = context.resources.displayMetrics.heightPixels
        val maxByRatio = (screenHeight * (if (land) RATIO_LAND else RATIO_PORT)).toInt()
        val maxByScreen = screenHeight -
            ScreenUtils.dpToPx(context, BTN_BAR_DP) -
            ScreenUtils.dpToPx(context, BADGE_OVER_DP)
        return min(maxByRatio, maxByScreen)
    }

    /**
     * 获取头部装饰图 SlicedBitmapDrawable（九宫格）。
     *
     * 为"答对啦"和"再试一次"分别加载不同的背景图，
     * 使用九宫格拉伸。图片首次加载后被缓存。
     *
     * @param ok 是否为答对状态
     * @return 用于拉伸的 SlicedBitmapDrawable
     */
    fun headBitmap(ok: Boolean): SlicedBitmapDrawable {
        val bmp = if (ok) {
            // inScaled = false makes BitmapFactory keep the resource's own pixel size rather than
            // scaling it to screen density.
            headBmpOk ?: BitmapFactory.decodeResource(
                context.resources,
                R.drawable.kp_head_ok,
                BitmapFactory.Options().apply { inScaled = false }
            ).also { headBmpOk = it }
        } else {
            headBmpBad ?: BitmapFactory.decodeResource(
                context.resources,
                R.drawable.kp_head_bad,
                BitmapFactory.Options().apply { inScaled = false }
            ).also { headBmpBad = it }
        }
        // A new drawable wraps the cached bitmap on every call; the insets are passed in left,
        // top, right, bottom order.
        return SlicedBitmapDrawable(
            bmp,
            ScreenUtils.dpToPx(context, HEAD_CAP_L_DP),
            ScreenUtils.dpToPx(context, HEAD_CAP_T_DP),
            ScreenUtils.dpToPx(context, HEAD_CAP_R_DP),
            ScreenUtils.dpToPx(context, HEAD_CAP_B_DP)
        )
    }

    /**
     * 创建圆角矩形背景。
     *
     * @param color 背景颜色（十六进制颜色字符串）
     * @param radiusDp 圆角半径（dp）
     * @return 带指定颜色和圆角的 GradientDrawable
     */
    fun createRoundedBackground(color: String, radiusDp: Float): GradientDrawable {
        // Color.parseColor throws IllegalArgumentException on a malformed string, so callers must
        // pass a valid "#RRGGBB"-style value.
        return GradientDrawable().apply {
            shape = GradientDrawable.RECTANGLE
            cornerRadius = ScreenUtils.dpToPx(context, radiusDp).toFloat()
            setColor(Color.parseColor(color))
        }
    }
}
