/*
 * Drives QuestionnaireActivity's chat under Robolectric against the StandIn server, tapping answer
 * bubbles by their labels as a user would. The answer helper advances the main looper in 200 ms
 * steps until an enabled, clickable TextView with the wanted label exists under binding.llChat,
 * then clicks it, so each answer waits for the previous bubble to be posted. One test follows a
 * chat opened with a code to the stored answers and the redemption toast. The other uses an empty
 * code and ends at a dialog whose positive button starts BookIndexActivity.
 */
package com.evdator.english.applet.game.questionnaire

import android.content.Intent
import android.os.Looper
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.evdator.english.applet.game.book.BookIndexActivity
import com.tortator.applet.StandIn
import com.tortator.applet.idleUntil
import com.tortator.applet.logInForTest
import com.tortator.applet.texts
import com.tortator.applet.toastText
import login.LoginStorage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class QuestionnaireActivityTest {
    private val server = StandIn.server()

    /**
     * The code extra is what the activity tries to redeem; setup() takes it through create, start
     * and resume.
     */
    private fun open(code: String): QuestionnaireActivity {
        val intent = Intent(RuntimeEnvironment.getApplication(), QuestionnaireActivity::class.java).putExtra("code", code)
        return Robolectric.buildActivity(QuestionnaireActivity::class.java, intent).setup().get()
    }

    /** Waits for the assistant's bubble button [label] and taps it. */
    private fun QuestionnaireActivity.answer(label: String) {
        var button: TextView? = null
        idleUntil {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
            // lastOrNull with isEnabled picks the newest live bubble, since an earlier bubble with
            // the same label may still be in the chat.
            button = buttons().lastOrNull { it.text.toString() == label && it.isEnabled }
            button != null
        }
        button!!.performClick()
    }

    private fun QuestionnaireActivity.buttons(): List<TextView> {
        val out = mutableListOf<TextView>()
        fun walk(v: android.view.View) {
            // Only TextViews with click listeners count as buttons, and the walk recurses through
            // every ViewGroup below llChat.
            if (v is TextView && v.hasOnClickListeners()) out += v
            if (v is android.view.ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        walk(binding.llChat)
        return out
    }

    @Test
    fun theQuestionsOfTheStandInAreAskedAnswersKeptAndTheCodeSentForRedemption() {
        logInForTest("13800001021")
        val q = open("12345")
        q.answer("好的")
        q.answer("四年级")
        q.answer("20分钟")
        q.answer("阅读")
        assertTrue(texts(q.binding.llChat).containsAll(listOf("孩子现在读几年级？", "四年级", "最想提升哪方面的能力？", "阅读")))
        // The stored JSON holds mapped values rather than the tapped labels: 四年级 becomes "4", 20分钟
        // becomes "20" and 阅读 becomes "reading".
        assertEquals("{\"q1\":\"4\",\"q2\":\"20\",\"q3\":\"reading\"}", LoginStorage.getString("questionnaire"))
        q.answer("了解一下")
        q.answer("立即开通")
        // The code 12345 is expected to be refused, so the test waits for that toast instead of a
        // redemption.
        idleUntil { toastText(q) == "体验码无效或已被使用" }
    }

    @Test
    fun withoutACodeTheChatEndsInTheModalThatOpensTheBookChoice() {
        logInForTest("13800001022")
        val q = open("")
        q.answer("好的")
        q.answer("三年级")
        q.answer("10分钟")
        q.answer("听力")
        q.answer("了解一下")
        // With no code the chat ends in a modal, and its positive button must start
        // BookIndexActivity with from set to questionnaire.
        idleUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val next = shadowOf(q).nextStartedActivity
        assertEquals(BookIndexActivity::class.java.name, next.component!!.className)
        assertEquals("questionnaire", next.getStringExtra("from"))
    }
}
