/*
 * Runs a fill-in-the-blank game mode. It inflates its top, bottom and banner views, then on init
 * loads the current book, derives an education stage from a grade, and fetches the series list for
 * that stage. Picking a series fetches that series' books grouped by grade and selects a grade
 * book or a grade. Picking a grade fetches a question summary and selects a book. Answer taps
 * submit with retries, award props, update daily counters, and then either show a word card or
 * pause the video.
 */
package com.evdator.english.applet.game.play.modes

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.evdator.english.applet.core.AudioPlayerPool
import com.evdator.english.applet.core.ExpiringCache
import com.evdator.english.applet.core.StringUtils
import com.evdator.english.applet.core.getInt
import com.evdator.english.applet.core.getStr
import com.evdator.english.applet.databinding.ViewGameBottomBlankBinding
import com.evdator.english.applet.databinding.ViewGameCorrectBannerBinding
import com.evdator.english.applet.databinding.ViewGameTopBlankBinding
import com.evdator.english.applet.game.play.PropParam
import com.evdator.english.applet.game.play.engine.GameRepository
import com.evdator.english.applet.game.play.engine.PlayItemData
import com.evdator.english.applet.game.play.engine.SubtitleLine
import com.evdator.english.applet.game.play.engine.SubtitleWord
import com.evdator.english.applet.game.play.prop.PropListUtils
import com.evdator.english.applet.net.AppEnvironment
import com.evdator.english.applet.word.WordModalDialog.Skin
import com.evdator.english.applet.word.WordParam
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlin.coroutines.resume

open class BlankModePlugin : GameModePlugin() {

    /**
     * Like the other two bindings, this is set only in onInflate, so reading it before onInflate
     * runs throws UninitializedPropertyAccessException.
     */
    override lateinit var top: ViewGameTopBlankBinding

    override lateinit var bottom: ViewGameBottomBlankBinding

    override lateinit var banner: ViewGameCorrectBannerBinding

    override fun onInflate(inflater: LayoutInflater, topParent: ViewGroup, bottomParent: ViewGroup, bannerParent: ViewGroup) {
        // Each binding is attached to its parent as soon as it is inflated, because inflateBinding
        // passes true to the factory.
        top = inflateBinding(inflater, topParent, ViewGameTopBlankBinding::inflate)
        bottom = inflateBinding(inflater, bottomParent, ViewGameBottomBlankBinding::inflate)
        banner = inflateBinding(inflater, bannerParent, ViewGameCorrectBannerBinding::inflate)
    }

    // Inflates a binding and attaches it to its parent
    private fun <T> inflateBinding(
        inflater: LayoutInflater,
        parent: ViewGroup,
        factory: (LayoutInflater, ViewGroup, Boolean) -> T
    ): T = factory(inflater, parent, true)

    override fun onInit(scope: CoroutineScope) {
        scope.launch {
            try {
                // Cancellation is rethrown so that a cancelled scope stops here. Any other failure
                // falls back to an empty object, which gives grade 0 and an empty book id.
                val book = try {
                    GameRepository.bookDataList(host.activity)
                } catch (e: CancellationException) {
                    throw e
                } catch (e: Exception) {
                    null
                } ?: JsonObject()
                book_ = book
                bookParam_ = buildBookParam(book)

                // A desired gradeId wins only if it parses as an Int; "8" gives 8, while "abc" or
                // an empty string falls back to the book's grade, or 0.
                val gradeValue = desired_.getStr("gradeId").toIntOrNull()
                    ?: book.getInt("grade", 0)
                // Grades 6 and below, including 0 and negatives, map to elementary, 7 to 9 to
                // middle, and 10 to 12 to high. Anything above 12, such as 13, maps to university.
                host.eduStage = when {
                    gradeValue <= 6 -> "elementary"
                    gradeValue <= 9 -> "middle"
                    gradeValue <= 12 -> "high"
                    else -> "university"
                }
                // When eduStageTabs has no entry for the stage, the fixed elementary label is
                // shown.
                top.tvEduStage.text = eduStageTabs[host.eduStage] ?: "小学"

                val bookId = book.getStr("id")
                // An id of "0" is treated like a missing book, so the top view is hidden.
                top.root.visibility = if (bookId.isNotEmpty() && bookId != "0") View.VISIBLE else View.GONE

                // This runs after eduStage is set, because the series query sends that stage. The
                // fetch is launched separately in host.scope.
                loadSeriesList(host.scope)
            } catch (e: Exception) { }
        }
    }

    fun loadSeriesList(scope: CoroutineScope) {
        scope.launch {
            try {
                val list = try {
                    GameRepository.bookSeriesList(host.activity, host.eduStage)
                } catch (e: CancellationException) {
                    throw e
                } catch (e: Exception) {
                    // When the series fetch fails, a synthetic "all" series is selected so that
                    // the chain continues.
                    selectSeries(JsonObject().apply { addProperty("id", "all") })
                    return@launch
                }
                seriesList = list
                // A desired seriesId takes priority; otherwise the current book's series is used.
                val seriesId = desired_.getStr("seriesId").ifEmpty { book_.getStr("seriesId") }
                // The pick falls back to the first series when none matches, and to a synthetic
                // "all" series when the list is empty.
                val target = seriesList.firstOrNull { it.asJsonObject.getStr("id") == seriesId }?.asJsonObject
                    ?: seriesList.firstOrNull()?.asJsonObject
                    ?: JsonObject().apply { addProperty("id", "all") }
                selectSeries(target)
            } catch (e: Exception) { }
        }
    }

    override fun selGrade(gid: String) {
        host.scope.launch {
            try {
                // An empty series id is sent as "all".
                val seriesId = series.getStr("id").ifEmpty { "all" }
                val qlist = GameRepository.questionSummary(host.activity, type, seriesId, gid, gradeFilter())
                val filtered = JsonArray()
                for (item in qlist) {
                    // Entries without qlistCount count as 0 and are dropped, so only grades with
                    // questions remain.
                    if (item.asJsonObject.getInt("qlistCount", 0) > 0) {
                        filtered.add(item)
                    }
                }
                gradeBooks = filtered
                val bookId = desired_.getStr("bookId")
                // A desired bookId of "all", or one with no match, selects a synthetic "all" book
                // named 全部.
                val target = if (bookId != "all") filtered.find { it.asJsonObject.getStr("id") == bookId }?.asJsonObject
                else null
                selectBook(target ?: JsonObject().apply { addProperty("id", "all"); addProperty("showName", "全部") })
            } catch (e: Exception) { }
        }
    }

    override fun selSeries(sid: String) {
        host.scope.launch {
            try {
                val bookInfos = GameRepository.bookGroup(host.activity, sid)
                // Ignore a stale response when another series was picked meanwhile
                if (series.getStr("id").ifEmpty { "all" } != sid) return@launch
                val sortedGrades = JsonArray()
                for (item in bookInfos) {
                    val g = item.asJsonObject
                    val grade = g.getInt("grade", 0)
                    val books = g.getAsJsonArray("bookList") ?: continue
                    for (b in books) {
                        // The copy keeps the added grade and flatName fields out of the response
                        // object.
                        val bk = b.asJsonObject.deepCopy()
                        bk.addProperty("grade", grade)
                        val title = bk.getStr("title")
                        // The text after the first hyphen is kept, so "A-B-C" becomes "B-C". An
                        // empty title becomes the grade label plus the semester label, or the
                        // grade label alone when semesterCn has no entry.
                        val flat = when {
                            title.contains("-") -> title.substringAfter("-")
                            title.isEmpty() -> "${StringUtils.gradeLabel(grade)}${semesterCn[bk.getStr("semester")] ?: ""}"
                            else -> title
                        }
                        bk.addProperty("flatName", flat)
                        sortedGrades.add(bk)
                    }
                }
                gradeBookList = sortedGrades

                // The tabs are refreshed only after gradeBookList holds the new books.
                refreshTabs()

                // When the gradeBookId key is present it wins, and "0" means no book. When the key
                // is absent, the current book's id is used.
                val currentBookId = if (desired_.has("gradeBookId")) (
                    desired_.getStr("gradeBookId").takeIf { it != "0" } ?: ""
                ) else book_.getStr("id")
                val target = if (currentBookId.isNotEmpty()) sortedGrades.find { it.asJsonObject.getStr("id") == currentBookId }?.asJsonObject else null
                // With no matching book, gradeBook is cleared and grade "0" is selected.
                if (target != null) {
                    selectGradeBook(target)
                } else {
                    gradeBook = JsonObject()
                    selectGrade("0")
                }
            } catch (e: Exception) { }
        }
    }

    // Tries the submission up to three times, pausing between failed attempts
    suspend fun submitAnswerWithRetry(param: JsonObject): JsonElement? {
        // When all three attempts fail this stays null. The waits are 200 ms after the first and
        // second failures; there is no wait after the third.
        var out: JsonElement? = null
        withContext(Dispatchers.IO) {
            var attempt = 0
            while (attempt < 3) {
                attempt++
                try {
                    out = GameRepository.answer(host.activity, type, param)
                    return@withContext
                } catch (e: CancellationException) {
                    // Cancellation ends the retries at once instead of counting as a failed
                    // attempt.
                    throw e
                } catch (e: Exception) {
                    if (attempt < 3) delay(200L)
                }
            }
        }
        return out
    }

    // Shows the gained props and suspends until the modal is closed
    suspend fun awaitGotPropModal(res: JsonElement?) {
        // The items are parsed before switching to Main, so the dialog only receives prop params.
        val cells = PropListUtils.parseItems(res)
        withContext(Dispatchers.Main) {
            // The coroutine resumes when the modal's close callback fires. If the coroutine is
            // cancelled while it waits, the dialog is dismissed.
            suspendCancellableCoroutine<Unit> { cont ->
                cont.invokeOnCancellation { propModal.dismissDialog() }
                val propParams = ArrayList(cells.map { PropParam(it.type, it.id, it.name, it.count) })
                propModal.showPropGain(propParams) { cont.resume(Unit) }
            }
        }
    }

    override fun optTap(answerParam: JsonObject, v: PlayItemData, right: Boolean, word: SubtitleWord, answered: SubtitleLine) {
        host.scope.launch {
            // res can be null after three failed submissions.
            val res = submitAnswerWithRetry(answerParam)
            val list = PropListUtils.parseItems(res)

            // The sound plays once, but each parsed item adds its own count to the prop bar.
            if (list.isNotEmpty()) {
                AudioPlayerPool.playUrl(AppEnvironment.buildUrl("static/audio/get/prop.MP3"))
                for (r in list) {
                    host.slots.getPropBar().addCount(r.count, r.id)
                }
            }

            // blankCount goes up whether the answer is right or wrong.
            blankCount++
            ExpiringCache.put("correctCount", correct.toString(), ttl = ExpiringCache.secondsUntilTomorrow())
            // Both counters expire at the start of tomorrow, so they track the current day only.
            ExpiringCache.put("blankCount", blankCount.toString(), ttl = ExpiringCache.secondsUntilTomorrow())
            showCorrectBanner()

            if (list.isNotEmpty()) {
                awaitGotPropModal(res)
                // If the player moved to another video while the modal was open, the rest of the
                // steps are skipped.
                if (host.curVideo()?.id != v.id) return@launch
            }

            // A wrong answer opens the word card with the KP_WRONG skin and stops there, so the
            // video is not paused.
            if (!right) {
                host.showWordCard(WordParam(word.english, "", activeSub?.rawText ?: "", word.plainWord, Skin.KP_WRONG), null)
                return@launch
            }
            visitWord(word)
            // The 500 ms pause comes after visitWord and before the video is paused.
            kotlinx.coroutines.delay(500)
            pauseVideo(v, answered)
        }
    }
}
