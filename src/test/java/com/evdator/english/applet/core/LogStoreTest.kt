package com.evdator.english.applet.core

import android.view.View
import com.tortator.applet.MainActivity
import com.tortator.applet.R
import com.tortator.applet.StandIn
import com.tortator.applet.find
import com.tortator.applet.idleUntil
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import java.io.File

/** A class of its own: the log clients keep the files of the first start (SlsLogger is process-wide). */
@RunWith(RobolectricTestRunner::class)
class LogStoreTest {
    private val server = StandIn.server()

    @Test
    fun afterConsentTheAppsLogsAndACaughtCrashLandInTheLogStore() {
        val home = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        ShadowDialog.getLatestDialog()!!.find<View>(R.id.btnConfirm).performClick()
        val store = File(home.filesDir, "sls") // written with the log credential of the stand-in's sts/token
        val requests = File(store, "API-INFO.dat") // RequestInterceptor logs each request it sends
        idleUntil { requests.exists() && requests.readText().contains("发送接口请求") }
        Thread.getDefaultUncaughtExceptionHandler()!!.uncaughtException(Thread.currentThread(), IllegalStateException("crash for the log"))
        val crashes = File(store, "PAGE-ERROR.dat")
        idleUntil { crashes.exists() && crashes.readLines().any { it.contains("\"message\":\"onError\"") && it.contains("crash for the log") } }
    }
}
