/*
 * Shows a standalone, non-cancelable knowledge card built from a JsonObject. The card has a title
 * from the "kp" key, optional rule and example rows with ** markup turned bold, an empty-state
 * label when both rows are empty, and one action button whose label depends on the Scene. The
 * action button only dismisses the card, and no result is reported to the caller. A new call to
 * show dismisses the previous dialog first.
 */
package com.evdator.english.applet.game.play.dialog

import com.evdator.english.applet.core.getStr
import android.app.Dialog
import android.content.res.Configuration
import android.view.View
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import com.tortator.applet.R
import com.evdator.english.applet.core.CornerClipDrawable
import com.evdator.english.applet.core.ScreenUtils
import com.evdator.english.applet.databinding.DialogKpCardBinding
import com.google.gson.JsonObject

/**
 * 独立知识卡片弹窗。
 *
 * 展示知识点标题、规则和例句，按场景显示不同的按钮文本。
 *
 * 使用示例：
 * ```
 * val kpDialog = KpCardDialog(activity)
 * kpDialog.show(
 *     kp = kpData,
 *     scene = KpCardDialog.Scene.PREVIEW
 * )
 * ```
 */
class KpCardDialog(private val activity: AppCompatActivity) {

    /** 知识卡片弹窗使用场景 */
    enum class Scene {
        /** 预览模式 */
        PREVIEW,
        /** 普通模式 */
        CLOSE
    }

    private var dialog: Dialog? = null

    /**
     * 关闭并清理弹窗资源。
     */
    fun dismiss() {
        dialog?.dismiss()
        dialog = null
    }

    /**
     * 显示知识卡片弹窗。
     *
     * 根据传入的 kp 对象渲染知识点内容，包括：
     * - 知识点标题
     * - 规则说明（rule）
     * - 例句（example）
     * - 操作按钮
     *
     * @param kp 知识点配置对象，包含 kp（标题）、rule（规则）、example（示例）字段
     * @param scene 知识卡片场景
     */
    fun show(kp: JsonObject, scene: Scene) {
        val binding = DialogKpCardBinding.inflate(activity.layoutInflater)

        // 为根视图背景包装圆角裁剪
        binding.root.background?.let {
            // The inflated background is wrapped rather than replaced, so CornerClipDrawable
            // receives the original drawable; a root with no background is left unchanged.
            binding.root.background = CornerClipDrawable(it, 1)
        }
        
        // 配置知识点标题
        binding.tvTitle.text = kp.getStr("kp")

        // 配置规则说明行
        val ruleContent = kp.getStr("rule")
        val exampleContent = kp.getStr("example")
        
        // An empty row is hidden, but its text is still assigned, so the view only ever holds the
        // current card's content.
        binding.llRuleRow.visibility = if (ruleContent.isEmpty()) View.GONE else View.VISIBLE
        binding.tvRuleLine.text = BoldTextFormatter.toBoldSpans(ruleContent)
        
        // 配置示例句子行
        binding.llExampleRow.visibility = if (exampleContent.isEmpty()) View.GONE else View.VISIBLE
        binding.tvExampleLine.text = BoldTextFormatter.toBoldSpans(exampleContent)

        // 显示空状态（规则和示例都为空时）
        binding.tvEmpty.visibility =
            if (ruleContent.isEmpty() && exampleContent.isEmpty()) View.VISIBLE else View.GONE

        // 配置操作按钮文本
        binding.btnAction.setText(
            if (scene == Scene.PREVIEW) R.string.wm_learned else R.string.wm_close
        )

        // 按钮点击监听，关闭弹窗
        binding.btnAction.setOnClickListener { dismiss() }

        // 检查屏幕方向用于布局适配
        val isLandscape = activity.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE

        // 限制内容区域最大高度为屏幕高度的 92%（横屏）或 86%（竖屏）
        binding
            .svContent
            .maxHeightPx =
                (activity.resources.displayMetrics.heightPixels * (if (isLandscape) 0.92f else 0.86f)).toInt()

        // 关闭之前的弹窗实例
        dialog?.dismiss()
        
        // 构建并显示新弹窗
        val newDialog = Dialog(activity).apply {
            setContentView(binding.root)
            setCancelable(false)
            window?.run {
                setBackgroundDrawableResource(android.R.color.transparent)
                setDimAmount(0.4f)  // 设置背景暗度为 40%
                // The width is 450 dp in landscape and 350 dp in portrait; unlike the knowledge
                // modal, these are literals here rather than DialogSkin constants.
                setLayout(
                    ScreenUtils.dpToPx(activity, if (isLandscape) 450f else 350f),
                    WindowManager.LayoutParams.WRAP_CONTENT
                )
            }
        }
        // The reference is stored before show, so the button's dismiss call and any later show
        // reach this instance.
        dialog = newDialog
        newDialog.show()
    }
}
