/*
 * Builds and shows a full-screen, non-cancelable result dialog from the stored game result. It has
 * a header with trophy art, a title and two buttons, above a white scrolling card that lists
 * knowledge points and de-duplicated words, each marked right or wrong. showResult loads
 * GameStorage.loadGameResult into paramObj and stores nextType; openDataDetail later reads dataId
 * from that paramObj, and finishAndGoNext clears it and passes nextType to onGoNext. gateNext and
 * releaseGate share the gating flag, so a repeated confirm is ignored while beforeNext is still
 * pending. System bar insets are applied once from the root window and again on every dispatch,
 * padding both the container and bottomCard.
 */
package com.evdator.english.applet.game.play.dialog

import androidx.core.content.ContextCompat
import com.evdator.english.applet.core.getArr
import com.evdator.english.applet.core.getBool
import com.evdator.english.applet.core.getInt
import com.evdator.english.applet.core.getStr
import com.evdator.english.applet.core.jsonObjects
import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.os.Build
import com.evdator.english.applet.core.ScreenUtils
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.graphics.Insets
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import com.tortator.applet.R
import com.evdator.english.applet.data.page.DataDetailActivity
import com.evdator.english.applet.gain.GainActivity
import com.evdator.english.applet.game.play.core.GameStorage
import com.evdator.english.applet.word.WordModalDialog
import com.evdator.english.applet.word.WordParam
import com.google.gson.JsonObject

/**
 * 游戏结算弹窗
 *
 * @param activity  Activity
 * @param onGoNext  继续下一关回调
 */
class GameResultDialog(
    private val activity: AppCompatActivity,
    private val beforeNext: (String?, () -> Unit) -> Unit,
    private val onGoNext: (String?) -> Unit
) {

    /**
     * One word modal, created with the activity, is reused by showWordDetail for every word row
     * that is tapped.
     */
    private val wordModal = WordModalDialog(activity)
    /**
     * Kept so a repeated showResult can dismiss the previous dialog and finishAndGoNext can close
     * it; null before the first show and after finishing.
     */
    private var dialog: Dialog? = null
    /**
     * Assigned in showResult and read by applyInsets; while it is null, applyInsets pads only the
     * container.
     */
    private var bottomCard: LinearLayout? = null

    // 知识点卡片
    @get:JvmName("kpCardLazy")
    private val kpCard by lazy { KpCardDialog(activity) }

    // 防止连续点击
    private var gating = false

    // 当前显示的结算结果
    private var paramObj: JsonObject = JsonObject()
    /**
     * Stores the value from the latest showResult; it is passed unchanged to beforeNext and
     * onGoNext, and finishAndGoNext does not clear it.
     */
    private var nextType: String? = null

    /**
     * 确认下一关（回调完成前忽略重复点击）
     */
    fun gateNext(onConfirm: () -> Unit) {
        // gating stays true from the first call until beforeNext runs its completion lambda, so
        // beforeNext runs at most once per release. If beforeNext never calls back, the gate stays
        // closed until releaseGate or finishAndGoNext resets it.
        if (this.gating) return
        this.gating = true
        // The completion lambda clears the flag before onConfirm runs, so onConfirm may call
        // gateNext again.
        beforeNext(this.nextType) {
            gating = false
            onConfirm()
        }
    }

    /** 按系统栏 inset 给结算页补上下内边距。 */
    fun applyInsets(container: LinearLayout, bars: Insets) {
        // Top padding is the fixed TOP_GAP_DP gap plus the status bar height. For example, if
        // dp(70) gives 140 px and bars.top is 24 px, the padding is 164 px.
        container.setPadding(0, dp(TOP_GAP_DP) + bars.top, 0, 0)
        // The bottom inset becomes the card's bottom padding, which keeps the last row clear of
        // the navigation bar; the 14 dp sides repeat the horizontal padding set in showResult.
        bottomCard?.setPadding(dp(14F), 0, dp(14F), bars.bottom)
    }

    /** 放开 [gateNext] 的连点保护并继续。 */
    fun releaseGate(onConfirm: () -> Unit) {
        // Opens the gate directly, without going through beforeNext, then confirms.
        gating = false
        onConfirm()
    }

    /**
     * 显示结算弹窗
     */
    fun showResult(nextType: String?) {
        // State is stored before any views are built, and the old dialog is dismissed, so two
        // result dialogs never stack.
        this.nextType = nextType
        this.paramObj = GameStorage.loadGameResult()
        dialog?.dismiss()

        val container = LinearLayout(activity).apply {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER_HORIZONTAL
            // clipChildren and clipToPadding are off along this chain so that the bubble and the
            // triangles, which use negative margins, can draw outside their parents.
            clipChildren = false
            clipToPadding = false
        }

        // 顶部区域：成就背景 + 按钮
        val topFrame = FrameLayout(activity).apply {
            clipChildren = false
            clipToPadding = false
        }
        // 成就背景
        val achieveView = ImageView(activity).apply {
            setImageResource(R.drawable.word_modal_bg3)
            scaleType = ImageView.ScaleType.FIT_XY
        }
        // The 314 × 253.5 dp background is overlaid by the button column, which has the same 314
        // dp width.
        topFrame.addView(achieveView, FrameLayout.LayoutParams(
            dp(314F), dp(253.5F), Gravity.CENTER_HORIZONTAL
        ))
        // 奖杯背景（居中偏上）
        val trophyView = ImageView(activity).apply {
            setImageResource(R.drawable.game_t_reward_bg)
        }
        topFrame.addView(trophyView, FrameLayout.LayoutParams(
            dp(94F), dp(95.5F), Gravity.CENTER_HORIZONTAL or Gravity.TOP
        ).apply { topMargin = dp(8F) })
        // 按钮区域
        val btnContainer = LinearLayout(activity).apply {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER_HORIZONTAL
            clipChildren = false
            clipToPadding = false
            // The title starts 97 dp from the top of the frame; the trophy image spans 8 dp to
            // 103.5 dp from the same top.
            setPadding(0, t(97F), 0, 0)
        }
        // 标题
        btnContainer.addView(TextView(activity).apply {
            text = activity.getString(R.string.game_result_title)
            textSize = 21.5f
            setTypeface(null, Typeface.BOLD)
            setTextColor(Color.WHITE)
            gravity = Gravity.CENTER
        }, LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        ).apply { bottomMargin = dp(13F) })
        // 查看资料按钮（蓝底白字）
        val watchBtn = createButton(
            activity.getString(R.string.game_result_watch), isPrimary = true
        ) { openDataDetail() }
        btnContainer.addView(watchBtn, LinearLayout.LayoutParams(
            dp(219F), dp(48F)
        ).apply { bottomMargin = dp(18F) })
        // 继续游戏按钮
        val nextBtn = createButton(
            activity.getString(R.string.game_result_continue), isPrimary = false
        ) { DialogStepCallable(this, 4).invoke() }
        btnContainer.addView(nextBtn, LinearLayout.LayoutParams(
            dp(219F), dp(48F)
        ))
        topFrame.addView(btnContainer, FrameLayout.LayoutParams(
            dp(314F), FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL
        ))
        // 气泡装饰（bubble_bg + bubble 文字）
        val closeFrame = FrameLayout(activity)
        closeFrame.addView(ImageView(activity).apply {
            setImageResource(R.drawable.game_bubble_bg)
            scaleType = ImageView.ScaleType.FIT_XY
        }, FrameLayout.LayoutParams(dp(118.5F), dp(88.5F), Gravity.CENTER))
        closeFrame.addView(TextView(activity).apply {
            text = activity.getString(R.string.game_result_bubble)
            textSize = 17f
            setTypeface(null, Typeface.BOLD)
            setTextColor(ContextCompat.getColor(this.context, R.color.brand_blue))
            gravity = Gravity.CENTER
            setPadding(
                t(23f), t(18.5f), t(24f), t(34f)
            )
        }, FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.WRAP_CONTENT,
            FrameLayout.LayoutParams.WRAP_CONTENT
        ))
        topFrame.addView(closeFrame, FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.WRAP_CONTENT,
            FrameLayout.LayoutParams.WRAP_CONTENT,
            Gravity.END or Gravity.TOP
        ).apply {
            // Small negative margins push the bubble just past the frame's top-end corner; it
            // still shows there because topFrame does not clip its children.
            topMargin = -dp(0.5F)
            marginEnd = -dp(2F)
        })
        container.addView(topFrame, LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        ).apply { gravity = Gravity.CENTER_HORIZONTAL })

        // 底部区域：白色卡片 + 三角翻转
        val bottomFrame = FrameLayout(activity).apply {
            clipChildren = false
            clipToPadding = false
        }
        // 白色卡片
        val card = LinearLayout(activity).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(t(14F), 0, t(14F), 0)
            background = GradientDrawable().apply {
                setColor(Color.WHITE)
                // cornerRadii takes x/y pairs in the order top-left, top-right, bottom-right,
                // bottom-left, so only the two bottom corners are rounded by 9.5 dp.
                cornerRadii = floatArrayOf(0f, 0f, 0f, 0f,
                    t(9.5F).toFloat(), t(9.5F).toFloat(), t(9.5F).toFloat(), t(9.5F).toFloat())
            }
            elevation = t(5F).toFloat()
            // Outline shadow colours exist only from API 28, so older devices keep the default
            // shadow tint.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                val shadowColor = Color.parseColor("#3D7D85DF")
                outlineSpotShadowColor = shadowColor
                outlineAmbientShadowColor = shadowColor
            }
        }
        bottomCard = card

        // 构建内容
        val contentLayout = LinearLayout(activity).apply {
            orientation = LinearLayout.VERTICAL
        }

        // 去重和状态判断
        val seenTexts = HashSet<String>()
        // Words are de-duplicated both by lower-cased English text and by wordId, using separate
        // sets.
        val seenIds = HashSet<String>()
        val wordList = ArrayList<JsonObject>()
        val isKp = paramObj.getStr("type") == "knowledge"
        val kpList = ArrayList<JsonObject>()

        paramObj.getArr("wordList").jsonObjects().forEach { item ->
            val resultItem = item
            // Entries flagged kq never reach the word list. They are shown as knowledge rows only
            // when the result type is "knowledge" and their kp text is non-empty.
            val isKpResult = resultItem.getBool("kq")
            if (isKpResult) {
                if (isKp && resultItem.getStr("kp").isNotEmpty()) kpList.add(resultItem)
                return@forEach
            }
            val key = resultItem.getStr("en").lowercase()
            val id = resultItem.getStr("wordId")
            // An entry is dropped if either its text or its id was seen before, and empty values
            // never count as duplicates. Example: "Apple"/7 is kept; "apple"/9 is dropped by text;
            // "pear"/7 is dropped by id. Two entries with empty text and an empty id are both
            // kept.
            val dupText = key.isNotEmpty() && key in seenTexts
            val dupId = id.isNotEmpty() && id in seenIds
            if (!dupText && !dupId) {
                // Keys are recorded only for kept entries, so a dropped entry's other key cannot
                // block later entries.
                if (key.isNotEmpty()) seenTexts += key
                if (id.isNotEmpty()) seenIds += id
                wordList.add(resultItem)
            }
        }

        // 知识点模式
        kpList.forEachIndexed { index, item ->
            val resultItem = item
            val isFirst = index == 0
            val rowContainer = LinearLayout(activity).apply {
                orientation = LinearLayout.VERTICAL
            }
            // Each row except the first of the whole card gets a 1 dp divider above it.
            if (!isFirst) {
                val line = View(activity).apply {
                    setBackgroundColor(ContextCompat.getColor(this.context, R.color.divider_lilac))
                }
                rowContainer.addView(line, LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, dp(1F)))
            }
            // Only a state of 1 counts as right. Any other value, including the 2 passed as the
            // default argument, shows the wrong icon.
            val isRight = resultItem.getInt("state", 2) == 1
            val row = LinearLayout(activity).apply {
                orientation = LinearLayout.HORIZONTAL
                gravity = Gravity.CENTER_VERTICAL
                setPadding(0, t(11F), 0, t(11F))
                minimumHeight = t(59.5F)
                // Tapping a knowledge row opens the same data detail page as the watch button.
                setOnClickListener { openDataDetail() }
            }
            val iconView = ImageView(activity).apply {
                setImageResource(if (isRight) R.drawable.game_right_bg else R.drawable.game_wrong_bg)
            }
            row.addView(iconView, LinearLayout.LayoutParams(
                dp(19F), dp(19F)
            ).apply { marginEnd = dp(16.5F) })
            row.addView(TextView(activity).apply {
                text = resultItem.getStr("kp")
                textSize = 16f
                setTypeface(null, Typeface.BOLD)
                setTextColor(ContextCompat.getColor(this.context, R.color.text_primary))
            }, LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f))
            rowContainer.addView(row)
            contentLayout.addView(rowContainer)
        }

        // 单词列表
        wordList.forEachIndexed { index, item ->
            val resultItem = item
            // Word rows follow the knowledge rows, so the first word row gets a divider whenever
            // kpList is not empty.
            val isFirst = kpList.isEmpty() && index == 0
            val rowContainer = LinearLayout(activity).apply {
                orientation = LinearLayout.VERTICAL
            }
            if (!isFirst) {
                val line = View(activity).apply {
                    setBackgroundColor(ContextCompat.getColor(this.context, R.color.divider_lilac))
                }
                rowContainer.addView(line, LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, dp(1F)))
            }
            val isRight = resultItem.getInt("state", 2) == 1
            val row = LinearLayout(activity).apply {
                orientation = LinearLayout.HORIZONTAL
                gravity = Gravity.CENTER_VERTICAL
                setPadding(0, t(11F), 0, t(11F))
            }
            row.addView(ImageView(activity).apply {
                setImageResource(if (isRight) R.drawable.game_right_bg else R.drawable.game_wrong_bg)
            }, LinearLayout.LayoutParams(dp(19F), dp(19F)).apply { marginEnd = dp(16.5F) })

            // 单词列（点击查看释义）
            val wordCol = LinearLayout(activity).apply {
                orientation = LinearLayout.VERTICAL
                // Only the word column opens the word modal, so taps on the icon or the label do
                // not trigger it.
                setOnClickListener { showWordDetail(resultItem) }
            }
            wordCol.addView(TextView(activity).apply {
                text = resultItem.getStr("en")
                textSize = 16f
                setTypeface(null, Typeface.BOLD)
                setTextColor(ContextCompat.getColor(this.context, R.color.text_primary))
                maxLines = 1
                ellipsize = TextUtils.TruncateAt.END
            })
            row.addView(wordCol, LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f).apply {
                marginEnd = dp(8F)
            })

            // 标签
            row.addView(TextView(activity).apply {
                text = activity.getString(if (isRight) R.string.game_result_right else R.string.game_result_wrong)
                textSize = 13f
                setTypeface(null, Typeface.BOLD)
                gravity = Gravity.CENTER
                setTextColor(Color.parseColor(if (isRight) "#3E90FF" else "#F94545"))
                background = GradientDrawable().apply {
                    setColor(Color.parseColor(if (isRight) "#1A3E90FF" else "#1AF94545"))
                    cornerRadius = t(9.5F).toFloat()
                }
                // The label opens the gain page on the "old" tab for right words and the "mistake"
                // tab for wrong ones.
                setOnClickListener { openGainTab(isRight) }
            }, LinearLayout.LayoutParams(dp(65.5F), dp(37.5F)))

            rowContainer.addView(row)
            contentLayout.addView(rowContainer)
        }

        val scrollView = ScrollView(activity).apply {
            isVerticalScrollBarEnabled = false
            isFillViewport = true
            addView(contentLayout)
        }
        // A height of 0 with weight 1 lets the scroll view fill whatever height the card gets;
        // isFillViewport stretches a short list to that height.
        card.addView(scrollView, LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f
        ))

        bottomFrame.addView(card, FrameLayout.LayoutParams(
            dp(342F), FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER_HORIZONTAL
        ))

        // 左翅膀三角
        bottomFrame.addView(View(activity).apply {
            // Each triangle is 13.5 dp tall and lifted 14 dp, so it sits just above the card's top
            // edge at the left and right ends.
            background = GradientTriangleDrawable(true)
        }, FrameLayout.LayoutParams(
            dp(14F), dp(13.5F), Gravity.START or Gravity.TOP
        ).apply { topMargin = -dp(14F) })

        // 右翅膀三角
        bottomFrame.addView(View(activity).apply {
            background = GradientTriangleDrawable(false)
        }, FrameLayout.LayoutParams(
            dp(14F), dp(13.5F), Gravity.END or Gravity.TOP
        ).apply { topMargin = -dp(14F) })

        // Weight 1 gives bottomFrame all vertical space left below the header, which fixes the
        // card's height.
        container.addView(bottomFrame, LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT,
            0, 1f
        ).apply { gravity = Gravity.CENTER_HORIZONTAL })

        // Process insets
        val applyInsets: (Insets) -> Unit = { bars -> applyInsets(container, bars) }
        // Insets are read right away so the padding is correct before any dispatch;
        // getRootWindowInsets gives null when the decor view is not attached, and Insets.NONE is
        // used in that case.
        val rootInsets = ViewCompat.getRootWindowInsets(activity.window.decorView)
        applyInsets(rootInsets?.getInsets(WindowInsetsCompat.Type.systemBars()) ?: Insets.NONE)
        // Later inset changes re-run the same padding, and the insets are returned unconsumed.
        ViewCompat.setOnApplyWindowInsetsListener(container) { _, insets ->
            applyInsets(insets.getInsets(WindowInsetsCompat.Type.systemBars()))
            insets
        }

        val dl = Dialog(activity).apply {
            setContentView(container)
            // Back presses and outside taps do not close the dialog; it closes only through
            // finishAndGoNext or a later showResult.
            setCancelable(false)
            window?.let {
                it.setBackgroundDrawableResource(android.R.color.transparent)
                it.setDimAmount(0.4f)
                it.setGravity(Gravity.TOP)
                it.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                // Together with setDecorFitsSystemWindows(false), this lets the window draw under
                // the system bars, which is why the insets are padded by hand.
                it.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
                WindowCompat.setDecorFitsSystemWindows(it, false)
            }
            show()
        }
        this.dialog = dl
    }

    /** 结算弹窗是否正在显示 */
    fun isDialogShowing(): Boolean = dialog?.isShowing == true

    /**
     * Calling this creates kpCard through its lazy delegate if it does not exist yet.
     */
    fun getKpCard(): KpCardDialog = kpCard

    /**
     * 完成结算并进入下一关
     */
    fun finishAndGoNext() {
        // Resets the gate, views and result so the next showResult starts clean. kpCard.dismiss()
        // also forces the lazy card to be created if it never was. onGoNext runs last, with the
        // stored nextType.
        gating = false
        kpCard.dismiss()
        dialog?.dismiss()
        dialog = null
        bottomCard = null
        paramObj = JsonObject()
        onGoNext.invoke(nextType)
    }

    /** 打开资料详情页 */
    fun openDataDetail() {
        // Reads dataId from the current paramObj, which finishAndGoNext replaces with an empty
        // object.
        DataDetailActivity.start(activity, paramObj.getStr("dataId"), source = "1")
    }

    /** 打开收获页对应 Tab */
    fun openGainTab(isOld: Boolean) {
        activity.startActivity(Intent(activity, GainActivity::class.java).apply {
            putExtra("tab", if (isOld) "old" else "mistake")
        })
    }

    /** 显示单词释义弹窗 */
    fun showWordDetail(resultItem: JsonObject) {
        // The modal receives only the English text, with "gain" as the second WordParam value.
        wordModal.show(WordParam(resultItem.getStr("en"), "gain"), null)
    }

    /** 创建按钮（查看资料 / 继续游戏） */
    fun createButton(text: String, isPrimary: Boolean, onClick: () -> Unit): TextView {
        return TextView(activity).apply {
            this.text = text
            textSize = 17f
            setTypeface(null, Typeface.BOLD)
            gravity = Gravity.CENTER
            if (isPrimary) {
                // 蓝底白字
                setTextColor(Color.WHITE)
                setBackgroundResource(R.drawable.bg_btn_confirm)
            } else {
                // 白底蓝字 + 白描边
                setTextColor(ContextCompat.getColor(this.context, R.color.brand_blue))
                background = GradientDrawable().apply {
                    setColor(Color.WHITE)
                    // A 40 dp radius exceeds half the 48 dp button height, so the ends are fully
                    // rounded.
                    cornerRadius = t(40F).toFloat()
                    setStroke(t(4F), Color.WHITE)
                }
            }
            // Both button styles share the elevation and the API 28+ shadow colour; only the text
            // colour and background differ.
            elevation = t(6F).toFloat()
            // 阴影色 #ADC7CAF1
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                val color = Color.parseColor("#ADC7CAF1")
                outlineSpotShadowColor = color
                outlineAmbientShadowColor = color
            }
            setOnClickListener { onClick() }
        }
    }

    // dp 转 px（基于 Activity）
    private fun dp(value: Float): Int = ScreenUtils.dpToPx(activity, value)

    // dp 转 px（基于 View）
    private fun View.t(value: Float): Int = ScreenUtils.dpToPx(this.context, value)

    private companion object {
        // Fixed gap above the header, in dp; applyInsets adds the status bar inset to it.
        const val TOP_GAP_DP = 70F
    }
}
