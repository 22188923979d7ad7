/*
 * Builds and drives a membership dialog whose content depends on two fields. showInput selects the
 * code-entry view, and the sign of days chooses between the active-membership view and the expired
 * view. Callers set state through showInputDialog or showMembershipDialog, and both then rebuild
 * the whole dialog in showDialog. User input flows through the TextWatcher into inputValue, then
 * to doSearch, which picks a coroutine by digit count. A second, non-cancelable refund dialog is
 * built from the refundTitle, refundBody and refundTipRaw fields. Regulations loading is gated on
 * privacy consent and re-checked every time the consent flow emits.
 */
package com.evdator.english.applet.vip

import android.app.Dialog
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Shader
import android.graphics.Typeface
import android.text.Editable
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope

import com.tortator.applet.MainActivity
import com.tortator.applet.ColorIds
import com.tortator.applet.AppStrings
import com.evdator.english.applet.account.DeleteAccountActivity
import com.evdator.english.applet.core.ScreenUtils
import com.evdator.english.applet.core.UniToastHelper
import com.evdator.english.applet.core.StringUtils
import com.evdator.english.applet.core.PrivacyConsent
import com.evdator.english.applet.core.GlobalData
import com.evdator.english.applet.core.NetworkMonitor
import com.evdator.english.applet.databinding.DialogVipModalBinding
import com.evdator.english.applet.databinding.DialogVipRefundBinding
import com.evdator.english.applet.game.questionnaire.QuestionnaireActivity
import com.evdator.english.applet.login.LoginActivity
import com.evdator.english.applet.net.Tracker

import java.util.Calendar

import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

import login.LoginStorage

/**
 * VipModalDialog — 会员激活/管理弹窗（dialog_vip_modal + dialog_vip_refund）。
 *
 * 三种状态（仅单一状态可见，wrapperInput / wrapperDays / wrapperExpired 互斥，btnClose 仅在已有会员态可见）：
 * - showInput=true  : 码输入态（wrapperInput）
 * - showInput=false && days>0 : 已有会员态（wrapperDays）
 * - showInput=false && days<=0 : 已过期态（wrapperExpired）
 *
 * - 粘贴/确认按钮：输入为空时从剪贴板粘贴到 etCode，否则执行 doSearch
 * - doSearch：对 inputValue.trim() 按正则 ^\d{5}$ 领取资料 / ^\d{10}$ 核销授权码 / ^\d{19}$ 核销订单号 分派，其余提示请输入正确的激活码或订单号
 */
class VipModalDialog(activity: MainActivity) {

    /**
     * Internal so LogoutSpan and the companion's onBackKey can reach it for colors and
     * moveTaskToBack. Its lifecycleScope runs every coroutine launched here.
     */
    internal val activity: AppCompatActivity = activity
    /**
     * Replaced on every showDialog, together with binding, so updateRefundButton always acts on
     * the most recently built dialog.
     */
    private var dialog: Dialog? = null
    private var refundDialog: Dialog? = null
    private var binding: DialogVipModalBinding? = null
    /**
     * Signed day count. A positive value shows the membership view, and zero or a negative value
     * shows the expired view and makes the dialog non-cancelable.
     */
    private var days = 0
    private var date = ""
    private var dayStr = ""
    private var showInput = false
    private var inputValue = ""
    private var refundTitle: String? = null
    private var refundBody: String? = null
    /**
     * Only checked for emptiness in updateRefundButton, where it decides whether the refund button
     * is shown. Its text is not rendered here.
     */
    private var refundTipRaw: String? = null
    /**
     * Once true, loadRegulations returns early, so further consent emissions start no new job.
     */
    private var regulationsLoaded = false
    private var regulationsJob: Job? = null
    /**
     * Invoked from openQuestionnaire when no questionnaire is needed. It is null until
     * setOnActivated is called.
     */
    private var onActivated: (() -> Unit)? = null

    /**
     * The collector runs within the activity's lifecycleScope, so it stops with the activity. The
     * direct loadRegulations call that follows covers consent already given before any emission.
     */
    init {
        activity.lifecycleScope.launch {
            PrivacyConsent.agreeFlow.collect(RegulationsCollector(this@VipModalDialog))
        }
        loadRegulations()
    }

    fun setOnActivated(l: () -> Unit) {
        onActivated = l
    }

    fun showInputDialog() {
        showInput = true
        showDialog()
        Tracker.trackClick("显示兑换弹窗")
    }

    fun showMembershipDialog(days: Int, dt: String) {
        // For example, days = -3 gives showDays = 3, so calcDayStr still runs even though the
        // expired view ignores dayStr.
        showDays = Math.abs(days)
        if (showDays > 0) {
            dayStr = calcDayStr(dt)
        }
        // When days is 0, dayStr keeps its previous value, but the expired view never shows it.
        this.days = days
        date = dt
        showInput = false
        showDialog()
        Tracker.trackClick("显示会员信息弹窗")
    }

    /** calcDayStr — 到期前剩余时间：满整年部分 + 余下天数，格式"X年Y天"/"Y天"；已过期为"0天"，日期解析失败为空串 */
    private fun calcDayStr(dateStr: String): String {
        // A date that fails to parse yields an empty string, which shows as empty text in
        // tvDayStr.
        val targetDate = StringUtils.parseDate(dateStr) ?: return ""
        val now = Calendar.getInstance()
        val target = Calendar.getInstance().also { it.time = targetDate }
        // A target earlier than now returns a fixed "0天" and skips the year counting below.
        if (target.before(now)) return "0天"

        // The loop counts whole years by adding one year at a time to a copy of now until it
        // passes the target. For example, a target 2 years and 40 days ahead stops on the third
        // addition, so years = 2.
        val anniversary = now.clone() as Calendar
        var years = 0
        while (true) {
            anniversary.add(Calendar.YEAR, 1)
            if (anniversary.after(target)) break
            years++
        }
        val baseline = (now.clone() as Calendar).also { it.add(Calendar.YEAR, years) }
        // Whole days after the last anniversary, truncated by integer division. In the example,
        // baseline is now plus 2 years, so diffDays = 40 and the result is "2年40天". Under a year
        // gives just "40天".
        val diffDays = ((target.timeInMillis - baseline.timeInMillis) / (1000L * 60 * 60 * 24)).toInt()
        return buildString {
            if (years > 0) {
                append(years)
                append("年")
            }
            append(diffDays)
            append("天")
        }
    }

    internal fun setRefundTitle(t: String?) {
        refundTitle = t
    }

    internal fun setRefundBody(t: String) {
        refundBody = t
    }

    internal fun setRefundTipRaw(s: String) {
        refundTipRaw = s
    }

    internal fun setRegulationsLoaded() {
        regulationsLoaded = true
    }

    fun setInputValue(s: String) {
        inputValue = s
    }

    internal fun clearDays() {
        days = 0
    }

    internal fun clearShowDays() {
        showDays = 0
    }

    internal fun clearShowInput() {
        showInput = false
    }

    internal fun clearDate() {
        date = ""
    }

    internal fun clearDayStr() {
        dayStr = ""
    }

    // ── showDialog ──
    fun showDialog() {
        // Building a Dialog on a finishing or destroyed activity would fail, so the call silently
        // does nothing.
        if (activity.isFinishing || activity.isDestroyed) return
        // Only one main dialog is kept. The old one is closed before a fresh binding and Dialog
        // replace it.
        dialog?.dismiss()

        val b = DialogVipModalBinding.inflate(activity.layoutInflater).also { binding = it }
        val dlg = Dialog(activity)
        val dialogWidth = ScreenUtils.dpToPx(activity, 310f)
        dlg.setContentView(b.root)
        dlg.window?.setBackgroundDrawableResource(android.R.color.transparent)
        dlg.window?.setLayout(dialogWidth, ViewGroup.LayoutParams.WRAP_CONTENT)
        dlg.window?.setDimAmount(0.4f)

        // The input and expired views cannot be dismissed by touch or back. Only the membership
        // view, where days > 0 and showInput is false, can be canceled.
        val isUrgent = showInput || days <= 0
        dlg.setCanceledOnTouchOutside(!isUrgent)
        dlg.setCancelable(!isUrgent)
        if (isUrgent) {
            // 不可关闭时，返回键把应用退到后台
            dlg.setOnKeyListener { _, keyCode, event ->
                if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP) {
                    activity.moveTaskToBack(true)
                    true
                } else {
                    false
                }
            }
        }
        dialog = dlg

        // renderState
        b.contentColumn.setMinimumHeight(if (showInput) 0 else ScreenUtils.dpToPx(activity, 401f))
        b.wrapperInput.visibility = if (showInput) View.VISIBLE else View.GONE
        b.wrapperDays.visibility = if (!showInput && days > 0) View.VISIBLE else View.GONE
        b.wrapperExpired.visibility = if (!showInput && days <= 0) View.VISIBLE else View.GONE
        b.btnClose.visibility = if (days > 0 && !showInput) View.VISIBLE else View.GONE
        // btnClose is only visible in the membership view, which is the one cancelable state.
        b.btnClose.setOnClickListener { dismissDialogs() }

        if (showInput) {
            // 输入态
            b.etCode.setText(inputValue)
            // Puts the cursor after any restored text so typing continues at the end.
            b.etCode.setSelection(b.etCode.length())
            val updateSearchButton = { updateSearchButtonText(b) }
            b.etCode.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    // inputValue holds the trimmed text, so spaces alone count as empty and the
                    // button stays on paste.
                    inputValue = s.toString().trim()
                    updateSearchButton()
                }
                override fun afterTextChanged(s: Editable?) {}
            })
            updateSearchButton()
            b.btnSearch.setOnClickListener { onPasteOrSearchClick(b) }
            // Any editor action searches, even on empty input, in which case doSearch shows the
            // invalid-code toast.
            b.etCode.setOnEditorActionListener { _, _, _ ->
                doSearch()
                true
            }

            val info = LoginStorage.loadLoginInfo()
            val phone = info.mobile ?: ""
            // The Chinese prefix before $phone is exactly 20 characters long, which fixes the span
            // offsets used below.
            val msg = "如果您已激活过，请确认激活的手机号是否为$phone" +
                        "，如果不是可以 点此退出 ，如果是请联系提供给您激活码的客服，谢谢！"
            val ssb = SpannableStringBuilder(msg)
            // The phone number is painted black. With an empty mobile, the span is zero-length at
            // 20.
            ssb.setSpan(ForegroundColorSpan(Color.BLACK), 20, 20 + phone.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            // “点此退出”四个字的位置
            val linkStart = phone.length + 28
            val linkEnd = phone.length + 32
            ssb.setSpan(LogoutSpan(this), linkStart, linkEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            ssb.setSpan(StyleSpan(Typeface.BOLD), linkStart, linkEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            b.tvTipMsg.text = ssb
            b.tvTipMsg.movementMethod = LinkMovementMethod.getInstance()
            // This hides the default highlight that LinkMovementMethod draws behind a pressed
            // link.
            b.tvTipMsg.highlightColor = Color.TRANSPARENT
        } else if (days > 0) {
            // 已有会员态
            b.tvDayStr.text = dayStr
            // Gradients are posted because the TextView has no height until it is laid out.
            postTextGradient(b.tvDayStr, false)
            b.tvDate.text = "将于 $date 到期"

            b.btnDeleteAccount.setOnClickListener { deleteAccount() }
            b.btnLogout.setOnClickListener { logout() }
            b.btnRefund.setOnClickListener { showRefundDialog() }
            b.btnCustomer.setOnClickListener { openVipPage() }
            b.btnCancel.setOnClickListener { hideSendTip() }

            postTextGradient(b.btnCancel, true)
        } else {
            // 已过期态
            postTextGradient(b.tvPromo, false)
            b.btnHaveCode.setOnClickListener {
                // The current dialog is closed first. showInputDialog then rebuilds it in input
                // mode.
                dialog?.dismiss()
                activity.lifecycleScope.launch { showInputDialog() }
            }
            b.btnLogout2.setOnClickListener { logout() }
            b.btnDeleteAccount2.setOnClickListener { deleteAccount() }
        }

        // Listeners and visibility are all set before show, so the first frame already reflects
        // the chosen state.
        dlg.show()
        // Only a showing dialog gets the refund button, so this runs after show().
        updateRefundButton()
    }

    fun updateSearchButtonText(b: DialogVipModalBinding) {
        // The label switches between confirm and paste depending on whether trimmed input exists,
        // matching the branch taken in onPasteOrSearchClick.
        b.btnSearch.text = if (inputValue.isNotEmpty()) {
            activity.getString(AppStrings.vip_btn_confirm)
        } else {
            activity.getString(AppStrings.vip_btn_paste)
        }
    }

    // ── onPasteOrSearchClick — 输入为空时粘贴剪贴板内容，否则查询 ──
    fun onPasteOrSearchClick(b: DialogVipModalBinding) {
        if (inputValue.isEmpty()) {
            val cm = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            // Only the first clip item is read. An empty clipboard or non-text clip leaves the
            // field unchanged.
            val text = cm.primaryClip?.getItemAt(0)?.text?.toString()
            if (text != null) {
                // setText fires the TextWatcher, which updates inputValue and flips the button to
                // confirm.
                b.etCode.setText(text)
                b.etCode.setSelection(b.etCode.text.length)
            }
        } else {
            doSearch()
        }
    }

    // ── showRefundDialog ──
    fun showRefundDialog() {
        if (activity.isFinishing || activity.isDestroyed) return
        refundDialog?.dismiss()

        val rb = DialogVipRefundBinding.inflate(activity.layoutInflater)
        // Empty or null texts keep whatever the layout defines for the title and body.
        refundTitle?.takeIf { it.isNotEmpty() }?.let { rb.tvRefundTitle.text = it }
        refundBody?.takeIf { it.isNotEmpty() }?.let { rb.tvRefundBody.text = it }

        val dlg = Dialog(activity)
        val dialogWidth = ScreenUtils.dpToPx(activity, 310f)
        dlg.setContentView(rb.root)
        dlg.window?.setBackgroundDrawableResource(android.R.color.transparent)
        dlg.window?.setLayout(dialogWidth, ViewGroup.LayoutParams.WRAP_CONTENT)
        dlg.window?.setDimAmount(0.4f)
        // The refund dialog can only be closed with btnRefundClose.
        dlg.setCanceledOnTouchOutside(false)
        dlg.setCancelable(false)

        rb.btnRefundClose.setOnClickListener { dismissRefundDialog() }
        rb.btnRefundContact.setOnClickListener { openVipPage() }
        refundDialog = dlg
        dlg.show()
    }

    fun dismissRefundDialog() {
        refundDialog?.dismiss()
    }

    // ── updateRefundButton — 有退款说明时显示退款按钮并收窄客服按钮 ──
    fun updateRefundButton() {
        val b = binding ?: return
        val dlg = dialog ?: return
        // The refund button exists only in the membership view, so nothing changes unless that
        // view is currently showing.
        if (!dlg.isShowing || days <= 0 || showInput) return

        val hasRefundContent = !refundTipRaw.isNullOrEmpty()
        b.btnRefund.visibility = if (hasRefundContent) View.VISIBLE else View.GONE
        (b.btnCustomer.layoutParams as? ViewGroup.MarginLayoutParams)?.let { lp ->
            lp.width = if (hasRefundContent) ScreenUtils.dpToPx(activity, 123f) else ScreenUtils.dpToPx(activity, 250f)
            lp.marginEnd = if (hasRefundContent) ScreenUtils.dpToPx(activity, 5f) else 0
            b.btnCustomer.layoutParams = lp
        }
    }

    // ── logout ──
    fun logout() {
        // Stored login info is cleared before the login screen starts. The open dialogs are not
        // dismissed here.
        LoginStorage.clearLoginInfo()
        LoginActivity.startLogin(activity, null)
    }

    // ── openQuestionnaire ──
    internal fun openQuestionnaire(code: String) {
        hideSendTip()
        refundDialog?.dismiss()
        // If GlobalData reports a missing level, the code is passed to QuestionnaireActivity under
        // the "code" extra. Otherwise the activation callback runs, if one is set.
        if (GlobalData.isLevelMissing) {
            val intent = Intent(activity, QuestionnaireActivity::class.java)
            intent.putExtra("code", code)
            activity.startActivity(intent)
        } else {
            onActivated?.invoke()
        }
    }

    // ── deleteAccount ──
    fun deleteAccount() {
        hideSendTip()
        val intent = Intent(activity, DeleteAccountActivity::class.java)
        activity.startActivity(intent)
    }

    // ── hideSendTip — 关闭弹窗并发送提示 ──
    fun hideSendTip() {
        dialog?.dismiss()
        // Only the main dialog is dismissed here before the coroutine is launched. The refund
        // dialog stays open.
        activity.lifecycleScope.launch { HideSendTipDelay() }
    }

    /** 会员天数的绝对值 */
    private var showDays = 0

    // ── dismissDialogs ──
    fun dismissDialogs() {
        dialog?.dismiss()
        refundDialog?.dismiss()
    }

    // ── doSearch ──
    fun doSearch() {
        // Offline input is rejected before any format check, so even invalid codes get the network
        // toast first.
        if (!NetworkMonitor.isOnline) {
            UniToastHelper.show(activity, "网络未连接，请检查网络后重试")
            return
        }
        val code = inputValue.trim()
        // The check is on exact digit counts: 5 digits, 10 digits or 19 digits. For example,
        // "12345" takes the first branch, and "1234567890" takes the second.
        if (code.matches(Regex("^\\d{5}$"))) {
            // 领取资料（5 位激活码）
            Tracker.trackClick("领取资料")
            activity.lifecycleScope.launch { VerifyDataCodeSearch(code) }
        } else if (code.matches(Regex("^\\d{10}$"))) {
            // 核销授权码
            Tracker.trackClick("核销授权码")
            activity.lifecycleScope.launch { SaveCouponSearch(code) }
        } else if (code.matches(Regex("^\\d{19}$"))) {
            // 核销订单号
            Tracker.trackClick("核销订单号")
            activity.lifecycleScope.launch { CouponOrderSearch(code) }
        } else {
            // Any other length, letters, or empty input ends up here. The toast shows for 1500 ms.
            UniToastHelper.show(activity, "请输入正确的激活码或订单号", 1500L)
        }
    }

    // ── openVipPage ──
    fun openVipPage() {
        GlobalData.openFeedback(activity, activity.lifecycleScope)
    }

    // ── loadRegulations — 已同意隐私且尚未加载时加载 ──
    internal fun loadRegulations() {
        // Without consent, or once loading has been marked done, this returns, so repeated consent
        // emissions are harmless.
        if (!PrivacyConsent.isAgreed() || regulationsLoaded) return
        // Any unfinished earlier job is cancelled, so at most one loading job runs at a time.
        regulationsJob?.cancel()
        regulationsJob = activity.lifecycleScope.launch { LoadRegulationsJob() }
    }

    /** 在 TextView 布局完成后给文字加渐变色；isBlue 为竖直方向的按钮渐变，否则为斜向的数字渐变 */
    fun postTextGradient(tv: TextView, isBlue: Boolean) {
        tv.post {
            val paint = tv.paint
            // The widest line is chosen by character count, not by measured width, and its
            // measured width sets the gradient's extent.
            val widest = tv.text.toString().split("\n").maxByOrNull { it.length } ?: ""
            val textWidth = paint.measureText(widest)
            val textHeight = tv.height.toFloat()
            // A view not yet laid out, or with empty text, gets no shader.
            if (textWidth <= 0f || textHeight <= 0f) return@post

            val startColor = ContextCompat.getColor(
                activity,
                if (isBlue) ColorIds.login_btn_grad_start else ColorIds.vip_num_grad_start,
            )
            val endColor = ContextCompat.getColor(
                activity,
                if (isBlue) ColorIds.login_btn_grad_end else ColorIds.vip_num_grad_end,
            )
            tv.paint.shader = if (isBlue) {
                // Blue buttons get a vertical gradient, from the start color at the bottom to the
                // end color at the top.
                LinearGradient(0f, textHeight, 0f, 0f, startColor, endColor, Shader.TileMode.CLAMP)
            } else {
                // Other text gets a diagonal gradient running from the top right at the start
                // color to the bottom left at the end color.
                LinearGradient(textWidth, 0f, 0f, textHeight, startColor, endColor, Shader.TileMode.CLAMP)
            }
            tv.invalidate()
        }
    }

    /** 搜索（= 确认按钮 / 输入法动作） */
    fun search() = doSearch()

    /** 供 Java 派发类（按钮、输入框、返回键监听）调用的静态入口 */
    companion object {
        // Each of these simply forwards to the instance method on the dialog passed in.
        @JvmStatic fun updateSearchButtonText(b: DialogVipModalBinding, d: VipModalDialog) = d.updateSearchButtonText(b)
        @JvmStatic fun onPasteOrSearchClick(b: DialogVipModalBinding, d: VipModalDialog) = d.onPasteOrSearchClick(b)
        @JvmStatic fun setInputValue(d: VipModalDialog, s: String) = d.setInputValue(s)
        @JvmStatic fun dismissRefundDialog(d: VipModalDialog) = d.dismissRefundDialog()
        @JvmStatic fun showRefundDialog(d: VipModalDialog) = d.showRefundDialog()
        @JvmStatic fun applyGradient(tv: TextView, d: VipModalDialog, isBlue: Boolean) = d.postTextGradient(tv, isBlue)

        /** 不可关闭的弹窗：返回键抬起时把应用退到后台 */
        @JvmStatic fun onBackKey(d: VipModalDialog, keyCode: Int, event: KeyEvent): Boolean {
            // Any other key, and the back key's down event, return false so default handling
            // continues.
            if (keyCode != KeyEvent.KEYCODE_BACK || event.action != KeyEvent.ACTION_UP) return false
            d.activity.moveTaskToBack(true)
            return true
        }
    }
}
