/*
 * Plays a material in the video modal under Robolectric and checks its subtitles, controls,
 * orientation handling and the view trace sent on close. deviceWithDisplayAndSensor gives the test
 * context what the player needs from a device, and control finds a control by its label anywhere
 * in the player view. The clock stands still while idling, so positions are set with
 * Player.seekTo, and idleUntil waits for the subtitle views to follow. The second test rotates a
 * VideoListActivity and checks that the recreated page shows a new player view around the same
 * Player, at the same position and with its subtitles.
 */
package com.evdator.english.applet.player

import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.hardware.Sensor
import android.hardware.SensorManager
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.media3.common.Player
import com.evdator.english.applet.data.page.DataDetailActivity
import com.evdator.english.applet.data.page.VideoListActivity
import com.evdator.english.applet.search.tapItem
import com.evdator.english.applet.net.RequestClient
import com.evdator.english.applet.search.shownPlayer
import com.google.gson.JsonObject
import com.tortator.applet.StandIn
import com.tortator.applet.idleUntil
import com.tortator.applet.logInForTest
import com.tortator.applet.texts
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowSensor
import org.robolectric.shadows.SensorEventBuilder
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class VideoModalDialogTest {
    private val server = StandIn.server()

    /**
     * Robolectric gives activities the application's base context, which has no display (an activity's
     * context on a device has one), and no accelerometer: both are given here, test side only.
     */
    private fun deviceWithDisplayAndSensor(): SensorManager {
        val base = RuntimeEnvironment.getApplication().baseContext
        base.javaClass.getDeclaredField("mContextType").apply { isAccessible = true }.setInt(base, 2)
        val sm = RuntimeEnvironment.getApplication().getSystemService(SensorManager::class.java)!!
        shadowOf(sm).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER))
        return sm
    }

    /** The control of [v] labelled [label]. */
    private fun control(v: View, label: String): View = when {
        v is TextView && v.text.toString() == label -> v
        v is ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { runCatching { control(v.getChildAt(it), label) }.getOrNull() }
        else -> null
    } ?: throw AssertionError("no $label")

    @Test
    fun playsTheMaterialWithBothSubtitlesAndItsControlsAndPostsTheViewTraceWhenClosed() {
        val sensors = deviceWithDisplayAndSensor()
        logInForTest("13800001121", paid = true)
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        // With playvideo "1" the detail page opens its video at once, and shownPlayer then finds
        // the player view.
        DataDetailActivity.startDataDetail(host, "d1", playvideo = "1")
        val detail = Robolectric.buildActivity(DataDetailActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
        val pv = shownPlayer()
        val player: Player = pv.player!!
        // the clock stands still while idling: the position is moved through the Player, the view follows it
        player.seekTo(4_000)
        idleUntil { texts(pv).contains("Hello, my name is Amy.") }
        // Bilingual is the starting mode, so the Chinese line shows together with the English one.
        assertTrue(texts(pv).contains("你好，我叫艾米。"))
        player.seekTo(8_000)
        idleUntil { texts(pv).contains("Nice to meet you, new friend.") }
        // The subtitle control opens its choices from its current label; after 英文 the Chinese line
        // is hidden, and after 中文 only the Chinese line of the pair remains.
        control(pv, "双语").performClick()
        control(pv, "英文").performClick()
        assertFalse(texts(pv).contains("很高兴认识你，新朋友。"))
        control(pv, "无字幕").performClick()
        control(pv, "中文").performClick()
        assertEquals(listOf("很高兴认识你，新朋友。"), texts(pv).filter { it.startsWith("很高兴") || it.startsWith("Nice") })
        // The speed control opens from its 1.0x label, and the choice of 1.5x is checked on the
        // Player itself.
        control(pv, "1.0x").performClick()
        control(pv, "1.5x").performClick()
        assertEquals(1.5f, player.playbackParameters.speed)
        control(pv, "▶").performClick()
        assertTrue(player.playWhenReady)
        // Full screen asks for sensor landscape, and a second tap returns to portrait.
        control(pv, "⛶").performClick()
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, detail.requestedOrientation)
        control(pv, "⛶").performClick()
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, detail.requestedOrientation)
        // held in portrait until the device is turned upright, then the sensor decides again
        val accelerometer = sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)
        // Gravity along the y axis reads as the device held upright, after which the page releases
        // its forced portrait.
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, floatArrayOf(0f, 9.8f, 0f)).build())
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, detail.requestedOrientation)
        control(pv, "⛶").performClick()
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, detail.requestedOrientation)
        // Closing the modal dismisses the dialog and leaves the orientation unspecified.
        control(pv, "✕").performClick()
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, detail.requestedOrientation)
        // the trace of the hidden video marks its material as learned
        idleUntil {
            // Polls the server's detail record until it reports learned, because the trace is
            // posted after the close.
            val d = runBlocking { RequestClient.request(host) { dataDetail("d1") } } as JsonObject
            d.get("learned").asBoolean
        }
    }

    @Test
    fun aRotationHandsThePlayerToTheRecreatedPageAtItsPositionWithItsSubtitles() {
        logInForTest("13800001122", paid = true)
        val intent = Intent(RuntimeEnvironment.getApplication(), VideoListActivity::class.java).putExtra("seriesId", "s1").putExtra("seriesName", "PEP人教版")
        val page = Robolectric.buildActivity(VideoListActivity::class.java, intent).setup()
        // Tapping the first list item opens the player.
        page.get().binding.rvBooks.tapItem(0)
        val pv = shownPlayer()
        val player = pv.player!!
        player.seekTo(4_000)
        idleUntil { texts(pv).contains("Hello, my name is Amy.") }
        // configurationChange recreates the activity with a landscape configuration.
        page.configurationChange(Configuration(page.get().resources.configuration).apply { orientation = Configuration.ORIENTATION_LANDSCAPE })
        val again = shownPlayer()
        assertNotSame(pv, again)
        assertSame(player, again.player)
        // The position stays at 4000 ms because the idling clock does not advance playback.
        assertEquals(4_000L, player.currentPosition)
        idleUntil { texts(again).contains("Hello, my name is Amy.") }
    }
}
