/*
 * Runs one game mode inside an Android activity and serves as the GameHost that the mode and its
 * helpers call back into. It parses launch extras into GameArgs and picks a GameController from
 * GameModeRegistry by type. It then wires that controller to GameVideoFlow (pager, playback,
 * subtitles), GameDialogHub and GamePropHub. Speed, subtitle flags and education stage live here
 * as plain fields that the helpers read and write through the host interface. onCreate can return
 * early for logged-out users, so many methods check isInitialized; teardown goes through
 * leavePage, and onDestroy finally cancels the page job.
 */
package com.evdator.english.applet.game.play

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import com.tortator.applet.R
import com.evdator.english.applet.core.AudioPlayerPool
import com.evdator.english.applet.core.BaseActivity
import com.evdator.english.applet.core.LoadingDialog
import com.evdator.english.applet.core.NavBar
import com.evdator.english.applet.core.UniToastHelper
import com.evdator.english.applet.databinding.ActivityGameBinding
import com.evdator.english.applet.game.play.core.DailyRewardGate
import com.evdator.english.applet.game.play.core.GameArgs
import com.evdator.english.applet.game.play.core.GameController
import com.evdator.english.applet.game.play.core.GameDialogHub
import com.evdator.english.applet.game.play.core.GameHost
import com.evdator.english.applet.game.play.core.GameModeRegistry
import com.evdator.english.applet.game.play.core.GamePropHub
import com.evdator.english.applet.game.play.core.GameSlots
import com.evdator.english.applet.game.play.core.GameVideoFlow
import com.evdator.english.applet.game.play.core.RewardLogger
import com.evdator.english.applet.game.play.core.SubtitlePlayer
import com.evdator.english.applet.game.play.engine.PlayItemData
import com.evdator.english.applet.game.play.engine.SubtitleLine
import com.evdator.english.applet.game.play.subtitle.SubtitleView
import com.evdator.english.applet.game.play.video.VideoController
import com.evdator.english.applet.game.play.video.VideoViewHolder
import com.evdator.english.applet.login.LoginActivity
import com.evdator.english.applet.net.Tracker
import com.evdator.english.applet.subindex.SubIndexActivity
import com.evdator.english.applet.word.WordParam
import login.LoginStorage
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlin.math.abs

/**
 * 游戏容器 Activity。
 *
 * 自身实现 [GameHost]: 玩法经契约层回调。
 * 壳职责: 状态 / 生命周期 / 视图搭桥; 流程交给 [GameVideoFlow].
 */
class GameActivity : BaseActivity(), GameHost {
    /**
     * A SupervisorJob keeps one failing child coroutine from cancelling its siblings; leavePage
     * cancels only the children, and the job itself is cancelled last in onDestroy.
     */
    private val pageJob = SupervisorJob()
    /**
     * Main.immediate runs a launch from the main thread at once, up to its first suspension, so
     * the loading dialog in afterAnimationReward appears without waiting for a dispatch.
     */
    private val pageScope = CoroutineScope(pageJob + Dispatchers.Main.immediate)
    override fun getScope() = pageScope
    /**
     * leavePage removes every callback and message posted to this handler, so delayed work posted
     * by helpers is dropped when the page is left.
     */
    private val mainHandler = Handler(Looper.getMainLooper())
    override fun getHandler() = mainHandler
    private val videoController = VideoController(this)
    override fun getVideoCtl() = videoController

    /** 共享游戏控制条外槽。 */
    private val gameSlots: GameSlots by lazy { GameSlots(binding) }
    /**
     * The slots read binding when first accessed, so they must not be touched before onCreate
     * inflates the layout; plugin.bindSlots is the first caller.
     */
    override fun getSlots() = gameSlots
    /** 启动参数（一次解析，全类复用）。 */
    private val gameArgs: GameArgs by lazy { createArgs(this) }
    /**
     * Args are parsed from the intent on first access; in onCreate that happens in
     * RewardLogger.setMode, before the layout exists.
     */
    override fun getArgs() = gameArgs
    private lateinit var binding: ActivityGameBinding

    //========状态===========
    private var stage = "elementary"
    override fun getEduStage() = stage
    override fun setEduStage(str: String) { stage = str }
    /**
     * resetAnimationProps overwrites this from the current video's gradeRatio.
     */
    private var rate = 1f
    override fun getPlaybackRate() = rate
    override fun setPlaybackRate(rate: Float) { this.rate = rate }
    /**
     * cnOn, forcedEn and cnPurchased are all set back to false by resetSubtitleProps.
     */
    private var cnOn = false
    override fun getCnSrt() = cnOn
    override fun setCnSrt(z: Boolean) { cnOn = z }
    private var forcedEn = false
    override fun getUserForcedEn() = forcedEn
    override fun setUserForcedEn(z: Boolean) { forcedEn = z }
    private var cnPurchased = false
    override fun getCnSrtPurchased() = cnPurchased
    override fun setCnSrtPurchased(z: Boolean) { cnPurchased = z }

    private lateinit var flow: GameVideoFlow
    private lateinit var dialogs: GameDialogHub
    private lateinit var props: GamePropHub

    override fun getActivity(): GameActivity = this

    /**
     * This is false until flow exists, so code running before onCreate finishes treats the page as
     * active.
     */
    override fun isLeaving(): Boolean = ::flow.isInitialized && flow.isLeaving

    /**
     * pauseForWordCard sets this flag, and resumeAfterWordCard clears it when the player was
     * playing.
     */
    private var wordCardWasPlaying = false
    /** 暂停弹词卡时记下的播放中视频 id, 恢复时据此判断当前视频未变. */
    private var wordCardVideoId = ""

    /** 当前子游戏逻辑。*/
    private lateinit var plugin: GameController

    /** 字幕 ticker。 */
    private val ticker: SubtitlePlayer by lazy { SubtitlePlayer(this) }

    //========成员===========

    /** 离页收尾：停流程与玩法、清 Handler 消息、取消子协程。 */
    private fun leavePage() {
        // Once flow reports leaving, a second call returns early. One case is onDestroy running
        // after onPause has already torn down a finishing page.
        if (::flow.isInitialized && flow.isLeaving) return
        if (::flow.isInitialized) flow.leave()
        if (::plugin.isInitialized) plugin.stop()
        // Only the children are cancelled here, so the scope stays usable until onDestroy cancels
        // pageJob. handler resolves to getHandler(), which is mainHandler.
        handler.removeCallbacksAndMessages(null); pageJob.children.forEach { it.cancel() }
    }

    /** 应用字幕大小。 */
    private fun applySubtitleMode(en: Boolean) = flow.scaleSubtitle(en)

    /** 字幕单词点击。 */
    private fun handleSubtitleLink(v: SubtitleView, url: String) = props.onLinkClicked(v, url)

    //region 接 GameHost 供玩法用（玩法不碰 Activity 内部）

    fun finishPage() = finish()

    /** 动画后领奖：查询奖励；星星奖励跳子目录页并结束本页，护盾奖励提示后继续，无奖励直接继续。 */
    override fun afterAnimationReward(next: () -> Unit) {
        // Once leaving, no reward is fetched and next is never called.
        if (isLeaving) return
        scope.launch {
            LoadingDialog.show(this@GameActivity, "加载中...")
            // The finally block dismisses the loading dialog even when fetch throws.
            val r = try { rewardGate.fetch() } finally { LoadingDialog.dismiss() }
            // This is checked again after the suspension, because the user may leave while the
            // fetch is running.
            if (isLeaving) return@launch
            when (r.award) {
                DailyRewardGate.Award.STAR -> {
                    rewardGate.showAward(r)
                    if (isLeaving) return@launch
                    startActivity(Intent(this@GameActivity, SubIndexActivity::class.java).apply {
                        // CLEAR_TOP with SINGLE_TOP reuses an existing SubIndexActivity in the
                        // task and drops the activities above it. This page then finishes, and
                        // next is not called on this branch.
                        addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
                        putExtra("playStar", true)
                    })
                    finish()
                }
                DailyRewardGate.Award.SHIELD -> {
                    rewardGate.showAward(r)
                    toast("护盾使用成功！今天不会掉级！", 3000L)
                    // The coroutine waits the same 3000 ms that the toast is shown, then continues
                    // only if the page is still active.
                    delay(3000L)
                    if (!isLeaving) next()
                }
                DailyRewardGate.Award.NONE -> next()
            }
        }
    }
    /**
     * This extension lets slots.controlBar be written like a property.
     */
    private val GameSlots.controlBar get() = getControlBar()
    //========懒初始化===========
    private val rewardGate: DailyRewardGate by lazy { DailyRewardGate(this, null) }

    /**
     * flow is lateinit, so calling this before onCreate assigns flow throws
     * UninitializedPropertyAccessException.
     */
    override fun currentHolder(): VideoViewHolder? = flow.getCurrentHolder()
    override fun curVideo(): PlayItemData? = flow.currentVideo()

    //========生命周期===========
    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme is set before super.onCreate so that it applies when the window is set up.
        setTheme(R.style.Theme_CiynEnglishApplet_Home)
        super.onCreate(savedInstanceState)
        // Logged-out users are sent to login and this returns. binding, flow, plugin, dialogs and
        // props stay uninitialized, which the lifecycle methods guard against.
        if (!LoginStorage.isLoggedIn()) { LoginActivity.startLogin(this, GameActivity::class.java); return }
        RewardLogger.setMode(args.type)
        binding = ActivityGameBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // 内容延伸到系统栏下方，由 inset 监听补内边距
        WindowCompat.setDecorFitsSystemWindows(window, false)
        // isNavigationBarContrastEnforced exists only from API 29 (Q).
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            window.isNavigationBarContrastEnforced = false
        }
        val controller = WindowInsetsControllerCompat(window, binding.root)
        controller.isAppearanceLightStatusBars = true
        window.statusBarColor = 0xFF80B0FE.toInt()
        // 导航栏与控制条面板同色
        window.navigationBarColor = getColor(R.color.game_panel_bg)
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { v, ins -> applyInsets(this, v, ins) }

        if (args.eduStage.isNotEmpty()) eduStage = args.eduStage
        // The controller is created and attached first, because flow, dialogs and props all
        // receive it.
        plugin = GameModeRegistry.createMode(args.type)
        plugin.attach(this)
        plugin.bindSlots(slots)
        flow = GameVideoFlow(this, binding, plugin, ticker) { v, href -> handleSubtitleLink(v, href) }
        dialogs = GameDialogHub(this, plugin)
        props = GamePropHub(this, plugin)
        NavBar.setup(this, binding.navBar)

        // The pager is set up before layout listeners and before plugin.next() asks for the first
        // item.
        flow.setupPager()
        // Every layout change of the bottom slot passes its current height to flow.
        binding.bottomSlot.addOnLayoutChangeListener { v, _, _, _, _, _, _, _, _ -> flow.updateBottomBarHeight(v.height) }
        ticker.setOnNarratorEnd { v -> showVideoDialog(this, v) }
        props.bindPropBar()
        setupControlBar()
        setupSwiperTip()
        // The first item is started only after all views and callbacks are bound.
        plugin.next()
    }

    /**
     * The playing state and video id are recorded before pausing; the id is empty when there is no
     * current video.
     */
    override fun pauseForWordCard() { wordCardWasPlaying = videoCtl.isPlaying(); wordCardVideoId = curVideo()?.id.orEmpty(); pause() }
    /**
     * Playback resumes only if it was playing before, the current video id is unchanged and the
     * plugin is not finished. For example, if the user swiped to another video while the card was
     * open, the ids differ and playback stays paused.
     */
    override fun resumeAfterWordCard() { if (!wordCardWasPlaying) return; wordCardWasPlaying = false; if (curVideo()?.id != wordCardVideoId || plugin.isFinished) return; play() }
    fun pause() { if (::flow.isInitialized) flow.pause() }
    override fun play() { flow.playCurrent() }
    /** 解绑播放器。 */
    fun releasePlayer() { flow.unbindPlayer() }

    /**
     * This runs on every resume, including the first one after onCreate, but not for a logged-out
     * page or once leaving.
     */
    override fun onResume() { super.onResume(); if (::plugin.isInitialized && !isLeaving) plugin.start() }
    override fun onPause() {
        super.onPause()
        // A finishing activity gets the full teardown; otherwise only flow and plugin are paused.
        // The audio pool is reset in both cases, even when flow does not exist.
        if (::flow.isInitialized) { if (isFinishing) leavePage() else { flow.pause(); if (::plugin.isInitialized) plugin.pause() } }
        AudioPlayerPool.resetAll()
    }
    override fun toast(msg: String, duration: Long) { UniToastHelper.show(this, msg, duration) }
    /**
     * The order is teardown, plugin release, stopping the preview modal, super, and finally
     * cancelling pageJob, which ends the scope for good.
     */
    override fun onDestroy() { leavePage(); if (::plugin.isInitialized) plugin.release(); if (::dialogs.isInitialized) dialogs.wordPreviewModal.stop(); super.onDestroy(); pageJob.cancel() }
    override fun trackPageName() = "游戏页-${GameModeRegistry.getModeName(args.type)}"

    //========子游戏需使用的方法===========
    override fun renderSubtitle(en: SubtitleLine?, cn: SubtitleLine?) = flow.tickLastRender(en, cn)

    /**
     * This is true if any of the three modals is open or playing, and false before dialogs exists.
     */
    override fun isDialogOpen(): Boolean = ::dialogs.isInitialized && (dialogs.wordModal.isDialogShowing() || dialogs.wordPreviewModal.isPlaying() || dialogs.gameResultModal.isDialogShowing())

    override fun clearSubtitle() { currentHolder()?.subtitleBlock?.clear() }
    fun getVideos(): List<PlayItemData> {
       return flow.getVideoList()
    }

    override fun loadLevels(isReload: Boolean) = flow.requestLoadLevels(isReload)

    override fun syncReplayIcon() = flow.applyReplayMode()

    override fun resetPlayedFrontier() = flow.syncFrontier()

    override fun resetAnimationProps() {
        // With no current video the rate falls back to 1f. The value is pushed to the field, the
        // player, the prop bar and the control bar so that all four agree.
        val rate = (curVideo()?.gradeRatio ?: 1f)
        playbackRate = rate
        videoCtl.setPlaybackRate(rate)
        slots.getPropBar().playbackRate = rate
        slots.controlBar.setSpeed(rate)
        resetSubtitleProps()
    }

    fun resetSubtitleProps() {
        cnSrt = false
        userForcedEn = false
        cnSrtPurchased = false
        // When the current video reports isLowScore, the subtitle mode is set to true and the cost
        // is hidden; otherwise the mode is false and the cost is shown.
        val forcedLow = (curVideo()?.isLowScore() == true)
        slots.controlBar.setSubtitleMode(forcedLow)
        slots.controlBar.setSubtitleCost(!forcedLow)
    }

    override fun playPropFly(iconRes: Int, from: View?) {
        binding.propFly.startFly(iconRes, from)
    }

    override fun showWordCard(param: WordParam, onDismiss: (() -> Unit)?) = dialogs.showWordCard(param, onDismiss)

    override fun showGameResult(nextType: String?, onNext: ((String) -> Unit)?) = dialogs.showResultDialog(nextType, onNext)

//endregion


    //========委派===========
    /** 绑定底部控制条的回调与初始状态。 */
    private fun setupControlBar() {
        // Most callbacks go through companion helpers that log a tracking click before delegating.
        slots.controlBar.apply {
            onSpeedPick = { speed -> pickSpeed(this@GameActivity, speed) }
            onSubtitlePick = { jp -> applySubtitleSwitch(this@GameActivity, jp) }
            onSubtitleScale = { en -> applySubtitleMode(en) }
            onPrevClick = { prevSentence(this@GameActivity) }
            onPlayClick = { flow.togglePlayback() }
            onNextClick = { nextSentence(this@GameActivity) }
            onSubtitleClick = { plugin.onSubtitleClick() }
            // The initial state comes from the host fields, and the play button starts in the
            // not-playing state.
            setSpeed(playbackRate)
            setSubtitleMode(cnSrt)
            setPlaying(false)
        }
    }

    /** 新手引导：未读过时显示滑动提示浮层，点一下标已读。 */
    private fun setupSwiperTip() {
        // The flag is stored as a string, so any other value, including an absent key, shows the
        // tip.
        if (LoginStorage.getString("showSwiperTip") == "false") return
        binding.overlaySwiperTip.visibility = View.VISIBLE
        binding.overlaySwiperTip.setOnClickListener { hideSwiperTip(it) }
    }

    companion object {
        /** 解析启动参数。 */
        private fun createArgs(a: GameActivity) =
            GameArgs(
                /* type = */ a.intent.getStringExtra("type")?.takeIf { s -> s.isNotEmpty() } ?: "segment",
                /* eduStage = */ a.intent.getStringExtra("eduStage") ?: "",
                /* bookId = */ a.intent.getStringExtra("bookId") ?: ""
            )

        /** 倍速选择：埋点后交给道具层。 */
        @JvmStatic
        fun pickSpeed(a: GameActivity, speed: Float) {
            // The tolerance of 0.01 absorbs float rounding, so 1.249 maps to "1.25x". Any other
            // speed, such as 3.0, is logged as "1.0x", while applySpeed still receives the actual
            // value.
            val speedStr = when {
                abs(speed - 2f)    < 0.01f -> "2.0x"
                abs(speed - 1.5f)  < 0.01f -> "1.5x"
                abs(speed - 1.25f) < 0.01f -> "1.25x"
                abs(speed - 0.75f) < 0.01f -> "0.75x"
                abs(speed - 0.5f)  < 0.01f -> "0.5x"
                else -> "1.0x"
            }
            Tracker.trackClick("${RewardLogger.getModeKey()}-倍速-$speedStr")
            a.props.applySpeed(speed)
        }

        /** 字幕模式切换（双语↔纯英文）：埋点后交给道具层。 */
        @JvmStatic
        fun applySubtitleSwitch(a: GameActivity, tonEn: Boolean) {
            // tonEn true logs the first label and false the second; the same flag is passed on
            // unchanged.
            Tracker.trackClick("${RewardLogger.getModeKey()}-字幕-${if (tonEn) "双语" else "纯英文"}")
            a.props.applySubtitleMode(tonEn)
        }

        /** 上一句 / 下一句：埋点后交给流程层。 */
        private fun prevSentence(a: GameActivity) {
            Tracker.trackClick("${RewardLogger.getModeKey()}-上一句")
            a.flow.seekToPreviousSubtitle()
        }

        private fun nextSentence(a: GameActivity) {
            Tracker.trackClick("${RewardLogger.getModeKey()}-下一句")
            a.flow.seekToNextSubtitle()
        }

        /** 新手引导点击：隐藏浮层并记为已读。 */
        @JvmStatic
        fun hideSwiperTip(v: View) {
            // Hiding the tip and storing "false" happen together, so the tip never shows again for
            // this storage.
            v.visibility = View.GONE; LoginStorage.putString("showSwiperTip", "false")
        }

        /** 按系统栏 inset 给内容区补顶部、给底部槽补底部内边距。 */
        fun applyInsets(a: GameActivity, v: View, insets: WindowInsetsCompat): WindowInsetsCompat {
            // The top system-bar inset pads the body and the bottom inset pads the bottom slot.
            // The insets are returned unconsumed so that child views still receive them.
            val sys = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            a.binding.llBody.setPadding(0, sys.top, 0, 0)
            a.binding.bottomSlot.setPadding(0, 0, 0, sys.bottom)
            return insets
        }

        /** 字幕单词点击（供 Java 分发器调用）。 */
        @JvmStatic
        fun handleSubtitleLink(a: GameActivity, v: SubtitleView, url: String): Any = a.handleSubtitleLink(v, url)

        /** ticker 回调：按视频弹出提示对话框。 */
        @JvmStatic
        fun showVideoDialog(a: GameActivity, perVideo: PlayItemData): Any = a.dialogs.showNarratorTip(perVideo)

        /** 字幕放大 / 缩小（控制条回调）。 */
        @JvmStatic
        fun applySubtitleMode(a: GameActivity, en: Boolean): Any = a.applySubtitleMode(en)
    }
}
