/*
 * Base controller for modes that play a video one segment at a time and stop at each segment's end
 * for a question. createState checks every frame. Within 0.3s of the current segment's end it
 * pauses once and sets segmentPending. That flag lets playVideo pass on to onVideoChanged, which
 * builds the segment info and opens the question dialog. Answers come back through
 * onQuestionEvent, which clears the flag and hands off to the subclass. playSegment and
 * seekToSegment resume playback. attach must run before anything that reads host, and the dialogs
 * only exist after bindSlots.
 */
package com.evdator.english.applet.game.play.modes

import com.evdator.english.applet.core.getDouble
import com.evdator.english.applet.core.getInt
import com.evdator.english.applet.core.getStr
import com.evdator.english.applet.core.toJsonObject
import com.evdator.english.applet.game.play.BoxModalDialog
import com.evdator.english.applet.game.play.GameActivity
import com.evdator.english.applet.game.play.GameQuestionDialog
import com.evdator.english.applet.game.play.core.BookGradeInfo
import com.evdator.english.applet.game.play.core.GameController
import com.evdator.english.applet.game.play.core.GameHost
import com.evdator.english.applet.game.play.core.GameSlots
import com.evdator.english.applet.game.play.core.GameState
import com.evdator.english.applet.game.play.core.PlayingState
import com.evdator.english.applet.game.play.core.SubtitlePairState
import com.evdator.english.applet.game.play.core.SubtitledVideo
import com.evdator.english.applet.game.play.engine.GameRepository
import com.evdator.english.applet.game.play.engine.PlayItemData
import com.evdator.english.applet.game.play.prop.PropSkin
import com.evdator.english.applet.game.play.video.VideoPlayConfig
import com.evdator.english.applet.net.RequestClient.BizException
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import kotlinx.coroutines.launch
import login.LoginStorage

/**
 * 分段播放模式的共享逻辑：按段落播放、段尾暂停并弹出答题。
 * 子类负责 bindModeSlots / runSetup / onPlayEvent / refreshSummary。
 */
abstract class SegmentLikePlugin : GameController {

    companion object {
        private const val TAG = "SegmentLikePlugin"
    }

    lateinit var host: GameHost
        private set
    var gProgress: Double = 0.0
    /**
     * Supplies boxType and boxName for the box tip in openBoxOrPlay.
     */
    var gameProgress: JsonObject = JsonObject()

    /** 切换段落时刷新道具栏。 */
    var segmentIndex: Int = 0
        set(value) {
            // The initial value of 0 goes straight to the backing field. Later assignments reach
            // the prop bar only when the index really changes, and they need host to be attached.
            if (field == value) return
            field = value
            host.slots.getPropBar().initData()
        }
    override fun getIndex(): Int = segmentIndex

    abstract val videoPlayConfig: VideoPlayConfig
    override fun getPlayConfig(): VideoPlayConfig = videoPlayConfig

    var secondProps = JsonArray()
    private var gradeBookId = ""
    private var gradeId = 0
    private var seriesId = "all"
    /**
     * Becomes true at the end-of-segment pause. It is cleared by a question event, playSegment, a
     * seek, showTip, a page change, or a frame that arrives before the segment end.
     */
    private  var segmentPending = false
    private var questionDialog: GameQuestionDialog? = null
    private var boxModal: BoxModalDialog? = null


    /** 子类 inflate 顶部信息条。 */
    abstract fun bindModeSlots(slots: GameSlots)

    /** 子类的进场异步准备。 */
    abstract suspend fun runSetup()

    open fun onSegmentReady() {}

    /** 子类处理答题弹窗的回调。 */
    abstract fun onPlayEvent(param: JsonObject)

    /** 子类刷新顶部摘要。 */
    abstract fun refreshSummary()

    /** 答题回调：清除段尾等待后交给子类。 */
    fun onQuestionEvent(param: JsonObject) {
        segmentPending = false
        onPlayEvent(param)
    }

    /** 有宝箱弹窗时展示宝箱，否则继续播放。 */
    fun openBoxOrPlay() {
        // The local copy lets the nullable property be smart-cast.
        val boxModal = boxModal
        if (boxModal != null) {
            boxModal.showInitTip(gameProgress.getStr("boxType"), gameProgress.getStr("boxName"), ModeActionAdapter(2, this))
        } else {
            host.play()
        }
    }

    /** 确定系列/年级范围：优先用本地听力参数，否则查询当前课本；查询失败时字段按空数据取值。 */
    suspend fun resolveScope() {
        val listening = LoginStorage.getString("listeningParam").toJsonObject()
        // Local listening parameters take priority only when their seriesId is non-empty. A
        // gradeBookId of "0" is stored as no book.
        if (listening.getStr("seriesId").isNotEmpty()) {
            val bookId = listening.getStr("gradeBookId")
            gradeBookId = if (bookId != "0") bookId else ""
            seriesId = listening.getStr("seriesId")
            gradeId = listening.getInt("gradeId", 0)
            return
        }
        val book: JsonObject? = try {
            GameRepository.bookDataList(host.activity)
        } catch (e: BizException) {
            null
        }
        gradeBookId = book.getStr("id")
        val series = book.getStr("seriesId")
        // An empty series from the book lookup falls back to "all".
        seriesId = if (series.isEmpty()) "all" else series
        gradeId = book.getInt("grade", 0)
    }

    fun playSegment(index: Int) {
        // The subtitle is cleared and the index set, which refreshes the prop bar, before the
        // summary is redrawn and playback starts.
        host.clearSubtitle()
        segmentIndex = index
        segmentPending = false
        refreshSummary()
        host.play()
    }

    // ── GameController 公共 ──
    override fun attach(host: GameActivity) {
        this.host = host
    }

    override suspend fun loadAsync(video: PlayItemData) {}
    override fun loadSegments(videos: List<PlayItemData>) {}
    /**
     * GameVideoFlow hands over here at a segment's end: the segment's question starts. Called
     * anywhere else (the narrator-end preview) it starts nothing.
     */
    override fun playVideo(video: PlayItemData) {
        if (segmentPending) onVideoChanged(video)
    }
    override fun onProgress(time: Double, video: PlayItemData) {}

    open fun onProgressTick(time: Double, video: PlayItemData) {}

    override fun onVideoChanged(video: PlayItemData) {
        // Only the first three segments get a question. From index 3 on it returns without
        // clearing segmentPending.
        if (segmentIndex >= 3) {
            return
        }
        val segments = video.segments
        if (segmentIndex >= segments.size()) {
            segmentPending = false
            return
        }
        // The copy keeps the added fields out of the video's own segment JSON.
        val info = segments.get(segmentIndex).asJsonObject.deepCopy()
        info.addProperty("dataId", video.dataId)
        info.addProperty("videoId", video.id)
        info.addProperty("series", video.raw.getStr("seriesId"))
        info.addProperty("segmentIndex", segmentIndex)
        info.addProperty("segmentCount", segments.size())
        var wordSize = 0
        // Words are counted across all segments, and a segment without a words array counts as 0.
        // For example, segments with 4, none and 5 words give 9.
        for (segment in segments) {
            wordSize += segment.asJsonObject.getAsJsonArray("words")?.size() ?: 0
        }
        info.addProperty("wordSize", wordSize)
        info.addProperty("enSrtWordsSize", video.enSrtWordsSize)
        questionDialog?.showDialog(info)
    }

    override fun createState(frame: SubtitledVideo): GameState {
        val video = frame.video
        // With a segment end at 12.0s, a frame at 11.75s gives 12.05, which is at least 12.0, so
        // the pending branch is taken. The pause is issued only once while the flag is set.
        return if (frame.time + 0.3 >= video.getEndSeconds(segmentIndex)) {
            if (!segmentPending) {
                segmentPending = true
                host.videoCtl.pause()
            }
            PlayingState.INSTANCE
        } else {
            // A frame before the end clears the flag, so after seeking back the next end pauses
            // again.
            segmentPending = false
            onProgressTick(frame.time, video)
            SubtitlePairState(frame.en, frame.cn)
        }
    }

    override fun bindSlots(slots: GameSlots) {
        bindModeSlots(slots)
        slots.inflateBottomSlot { inflater, parent -> BottomCommonInflater.inflate(inflater, parent) }
        // The dialog is created with the mode's type, and its results go through onQuestionEvent.
        questionDialog = GameQuestionDialog(host, type) { onQuestionEvent(it) }
        val activity = host.activity
        boxModal = BoxModalDialog(activity, {}, {}, {}, { activity.window })
    }

    override fun prepare() {
    }

    override fun getGson(): JsonObject {
        return JsonObject()
    }

    override fun onStartHook() {

    }

    override fun onStop() {}

    override fun handlesBackPress(): Boolean {
        return false
    }

    override fun isLoopMode(): Boolean {
        return false
    }

    override fun getBookGradeInfo(): BookGradeInfo {
        // The first field is always "all", and an empty seriesId falls back to "all" as well.
        return BookGradeInfo("all", seriesId.ifEmpty { "all" }, gradeBookId, gradeId)
    }

    override fun onPause() {
        questionDialog?.pauseTimer()
    }

    override fun onResume() {
        questionDialog?.resumeTimer()
    }

    override fun onDestroy() {
        questionDialog?.dismissDialog()
        boxModal?.removeOverlay()
    }

    override fun onLeave() {
        // Any exception from settle is discarded, so the dialog is still dismissed afterwards.
        runCatching {
            if (questionDialog?.isShowing() == true) {
                questionDialog?.settle(true)
            }
        }
        questionDialog?.dismissDialog()
    }

    /** segment 模式的第一段延迟 400ms 起播，并接管默认的开始流程。 */
    override fun isReady(): Boolean {
        // Every other mode, and every later segment, returns false.
        if (type == "segment" && segmentIndex == 0) {
            host.handler.postDelayed({ host.play() }, 400)
            return true
        }
        return false
    }

    override fun showTip() {
        segmentPending = false
    }

    override fun onPageChanged(page: Int) {
        // A new page starts again at segment 0 with zero progress and no extra props. The stored
        // secondProp entry is removed as well.
        segmentIndex = 0
        gProgress = 0.0
        segmentPending = false
        LoginStorage.remove("secondProp")
        secondProps = JsonArray()
        host.scope.launch {
            // Setup runs before the summary, so refreshSummary draws the freshly loaded data.
            runSetup()
            refreshSummary()
        }
    }

    override fun reset() {
        host.slots.getPropBar().skin = PropSkin.game
        // "tip" is one of the prop types but is listed as hidden.
        host.slots.getPropBar().types = listOf("speed_0", "speed_1", "chinese_srt", "tip")
        host.slots.getPropBar().hiddenTypes = listOf("tip")
    }

    override fun onInit() {
        // Setup and scope first, then the summary, then the first page of levels.
        host.scope.launch { SegmentInitTask(this@SegmentLikePlugin).run() }
    }

    /** 跳到指定段落的起始时间。 */
    fun seekToSegment(idx: Int) {
        // Returns without doing anything when there is no current video or the index is past the
        // last segment.
        val v = host.curVideo() ?: return
        if (idx >= v.segments.size()) return
        val start = v.segments.get(idx).asJsonObject.getDouble("startSeconds", 0.0)
        // The flag is cleared before the seek, so the target segment's end can pause playback
        // again.
        segmentPending = false
        host.resetPlayedFrontier()
        host.videoCtl.seekTo(start)
    }

}
