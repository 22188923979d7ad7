/*
 * Builds the game's prop modals entirely in code. Each one is a single Dialog holding a
 * fixed-width FrameLayout with a stretched background image, a vertical content column and an
 * optional close icon. showDialog builds that frame and hands the column to a customize lambda,
 * where the public show and fill methods add titles, prop icons, descriptions and buttons from the
 * factory helpers below. The dialog field is the only state shared between calls: showDialog
 * dismisses whatever it holds before storing the new dialog. Button handlers either call
 * dismissDialog and then a caller callback, or go through useProp, which checks the prop count
 * before launching doUse on the activity's lifecycle scope. showPropGain also schedules autoClose
 * on that same scope.
 */
package com.evdator.english.applet.game.play

import androidx.core.content.ContextCompat
import androidx.core.widget.TextViewCompat
import android.app.Dialog
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.os.Build
import com.evdator.english.applet.core.ScreenUtils
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.lifecycleScope
import com.tortator.applet.R
import com.evdator.english.applet.core.UniToastHelper
import com.evdator.english.applet.game.play.core.DailyRewardAction
import com.evdator.english.applet.game.play.prop.PropIconResolver
import com.evdator.english.applet.game.play.ui.StarBurstView
import java.util.ArrayList
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * The activity is the Context for every view built here and owns the lifecycleScope that the
 * prop-use and auto-close coroutines run in. It is internal, so it is visible within the module.
 */
class PropModalDialog(
    internal val activity: AppCompatActivity
) {

    /**
     * All sizes here are in dp and are converted through dp() where they are used.
     * DAILY_TOTAL_STAR is the star total that the daily reward text subtracts the current stars
     * from.
     */
    companion object {
        /**
         * CONTENT_W sets the root width, the dialog window width and the base of the multi-prop
         * column formula, so changing it affects all three.
         */
        private const val CONTENT_W       = 310f
        private const val DAILY_TOTAL_STAR = 5
        /**
         * PROP_COL_W caps each column in the multi-prop gain row, and PROP_GAP is the start margin
         * between columns. Both feed the column width formula in showPropGain together with
         * SIDE_PAD.
         */
        private const val PROP_COL_W      = 125f
        private const val PROP_GAP        = 20f
        private const val SIDE_PAD        = 20f  // showPropGain 视口左右各留边距(dp)

        /** 道具使用确认内容（PropStepAction 非 0 分支）：名称、图标、说明与「确认使用」。 */
        fun fillResultContent(
            prop: PropParam, dialog: PropModalDialog, confirmTextCallback: () -> Unit, followupHint: String,
            confirmCallback: (PropParam) -> Unit, contentFrame: FrameLayout, content: LinearLayout,
        ) {
            // Gradient title with a 75dp gap below it. The icon shows prop.count as a badge only
            // when the count is positive.
            content.addView(dialog.createTitleFrame(prop.name, true, 18f, 75f))
            content.addView(dialog.createPropIcon(10.5f, PropIconResolver.resolve(prop.type), prop.count))
            // A non-empty followupHint takes priority. Otherwise desc2 is used, and desc is used
            // only when desc2 is null, so an empty desc2 shows empty text.
            content.addView(dialog.createDescription(followupHint.ifEmpty { prop.desc2 ?: prop.desc }, 14f, 3))
            // confirmTextCallback fires before useProp, so it has already run even when useProp
            // refuses because the count is zero or less. The source passed on is an empty string.
            content.addView(dialog.createButton("确认使用") {
                confirmTextCallback()
                dialog.useProp(prop, "", confirmCallback)
            })
        }
    }

    /**
     * The dialog currently tracked, or null. It is assigned at the end of showDialog, cleared by
     * dismissDialog and by the cancel listener, and read by isDialogShowing.
     */
    internal var dialog: Dialog? = null

    // ─── 基础工具 ─────────────────────────────────────────────────

    /**
     * 弹框底部主按钮。
     */
    fun createButton(text: String, onClick: () -> Unit): TextView =
        TextView(activity).apply {
            this.text = text
            textSize = 16f
            setTypeface(null, Typeface.BOLD)
            setTextColor(Color.WHITE)
            gravity = Gravity.CENTER
            setBackgroundResource(R.drawable.bg_modal_btn)
            // Shares the 8dp elevation and shadow color with the two-button row and the reset
            // button in showUseConfirm.
            applyShadow(this)
            setOnClickListener { onClick() }
        }.also { btn ->
            btn.layoutParams = LinearLayout.LayoutParams(ScreenUtils.dpToPx(btn.context, 250f), ScreenUtils.dpToPx(btn.context, 54f)).apply {
                bottomMargin = ScreenUtils.dpToPx(btn.context, 22f)
            }
        }

    // 按钮投影：Android P 及以上使用靛蓝阴影色
    fun applyShadow(view: TextView) {
        // The 8dp elevation applies on every API level. Only the tint is version-gated, because
        // outlineSpotShadowColor and outlineAmbientShadowColor exist only from API 28.
        view.elevation = ScreenUtils.dpToPx(view.context, 8f).toFloat()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val color = ContextCompat.getColor(view.context, R.color.shadow_indigo)
            view.outlineSpotShadowColor = color
            view.outlineAmbientShadowColor = color
        }
    }

    fun showDialog(
        onClose: () -> Unit = {},
        showClose: Boolean = true,
        customize: (root: FrameLayout, content: LinearLayout) -> Unit
    ) {
        // Dismisses any earlier modal from this instance so repeated calls do not stack dialogs.
        // Dismissing does not run the earlier dialog's onClose.
        dismissDialog()

        val dlg = Dialog(activity)

        val root = FrameLayout(activity).apply {
            // Clipping is off on root and on content so that children with negative margins, such
            // as the count badge and the star burst, can draw outside their parents.
            clipChildren   = false
            clipToPadding  = false
            layoutParams   = ViewGroup.LayoutParams(
                dp(CONTENT_W),
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        }

        // 弹框背景图片
        root.addView(
            ImageView(activity).apply {
                // FIT_XY stretches the image to whatever height the content column gives the root,
                // because the image is MATCH_PARENT inside a wrap-content frame.
                setImageResource(R.drawable.modal_bg)
                scaleType = ImageView.ScaleType.FIT_XY
            },
            FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        )

        // 内容容器：顶部留 44dp，wrap_content 让内容撑开弹框
        val content = LinearLayout(activity).apply {
            orientation  = LinearLayout.VERTICAL
            gravity      = Gravity.CENTER_HORIZONTAL
            clipChildren  = false
            clipToPadding = false
            // The 26dp bottom padding comes on top of the last button's own 22dp bottom margin.
            setPadding(0, ScreenUtils.dpToPx(this.context, 44f), 0, ScreenUtils.dpToPx(this.context, 26f))
        }
        root.addView(
            content,
            FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        )

        // 关闭按钮 X（可隐藏），距右上角 15dp
        if (showClose) {
            // Added after content so it draws above it. It dismisses first and then calls onClose,
            // the same callback the cancel listener uses.
            root.addView(
                ImageView(activity).apply {
                    setImageResource(R.drawable.modal_close)
                    setOnClickListener {
                        dismissDialog()
                        onClose()
                    }
                },
                FrameLayout.LayoutParams(dp(13.5f), dp(13.5f)).apply {
                    gravity      = Gravity.TOP or Gravity.END
                    topMargin    = dp(15f)
                    rightMargin  = dp(15f)
                }
            )
        }

        // customize runs after the frame is assembled but before setContentView, so callers fill
        // content, or add to root, while the tree is still detached.
        customize(root, content)

        dlg.apply {
            setContentView(root)
            // Touches outside do not close the dialog, but the back key still cancels it.
            // Cancelling clears the field and calls onClose without going through dismissDialog.
            setCanceledOnTouchOutside(false)
            setOnCancelListener {
                dialog = null
                onClose()
            }
            window?.let {
                // The transparent window background lets modal_bg's own shape show. The window
                // width matches the root's CONTENT_W params, so the two agree.
                it.setBackgroundDrawableResource(android.R.color.transparent)
                it.setDimAmount(0.4f)
                it.setLayout(
                    dp(CONTENT_W),
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
            }
        }

        // The field is set just before show, so a later showDialog or dismissDialog can reach this
        // dialog.
        dialog = dlg
        dlg.show()
    }

    // ─── 公开方法 ─────────────────────────────────────────────────

    fun showPropGain(
        props: ArrayList<PropParam>,
        onGot: (List<PropParam>) -> Unit
    ) {
        // An empty list shows nothing and schedules no auto-close.
        if (props.isEmpty()) return

        val first = props.first()

        // The layout depends on the list size. One prop gets the large single layout, and two or
        // more get a horizontal row of columns.
        showDialog { _, content ->
            if (props.size == 1) {
                // 单个道具：标题、图标、名称与描述
                content.addView(createTitle(if (first.id.isEmpty()) "恭喜获得" else "获得道具"))
                // Passing a count of 0 hides the badge in the single-prop layout, whatever
                // prop.count holds.
                content.addView(createPropIcon(10.5f, PropIconResolver.resolve(first.type), 0))
                // desc falls back to first.desc only when desc2 is null. When the description is
                // empty, the headline keeps a 25.5dp gap instead of 10.5dp, so the button does not
                // crowd it.
                val desc = first.desc2 ?: first.desc
                val headline = createHeadline(first.name)
                (headline.layoutParams as LinearLayout.LayoutParams).bottomMargin =
                    ScreenUtils.dpToPx(headline.context, if (desc.isEmpty()) 25.5f else 10.5f)
                content.addView(headline)
                if (desc.isNotEmpty()) {
                    content.addView(createDescription(desc, 14f, 3))
                }
                content.addView(createButton("开心收下") {
                    dismissDialog()
                    onGot(props)
                })
            } else {
                content.addView(createTitle("获得道具"))
                // The usable width minus the gaps is split evenly and capped at PROP_COL_W. With 2
                // props: (310 - 40 - 20) / 2 = 125, so colW = 125. With 3 props: (310 - 40 - 40) /
                // 3 ≈ 76.7, so colW ≈ 76.7.
                val colW = minOf(PROP_COL_W, (CONTENT_W - SIDE_PAD * 2 - PROP_GAP * (props.size - 1)) / props.size)

                val row = LinearLayout(activity).apply {
                    orientation   = LinearLayout.HORIZONTAL
                    gravity       = Gravity.CENTER
                    clipChildren  = false
                    clipToPadding = false
                    layoutParams  = LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
                    ).also { it.bottomMargin = ScreenUtils.dpToPx(this.context, 16.5f) }
                }
                // Each prop gets a vertical column: an icon with a count badge, a name in up to
                // two lines, and an optional description in up to three lines.
                props.forEachIndexed { idx, prop ->
                    val col = LinearLayout(activity).apply {
                        orientation   = LinearLayout.VERTICAL
                        gravity       = Gravity.CENTER_HORIZONTAL
                        clipChildren  = false
                        clipToPadding = false
                    }
                    // Unlike the single-prop layout, these icons pass prop.count, so positive
                    // counts show a badge.
                    col.addView(createPropIcon(0f, PropIconResolver.resolve(prop.type), prop.count))
                    col.addView(
                        AppCompatTextView(activity, null).apply {
                            text     = prop.name
                            setTypeface(null, Typeface.BOLD)
                            gravity  = Gravity.CENTER
                            setMaxLines(2)
                            ellipsize = android.text.TextUtils.TruncateAt.END
                            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O_MR1) {
                                setAutoSizeTextTypeUniformWithConfiguration(13, 18, 1, TypedValue.COMPLEX_UNIT_SP)
                            } else {
                                setAutoSizeTextTypeUniformWithConfiguration(13, 18, 1, TypedValue.COMPLEX_UNIT_SP)
                            }
                            layoutParams = LinearLayout.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
                            ).also { it.topMargin = ScreenUtils.dpToPx(this.context, 10.5f) }
                        }.also { it.post(TextGradientRunnable(it, 2)) }
                    )
                    // Same desc2-then-desc fallback as the single layout. An empty result adds no
                    // view at all.
                    val desc = prop.desc2 ?: prop.desc
                    if (desc.isNotEmpty()) {
                        col.addView(
                            TextView(activity).apply {
                                text     = desc
                                textSize = 11f
                                typeface = Typeface.create("sans-serif-medium", Typeface.NORMAL)
                                setTextColor(ContextCompat.getColor(this.context, R.color.text_muted))
                                gravity  = Gravity.CENTER
                                setMaxLines(3)
                                ellipsize = android.text.TextUtils.TruncateAt.END
                                layoutParams = LinearLayout.LayoutParams(
                                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
                                ).also { it.topMargin = ScreenUtils.dpToPx(this.context, 6f) }
                            }
                        )
                    }
                    // Only columns after the first get the PROP_GAP start margin, which matches
                    // the (size - 1) gaps subtracted in the width formula.
                    val lp = LinearLayout.LayoutParams(dp(colW), ViewGroup.LayoutParams.WRAP_CONTENT)
                    if (idx > 0) lp.marginStart = dp(PROP_GAP)
                    row.addView(col, lp)
                }
                content.addView(row)
                content.addView(createButton("开心收下") {
                    dismissDialog()
                    onGot(props)
                })
            }
        }
        // Scheduled for both layouts once the dialog is shown. The action it is given is
        // onGot(props), the same call the "开心收下" button makes.
        scheduleAutoClose(3_000L) { onGot(props) }
    }

    fun showUseConfirm(
        prop: PropParam,
        source: String,
        isBackpack: Boolean,
        onConfirmed: (PropParam) -> Unit,
        onClosed: () -> Unit
    ) {
        // The modal is shown for anything not from the backpack, or for any prop with an empty id.
        // A backpack prop with an id skips the modal and goes straight to useProp.
        if (!isBackpack || prop.id.isEmpty()) {
            showDialog(onClosed) { root, content ->
                content.addView(
                    createTitleFrame(
                        if (prop.type == "reset") {
                            if (prop.timeout) "时间耗尽了！" else "挑战失败"
                        } else if (prop.id.isNotEmpty()) prop.name else "",
                        true,
                        18f,
                        75f
                    )
                )
                // The icon and the two-button row appear only for a prop with an id, so an id-less
                // prop shows just a title, a description and possibly the reset button.
                if (prop.id.isNotEmpty()) {
                    content.addView(createPropIcon(10.5f, PropIconResolver.resolve(prop.type), prop.count))
                }
                content.addView(createDescription(prop.desc2 ?: prop.desc, 14f, 3))
                if (prop.id.isNotEmpty()) {
                    // 不使用 / 确认使用 两个按钮并排
                    val row = LinearLayout(activity).apply {
                        orientation  = LinearLayout.HORIZONTAL
                        gravity      = Gravity.CENTER
                        clipChildren = false
                        layoutParams = LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
                        ).also { it.bottomMargin = ScreenUtils.dpToPx(this.context, 22f) }
                    }
                    // Each button is 108dp wide with 23.5dp on both sides: 2 × (108 + 23.5 + 23.5)
                    // = 310dp, exactly CONTENT_W.
                    row.addView(
                        TextView(activity).apply {
                            text = "不使用"
                            textSize = 16f
                            setTypeface(null, Typeface.BOLD)
                            setTextColor(ContextCompat.getColor(this.context, R.color.sky_blue))
                            gravity = Gravity.CENTER
                            setBackgroundResource(R.drawable.bg_modal_btn_ghost)
                            applyShadow(this)
                            // Declining behaves like the close icon: dismiss, then onClosed.
                            setOnClickListener {
                                dismissDialog()
                                onClosed()
                            }
                        },
                        LinearLayout.LayoutParams(dp(108f), dp(54f)).apply {
                            marginStart = dp(23.5f)
                            marginEnd = dp(23.5f)
                        }
                    )
                    row.addView(
                        TextView(activity).apply {
                            text = "确认使用"
                            textSize = 16f
                            setTypeface(null, Typeface.BOLD)
                            setTextColor(Color.WHITE)
                            gravity = Gravity.CENTER
                            setBackgroundResource(R.drawable.bg_modal_btn)
                            applyShadow(this)
                            // Confirming does not dismiss here. When the count is zero or less,
                            // useProp only shows a toast and the dialog stays open.
                            setOnClickListener { useProp(prop, source, onConfirmed) }
                        },
                        LinearLayout.LayoutParams(dp(108f), dp(54f)).apply {
                            marginStart = dp(23.5f)
                            marginEnd = dp(23.5f)
                        }
                    )
                    content.addView(row)
                }
                // Reset props get an extra full-width button that closes the dialog through the
                // same dismiss-then-onClosed path as declining.
                if (prop.type == "reset") {
                    content.addView(
                        TextView(activity).apply {
                            text = "挑战另一关"
                            textSize = 16f
                            setTypeface(null, Typeface.BOLD)
                            setTextColor(ContextCompat.getColor(this.context, R.color.sky_blue))
                            gravity = Gravity.CENTER
                            setBackgroundResource(R.drawable.bg_modal_btn_outline)
                            applyShadow(this)
                            post(TextGradientRunnable(this, 1))
                            setOnClickListener {
                                dismissDialog()
                                onClosed()
                            }
                            layoutParams = LinearLayout.LayoutParams(ScreenUtils.dpToPx(this.context, 250f), ScreenUtils.dpToPx(this.context, 54f))
                                .also { it.bottomMargin = ScreenUtils.dpToPx(this.context, 22f) }
                        }
                    )
                }
            }
            // Returning here means useProp is reached directly only on the backpack-with-id path.
            return
        }
        useProp(prop, source, onConfirmed)
    }

    // 每日奖励弹框内容：升级星或等级护盾
    fun fillDailyRewardContent(
        isStar: Boolean,
        stars: Int,
        level: Int,
        action: DailyRewardAction,
        content: LinearLayout
    ) {
        // isStar picks the star-burst layout. Otherwise the shield layout is built.
        if (isStar) {
            content.addView(createTitle("恭喜获得升级星"))
            val burst = StarBurstView(activity)
            // A 170dp burst with a negative top margin of 18dp and a negative bottom margin of 8dp
            // is pulled up toward the title and closer to the headline. It draws past the column
            // because clipping is off.
            burst.layoutParams = LinearLayout.LayoutParams(ScreenUtils.dpToPx(burst.context, 170f), ScreenUtils.dpToPx(burst.context, 170f)).apply {
                topMargin = -ScreenUtils.dpToPx(burst.context, 18f)
                bottomMargin = -ScreenUtils.dpToPx(burst.context, 8f)
            }
            content.addView(burst)
            val headline = createHeadline("今日学习任务已完成")
            (headline.layoutParams as LinearLayout.LayoutParams).bottomMargin = ScreenUtils.dpToPx(headline.context, 10.5f)
            content.addView(headline)
            // With stars = 3 the text shows 5 - 3 = 2 stars remaining. With stars = 0 it shows the
            // level-up message with level instead.
            content.addView(
                createDescription(
                    if (stars > 0) "还差 ${DAILY_TOTAL_STAR - stars} 星可升级" else "恭喜升级到 LV.$level",
                    14f,
                    3
                )
            )
            // Dismisses before claiming, so the claim runs with no modal tracked.
            content.addView(createButton("领取升级星") {
                dismissDialog()
                action.claimUpgradeStar()
            })
        } else {
            content.addView(createTitle("恭喜获得护盾"))
            // The shield icon is resolved by the literal type "shield" and passed a count of 0, so
            // it has no badge.
            content.addView(createPropIcon(10.5f, PropIconResolver.resolve("shield"), 0))
            val headline = createHeadline("等级护盾")
            (headline.layoutParams as LinearLayout.LayoutParams).bottomMargin = ScreenUtils.dpToPx(headline.context, 10.5f)
            content.addView(headline)
            content.addView(createDescription("今日阅读量已达保底线，使用后 0 点不会掉级", 14f, 3))
            content.addView(createButton("使用护盾") {
                dismissDialog()
                action.useShield()
            })
        }
    }

    fun useProp(prop: PropParam, from: String, onConfirmed: (PropParam) -> Unit) {
        // A count of zero or less stops here with a toast. Nothing is dismissed and onConfirmed is
        // not called.
        if (prop.count <= 0) {
            UniToastHelper.show(activity, "道具数量不足，无法使用")
            return
        }
        // Runs on the activity's lifecycleScope, so the coroutine is cancelled if the activity is
        // destroyed before doUse finishes.
        activity.lifecycleScope.launch {
            // PropModalDialogDoUse.kt: 上报使用后关闭并回调
            doUse(prop, from, onConfirmed)
        }
    }

    /**
     * When no dialog is held the dismiss call does nothing, and the field ends up null either way.
     */
    fun dismissDialog() {
        dialog?.dismiss()
        dialog = null
    }

    /**
     * Returns true only when a dialog is held and it reports isShowing. A null field gives false.
     */
    fun isDialogShowing(): Boolean = dialog?.isShowing == true

    // ─── 工具 ─────────────────────────────────────────────────

    private fun dp(dp: Float): Int = ScreenUtils.dpToPx(activity, dp)

    /**
     * The launched job is not stored, so neither dismissDialog nor a new showDialog cancels a
     * pending auto-close. Only the lifecycle scope ending cancels it.
     */
    fun scheduleAutoClose(delayMs: Long, action: () -> Unit) {
        activity.lifecycleScope.launch {
            // PropModalDialogAutoClose.kt
            autoClose(delayMs, action)
        }
    }

    /**
     * A plain-colored title, not the gradient one, with a fixed 18sp size and a 23.5dp gap below
     * it.
     */
    fun createTitle(text: String): FrameLayout = createTitleFrame(text, false, 18f, 23.5f)

    // 标题：左右装饰线 + 顶部居中的标题文字
    fun createTitleFrame(text: String, useGradient: Boolean, textSizeSp: Float, margins: Float): FrameLayout =
        FrameLayout(activity).apply {
            // 全角空格占位文字
            if (useGradient) {
                // In gradient mode a MATCH_PARENT placeholder holding one full-width space is
                // added first. It gives the frame at least the height of one bold 18sp line, and
                // the CENTER_VERTICAL decor lines center on that height.
                addView(
                    TextView(activity).apply {
                        setText("　")
                        textSize = 18f
                        setTypeface(null, Typeface.BOLD)
                        setTextColor(ContextCompat.getColor(this.context, R.color.text_strong))
                    },
                    FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    )
                )
            }
            // 标题线左
            addView(
                ImageView(activity).apply {
                    // Each decor line is 52.5 x 1 dp, inset 32dp from its side of the frame.
                    setImageResource(R.drawable.modal_title_bg_l)
                    scaleType = ImageView.ScaleType.FIT_XY
                },
                FrameLayout.LayoutParams(
                    dp(52.5f),
                    dp(1f),
                    Gravity.START or Gravity.CENTER_VERTICAL
                ).apply { marginStart = dp(32f) }
            )
            // 标题线右
            addView(
                ImageView(activity).apply {
                    setImageResource(R.drawable.modal_title_bg_r)
                    scaleType = ImageView.ScaleType.FIT_XY
                },
                FrameLayout.LayoutParams(
                    dp(52.5f),
                    dp(1f),
                    Gravity.END or Gravity.CENTER_VERTICAL
                ).apply { marginEnd = dp(32f) }
            )
            // 标题文字
            addView(
                TextView(activity).apply {
                    this.text = text
                    textSize = textSizeSp
                    setTypeface(null, Typeface.BOLD)
                    gravity = Gravity.CENTER
                    // The gradient style is applied by the posted runnable. Otherwise the title
                    // gets a fixed text color.
                    if (useGradient) {
                        post(TextGradientRunnable(this, 2))
                    } else {
                        setTextColor(ContextCompat.getColor(this.context, R.color.text_strong))
                    }
                },
                FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT,
                    Gravity.TOP or Gravity.CENTER_HORIZONTAL
                )
            )
            // LinearLayout params, so the frame is meant for the content column. margins becomes
            // the gap below the title.
            layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            ).apply { bottomMargin = dp(margins) }
        }

    fun createHeadline(text: String): TextView =
        TextView(activity).apply {
            this.text = text
            textSize = 18f
            setTypeface(null, Typeface.BOLD)
            gravity = Gravity.CENTER
            // Callers change this 25.5dp default by casting layoutParams to
            // LinearLayout.LayoutParams, which works only because they are set here.
            layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            ).also { it.bottomMargin = ScreenUtils.dpToPx(this.context, 25.5f) }
            post(TextGradientRunnable(this, 2))
        }

    fun createDescription(text: String, textSizeSp: Float, maxLines: Int): TextView =
        TextView(activity).apply {
            this.text = text
            textSize = textSizeSp
            typeface = Typeface.create("sans-serif-medium", Typeface.NORMAL)
            setTextColor(ContextCompat.getColor(this.context, R.color.text_muted))
            gravity = Gravity.CENTER
            // The 25dp line height is converted through dpToPx, so it follows the dp scale rather
            // than the user's font scale.
            TextViewCompat.setLineHeight(this, ScreenUtils.dpToPx(this.context, 25f))
            setMaxLines(maxLines)
            ellipsize = android.text.TextUtils.TruncateAt.END
            // 52dp of padding on each side leaves 310 - 104 = 206dp for text in the full-width
            // modal.
            setPadding(ScreenUtils.dpToPx(this.context, 52f), 0, ScreenUtils.dpToPx(this.context, 52f), 0)
            layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
            ).also { it.bottomMargin = ScreenUtils.dpToPx(this.context, 16.5f) }
        }

    // iconMarginBot：容器底部外边距
    fun createPropIcon(iconMarginBot: Float, iconRes: Int, count: Int): FrameLayout =
        FrameLayout(activity).apply {
            clipChildren  = false
            clipToPadding = false
            addView(
                ImageView(activity).apply {
                    setImageResource(iconRes)
                    scaleType = ImageView.ScaleType.CENTER_CROP
                    // A 35dp radius on the 70dp square icon makes a circle, and clipToOutline
                    // crops the center-cropped image to that circle.
                    background = GradientDrawable().also { bg ->
                        bg.setColor(ContextCompat.getColor(this.context, R.color.surface_pale))
                        bg.cornerRadius = ScreenUtils.dpToPx(this.context, 35f).toFloat()
                    }
                    clipToOutline = true
                },
                FrameLayout.LayoutParams(
                    dp(70f),
                    dp(70f)
                )
            )
            // The badge appears only for a positive count, so callers hide it by passing 0.
            if (count > 0) {
                // A 22dp badge with an 11dp radius is a circle. Negative margins shift it 7dp
                // above and 5dp beyond the icon's top-end corner, which needs clipping off here
                // and on the ancestors.
                addView(
                    TextView(activity).apply {
                        text     = count.toString()
                        textSize = 13f
                        typeface = Typeface.create("sans-serif-medium", Typeface.NORMAL)
                        setTextColor(Color.WHITE)
                        gravity    = Gravity.CENTER
                        background = GradientDrawable().also { bg ->
                            bg.setColor(Color.parseColor("#FF5206"))
                            bg.cornerRadius = ScreenUtils.dpToPx(this.context, 11f).toFloat()
                        }
                    },
                    FrameLayout.LayoutParams(
                        dp(22f),
                        dp(22f),
                        Gravity.END or Gravity.TOP
                    ).apply { topMargin = -dp(7f); rightMargin = -dp(5f) }
                )
            }
            // iconMarginBot becomes the gap below the whole icon frame, including the badge.
            layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
            ).apply { bottomMargin = dp(iconMarginBot) }
        }
}
