package com.evdator.english.applet.game.play

import android.content.Intent
import android.os.Looper
import androidx.media3.common.Player
import com.evdator.english.applet.core.BaseActivity
import com.evdator.english.applet.game.play.core.GameController
import com.evdator.english.applet.login.LoginActivity
import com.tortator.applet.StandIn
import com.tortator.applet.idleUntil
import com.tortator.applet.logInForTest
import android.view.View
import com.evdator.english.applet.databinding.ActivityGameBinding
import com.evdator.english.applet.feedback.FeedbackActivity
import com.evdator.english.applet.gain.GainActivity
import com.evdator.english.applet.game.play.engine.GameDataParser
import com.evdator.english.applet.game.play.engine.GameRepository
import com.evdator.english.applet.game.play.modes.GameModePlugin
import com.evdator.english.applet.game.play.modes.SegmentLikePlugin
import com.tortator.applet.R
import com.tortator.applet.texts
import com.tortator.applet.toastText
import kotlinx.coroutines.runBlocking
import login.LoginStorage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.robolectric.shadows.ShadowDialog
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** A screen the game starts from (GameLauncher takes any BaseActivity). */
class GameJobsLaunchHost : BaseActivity()

/** Clicks the TextView under [v] that shows [t]. */
private fun clickText(v: View, t: String): Boolean = when (v) {
    is android.widget.TextView -> (v.text.toString() == t).also { if (it) v.performClick() }
    is android.view.ViewGroup -> (0 until v.childCount).any { clickText(v.getChildAt(it), t) }
    else -> false
}

private fun advance(ms: Long) { repeat((ms / 50).toInt()) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)) } }

private fun <T> GameActivity.field(name: String): T =
    @Suppress("UNCHECKED_CAST") (GameActivity::class.java.getDeclaredField(name).apply { isAccessible = true }.get(this) as T)

/** The level's ExoPlayer, as its stage shows it. */
private fun GameActivity.player(): Player = currentHolder()!!.videoStage.playerView.player!!

/** The narrator's word preview, while it shows. */
private fun preview() = ShadowDialog.getShownDialogs().firstOrNull { it.isShowing && texts(it.window!!.decorView).contains("单词预习") }

/**
 * Starts the game as the study home does (GameLauncher.startGame) and waits until page 0's video plays READY from the
 * stand-in (a mode may reload its levels once its book is chosen, which rebuilds the player). With [skipIntro] it then
 * plays past the narrator's end (3 s), whose word preview holds playback, and closes the preview, as a player would.
 */
private fun launchGame(type: String, skipIntro: Boolean = true): GameActivity {
    val from = Robolectric.buildActivity(GameJobsLaunchHost::class.java).setup().get()
    GameLauncher.startGame(from, type)
    val intent = shadowOf(from).nextStartedActivity
    val a = Robolectric.buildActivity(GameActivity::class.java, intent).setup().get()
    var last: Player? = null
    var stable = 0
    idleUntil(20_000) {
        advance(200)
        val p = a.currentHolder()?.videoStage?.playerView?.player
        stable = if (p != null && p === last && p.playbackState == Player.STATE_READY && p.playWhenReady) stable + 1 else 0
        last = p
        stable >= 4
    }
    if (skipIntro) {
        a.player().seekTo(2_900)
        idleUntil { advance(100); preview() != null }
        preview()!!.cancel()
        idleUntil { advance(100); a.player().isPlaying }
    }
    return a
}

@RunWith(RobolectricTestRunner::class)
class GameJobsTest {
    private val server = StandIn.server()

    /** Moves playback to [s] seconds, once the player is READY there. */
    private fun at(p: Player, s: Double) {
        p.seekTo((s * 1000).toLong())
        idleUntil { advance(50); p.playbackState == Player.STATE_READY }
        advance(100)
    }
    private fun GameActivity.bar() = slots.getControlBar()

    @Test
    fun startsEachModeBehindTheLoginGate() {
        val from = Robolectric.buildActivity(GameJobsLaunchHost::class.java).setup().get()
        GameLauncher.startGame(from, "segment")
        val gate = Robolectric.buildActivity(GameActivity::class.java, shadowOf(from).nextStartedActivity).setup().get()
        assertEquals(LoginActivity::class.java.name, shadowOf(gate).nextStartedActivity.component!!.className)

        logInForTest("13800001201", paid = true)
        for ((type, plugin) in listOf("segment" to "SegmentModePlugin", "mid" to "MidModePlugin", "blank" to "BlankModePlugin", "knowledge" to "KnowledgeModePlugin")) {
            val a = launchGame(type)
            assertEquals(type, plugin, a.field<GameController>("plugin").javaClass.simpleName)
            assertTrue(type, a.slots.topSlot.childCount > 0 && a.slots.getPropBar().isAttachedToWindow && a.bar().isAttachedToWindow)
            // the level's video plays from the stand-in, and its first line after the narrator's shows (a blank may hide a word)
            val line = a.curVideo()!!.enSubtitles[1]
            at(a.player(), line.start + 0.2)
            assertTrue(type, texts(a.currentHolder()!!.subtitleBlock).joinToString("|").contains(line.rawText.takeLast(8)))
        }
        // a failed game-progress request leaves the summary, yet the levels still load and play
        server.failForTest("GET english/game/progress", true)
        try { launchGame("segment", skipIntro = false) } finally { server.failForTest("GET english/game/progress", false) }
    }

    @Test
    fun levelFeedSwipesAndReportsViews() {
        logInForTest("13800001202", paid = true)
        val a = launchGame("segment")
        val videos = a.getVideos().toList()
        assertEquals(10, videos.size) // the first page of the stand-in's eleven levels
        a.field<ActivityGameBinding>("binding").videoPager.setCurrentItem(1, false)
        advance(400)
        assertEquals(videos[1].id, a.curVideo()!!.id)
        assertEquals(videos[1].id, a.slots.getPropBar().videoId)
        assertTrue(a.player().playWhenReady)
        idleUntil {
            val views = runBlocking { GameRepository.questionList(a, "segment", "", 10, "all", 0, "", 0, 0) }
                .map { it.asJsonObject }.filter { it["views"].asInt > 0 }.map { it["id"].asString }
            views.containsAll(listOf(videos[0].id, videos[1].id))
        }
        a.field<ActivityGameBinding>("binding").videoPager.setCurrentItem(8, false) // near the end: the next page
        idleUntil { advance(100); a.getVideos().size == 11 }
        // Empty state: a blank user whose only level (book b5) is done; the card opens the video list
        logInForTest("13800001212", paid = true, book = "b5")
        logInForTest("13800001212", paid = true) // the login now carries the chosen book
        val b = launchGame("blank", skipIntro = false)
        val body = com.google.gson.JsonObject().apply { addProperty("id", b.curVideo()!!.id); add("words", com.google.gson.JsonArray()) }
        runBlocking { GameRepository.answer(b, "blank", body) }
        b.loadLevels(false)
        idleUntil { b.getVideos().isEmpty() }
        val empty = b.field<ActivityGameBinding>("binding").emptyView
        assertEquals(View.VISIBLE, empty.visibility)
        assertTrue(texts(empty).contains("去看配套动画"))
        empty.findViewById<View>(R.id.llBlankEmpty)!!.performClick()
        assertEquals(com.evdator.english.applet.data.page.VideoListActivity::class.java.name, shadowOf(b).nextStartedActivity.component!!.className)
    }

    @Test
    fun playPauseAndSentenceSteps() {
        logInForTest("13800001203", paid = true)
        val a = launchGame("segment")
        val p = a.player()
        val subs = a.curVideo()!!.enSubtitles
        a.currentHolder()!!.videoStage.performClick()
        assertFalse(p.playWhenReady)
        a.bar().findViewById<View>(R.id.colPlay)!!.performClick()
        assertTrue(p.playWhenReady)
        at(p, subs[2].end + 0.1) // played up to the second line (line 0 is the narrator's)
        val plugin = a.field<SegmentLikePlugin>("plugin")
        assertTrue(plugin.gProgress > 0.0)
        at(p, subs[1].start)
        a.bar().findViewById<View>(R.id.colNext)!!.performClick()
        assertEquals((subs[1].end * 1000).toLong(), p.currentPosition)
        a.bar().findViewById<View>(R.id.colNext)!!.performClick()
        assertEquals((subs[2].end * 1000).toLong(), p.currentPosition)
        a.bar().findViewById<View>(R.id.colNext)!!.performClick() // past what was played: refused
        assertEquals((subs[2].end * 1000).toLong(), p.currentPosition)
        assertEquals(a.getString(R.string.game_seek_fail), toastText(a))
        a.bar().findViewById<View>(R.id.colPrev)!!.performClick()
        assertEquals((subs[1].end * 1000).toLong(), p.currentPosition)
        a.bar().findViewById<View>(R.id.colPlay)!!.performClick()
        idleUntil { advance(50); p.isPlaying }
        a.bar().findViewById<View>(R.id.colNext)!!.performClick()
        a.bar().findViewById<View>(R.id.colPlay)!!.performClick() // paused right after the step: it stays paused
        advance(300)
        assertFalse(p.playWhenReady)
    }

    @Test
    fun subtitlesScaleAndWordTaps() {
        logInForTest("13800001204", paid = true)
        val a = launchGame("segment")
        val p = a.player()
        val v = a.curVideo()!!
        at(p, v.enSubtitles[0].start + 0.5)
        at(p, v.enSubtitles[1].start + 0.5)
        val block = a.currentHolder()!!.subtitleBlock
        val shown = texts(block).joinToString("|")
        assertTrue(shown, shown.contains(v.enSubtitles[1].rawText.take(8)) && shown.contains(v.enSubtitles[0].rawText.take(8)))
        a.bar().onSubtitlePick!!(true) // Chinese subtitles, bought with the chinese_srt prop
        idleUntil { a.cnSrt }
        at(p, v.enSubtitles[1].start + 0.7)
        assertTrue(texts(block).joinToString().contains(v.cnSubtitles[0].rawText.take(4)))
        repeat(5) { a.bar().onSubtitleScale!!(true) }
        assertEquals("2.0", LoginStorage.getString("subtitleScale"))
        a.bar().onSubtitleScale!!(true)
        assertEquals(a.getString(R.string.game_sub_scale_max), toastText(a))
        block.subtitleView.onWordClick!!("hello")
        assertFalse(p.playWhenReady)
        idleUntil { ShadowDialog.getLatestDialog()?.isShowing == true } // the word card
        ShadowDialog.getLatestDialog()!!.dismiss()
        val tips = a.slots.getPropBar().findPropByType("tip")!!.count
        block.subtitleView.onWordClick!!("@hello") // a key word: the tip prop is used, then its card opens
        idleUntil { a.slots.getPropBar().findPropByType("tip")!!.count == tips - 1 }
        idleUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
    }

    @Test
    fun speedAndChineseSubtitlePropsAreUsed() {
        logInForTest("13800001205", paid = true)
        val a = launchGame("segment")
        val p = a.player()
        val bar = a.slots.getPropBar()
        idleUntil { (bar.findPropByType("speed_1")?.count ?: 0) > 0 && (bar.findPropByType("chinese_srt")?.count ?: 0) > 0 }
        val speeds = bar.findPropByType("speed_1")!!.count
        a.bar().onSpeedPick!!(1.25f)
        idleUntil { p.playbackParameters.speed == 1.25f }
        assertEquals(speeds - 1, bar.findPropByType("speed_1")!!.count)
        a.bar().onSubtitlePick!!(true)
        idleUntil { a.cnSrt }
        assertTrue(a.cnSrtPurchased)
    }

    @Test
    fun modeFlowsAskAtSegmentEndsAndCheckAnswers() {
        logInForTest("13800001206", paid = true)
        for (type in listOf("segment", "mid")) {
            val a = launchGame(type)
            val p = a.player()
            at(p, a.curVideo()!!.getEndSeconds(0))
            assertFalse(type, p.playWhenReady)
            val dlg = SegmentLikePlugin::class.java.getDeclaredField("questionDialog").apply { isAccessible = true }.get(a.field("plugin")) as GameQuestionDialog
            assertTrue(type, dlg.isShowing())
            if (type == "mid") assertTrue(texts(a.slots.topSlot).any { it.endsWith("阅读量\n升级星") })
            dlg.dismissDialog()
        }
        for (type in listOf("blank", "knowledge")) { // mount the question word in the subtitle and check the answer
            val phone = if (type == "blank") "13800001216" else "13800001226"
            logInForTest(phone, paid = true, book = "b1")
            logInForTest(phone, paid = true) // the login now carries the chosen book (QuizClient falls back to it)
            val a = launchGame(type, skipIntro = false)
            val p = a.player()
            val plugin = a.field<GameModePlugin>("plugin")
            val v = a.curVideo()!!
            at(p, 1.0)
            at(p, 3.1) // the narrator end opens the word preview; its gate loads the knowledge points and questions (QuizClient)
            idleUntil { preview() != null }
            if (type == "knowledge") idleUntil { v.kpItems.isNotEmpty() && v.enSubtitles.any { it.word?.quiz != null } }
            assertFalse(type, p.playWhenReady) // the preview holds playback
            preview()!!.cancel() // back closes it; playback goes on
            advance(500)
            // blank: the first question line, closely followed by another; knowledge: its quiz line, past segment 0's end
            val line = v.enSubtitles.first { if (type == "blank") it.word != null else it.word?.quiz != null }
            at(p, line.start + 0.01)
            at(p, GameDataParser.effectiveEnd(line) + 0.01)
            advance(300)
            assertFalse(type, p.playWhenReady)
            assertEquals(type, View.VISIBLE, plugin.bottom.llOptions.visibility)
            val right = line.word!!.opt.indexOfFirst { plugin.isRightOption(it) }
            val before = ShadowDialog.getLatestDialog()
            (if (right == 0) plugin.bottom.flOpt1 else plugin.bottom.flOpt2).performClick()
            if (type == "knowledge") { // the knowledge answer card; its continue goes on
                idleUntil { advance(100); ShadowDialog.getLatestDialog().let { it !== before && it?.isShowing == true } }
                val card = ShadowDialog.getLatestDialog()!!.window!!.decorView
                assertTrue(texts(card).contains("答对啦"))
                clickText(card, a.getString(R.string.game_result_continue))
            }
            idleUntil { advance(100); line.word!!.isResult }
            if (type == "knowledge") { // the quiz's word counts among the day's words on the gains page
                val gain = Robolectric.buildActivity(GainActivity::class.java).setup().get()
                val word = line.word!!.quiz!!.anchor.get("expectedWord").asString
                idleUntil { texts(gain.binding.llCard).contains(word) }
            }
        }
    }

    @Test
    fun reportButtonOpensFeedbackAtTheCurrentTime() {
        logInForTest("13800001207", paid = true)
        val a = launchGame("segment")
        val p = a.player()
        p.seekTo(5_000) // the clock stands still until the tap
        a.currentHolder()!!.videoStage.findViewById<View>(R.id.btnReport)!!.performClick()
        assertFalse(p.playWhenReady)
        val i = shadowOf(a).nextStartedActivity
        assertEquals(FeedbackActivity::class.java.name, i.component!!.className)
        assertEquals("00:00:05,000", i.getStringExtra("time"))
        assertEquals(a.curVideo()!!.id, i.getStringExtra("vid"))
        assertEquals(a.curVideo()!!.videoUrl, i.getStringExtra("videoUrl"))
    }
}

