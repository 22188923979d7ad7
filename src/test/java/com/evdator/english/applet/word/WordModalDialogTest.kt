/*
 * Robolectric tests of WordModalDialog, opened from a row of the word table or shown directly with
 * a WordParam. The shadow media player records every audio source the dialog plays into played,
 * and audio() builds the URL the dialog is expected to use for a word. The tests check the entry,
 * the phonetics, the translations, the tense base word, the error view for an unknown word, and
 * how the action button's label and callbacks depend on the param's type.
 */
package com.evdator.english.applet.word

import android.app.Dialog
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.evdator.english.applet.game.book.BookDetailActivity
import com.evdator.english.applet.game.book.WordTableActivity
import com.tortator.applet.R
import com.tortator.applet.StandIn
import com.tortator.applet.find
import com.tortator.applet.idleUntil
import com.tortator.applet.logInForTest
import com.tortator.applet.texts
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource

@RunWith(RobolectricTestRunner::class)
class WordModalDialogTest {
    private val server = StandIn.server()
    /**
     * Filled by the media info provider installed in init, once for each data source a player is
     * given, in order.
     */
    private val played = mutableListOf<DataSource>()

    /**
     * The base URL loses its trailing slash and the word is filed under its first letter, so
     * "hello" maps to ".../audio/words/h/hello.wav".
     */
    private fun audio(word: String) = DataSource.toDataSource(server.baseUrl().trimEnd('/') + "/audio/words/${word[0]}/$word.wav")
    private fun shown(): Dialog { idleUntil { ShadowDialog.getLatestDialog()?.isShowing == true }; return ShadowDialog.getLatestDialog() }
    private fun Dialog.text(id: Int) = find<TextView>(id).text.toString()

    init {
        // Each player's source is recorded and given media info with a 500 ms duration and no
        // preparation delay, so playback can proceed under Robolectric.
        ShadowMediaPlayer.setMediaInfoProvider { played.add(it); ShadowMediaPlayer.MediaInfo(500, 0) }
    }

    @Test
    fun aWordOfTheWordTableShowsItsEntryPlaysOnTapAndCloses() {
        logInForTest("13800000911", paid = true, book = "b1")
        // The detail screen is opened as if from home; tapping its word count starts
        // WordTableActivity, which is built from that intent.
        val detail = Robolectric.buildActivity(BookDetailActivity::class.java, Intent().putExtra("from", "home")).setup().get()
        detail.find<View>(R.id.tvWordCount).performClick()
        val table = Robolectric.buildActivity(WordTableActivity::class.java, shadowOf(detail).nextStartedActivity).setup().get()
        idleUntil { table.rows.isNotEmpty() }
        // Measuring and laying out at 1080 x 20000 px gives every row a view holder, so
        // findViewHolderForAdapterPosition returns non-null for every index used below.
        val rv = table.find<RecyclerView>(R.id.rvList).apply { measure(1080, 20000); layout(0, 0, 1080, 20000) }
        rv.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        val dialog = shown()
        assertEquals("hello", dialog.text(R.id.tvWord))
        assertEquals("3年级必考单词", dialog.text(R.id.tvGrade))
        assertEquals("英式发音/həˈləʊ/ 美式发音/həˈloʊ/", dialog.text(R.id.tvSymbols))
        assertEquals(listOf("int.", "你好"), texts(dialog.find(R.id.llTransList)))
        assertFalse(dialog.find<View>(R.id.llError).isShown)
        assertTrue(dialog.find<View>(R.id.ivAudio).isShown) // the stand-in serves hello's audio
        dialog.find<View>(R.id.rowWord).performClick() // the speaker's row
        // Exactly one source has been played, namely hello's audio.
        assertEquals(listOf(audio("hello")), played)
        assertEquals("关闭", dialog.text(R.id.btnAction))
        dialog.find<View>(R.id.btnAction).performClick()
        assertFalse(dialog.isShowing)
        // a word without audio shows no speaker
        table.rows.indices.map { rv.findViewHolderForAdapterPosition(it)!!.itemView }.first { texts(it).contains("ruler") }.performClick()
        val ruler = shown()
        assertEquals("ruler", ruler.text(R.id.tvWord))
        assertFalse(ruler.find<View>(R.id.ivAudio).isShown)
    }

    @Test
    fun aTenseFormShowsItsBaseWordAndSentenceAnUnknownWordIsNotInTheDictionaryAndTheButtonFollowsTheType() {
        logInForTest("13800000912", paid = true)
        // A plain AppCompatActivity hosts a modal that is constructed directly, with no word table
        // behind it.
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        var reanswered = 0
        var dismissed = 0
        val modal = WordModalDialog(activity, onReanswer = { reanswered++ })
        // The "blank" type with a sentence gives the re-answer action; the lambda counts
        // dismissals.
        modal.show(WordParam("went", "blank", "We went to the park.", "我们去了公园。"), { dismissed++ })
        var dialog = shown()
        assertEquals("过去式", dialog.text(R.id.tvTense))
        assertEquals("go", dialog.text(R.id.tvBaseWord))
        assertEquals("We went to the park.", dialog.text(R.id.tvSentence))
        dialog.find<View>(R.id.rowBaseWord).performClick()
        assertEquals(listOf(audio("go")), played)
        assertEquals("重新作答", dialog.text(R.id.btnAction))
        dialog.find<View>(R.id.btnAction).performClick()
        // A single click on the action ran the re-answer callback and the dismiss callback once
        // each.
        assertEquals(1 to 1, reanswered to dismissed)
        assertFalse(dialog.isShowing)

        // The "preview" type has no dismiss callback, and the word is not found in the dictionary.
        modal.show(WordParam("xyzzy", "preview"), null)
        dialog = shown()
        assertTrue(dialog.find<View>(R.id.llError).isShown)
        assertEquals("xyzzy", dialog.text(R.id.tvErrorWord))
        assertFalse(dialog.find<View>(R.id.llPhonetic).isShown)
        assertEquals("我学会了", dialog.text(R.id.btnAction))
        dialog.find<View>(R.id.btnAction).performClick()
        assertFalse(dialog.isShowing)
        // The preview type's action only closes the dialog, so the re-answer count stays at 1.
        assertEquals(1, reanswered)
    }
}
