package com.evdator.english.applet.game.play.core

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.evdator.english.applet.core.LoadingDialog
import com.evdator.english.applet.core.SlsLogger
import com.evdator.english.applet.core.StringUtils
import com.evdator.english.applet.game.play.GameActivity
import com.evdator.english.applet.game.play.engine.GameDataParser
import com.evdator.english.applet.game.play.engine.GameRepository
import com.evdator.english.applet.game.play.engine.PlayItemData
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch

/**
 * 视频流控制器 — 管理播放列表、加载分页、播放器状态。
 */
class GameVideoFlow(
    private val host: GameEngine,
    private val binding: ActivityGamePlayBinding,
    private val plugin: GamePlugin
) {

    private val pageSize = 10
    private val seenIds = mutableSetOf<String>()

    private var videoList: MutableList<PlayItemData> = mutableListOf()
    var currentVideo: PlayItemData? = null
        get() {
            val pos = binding.videoPager.currentItem
            return videoList.getOrNull(pos)
        }
    private var offset = 0
    private var isEnd = false
    private var isLoadingMore = false
    private var currentPlayerIndex = -1

    /**
     * These getters are null until the current page's view holder is laid out.
     */
    val videoView: VpnPlayerView? get() {
        val rv = binding.videoPager.getChildAt(0) as? RecyclerView
        val viewHolder = rv?.findViewHolderForAdapterPosition(binding.videoPager.currentItem)
        return viewHolder?.itemView?.findViewById(R.id.player_view)
    }

    val posterImage: ImageView? get() {
        val rv = binding.videoPager.getChildAt(0) as? RecyclerView
        val viewHolder = rv?.findViewHolderForAdapterPosition(binding.videoPager.currentItem)
        return viewHolder?.itemView?.findViewById(R.id.poster)
    }

    val playerView: VpnPlayerView? get() {
        val rv = binding.videoPager.getChildAt(0) as? RecyclerView
        val viewHolder = rv?.findViewHolderForAdapterPosition(binding.videoPager.currentItem)
        return viewHolder?.itemView?.findViewById(R.id.player_view)
    }

    val animationContainer: FrameLayout? get() {
        val rv = binding.videoPager.getChildAt(0) as? RecyclerView
        val viewHolder = rv?.findViewHolderForAdapterPosition(binding.videoPager.currentItem)
        return viewHolder?.itemView?.findViewById(R.id.animation_container)
    }

    private fun startPlaybackOf(video: PlayItemData?) {
        if (video == null) return

        // Items without a blank length skip the player: they are marked done and go straight to
        // audio.
        if (!video.isBlankLength) {
            video.done = true
            playAudio(video, false)
            return
        }

        if (plugin.skipIntro) video.done = true

        val pos = binding.videoPager.currentItem
        currentPlayerIndex = pos
        bindPlayer()

        val idx = pos
        val pv = playerView ?: return
        pv.bindPlayer()
        pv.playItemData = video
        pv.videoView = videoView
        pv.playerView = pv
        pv.animationContainer = animationContainer
        pv.posterImage = posterImage
        // idx is captured now. If the pager has moved to another item, the completion is ignored.
        pv.onPlayComplete = Runnable {
            if (idx == currentPlayerIndex) {
                playAudio(video, false)
            }
        }
    }

    fun loadLevels(isReload: Boolean, activity: GameActivity, append: Boolean) {
        host.activity.lifecycleScope.launch {
            try {
                if (isReload) {
                    unbindPlayer()
                }

                if (isReload) {
                    videoList.clear()
                    offset = 0
                    isEnd = false
                    seenIds.clear()
                    plugin.reset()
                    // Notify after clearing so the pager drops positions from the old list.
                    adapter.notifyDataSetChanged()
                }

                // The cache is read only on reload, and an empty cached list counts as a miss.
                val cachedArray = if (isReload) GameStorage.loadBookBlankList().takeIf { it.size() > 0 } else null
                val grade = plugin.currentGrade
                val isCacheHit = cachedArray != null

                val jsonArray: JsonArray = cachedArray ?: GameRepository.questionList(
                    activity, host.args.mode,
                    grade.bookId, pageSize, grade.seriesId,
                    grade.grade, grade.gradeBookId,
                    offset, 1
                )

                val rawSize = jsonArray.size()

                // Only network pages move the offset, by the raw count including duplicates and
                // dropped items. A cache hit leaves it at 0.
                if (!isCacheHit) offset += rawSize

                val listBefore = videoList.isNotEmpty()
                val tempIds = mutableListOf<Map<String, String>>()
                val newItems = mutableListOf<JsonObject>()

                for (item in jsonArray) {
                    val video = item.asJsonObject
                    val videoId = video["id"]?.asString ?: ""
                    // add() returns false for an id already seen; that item is skipped and noted
                    // for the warning log. Items with no id are never deduplicated.
                    if (videoId.isNotEmpty() && !seenIds.add(videoId)) {
                        val typeId = video["typeId"]?.asString ?: ""
                        tempIds.add(mapOf("id" to videoId, "typeId" to typeId))
                    } else {
                        newItems.add(video)
                    }
                }

                // Details are fetched in parallel, and results keep the order of newItems, so
                // results[index] matches newItems[index]. runCatching turns a failed fetch into a
                // failed Result instead of cancelling the rest.
                val results = coroutineScope {
                    val jobs = newItems.map { videoJo ->
                        async {
                            // 缺少单词数据时才拉取题目详情
                            val needDetail = if (GameModeRegistry.isBlankLike(host.args.mode)) {
                                // Elvis binds tighter than ==, so a missing word array counts as
                                // size 0 and needs a detail fetch.
                                videoJo["question"]?.asJsonObject?.get("words")?.asJsonArray?.size() ?: 0 == 0
                            } else {
                                // A missing segments array gives null, and != true then treats it
                                // as needing a detail fetch.
                                videoJo["segments"]?.asJsonArray?.any { it.asJsonObject["words"]?.asJsonArray?.size() ?: 0 > 0 } != true
                            }
                            if (needDetail) {
                                runCatching {
                                    val seriesId = videoJo["seriesId"]?.asString ?: ""
                                    GameRepository.topicDetail(
                                        activity, host.args.mode,
                                        videoJo["id"]?.asString ?: "",
                                        grade.gradeBookId, grade.bookId, seriesId.takeIf { it.isNotEmpty() },
                                        false
                                    )
                                }
                            } else {
                                Result.success(null)
                            }
                        }
                    }
                    jobs.awaitAll()
                }

                var newAppended = 0

                for ((index, videoJo) in newItems.withIndex()) {
                    val detailResult = results[index]
                    if (detailResult.isFailure) {
                        // Forgetting the id lets a later page bring the item back and try again.
                        seenIds.remove(videoJo["id"]?.asString ?: "")
                        continue
                    }

                    val detailJo = detailResult.getOrNull()
                    if (detailJo != null) {
                        // Detail fields overwrite list fields, but JSON nulls are skipped so they
                        // don't erase a value from the list.
                        for ((k, v) in detailJo.entrySet()) {
                            if (!v.isJsonNull) {
                                videoJo.add(k, v)
                            }
                        }
                    }

                    if (!videoJo.has("type")) {
                        videoJo.addProperty("type", host.args.mode)
                    }
                    val originUrl = videoJo["videoUrl"]?.asString ?: ""
                    // The URL is rewritten before the poster is derived, so the thumbnail uses the
                    // https form.
                    videoJo.addProperty("videoUrl", StringUtils.toHttps(originUrl))
                    videoJo.addProperty("poster",
                        StringUtils.videoThumbnailUrl(activity, videoJo["videoUrl"]?.asString))

                    // An item that fails to parse is dropped, but its id stays in seenIds.
                    val pv = GameDataParser.parseVideoData(videoJo) ?: continue
                    videoList.add(pv)
                    newAppended++
                }

                if (listBefore && rawSize > 0) {
                    SlsLogger.logWarn("message" to "去除重复数据", "temp" to tempIds)
                }

                // The page ends on an empty result, or on a short network page. A short cached
                // page doesn't end it.
                if (rawSize == 0 || (!isCacheHit && rawSize < pageSize)) {
                    isEnd = true
                }

                LoadingDialog.dismiss()
                plugin.items = videoList

                if (!append) {
                    if (videoList.isEmpty()) {
                        binding.emptyView.bind(plugin.getEmptyInfo(), host.args.mode)
                        binding.emptyView.visibility = View.VISIBLE
                    } else {
                        binding.emptyView.visibility = View.GONE
                    }
                    currentPlayerIndex = 0
                    adapter.notifyDataSetChanged()
                    binding.videoPager.setCurrentItem(0, false)
                    host.slots.propBar.setVideoId(currentVideo?.id ?: "")
                    host.resetAnimationProps()
                    startPlaybackOf(currentVideo)
                    if (videoList.isNotEmpty() && !plugin.isFinished) {
                        host.handler.postDelayed(DelayedGameTask(this@GameVideoFlow, 1), 800L)
                    }
                } else if (newAppended > 0) {
                    // New items sit at the tail. For example, 12 items after appending 3 inserts
                    // at 9 with a count of 3.
                    adapter.notifyItemRangeInserted(videoList.size - newAppended, newAppended)
                }
            } catch (e: Exception) {
                // Items appended before the exception stay in videoList.
                LoadingDialog.dismiss()
            } finally {
                // Runs on success and failure alike, so another load-more can start.
                isLoadingMore = false
            }
        }
    }

    fun saveTopicView(v: PlayItemData) {
        host.activity.lifecycleScope.launch {
            runCatching {
                val seriesId = v.raw["seriesId"]?.asString ?: ""
                GameRepository.saveTopicView(host.activity, v.id, host.args.mode, seriesId)
            }
        }
    }
}
