/*
 * Runs one start-up pass and prints the visible texts of the screen and of the dialog over it. The
 * launcher activity's class is read from the package's launch intent and loaded reflectively, so
 * the test follows whatever the manifest declares. The PNG is drawn by painting the activity's
 * decor view first and then the dialog's decor view centred on top.
 */
package com.tortator.applet

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog

/**
 * Starts the app as Android would (App.onCreate, then the manifest's launcher activity) against the backend
 * stand-in, prints the texts the screen shows in order and writes a PNG of it (app.start.png, default
 * target/start.png). The README's start command runs this class.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStartTest {
    @Test
    fun firstStartShowsConsentOverHome() {
        StandIn.server()
        val app = RuntimeEnvironment.getApplication()
        // The launch intent comes from the package manager, and its component names the class that
        // is loaded here; the cast is unchecked.
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        @Suppress("UNCHECKED_CAST")
        val launcher = Class.forName(launch.component!!.className) as Class<AppCompatActivity>
        val activity = Robolectric.buildActivity(launcher, launch).setup().get()
        // Running the main looper's pending work lets the consent dialog show before the checks.
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = ShadowDialog.getLatestDialog()
        assertEquals(MainActivity::class.java, activity.javaClass)
        assertTrue(dialog.isShowing)

        val screen = activity.window.decorView
        val dialogView = dialog.window!!.decorView
        // Screen texts and dialog texts are gathered separately, so that each can be checked for
        // being non-empty.
        val texts = ArrayList<String>().also { collectTexts(screen, it) }
        val dialogTexts = ArrayList<String>().also { collectTexts(dialogView, it) }
        (texts + dialogTexts).forEach { println("screen: $it") }
        assertTrue(texts.isNotEmpty() && dialogTexts.isNotEmpty())

        val bitmap = Bitmap.createBitmap(screen.width, screen.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        screen.draw(canvas)
        // The dialog is centred by half the size difference; a 1080 x 1920 screen with a 900 x 600
        // dialog gives an offset of (90, 660).
        canvas.translate((screen.width - dialogView.width) / 2f, (screen.height - dialogView.height) / 2f)
        dialogView.draw(canvas)
        // The app.start.png system property overrides the output path; mkdirs creates missing
        // parent folders so the write can succeed.
        val png = File(System.getProperty("app.start.png", "target/start.png"))
        png.parentFile?.mkdirs()
        png.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    private fun collectTexts(view: View, out: MutableList<String>) {
        // Hidden views are skipped together with their whole subtree; the rest are visited
        // depth-first in child order, so texts come out in layout order.
        if (!view.isShown) return
        if (view is TextView && view.text.isNotBlank()) out.add(view.text.toString())
        if (view is ViewGroup) for (i in 0 until view.childCount) collectTexts(view.getChildAt(i), out)
    }
}
