package com.evdator.english.applet.game.play

import android.app.Dialog
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.evdator.english.applet.core.ExpiringCache
import com.evdator.english.applet.data.page.DataDetailActivity
import com.evdator.english.applet.game.play.core.DailyRewardGate
import com.evdator.english.applet.game.play.engine.GameRepository
import com.google.gson.JsonObject
import com.tortator.applet.R
import com.tortator.applet.StandIn
import com.tortator.applet.logInForTest
import com.tortator.applet.texts
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class GameDialogsTest {
    private val server = StandIn.server()
    private lateinit var a: GameActivity
    private var game: ActivityController<GameActivity>? = null

    /** The game of one test closes with it, so its player and requests don't run into the next test. */
    @After fun closeGame() {
        game?.let { runCatching { it.pause().stop().destroy() } }
    }

    /** Logs a member in and starts the game as GameLauncher.startGame does; waits for the first video. */
    private fun startGame(phone: String, type: String = "segment") {
        logInForTest(phone, paid = true, book = "b1")
        val i = Intent(RuntimeEnvironment.getApplication(), GameActivity::class.java)
            .putExtra("type", type).putExtra("eduStage", "").putExtra("bookId", "")
        game = Robolectric.buildActivity(GameActivity::class.java, i).setup()
        a = game!!.get()
        waitFor { a.curVideo() != null }
    }

    /** Idles the main looper (advancing its clock, so delays and timers run) until [done]. */
    private fun waitFor(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 30_000
        while (!done()) {
            check(System.currentTimeMillis() < end) { "timed out waiting" }
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS)
            Thread.sleep(10)
        }
    }

    /** The video's segment ends (the player's end event reaches the game's listener); the question dialog opens. */
    private fun endSegment(): Dialog {
        a.videoCtl.listener!!.onSegmentEnd()
        waitFor { ShadowDialog.getLatestDialog()?.let { it.isShowing && it.findViewById<View>(R.id.llEnWords) != null } == true }
        return ShadowDialog.getLatestDialog()
    }

    private fun words(seg: Int) = a.curVideo()!!.segments[seg].asJsonObject.getAsJsonArray("words").map { it.asJsonObject }
    private fun cn(w: JsonObject) = w.get("chinese").asString

    private fun tap(d: Dialog, text: String) {
        val cols = listOf(d.findViewById<LinearLayout>(R.id.llEnWords)!!, d.findViewById<LinearLayout>(R.id.llCnWords)!!)
        cols.flatMap { c -> (0 until c.childCount).map { c.getChildAt(it) as TextView } }.first { it.text.toString() == text }.performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun pair(d: Dialog, en: JsonObject, cnOf: JsonObject) { tap(d, en.get("english").asString); tap(d, cn(cnOf)) }
    private fun bar(d: Dialog) = texts(d.findViewById<View>(R.id.propBar)!!)
    private fun hearts(d: Dialog) = d.findViewById<LinearLayout>(R.id.llHearts)!!.childCount
    private fun stock(type: String) = runBlocking { GameRepository.propListAll(a) }.map { it.asJsonObject }
        .first { it.get("type").asString == type }.get("count").asInt
    private fun shown(text: String) = ShadowDialog.getShownDialogs().any { it.isShowing && texts(it.window!!.decorView).any { t -> t.contains(text) } }

    /** Clicks the visible view whose text is [text] in any showing dialog. */
    private fun click(text: String) {
        fun find(v: View): View? = if (v is TextView && v.text.toString() == text && v.isShown) v
            else (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
        ShadowDialog.getShownDialogs().filter { it.isShowing }.reversed().firstNotNullOf { find(it.window!!.decorView) }
            .let { v -> generateSequence(v) { it.parent as? View }.first { it.hasOnClickListeners() } }.performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun playSegmentRight(seg: Int): Dialog {
        val d = endSegment()
        words(seg).forEach { pair(d, it, it) }
        return d
    }

    /** Job 1: word matching, hearts, the answer on the stand-in, the granted prop, the reset offer on failure. */
    @Test fun questionDialog() {
        startGame("13800001301")
        var d = endSegment()
        assertEquals(2, hearts(d))
        val w = words(0)
        pair(d, w[0], w[1])
        assertEquals(1, hearts(d))
        w.forEach { pair(d, it, it) }
        waitFor { hearts(d) == 2 }        // all matched: a heart
        waitFor { !d.isShowing }          // settled and submitted
        val progress = runBlocking { GameRepository.studyProgress(a, false) }
        assertTrue(progress.get("todayReadVolume").asInt > 0)
        d = playSegmentRight(1)           // all matched in segment 2: a prop (english/game/prop/add)
        waitFor { shown("获得道具") }
        assertTrue(runBlocking { GameRepository.gameProgress(a) }.get("second").asBoolean)
        waitFor { !d.isShowing }
        d = endSegment()
        val w2 = words(2)
        pair(d, w2[0], w2[1]); pair(d, w2[1], w2[0])
        assertEquals(0, hearts(d))
        waitFor { shown("挑战失败") }       // the reset prop is offered
    }

    /** Job 2: add-time, tip and reset used on the stand-in and applied; the bar follows the stock. */
    @Test fun propsInDialog() {
        startGame("13800001302")
        val d = endSegment()
        waitFor { bar(d).containsAll(listOf("提示卡", "2", "加时卡", "1")) }
        click("加时卡")
        waitFor { stock("add_time") == 0 }
        click("提示卡")
        waitFor { stock("tip") == 1 && bar(d).contains("1") && !bar(d).contains("2") }
        val w = words(0)
        val hint = { ShadowDialog.getShownDialogs().firstOrNull { it !== d && it.isShowing &&
            texts(it.window!!.decorView).any { t -> w.any { x -> t == x.get("english").asString } } } }
        waitFor { hint() != null }        // the tip shows a word's hint, which closes by itself
        waitFor { hint() == null }
        pair(d, w[0], w[1]); pair(d, w[1], w[0])
        waitFor { shown("挑战失败") }
        click("确认使用")
        waitFor { stock("reset") == 0 && !d.isShowing }
    }

    /** The mid game (阅读提升): a segment's pairs all matched count the reading and show the level result at once. */
    @Test fun midResult() {
        startGame("13800001308", "mid")
        val d = playSegmentRight(0)
        assertTrue(texts(d.findViewById<View>(R.id.tvAwardNum)!!).single().toInt() > 0)
        waitFor { shown(a.getString(R.string.game_result_continue)) }
    }

    /** Job 3: after the last segment the box opens on the stand-in with its props, with the upgrade prop offered. */
    @Test fun boxAfterLastSegment() {
        startGame("13800001303")
        for (s in 0..2) {
            val d = playSegmentRight(s)
            if (s < 2) waitFor { !d.isShowing }
        }
        waitFor { shown("恭喜通关") && shown("获得木质宝箱一个") }
        waitFor { shown("升级卡") }
        val before = runBlocking { GameRepository.propListAll(a) }.sumOf { it.asJsonObject.get("count").asInt }
        click("拆开宝箱")
        waitFor { runBlocking { GameRepository.gameProgress(a) }.get("openedToday").asInt == 1 }
        val after = runBlocking { GameRepository.propListAll(a) }.sumOf { it.asJsonObject.get("count").asInt }
        assertTrue(after > before)
    }

    /** Plays the three segments right, opens the box and waits for the level result. */
    private fun playToResult(phone: String) {
        startGame(phone)
        for (s in 0..2) { val d = playSegmentRight(s); if (s < 2) waitFor { !d.isShowing } }
        waitFor { shown("拆开宝箱") }
        click("拆开宝箱")
        waitFor { shown(a.getString(R.string.game_result_continue)) }
    }

    /** Job 4: the result from the game's storage, its data-detail button and continue. */
    @Test fun levelResult() {
        playToResult("13800001304")
        assertTrue(shown(a.getString(R.string.game_result_title)) && shown("Hello") && shown("likes"))
        click(a.getString(R.string.game_result_watch))
        val started = shadowOf(a).nextStartedActivity
        assertEquals(DataDetailActivity::class.java.name, started.component!!.className)
        ExpiringCache.put("shieldProp", "true", 3600)      // today's reward already shown
        click(a.getString(R.string.game_result_continue))
        waitFor { !shown(a.getString(R.string.game_result_continue)) && !shown("拆开宝箱") }
    }

    /** Job 5: after the result, today's reading (above the save line) gives the shield; using it lets the game go on, once a day. */
    @Test fun dailyReward() {
        playToResult("13800001305")
        click(a.getString(R.string.game_result_continue))
        waitFor { shown("恭喜获得护盾") }
        click("使用护盾")
        waitFor { !shown(a.getString(R.string.game_result_continue)) }
        assertEquals("true", ExpiringCache.get("shieldProp"))
        assertEquals(DailyRewardGate.Award.NONE, runBlocking { DailyRewardGate(a, null).fetch() }.award)
    }

    /** Job 6: at the narrator's end the word preview loads the video's words; the preview prop reveals one on the stand-in; closing goes on. */
    @Test fun wordPreview() {
        startGame("13800001306")
        GameActivity.showVideoDialog(a, a.curVideo()!!)      // the subtitle ticker's narrator-end callback
        waitFor { shown("单词预习") && shown("likes") }
        assertTrue(ShadowDialog.getShownDialogs().none { it.isShowing && it.findViewById<View>(R.id.llEnWords) != null }) // no segment question yet
        assertEquals(1, stock("review"))
        click("预习卡")
        waitFor { stock("review") == 0 }
        click("开始预习")
        waitFor { !shown("单词预习") }
    }

    /** Job 7 (kp card): the knowledge game's preview lists the quiz's knowledge points; one opens its kp card (rule, example), which closes. */
    @Test fun kpCard() {
        logInForTest("13800001307", paid = true, book = "b1")   // the stored login then carries the book the quiz is asked for
        startGame("13800001307", "knowledge")
        GameActivity.showVideoDialog(a, a.curVideo()!!)
        waitFor { shown("知识点") && shown("第三人称单数") }
        click("第三人称单数")
        waitFor { shown("主语是第三人称单数时，一般现在时的动词要加 -s 或 -es。") }
        click(a.getString(R.string.wm_learned))
        waitFor { !shown("主语是第三人称单数时，一般现在时的动词要加 -s 或 -es。") }
    }
}
