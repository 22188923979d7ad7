/*
 * Runs the home screen: it builds the view, wires the membership modal and click handlers, then
 * either starts consent-dependent work at once or shows a blocking privacy dialog whose confirm
 * button records consent and calls afterConsent. Resume, network reconnects, retries and
 * activation all go through onShow. onShow renders login state and, once the user is logged in and
 * has consented, calls refreshHome at most once per second unless forced. refreshHome fetches
 * server time and coupon status in parallel, may try auto-activation, and derives days and
 * vipState from the deadline before loading book and study-progress data. Click handlers check
 * login first, and goPage then checks vipState before routing; failures show the retry bar.
 */
package com.tortator.applet

import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.core.graphics.Insets
import androidx.core.view.isVisible
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle

import com.evdator.english.applet.core.BaseActivity
import com.evdator.english.applet.core.AppLifecycleObserver
import com.evdator.english.applet.core.GlobalData
import com.evdator.english.applet.core.NetworkMonitor
import com.evdator.english.applet.core.PrivacyConsent
import com.evdator.english.applet.core.ScreenUtils
import com.evdator.english.applet.core.SlsLogger
import com.evdator.english.applet.core.StringUtils
import com.evdator.english.applet.core.UniToastHelper
import com.evdator.english.applet.databinding.ActivityMainBinding
import com.evdator.english.applet.databinding.DialogProtocolBinding
import com.evdator.english.applet.gain.GainActivity
import com.evdator.english.applet.game.book.BookIndexActivity
import com.evdator.english.applet.game.level.LevelActivity
import com.evdator.english.applet.game.play.GameActivity
import com.evdator.english.applet.game.play.GameLauncher
import com.evdator.english.applet.game.questionnaire.QuestionnaireActivity
import com.evdator.english.applet.login.LoginActivity
import com.evdator.english.applet.net.AppEnvironment
import com.evdator.english.applet.net.Endpoints
import com.evdator.english.applet.net.RequestClient
import com.evdator.english.applet.net.Tracker
import com.evdator.english.applet.player.XgPlayerView
import com.evdator.english.applet.protocol.ProtocolActivity
import com.evdator.english.applet.protocol.ProtocolLinkSpan
import com.evdator.english.applet.protocol.UserAgreementActivity
import com.evdator.english.applet.search.SearchActivity
import com.evdator.english.applet.subindex.SubIndexActivity
import com.evdator.english.applet.vip.VipModalDialog

import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonObject

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob

import login.LoginStorage

class MainActivity : BaseActivity() {

    companion object {
        private const val TAG = "MainActivity"

        // Entry points of MainSupplierAdapter: kind 0 forces a reload, kind 1 runs the post-consent setup.
        @JvmStatic fun onCreateForceShow(activity: MainActivity): Any = activity.onShow(true)
        @JvmStatic fun onCreateAfterConsent(activity: MainActivity): Any = activity.afterConsent()

        /** Positive button of the study modal (BaseDialogClickListener kind 0). */
        @JvmStatic
        fun onStudyModalPositive(activity: MainActivity, dialog: DialogInterface, which: Int) {
            // The click is tracked here under its own name, so goPage is told not to track it
            // again. goPage still sends users without membership to the membership modal.
            Tracker.trackClick("首页-去挑战-单词强化")
            activity.goPage("game/index", "单词强化", track = false)
        }

        /** Negative button and cancel of the study modal (MainDialogClickListener, MainCancelListener). */
        @JvmStatic fun onStudyModalNegative(dialog: DialogInterface, which: Int) { Tracker.trackClick("首页-去挑战-取消") }
        @JvmStatic fun onStudyModalDismiss(dialog: DialogInterface) { Tracker.trackClick("首页-去挑战-取消") }

        /** System-bar insets of the home screen (MainFunctionAdapter kind 0). */
        @JvmStatic
        fun onInsetsApplied(activity: MainActivity, bar: Insets): Any = with(activity) {
            // Only top and bottom padding take the inset values, so the body clears the status and
            // navigation bars and the horizontal padding stays as it was.
            binding.llMainBody.setPadding(
                binding.llMainBody.paddingLeft,
                bar.top,
                binding.llMainBody.paddingRight,
                bar.bottom
            )
            // 调整 retryBar 顶部
            val lp = binding.llRetryBar.layoutParams as? FrameLayout.LayoutParams
            // A safe cast is used, so if the retry bar's layout params are not FrameLayout params
            // its margin is left unchanged.
            lp?.let {
                // The top margin is 10dp plus the status bar inset. For example, if dpToPx returns
                // 30 and bar.top is 72, the margin is 102px.
                it.topMargin = ScreenUtils.dpToPx(this, 10f) + bar.top
                binding.llRetryBar.layoutParams = it
            }
            // Returns Unit so the block satisfies the declared Any return type.
            Unit
        }

        // Click entry points of MainViewClickListener (kinds 0 to 9, other kinds: library).
        @JvmStatic fun onStartLearnClick(activity: MainActivity, view: View) = activity.onStartLearnClick()
        @JvmStatic fun onVipClick(activity: MainActivity, view: View) = activity.onVipClick()
        @JvmStatic fun onUserAgreementClick(activity: MainActivity, view: View) = activity.onUserAgreementClick()
        @JvmStatic fun onProtocolClick(activity: MainActivity, view: View) = activity.onProtocolClick()
        @JvmStatic fun onRetryClick(activity: MainActivity, view: View) = activity.onRetryClick()
        @JvmStatic fun onFeedbackClick(activity: MainActivity, view: View) = activity.onFeedbackClick()
        @JvmStatic fun onSelectBookClick(activity: MainActivity, view: View) = activity.onSelectBookClick()
        @JvmStatic fun onHomeBookClick(activity: MainActivity, view: View) = activity.onHomeBookClick()
        @JvmStatic fun onPlanClick(activity: MainActivity, view: View) = activity.onPlanClick()
        @JvmStatic fun onGainClick(activity: MainActivity, view: View) = activity.onGainClick()
        @JvmStatic fun onLibraryClick(activity: MainActivity, view: View) = activity.onLibraryClick()
    }

    private lateinit var binding: ActivityMainBinding
    private lateinit var vipModal: VipModalDialog

    /**
     * True only after refreshHome has computed a positive number of remaining days. While it is
     * false, goPage and showStudyModal open the membership modal instead of navigating.
     */
    private var vipState = false
    /**
     * Stays empty until a valid coupon or an auto-activation supplies a deadline. showVipModal
     * does nothing while it is empty.
     */
    private var deadline = ""
    private var days = 0
    /**
     * Set when auto-activation falls back, so showVipModal opens the code input dialog instead of
     * the membership dialog.
     */
    private var notActivated = false
    /**
     * Mirrors the retry bar's visibility, so setLoadFailed touches the view only when the state
     * actually changes.
     */
    private var loadFailed = false
    /**
     * Time of the last accepted non-forced load, used by onShow's one-second throttle.
     */
    private var lastLoadAt = 0L

    /**
     * Coupon states counted as valid. "none" is not listed, so it falls to the auto-activation
     * branch.
     */
    private val validStates = listOf("pending", "success", "ok")

    /**
     * A semester key not in this map adds no suffix to the grade label.
     */
    private val semesterMap = mapOf("down" to "下册", "up" to "上册", "none" to "全部")

    // ======================== 跳转 ========================

    private fun goLogin() {
        startActivity(Intent(this, LoginActivity::class.java))
    }

    /**
     * Each matched path returns, so only an unmatched path reaches the toast and the
     * onPageNotFound error log. When track is true the click is logged as "首页-" plus name.
     */
    private fun goPage(path: String, name: String, track: Boolean = true, bookFrom: String = "") {
        if (track) Tracker.trackClick("首页-" + name)
        if (!vipState) { showVipModal(); return }
        when (path) {
            "game/level/index" -> { startActivity(Intent(this, LevelActivity::class.java)); return }
            "search/index" -> { startActivity(Intent(this, SearchActivity::class.java)); return }
            "game/index" -> { GameLauncher.startGame(this, "segment"); return }
            "game/book/index" -> { BookIndexActivity.start(this, "", bookFrom, ""); return }
            "index/sub-index/index" -> { startActivity(Intent(this, SubIndexActivity::class.java)); return }
            "gain/index" -> { startActivity(Intent(this, GainActivity::class.java)); return }
        }
        // other pages not yet batched
        UniToastHelper.show(this, "该页面待批量转换")
        SlsLogger.logError("message" to "onPageNotFound", "options" to mapOf("path" to path, "name" to name))
    }

    private fun goProtocol() { startActivity(Intent(this, ProtocolActivity::class.java)) }
    private fun goUserAgreement() { startActivity(Intent(this, UserAgreementActivity::class.java)) }

    // ======================== 页面生命周期 ========================

    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme is set before super.onCreate so that the window is created with it.
        setTheme(R.style.Theme_CiynEnglishApplet_Home)
        super.onCreate(savedInstanceState)
        binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // The modal is created before anything can call onShow or showVipModal. A successful
        // activation inside it forces a reload.
        vipModal = VipModalDialog(this)
        vipModal.setOnActivated { onShow(true) }
        setupImmersive()
        setupStatic()
        setupListeners()

        // With consent already given, only the player and network monitor are started here. The
        // data load comes from onResume calling onShow.
        if (PrivacyConsent.isAgreed()) {
            startAfterConsent()
        } else {
            // 隐私授权门禁
            val dlgB = DialogProtocolBinding.inflate(layoutInflater)
            val ssb = SpannableStringBuilder()
            ssb.append(getString(R.string.gate_info_intro)).append("\n")
            ssb.append(getString(R.string.gate_info_items)).append("\n")
            ssb.append(getString(R.string.gate_info_outro)).append("\n")
            ssb.append(getString(R.string.gate_info_links_prefix))
            // Each link's start offset is recorded before its text is appended, so the span covers
            // exactly the agreement name.
            val ls1 = ssb.length
            ssb.append(getString(R.string.login_agreement_name))
            ssb.setSpan(ProtocolLinkSpan({ startActivity(Intent(this, UserAgreementActivity::class.java)) }, this), ls1, ssb.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            ssb.append(getString(R.string.login_protocol_and))
            val ls2 = ssb.length
            ssb.append(getString(R.string.login_protocol_name))
            ssb.setSpan(ProtocolLinkSpan({ startActivity(Intent(this, ProtocolActivity::class.java)) }, this), ls2, ssb.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            ssb.append(getString(R.string.gate_info_links_suffix)).append("\n")
            val ls3 = ssb.length
            ssb.append(getString(R.string.gate_minor))
            // The minor-user notice is drawn at 0.857 of the base size in the muted cancel colour.
            // For example, 14sp body text gives about 12sp.
            ssb.setSpan(RelativeSizeSpan(0.8571429f), ls3, ssb.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            ssb.setSpan(ForegroundColorSpan(ContextCompat.getColor(this, R.color.modal_cancel_text)), ls3, ssb.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            dlgB.tvInfo.text = ssb
            // LinkMovementMethod is needed for ProtocolLinkSpan clicks to fire. A highlight colour
            // of 0 removes the tap highlight.
            dlgB.tvInfo.movementMethod = LinkMovementMethod.getInstance()
            dlgB.tvInfo.highlightColor = 0
            androidx.core.widget.TextViewCompat.setLineHeight(dlgB.tvInfo, ScreenUtils.dpToPx(this, 25f))
            // The scroll area is capped at 45% of the screen height. For example, a 2400px screen
            // gives 1080px.
            dlgB.svInfo.maxHeightPx = (resources.displayMetrics.heightPixels * 0.45f).toInt()
            dlgB.btnCancel.text = getString(R.string.gate_cancel)

            val dialog = Dialog(this)
            dialog.setContentView(dlgB.root)
            // Back and outside taps cannot close the dialog, so the user must pick one of the two
            // buttons.
            dialog.setCancelable(false)
            dialog.setCanceledOnTouchOutside(false)
            dialog.window?.setBackgroundDrawableResource(android.R.color.transparent)
            dialog.window?.setLayout(ScreenUtils.dpToPx(this, 310f), ViewGroup.LayoutParams.WRAP_CONTENT)
            dlgB.btnConfirm.setOnClickListener {
                // Consent is saved first, so the isAgreed checks in the calls below pass.
                PrivacyConsent.agree()
                dialog.dismiss()
                afterConsent()
            }
            dlgB.btnCancel.setOnClickListener {
                dialog.dismiss()
                // Declining consent closes every activity in the task.
                finishAffinity()
            }
            dialog.show()
        }

        // 监听网络恢复
        lifecycleScope.launch {
            // Collection runs only while the activity is started and stops on onStop. Each
            // reconnect forces a reload that bypasses the throttle.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                NetworkMonitor.reconnected.collect {
                    onShow(true)
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Before consent nothing loads here. After consent, afterConsent calls onShow itself.
        if (!PrivacyConsent.isAgreed()) return
        onShow()
    }
    override fun onPause() { super.onPause(); binding.bookCardPlayer.pausePlayer() }
    override fun onDestroy() {
        super.onDestroy()
        // Dialogs are dismissed and the player is released when the activity is destroyed.
        vipModal.dismissDialogs()
        binding.bookCardPlayer.releasePlayer()
    }

    /**
     * Holds the running refresh so that a new refresh can cancel it.
     */
    private var homeJob: Job? = null

    fun onShow(force: Boolean = false) {
        // The player start and the login-state rendering run even when logged out. Only the data
        // load needs both login and consent.
        binding.bookCardPlayer.startPlayer()
        renderLoginState()
        refreshSearchSwitch()
        if (!LoginStorage.isLoggedIn()) return
        if (!PrivacyConsent.isAgreed()) return
        val now = System.currentTimeMillis()
        // Throttle check: with a load at 4600 ms, a non-forced call at 5000 ms is skipped because
        // 400 < 1000. A forced call always passes.
        if (!force && now - lastLoadAt < 1000) return
        lastLoadAt = now
        updatePlanLabel()
        refreshHome()
        vipModal.loadRegulations()
    }

    // ======================== 首页刷新 ========================

    private fun refreshHome() {
        // Cancelling the previous refresh keeps its late results from overwriting newer ones.
        homeJob?.cancel()
        homeJob = lifecycleScope.launch {
            try {
                // A failed request throws at await (caught below) instead of failing homeJob and crashing.
                val timeD = async(SupervisorJob(coroutineContext[Job])) { RequestClient.request(this@MainActivity, true) { serverTime() } }
                val couponD = async(SupervisorJob(coroutineContext[Job])) { RequestClient.request(this@MainActivity, true) { couponStatus() } }
                // If no server time comes back, the device clock is used. A value that is not
                // numeric throws, and the generic catch below turns that into the retry bar.
                val timeResult = timeD.await() as JsonElement?
                val serverTimeMs = timeResult?.asLong ?: System.currentTimeMillis()

                // A result that is not a JSON object counts as null, and a null result or a
                // missing state shows the retry bar.
                val couponResult = ((couponD.await() as JsonElement?) as? JsonObject)?.asJsonObject
                val state = str(couponResult, "state")
                if (couponResult == null || state.isEmpty()) {
                    setLoadFailed(true); return@launch
                }
                setLoadFailed(false)

                var isValid = state in validStates
                var code = str(couponResult, "code")
                var dl = str(couponResult, "deadline")

                // The "none" state triggers auto-activation, which has three outcomes: success,
                // fallback to manual input, or request failure.
                if (state == "none") {
                    when (val auto = tryAutoActivation()) {
                        is OkResult -> {
                            LoginStorage.putString("aCode", auto.code)
                            Tracker.track("自动激活", "核销成功")
                            if (GlobalData.isLevelMissing) {
                                // The ensureActive call stops a cancelled refresh from opening the
                                // questionnaire. The questionnaire receives the new code and ends
                                // this refresh.
                                ensureActive()
                                startActivity(Intent(this@MainActivity, QuestionnaireActivity::class.java).putExtra("code", auto.code)); return@launch
                            }
                            code = auto.code; dl = auto.deadline
                            isValid = true
                        }
                        is FallbackCallbackHolder -> {
                            // On fallback the activity is marked as not activated, and after a
                            // two-second wait the code input dialog is shown.
                            notActivated = true
                            delay(2000)
                            vipModal.showInputDialog()
                            return@launch
                        }
                        is DefaultCallbackHolder -> { setLoadFailed(true); return@launch }
                    }
                }

                if (!isValid) {
                    // An invalid state clears vipState but leaves deadline and days from any
                    // earlier load.
                    vipState = false; return@launch
                }

                notActivated = false
                LoginStorage.putString("aCode", code)
                deadline = dl
                // Days are counted from server time, not the device clock. Zero or fewer days
                // clears vipState and opens the membership modal.
                days = StringUtils.daysUntil(serverTimeMs, deadline)
                vipState = days > 0
                if (days <= 0) {
                    showVipModal(); return@launch
                }

                // With a token, book data is loaded. Without one, book selection opens after 500
                // ms with bookFrom "home-auto" and this activity finishes; vipState is already
                // true, so goPage lets it through.
                val tk = LoginStorage.loadLoginInfo().token
                if (!tk.isNullOrEmpty()) { loadBookData() }
                else { delay(500); goPage("game/book/index", "选择教材", track = false, bookFrom = "home-auto"); finish() }
            } catch (e: CancellationException) { throw e }
            catch (e: RequestClient.BizException) { setLoadFailed(true) }
            catch (e: Exception) { setLoadFailed(true) }
        }
    }

    /**
     * Runs inside homeJob, and its two requests run one after the other. Any exception from them
     * reaches refreshHome's catch.
     */
    private suspend fun loadBookData() {
        val bh = RequestClient.request(this, true) { bookDataList() } as? JsonObject
        val sn = str(bh, "seriesName"); val g = str(bh, "grade")
        // Grade is parsed as a double first, so "3.0" gives 3. A grade that is empty or not
        // numeric gives 0.
        val grade = g.toDoubleOrNull()?.toInt() ?: 0
        val sem = str(bh, "semester")
        binding.tvSeriesName.text = sn
        binding.tvSeriesName.isVisible = sn.isNotEmpty()
        val gradeStr = StringUtils.englishGradeLabel(grade)
        val semStr = semesterMap[sem] ?: ""
        binding.tvGrade.text = gradeStr + semStr

        val sp = RequestClient.request(this, true) { studyProgress() } as? JsonObject
        val e = sp?.get("level")
        // A missing or JsonNull level counts as 0. The stored "hasLevel" flag becomes "true" only
        // when the level is above 0.
        val lv = if (e == null || e is JsonNull) 0 else e.asNumber.toInt()
        summaryLevel = lv
        LoginStorage.putString("hasLevel", (lv > 0).toString())
        updatePlanLabel()
        setLoadFailed(false)
    }

    // ======================== 登录状态渲染 ========================

    private fun renderLoginState() {
        // Logged out, the series name is hidden and the grade shows a placeholder. Logged in with
        // no series name yet, the grade is cleared until loadBookData fills it.
        val logged = LoginStorage.isLoggedIn()
        binding.tvFeedback.isVisible = logged
        binding.itemData.isVisible = true
        if (!logged) {
            binding.tvSeriesName.isVisible = false
            binding.tvGrade.setText(R.string.index_grade_placeholder)
        } else if (!binding.tvSeriesName.isVisible) {
            binding.tvGrade.text = ""
        }
    }

    /**
     * Stays at -1 until study progress loads. isLevelUnlocked also accepts the stored flag, which
     * persists between launches.
     */
    private var summaryLevel = -1
    private fun isLevelUnlocked() = LoginStorage.getString("hasLevel") == "true" || summaryLevel > 0

    private fun refreshSearchSwitch() {}

    // ======================== 失败重试 ========================

    private fun setLoadFailed(failed: Boolean) {
        if (loadFailed == failed) return
        loadFailed = failed
        // The retry bar is shown or hidden to match the new state.
        binding.llRetryBar.isVisible = failed
    }

    // ======================== 沉浸式 ========================

    private fun setupImmersive() {
        val root = binding.root
        // Inset updates are passed to onInsetsApplied with this activity.
        applySystemBarInsets(root) { bar -> onInsetsApplied(this, bar) }
    }

    // ======================== 点击绑定 ========================

    private fun setupListeners() {
        // Each view calls the same private handler that the matching companion entry point calls.
        binding.llRetryBar.setOnClickListener { onRetryClick() }
        binding.flBookCard.setOnClickListener { onHomeBookClick() }
        binding.btnSelectBook.setOnClickListener { onSelectBookClick() }
        binding.itemPlan.setOnClickListener { onPlanClick() }
        binding.itemGain.setOnClickListener { onGainClick() }
        binding.itemData.setOnClickListener { onLibraryClick() }
        binding.itemStudy.setOnClickListener { onStartLearnClick() }
        binding.itemVip.setOnClickListener { onVipClick() }
        binding.tvAgreement.setOnClickListener { onUserAgreementClick() }
        binding.tvProtocol.setOnClickListener { onProtocolClick() }
        binding.tvFeedback.setOnClickListener { onFeedbackClick() }
    }

    // ======================== 各点击 ========================

    private fun onRetryClick() { onShow(true) }

    private fun onSelectBookClick() {
        // Every card handler sends logged-out users to login before any page logic runs.
        if (!LoginStorage.isLoggedIn()) { goLogin(); return }
        goPage("game/book/index", "选择教材", bookFrom = "home")
    }

    private fun onHomeBookClick() {
        if (!LoginStorage.isLoggedIn()) { goLogin(); return }
        goPage("game/book/index", "选择教材", bookFrom = "home")
    }

    private fun onPlanClick() {
        if (!LoginStorage.isLoggedIn()) { goLogin(); return }
        // Without a level, the plan and gain items open the study modal, and that modal itself
        // requires membership.
        if (isLevelUnlocked()) goPage("game/level/index", "学习计划")
        else showStudyModal()
    }

    private fun onGainClick() {
        if (!LoginStorage.isLoggedIn()) { goLogin(); return }
        if (isLevelUnlocked()) goPage("gain/index", "今日成果")
        else showStudyModal()
    }

    private fun onStartLearnClick() {
        if (!LoginStorage.isLoggedIn()) { goLogin(); return }
        goPage("index/sub-index/index", "开始学习")
    }

    private fun onVipClick() {
        if (!LoginStorage.isLoggedIn()) { goLogin(); return }
        showVipModal()
    }

    private fun onLibraryClick() {
        if (!LoginStorage.isLoggedIn()) { goLogin(); return }
        goPage("search/index", "资料库")
    }

    private fun onUserAgreementClick() { goUserAgreement() }
    private fun onProtocolClick() { goProtocol() }

    private fun onFeedbackClick() {
        GlobalData.openFeedback(this, lifecycleScope)
    }

    // ======================== 按钮状态更新 ========================

    private fun updatePlanLabel() {
        // The item reads as the plan label once a level exists, and as the ability label before
        // that.
        binding.tvItemPlan.setText(if (isLevelUnlocked()) R.string.index_item_plan else R.string.index_item_ability)
    }

    // ======================== 静态信息 ========================

    @Suppress("DEPRECATION")
    private fun setupStatic() {
        // If the version lookup fails or returns null, the text is just "V ".
        val ver = runCatching { packageManager.getPackageInfo(packageName, 0).versionName }.getOrNull()
        binding.tvVersion.text = "V " + (ver ?: "")
        binding.tvDevTip.text = if (AppEnvironment.getCurrentEnv() == Endpoints.Env.PRE) "当前是预发布环境" else "当前是内网数据"
        // The tip is hidden in the release environment. The pre-release environment gets its own
        // text, and every other environment shows the internal-data text.
        binding.tvDevTip.isVisible = AppEnvironment.getCurrentEnv() != Endpoints.Env.RELEASE
    }

    // ======================== 弹窗 ========================

    private fun showStudyModal() {
        // The challenge modal is shown only to members. Everyone else gets the membership modal.
        if (!vipState) {
            showVipModal(); return
        }
        Tracker.trackClick("首页-去挑战-曝光")
        AlertDialog.Builder(this)
            .setTitle("去挑战")
            .setMessage("请先完成首次挑战，完成后可生成适合的学习计划")
            .setNegativeButton("取消", MainDialogClickListener())
            .setOnCancelListener(MainCancelListener())
            .setPositiveButton("开始挑战", BaseDialogClickListener(this, 0))
            .show()
    }

    private fun showVipModal() {
        // Order of checks: a pending activation opens the input dialog, an unknown deadline does
        // nothing, and otherwise the membership dialog shows days and deadline.
        if (notActivated) { vipModal.showInputDialog(); return }
        if (deadline.isEmpty()) return
        vipModal.showMembershipDialog(days, deadline)
    }

    // ======================== 业务方法 ========================

    private fun afterConsent() {
        // Runs in this order: app-wide init, update check, player and network start, consent
        // notification, then a non-forced onShow.
        App.instance.initAfterConsent()
        AppLifecycleObserver.checkAppUpdate(this)
        startAfterConsent()
        NetworkMonitor.notifyConsentEdge()
        onShow()
    }

    private fun startAfterConsent() {
        NetworkMonitor.start(this)
        // The video is set up muted, looping and without autoplay. onShow's startPlayer is what
        // starts it.
        binding.bookCardPlayer.play(
            this,
            url = AppEnvironment.buildUrl("static/video/index.mp4"),
            loop = true,
            shouldAutoPlay = false,
            muted = true,
            poster = AppEnvironment.buildUrl("static/video/index.jpg")
        )
    }

    /**
     * A null object, a missing key or a JsonNull value gives "". A nested object or array makes
     * asString throw.
     */
    private fun str(obj: JsonObject?, key: String) = obj?.get(key)?.takeIf { it !is JsonNull }?.asString ?: ""

    /** 自动激活：三路结果 */
    private suspend fun tryAutoActivation(): Callback {
        return try {
            // A null or non-object response falls back to manual input. Unlike validStates, only
            // "success" and "ok" are accepted here, not "pending".
            val result = ((RequestClient.request(this, true) { autoActivation(JsonObject()) } as JsonElement?) as? JsonObject)?.asJsonObject
                ?: return FallbackCallbackHolder.INSTANCE
            val state = str(result, "state")
            if (state != "success" && state != "ok") return FallbackCallbackHolder.INSTANCE
            val code = str(result, "code")
            if (code.isEmpty()) return FallbackCallbackHolder.INSTANCE
            // The deadline may be empty here, and the caller still stores it.
            OkResult(code, str(result, "deadline"))
        } catch (e: CancellationException) { throw e } catch (e: Exception) {
            e.message
            // Any non-cancellation failure returns the default holder, which refreshHome treats as
            // a load failure.
            DefaultCallbackHolder.INSTANCE
        }
    }
}
