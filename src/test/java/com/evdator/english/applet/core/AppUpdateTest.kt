package com.evdator.english.applet.core

import android.content.DialogInterface
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.tortator.applet.MainActivity
import com.tortator.applet.StandIn
import com.tortator.applet.idleUntil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class AppUpdateTest {
    private val server = StandIn.server()

    /**
     * Only a dialog that is still showing counts, so a dismissed dialog from an earlier step is
     * not mistaken for a new one.
     */
    private fun updateDialog() = (ShadowDialog.getLatestDialog() as? AlertDialog)?.takeIf { it.isShowing }

    /** Runs the check the app runs and waits for it to end; returns the update dialog it left open. */
    private fun check(home: MainActivity): AlertDialog? {
        val job = SupervisorJob()
        AppUpdate.check(home, CoroutineScope(job + Dispatchers.Main))
        // The SupervisorJob parent lets the test wait until every coroutine the check launched in
        // this scope has finished, rather than for a fixed time.
        idleUntil { job.children.none() }
        return updateDialog()
    }

    @Test
    fun aNewerVersionAsksToUpdateForcedOrNotAndTheSameVersionAsksNothing() {
        PrivacyConsent.agree()
        try {
            // the home screen runs the check once per process when it resumes
            AppUpdater::class.java.getDeclaredField("checked").apply { isAccessible = true }.setBoolean(null, false)
            server.setAppVersionForTest("1.0.1", true)
            val home = Robolectric.buildActivity(MainActivity::class.java).setup().get()
            idleUntil { updateDialog() != null }
            val forced = updateDialog()!!
            assertEquals("本地测试版本", forced.findViewById<TextView>(android.R.id.message)!!.text.toString())
            assertFalse(shadowOf(forced).isCancelable)
            assertTrue(forced.getButton(DialogInterface.BUTTON_NEGATIVE).visibility != View.VISIBLE)
            // Dismissed here so that the later null result proves no new dialog was shown.
            forced.dismiss()

            server.setAppVersionForTest("1.1", false)
            val optional = check(home)!!
            assertTrue(shadowOf(optional).isCancelable)
            assertEquals(View.VISIBLE, optional.getButton(DialogInterface.BUTTON_NEGATIVE).visibility)
            optional.dismiss()

            server.setAppVersionForTest("1.0.0", true)
            assertEquals(null, check(home))
        } finally {
            // Restores a low, non-forced version even when an assertion above fails.
            server.setAppVersionForTest("0.0.1", false)
        }
    }
}
