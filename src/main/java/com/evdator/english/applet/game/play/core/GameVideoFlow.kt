/*
 * Drives the game page's video feed: it pages level data, from the server or a book cache, into a
 * shared list that the pager adapter displays. It binds a single player to the visible page and
 * plays it, and it renders and scales that page's subtitles. A load fills videoList and seenIds,
 * and a full reload also resets the player, the plugin and the pager. Page changes move
 * playerIndex, and playCurrent binds the player to the holder at that index. tickFrontier records
 * the furthest position reached in the current segment, and the subtitle seeks use that mark and
 * requireRange to limit jumps. After leave, nothing starts playing and load results are dropped.
 */
package com.evdator.english.applet.game.play.core

import android.os.SystemClock
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.tortator.applet.R
import com.evdator.english.applet.core.GlobalData
import com.evdator.english.applet.core.LoadingDialog
import com.evdator.english.applet.core.SlsLogger
import com.evdator.english.applet.core.StringUtils
import com.evdator.english.applet.data.page.VideoListActivity
import com.evdator.english.applet.databinding.ActivityGameBinding
import com.evdator.english.applet.game.play.engine.GameDataParser
import com.evdator.english.applet.game.play.engine.GameRepository
import com.evdator.english.applet.game.play.engine.PlayItemData
import com.evdator.english.applet.game.play.engine.SubtitleLine
import com.evdator.english.applet.game.play.subtitle.SubtitleScale
import com.evdator.english.applet.game.play.subtitle.SubtitleView
import com.evdator.english.applet.game.play.video.VideoAdapter
import com.evdator.english.applet.game.play.video.VideoViewHolder
import com.evdator.english.applet.net.Tracker
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import login.LoginStorage
import java.util.Locale

/**
 * 游戏页视频流：翻页适配器接线、播放驱动、关卡加载与字幕跳转。
 */
internal class GameVideoFlow(
    val host: GameHost,
    private val binding: ActivityGameBinding,
    val plugin: GameController,
    private val ticker: SubtitlePlayer,
    /** 字幕单词点击回调，由 GameActivity 传入。 */
    private val onWordClick: (SubtitleView, String) -> Unit,
) {
    /**
     * Created in setupPager; while it is null, the notify calls in loadLevels do nothing.
     */
    private var adapter: VideoAdapter? = null
    /**
     * Last inset pushed to the subtitle blocks; holders created later receive it in
     * onHolderChanged.
     */
    private var bottomBarHeight = 0
    /**
     * The same list instance the adapter reads, so each change to it is followed by a notify call
     * on the adapter.
     */
    private val videoList = mutableListOf<PlayItemData>()
    /**
     * Ids of every item in videoList; loadLevels drops any fetched item whose id is already here,
     * and a full reload clears it.
     */
    private val seenIds = mutableSetOf<String>()
    /**
     * Index into videoList of the playing page; currentVideo and getCurrentHolder both resolve
     * through it.
     */
    var playerIndex = 0
    /**
     * Server offset for the next appended page; a full reload requests from 0 and then sets it
     * from the raw page size.
     */
    private var offset = 0
    /**
     * Treated as "current page is playing"; this class only clears it, while togglePlayback and
     * playCurrent branch on it.
     */
    var playState = false
    /** 当前绑定了播放器的页 holder（用于切页 / 退场时释放）。 */
    private var boundHolder: VideoViewHolder? = null
    /** 退场中：不再起播、不再加载。 */
    @Volatile
    private var leaving = false

    /** 上次喂给字幕的原始 [SubtitleLine]，缩放变化时直接复用重渲染。 */
    private var lastRenderEn: SubtitleLine? = null
    private var lastRenderCn: SubtitleLine? = null

    /**
     * Once set, requestMoreLevels does nothing until a later load recomputes it.
     */
    private var isEnd = false
    /**
     * Raised before an append starts and cleared when any load finishes, so only one append runs
     * at a time.
     */
    private var loadingMore = false

    // ===================== 推进高水位 frontier =====================
    // 当前段内已播放到的最远进度；向后跳句不得越过它。
    var frontier = 0.0
    // frontier 对应的 segment index，段切换时重新对齐到段起点
    var frontierSeg: Int = -1

    // ===================== 字幕缩放 =====================
    // 范围 0.5–2.0，持久化（key：subtitleScale），无效值回落 1。
    private val subtitleScale = SubtitleScale().apply {
        // Read once at construction; scaleSubtitle writes new values back under the same key.
        setScale(
            LoginStorage
                .getString("subtitleScale")
                ?.toFloatOrNull()
                ?.takeIf { it in 0.5f..2.0f } ?: 1f
        )
    }

    /**
     * Installed as the video controller's listener in setupPager.
     */
    private val playerListener = VideoProgressListener(this)

    // ===================== 视频报错 =====================
    // 暂停当前视频，按当前进度生成截图地址，打开报错反馈页。
    fun reportVideoError() {
        // Without a current video nothing happens; the position is read only after pausing.
        val curVideo = currentVideo() ?: return
        host.videoCtl.pause()
        // 当前播放进度（毫秒）
        val posMs = (host.videoCtl.getPositionSeconds() * 1000).toLong().coerceAtLeast(0L)
        val imgUrl = StringUtils.videoSnapshotUrl(host.activity, curVideo.videoUrl, posMs)
        // Example: posMs 3723456 gives the time field 01:02:03,456.
        GlobalData.openFeedback(
            activity = host.activity,
            scope = host.scope,
            vid = curVideo.id,
            time = String.format(
                Locale.US,
                "%02d:%02d:%02d,%03d",
                posMs / 3600000, (posMs % 3600000) / 60000, (posMs % 60000) / 1000, posMs % 1000
            ),
            // 截图地址与视频地址相同即视为没有截图
            url = if (imgUrl == curVideo.videoUrl) "" else imgUrl,
            videoUrl = curVideo.videoUrl,
            from = "游戏页-视频报错",
        )
    }

    // ===================== 暂停 / 播放 =====================

    fun togglePlayback() {
        // Ignored while a dialog is open. Otherwise playing pauses; if stopped, nothing happens
        // while the plugin is playing, an ended video goes back to the plugin, and anything else
        // starts through playCurrent.
        if (host.isDialogOpen()) return
        if (playState) {
            host.videoCtl.pause()
        } else {
            if (plugin.isPlaying) return
            if (host.videoCtl.isEnded()) {
                val video = currentVideo() ?: return
                plugin.playVideo(video)
            } else {
                playCurrent()
            }
        }
    }

    // ===================== 视频工具 =====================

    fun currentVideo(): PlayItemData? = videoList.getOrNull(playerIndex)

    /** 当前页的 holder：取 ViewPager2 内部 RecyclerView 中 playerIndex 位置的 view holder。 */
    fun getCurrentHolder(): VideoViewHolder? {
        // ViewPager2 keeps its pages in a RecyclerView as its first child; the lookup is null
        // while that page has no attached holder.
        val rv = binding.videoPager.getChildAt(0) as? RecyclerView
        return rv?.findViewHolderForAdapterPosition(playerIndex) as? VideoViewHolder
    }

    fun getVideoList(): List<PlayItemData> = videoList

    val isLeaving: Boolean get() = leaving

    /** 翻页时记下当前页的视频（currentVideo 由 playerIndex 决定，这里只校验在列表内）。 */
    fun setCurrentVideo(video: PlayItemData) {
        // A video that is not in the list leaves playerIndex unchanged.
        playerIndex = videoList.indexOf(video).takeIf { it >= 0 } ?: playerIndex
    }

    /** 暂停当前页 holder 上的播放。 */
    fun pauseCurrentHolder() {
        // Pauses only when the current page has a holder.
        if (getCurrentHolder() != null) host.videoCtl.pause()
    }

    // ===================== 关卡列表 =====================

    fun requestLoadLevels(replay: Boolean) {
        // Full reload, skipped after leave; unlike requestMoreLevels it does not check
        // loadingMore.
        if (leaving) return
        loadLevels(replay, append = false)
    }

    /** 追加模式：接近末尾时加载更多关卡 */
    fun requestMoreLevels() {
        if (isEnd || loadingMore) return
        loadingMore = true
        loadLevels(replay = false, append = true)
    }

    fun loadLevels(replay: Boolean, append: Boolean) {
        val act = host.activity
        // The loading dialog spans the whole fetch, including the detail requests.
        LoadingDialog.show(act, "加载关卡中")
        host.scope.launch {
            // Any exception while fetching becomes null, which is handled below as a failed load.
            val levels = runCatching { fetchLevels(if (append) offset else 0, SIZE, replay, append) }.getOrNull()
            LoadingDialog.dismiss(act)
            // Cleared on success and failure alike, so a failed append can be retried.
            loadingMore = false
            // Results that arrive after leave are dropped without touching the list or the views.
            if (leaving) return@launch
            if (levels == null) {
                // A failed full load shows the empty view only if nothing is listed; a failed
                // append keeps the current list.
                if (!append && videoList.isEmpty()) {
                    binding.emptyView.bind(plugin.getGson(), plugin.type)
                    binding.emptyView.visibility = View.VISIBLE
                }
                return@launch
            }
            // A successful full reload restarts paging, the page index, the play state and the
            // frontier.
            if (!append) {
                videoList.clear()
                seenIds.clear()
                offset = 0
                playerIndex = 0
                playState = false
                frontier = 0.0
                frontierSeg = -1
            }
            // 去掉已出现过的视频
            val fresh = levels.filter { seenIds.add(it.id) }
            // Offset advances by the raw page size, not the kept count, so paging stays aligned
            // when repeats are dropped: 10 returned with 3 repeats adds 7 items but moves offset
            // by 10.
            // A cached page (bookBlankList) does not move the offset.
            offset += if (lastFromCache) 0 else lastRawSize
            // A page shorter than SIZE marks the end, after which requestMoreLevels does nothing;
            // a short cached page ends only when empty.
            isEnd = lastRawSize == 0 || (!lastFromCache && lastRawSize < SIZE)
            // Example of the end rule: with SIZE 10, a network page of 7 sets isEnd, but a cached
            // page of 25 does not. startIdx marks where the kept items begin.
            val startIdx = videoList.size
            videoList.addAll(fresh)
            // The plugin receives the whole list, not only the new items.
            plugin.loadSegments(videoList)
            if (append) {
                // Only kept items are inserted, so a page made entirely of repeats inserts
                // nothing.
                adapter?.notifyItemRangeInserted(startIdx, fresh.size)
            } else {
                if (videoList.isEmpty()) {
                    binding.emptyView.bind(plugin.getGson(), plugin.type)
                    binding.emptyView.visibility = View.VISIBLE
                } else {
                    binding.emptyView.visibility = View.GONE
                }
                // The old player is released before the plugin reset and the data change, so it is
                // not left on a page whose data is replaced.
                unbindPlayer()
                plugin.reset()
                adapter?.notifyDataSetChanged()
                // Jumps to the first page without animation.
                binding.videoPager.setCurrentItem(0, false)
                // SlotPageListener ignores page 0 here (playerIndex is already 0), so the first
                // page gets its prop bar video, reset props and delayed start from here.
                host.slots.getPropBar().videoId = currentVideo()?.id ?: ""
                host.resetAnimationProps()
                // The delayed start is posted only when the list is non-empty and the plugin has
                // not finished; leave removes it if it has not run yet.
                if (videoList.isNotEmpty() && !plugin.isFinished) {
                    host.handler.postDelayed(DelayedGameTask(this@GameVideoFlow, 1), 800L)
                }
            }
        }
    }

    /**
     * 拉取一页关卡：重载时优先用书本页留下的 bookBlankList，否则按模式与年级请求列表；
     * 缺少单词数据的关卡并行补拉详情，合并后解析成 [PlayItemData]。
     * 返回的数量是原始条数（含重复与被丢弃的项），以便分页对齐。
     */
    private var lastRawSize = 0
    private var lastFromCache = false

    /**
     * Reports the raw page size and whether the page came from the cache through lastRawSize and
     * lastFromCache, which loadLevels reads right after this returns; both are set before any
     * detail request.
     */
    private suspend fun fetchLevels(offset: Int, size: Int, isReload: Boolean, append: Boolean): List<PlayItemData> {
        val activity = host.activity
        val mode = host.args.type
        // The cache is used only on a reload and only when it holds at least one item; otherwise
        // the server list is requested.
        val cachedArray = if (isReload) GameStorage.loadBookBlankList().takeIf { it.size() > 0 } else null
        val grade = plugin.bookGradeInfo

        val jsonArray: JsonArray = cachedArray ?: GameRepository.questionList(
            activity, mode,
            grade.bookId ?: "", size, grade.seriesId ?: "",
            grade.grade, grade.gradeBookId,
            offset, 1
        )

        lastRawSize = jsonArray.size()
        lastFromCache = cachedArray != null
        val listBefore = append && videoList.isNotEmpty()
        val tempIds = mutableListOf<Map<String, String>>()
        val newItems = mutableListOf<JsonObject>()
        // On append it starts from the ids already listed, so items from earlier pages are
        // skipped; on a full reload only repeats within this page are skipped. Items with an empty
        // id are never skipped.
        val known = if (append) HashSet(seenIds) else HashSet()

        for (item in jsonArray) {
            val video = item.asJsonObject
            val videoId = video["id"]?.asString ?: ""
            // Skipped repeats are collected only for the warning logged at the end.
            if (videoId.isNotEmpty() && !known.add(videoId)) {
                val typeId = video["typeId"]?.asString ?: ""
                tempIds.add(mapOf("id" to videoId, "typeId" to typeId))
            } else {
                newItems.add(video)
            }
        }

        // Detail requests run concurrently, and each is wrapped in runCatching so a failure stays
        // in its own Result. awaitAll returns the results in newItems order, which the index
        // lookup below relies on.
        val results = coroutineScope {
            val jobs = newItems.map { videoJo ->
                async {
                    // 缺少单词数据时才拉取题目详情
                    val needDetail = if (GameModeRegistry.isBlankLike(mode)) {
                        // A blank-like item needs details when question.words is empty or absent.
                        videoJo["question"]?.asJsonObject?.get("words")?.asJsonArray?.size() ?: 0 == 0
                    } else {
                        // Other modes need details unless at least one segment has a non-empty
                        // words array.
                        videoJo["segments"]?.asJsonArray?.any { it.asJsonObject["words"]?.asJsonArray?.size() ?: 0 > 0 } != true
                    }
                    if (needDetail) {
                        runCatching {
                            val seriesId = videoJo["seriesId"]?.asString ?: ""
                            GameRepository.topicDetail(
                                activity, mode,
                                videoJo["id"]?.asString ?: "",
                                grade.gradeBookId, grade.bookId ?: "", seriesId.takeIf { it.isNotEmpty() },
                                false
                            )
                        }
                    } else {
                        // Items that already carry words get a successful null, meaning there is
                        // nothing to merge.
                        Result.success(null)
                    }
                }
            }
            jobs.awaitAll()
        }

        val out = mutableListOf<PlayItemData>()
        for ((index, videoJo) in newItems.withIndex()) {
            val detailResult = results[index]
            // A failed detail drops the item; its id was never kept, so a later page can bring
            // it back and try again.
            if (detailResult.isFailure) continue

            val detailJo = detailResult.getOrNull()
            if (detailJo != null) {
                // Detail fields overwrite list fields with the same key; JSON nulls are skipped so
                // they never erase a list value.
                for ((k, v) in detailJo.entrySet()) {
                    if (!v.isJsonNull) {
                        videoJo.add(k, v)
                    }
                }
            }

            // Items without a type get the current mode.
            if (!videoJo.has("type")) {
                videoJo.addProperty("type", mode)
            }
            val originUrl = videoJo["videoUrl"]?.asString ?: ""
            videoJo.addProperty("videoUrl", StringUtils.toHttps(originUrl))
            // The poster is derived from the URL after the https rewrite.
            videoJo.addProperty("poster",
                StringUtils.videoThumbnailUrl(activity, videoJo["videoUrl"]?.asString ?: ""))

            // An item that fails to parse is dropped.
            val pv = GameDataParser.parseVideoData(videoJo) ?: continue
            out.add(pv)
        }

        // Logged whenever an append to a non-empty list got a non-empty page, even when no repeats
        // were found.
        if (listBefore && jsonArray.size() > 0) {
            SlsLogger.logWarn("message" to "去除重复数据", "temp" to tempIds)
        }
        return out
    }

    /** 记录当前视频已被观看 */
    internal fun saveTopicView(video: PlayItemData) {
        // Runs in the background; any failure is swallowed.
        host.scope.launch {
            runCatching {
                val seriesId = video.raw["seriesId"]?.asString ?: ""
                GameRepository.saveTopicView(host.activity, video.id, host.args.type, seriesId)
            }
        }
    }

    /** 播放中时，布局变化 200ms 后按最新尺寸重渲染字幕 */
    fun refreshSubtitleLater() {
        if (!playState) return
        // The lambda reads the stored lines when it runs, so it renders whatever was stored most
        // recently.
        host.handler.postDelayed({ tickLastRender(lastRenderEn, lastRenderCn) }, 200L)
    }

    // ===================== 播放进度 =====================

    /** 每帧推进高水位，并驱动字幕 ticker */
    fun tickFrontier(): Boolean {
        // When the plugin moves to another segment, the frontier restarts at that segment's start;
        // within a segment it only moves forward. Example: start 5.0, then positions 6.2 and 5.8,
        // leave the frontier at 6.2.
        val seg = plugin.index
        if (seg != frontierSeg) {
            frontierSeg = seg
            frontier = requireRange().first
        }
        val pos = host.videoCtl.getPositionSeconds()
        if (pos > frontier) {
            frontier = pos
        }
        // Returns whatever the subtitle ticker reports for this tick.
        return ticker.tick(plugin)
    }

    /** 接近当前段终点时提前交给 plugin 播放下一步 */
    fun autoAdvanceNearEnd() {
        val video = currentVideo() ?: return
        // Ends that are not positive, or that equal Double.MAX_VALUE, never trigger the early
        // hand-off.
        val end = video.getEndSeconds(plugin.index)
        if (end <= 0.0 || end == Double.MAX_VALUE) return
        val lead = plugin.playConfig.pauseTolerance
        // Example: an end of 12.0 with pauseTolerance 0.3 hands off once the position reaches
        // 11.7.
        if (host.videoCtl.getPositionSeconds() + lead >= end) {
            plugin.playVideo(video)
        }
    }

    // ===================== 字幕跳转 =====================

    /** 跳转到下一句（向前） */
    fun seekToNextSubtitle() {
        if (host.isDialogOpen()) return
        val curVideo = currentVideo()
        val subtitles = curVideo?.enSubtitles ?: emptyList()
        val bound = requireRange().second
        val pos = host.videoCtl.getPositionSeconds()
        val eps = 0.05
        // Finds the first line that has not ended, with 0.05 s slack. Example: ends 2.0, 4.5, 7.0
        // at pos 4.48 give idx 2, so the target is 7.0, used only if it is within both the segment
        // end and the frontier. With no line ended, idx is 0.
        val idx = subtitles.indexOfLast { it.end <= pos + eps } + 1
        val next = subtitles.getOrNull(idx)
        // 不越过段终点，也不越过已播放到的高水位
        if (next == null || next.end > bound - eps || next.end > frontier + eps) {
            showSeekFailToast()
            return
        }
        // Seeks to the end of the next line, not its start.
        host.videoCtl.seekTo(next.end)
    }

    /** 跳转到上一句（向后） */
    fun seekToPreviousSubtitle() {
        if (host.isDialogOpen()) return
        val curVideo = currentVideo() ?: return
        val subtitles = curVideo.enSubtitles
        val pos = host.videoCtl.getPositionSeconds()
        val eps = 0.05
        // Example: ends 2.0, 4.5, 7.0 at pos 7.0 give idx 2, so the seek goes to 4.5. An idx of 0
        // or -1 has no earlier line, so the fail toast shows.
        val idx = subtitles.indexOfLast { it.end <= pos + eps }
        val prev = if (idx > 0) subtitles[idx - 1] else null
        pauseVideoAt(prev)
    }

    /**
     * seek 到指定句的 end 时间点；句子早于段起点或暂停下限时提示跳转失败。
     */
    fun pauseVideoAt(c: SubtitleLine?) {
        val curVideo = currentVideo() ?: return
        if (c == null) {
            showSeekFailToast(); return
        }
        // The lower limit is the later of the segment start and the video's narratorEnd.
        val cap = java.lang.Double.max((requireRange().first.toDouble()), curVideo.narratorEnd)
        if (c.end < cap - 0.05) {
            showSeekFailToast(); return
        }
        host.videoCtl.seekTo(c.end)
    }

    /** 跳转失败时提示用户；300ms 内不重复提示。 */
    private var lastSeekFailToastAt = 0L
    fun showSeekFailToast() {
        // Uptime is monotonic, so wall-clock changes do not affect the throttle.
        val now = SystemClock.uptimeMillis()
        if (now - lastSeekFailToastAt < 300L) return
        lastSeekFailToastAt = now
        host.toast(host.activity.getString(R.string.game_seek_fail), 1500L)
    }

    /**
     * 返回当前段的跳转有效范围 (from, to)。
     * 非 segment 类型或无视频时为 [0, Double.MAX_VALUE]。
     */
    fun requireRange(): Pair<Double, Double> {
        // Example: segment ends 5.0, 12.0, 20.0 with plugin.index 1 give (5.0, 12.0); index 0
        // gives (0.0, 5.0).
        val activeVideo = currentVideo()
        // 非第一段的起点 = 上一段 end
        val from = if (activeVideo?.type != "segment") 0.0
                    else plugin.index.takeIf { it > 0 }?.let { activeVideo?.getEndSeconds(it - 1) } ?: 0.0
        val to = activeVideo
            ?.takeIf { it.type == "segment" }?.getEndSeconds(plugin.index) ?: Double.MAX_VALUE
        return from to to
    }

    // ===================== 字幕渲染 =====================

    /**
     * 记录并渲染当前 en/cn 字幕；服务端标低分且用户未强制英文、或开启中文字幕时显示中文。
     */
    fun tickLastRender(newEn: SubtitleLine?, newCn: SubtitleLine?) {
        lastRenderEn = newEn
        lastRenderCn = newCn
        val curVideo = currentVideo()
        // Chinese shows when the user enabled it, or when the video is low-score and the user has
        // not forced English.
        val showCn = host.cnSrt || (curVideo?.isLowScore() == true && !host.userForcedEn)
        val view = getCurrentHolder()
        // Lines are stored even when no holder exists, so a later re-render can show them.
        view?.subtitleBlock?.updateSubtitles(newEn, newCn, showCn, subtitleScale.value)
    }

    /** 放大 / 缩小字幕，到达上下限时提示 */
    fun scaleSubtitle(up: Boolean) {
        val old = subtitleScale.value
        val now = subtitleScale.step(if (up) SubtitleScale.Dir.UP else SubtitleScale.Dir.DOWN)
        // An unchanged value means the limit was reached: only the toast shows, and nothing is
        // tracked or saved.
        if (now == old) {
            host.toast(
                host.activity.getString(if (up) R.string.game_sub_scale_max else R.string.game_sub_scale_min),
                1500L
            )
            return
        }
        Tracker.trackClick(
            "${RewardLogger.getModeKey()}-字幕-${if (up) "放大" else "缩小"}-${String.format("%.1f", now)}"
        )
        // Stored with Float.toString, which the initializer parses back with toFloatOrNull.
        LoginStorage.putString("subtitleScale", now.toString())
        tickLastRender(lastRenderEn, lastRenderCn)
    }

    /** 底栏高度变化时同步到所有已创建页的字幕区 */
    fun updateBottomBarHeight(bottomBarHeight: Int) {
        // An unchanged height does nothing. Only currently attached holders are updated here;
        // later ones get the value in onHolderChanged.
        if (bottomBarHeight == this.bottomBarHeight) return
        this.bottomBarHeight = bottomBarHeight
        val rv = binding.videoPager.getChildAt(0) as? RecyclerView ?: return
        for (i in 0 until rv.childCount) {
            (rv.getChildViewHolder(rv.getChildAt(i)) as? VideoViewHolder)
                ?.subtitleBlock?.setBottomInset(bottomBarHeight)
        }
    }

    // ===================== 内部工具 =====================
    fun reportPlayFailure(reason: String) {
        val snap = host.videoCtl.collectState()
        val extra = mapOf(
            "message" to "视频起播被守卫拦下",
            "reason" to reason,
            "flowPlayState" to playState,
            "videoId" to (currentVideo()?.id ?: ""),
            "pageIndex" to playerIndex,
        )
        // Controller state goes first; the flow's own keys are added after it and replace any keys
        // with the same names.
        val data = LinkedHashMap(snap)
        data.putAll(extra)
        SlsLogger.logWarn(*data.map { it.key to it.value }.toTypedArray())
    }

    /** 重置 frontier 并对齐当前 segment */
    fun syncFrontier() {
        // The same reset tickFrontier does on a segment change, but unconditional.
        frontierSeg = plugin.index
        frontier = requireRange().first.toDouble()
    }

    fun playCurrent() {
        // Nothing plays after leave.
        if (leaving) return
        // 守卫：playState 陈旧或当前页 holder 不存在时上报
        if (playState) {
            // When already marked playing, no new start happens; a missing player is only reported
            // as a stale state.
            if (!host.videoCtl.hasPlayer()) reportPlayFailure("playStateStale")
            return
        }
        val video = currentVideo() ?: return
        val view = getCurrentHolder() ?: run {
            reportPlayFailure("holderNull")
            return
        }
        // The plugin is started before the player is bound to this page's view and URL.
        plugin.start()
        host.videoCtl.bind(view.videoStage.playerView, video.videoUrl, view.videoStage.resizeMode)
        // A view is recorded only when the player moves to another holder, so resuming on the same
        // page does not record it again.
        if (boundHolder !== view) saveTopicView(video)
        boundHolder = view

        host.videoCtl.resume("play")
    }

    fun pause() {
        host.videoCtl.pause()
    }

    /** 释放当前页绑定的播放器 */
    fun unbindPlayer() {
        // The playing indicator and playState are cleared together with the binding.
        host.videoCtl.releasePlayer(boundHolder?.videoStage?.playerView)
        boundHolder?.videoStage?.setPlaying(false)
        boundHolder = null
        playState = false
    }

    fun setupPager() {
        // Wires the adapter over the shared videoList, the controller's tick and listener, a touch
        // interceptor on the inner RecyclerView, and the page-change callback. Loads that finish
        // before this call have no adapter to notify.
        val adapter = VideoAdapter(
            host.activity.layoutInflater,
            videoList,
            GameInitAction(this, 0),
            GameInitAction(this, 1),
            GameLoadCallback(this, 0),
            SubtitleUpdateAction(this, 0),
            GameLoadCallback(this, 1),
        )
        this.adapter = adapter
        binding.videoPager.adapter = adapter
        // The empty view's link opens the video list page.
        binding.emptyView.onGoVideoList = ::openVideoListPage
        host.videoCtl.setTick(GameInitAction(this, 2))
        host.videoCtl.listener = playerListener
        (binding.videoPager.getChildAt(0) as? RecyclerView)
            ?.addOnItemTouchListener(SwipeDownInterceptor())
        binding.videoPager.registerOnPageChangeCallback(SlotPageListener(this))
    }

    /** 历史字幕点击：跳到该句。 */
    fun onSubtitleChanged(sub: SubtitleLine) {
        // Ignored while a dialog is open.
        if (!host.isDialogOpen()) {
            Tracker.trackClick(RewardLogger.getModeKey() + "-历史字幕跳转")
            pauseVideoAt(sub)
        }
    }

    fun onHolderChanged(holder: VideoViewHolder) {
        // Every new holder gets the current inset; only the holder at playerIndex gets the replay
        // mode.
        holder.subtitleBlock.setBottomInset(bottomBarHeight)
        if (holder.bindingAdapterPosition == playerIndex) {
            applyReplayMode()
        }
    }

    fun onSubtitleWordClick(view: SubtitleView, href: String) = onWordClick(view, href)

    fun openVideoListPage(id: String, name: String) {
        VideoListActivity.start(host.activity, id, name)
    }

    fun leave() {
        // Runs once; afterwards playCurrent and requestLoadLevels return early, and pending loads
        // drop their results.
        if (leaving) return
        leaving = true
        // 清掉所有延迟任务后再释放播放器
        host.handler.removeCallbacksAndMessages(null)
        unbindPlayer()
    }

    fun applyReplayMode() {
        // With no current holder nothing changes; onHolderChanged applies the mode when that
        // page's holder appears.
        getCurrentHolder()?.videoStage?.setReplayMode(plugin.isReplay)
    }

    companion object {
        private const val EPS = 0.05
        /**
         * Page size requested from the server, and the threshold below which a network page marks
         * the end.
         */
        private const val SIZE = 10
        private const val TAG = "GameVideoFlow"
    }
}
