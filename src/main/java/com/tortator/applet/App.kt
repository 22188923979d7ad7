/*
 * Application entry point that stores the instance and display density, sets up screen-size
 * scaling, the login, consent and remote-switch stores, and activity lifecycle tracking, then puts
 * a String loader in front of Glide's own. Logging, crash handling and environment checks run only
 * in initAfterConsent, which is called here when consent is already stored.
 */
package com.tortator.applet

import android.app.Application
import com.evdator.english.applet.core.HttpUrlModelLoaderFactory
import com.bumptech.glide.Glide
import com.evdator.english.applet.core.AppLifecycleObserver
import com.evdator.english.applet.core.CrashHandler
import com.evdator.english.applet.core.EnvironmentChecker
import com.evdator.english.applet.core.PrivacyConsent
import com.evdator.english.applet.core.RemoteSwitch
import com.evdator.english.applet.core.SlsLogger
import login.LoginStorage
import me.jessyan.autosize.AutoSizeConfig
import java.io.InputStream

class App : Application() {

    companion object {
        @JvmField
        var initDensity = 2f
        lateinit var instance: App
    }

    override fun onCreate() {
        super.onCreate()
        instance = this
        // Replaces the 2f default, which is all that readers see before onCreate runs.
        initDensity = resources.displayMetrics.density
        AutoSizeConfig.getInstance().getUnitsManager().setSupportScreenSizeDP(true)
        LoginStorage.init(this)
        // 隐私同意管理 + 远程开关（始终初始化）
        PrivacyConsent.init(this)
        RemoteSwitch.init(this)
        // SLS 日志+崩溃+环境检测在用户同意后才初始化
        registerActivityLifecycleCallbacks(AppLifecycleObserver)

        // Glide 注册 String→InputStream 加载器，优先于默认加载器
        runCatching {
            // runCatching stops a Glide failure from halting startup, and prepend makes this
            // factory be tried before the built-in String loaders.
            Glide.get(applicationContext).registry.prepend(String::class.java, InputStream::class.java, HttpUrlModelLoaderFactory())
        }
        // Without stored consent, initAfterConsent must be called later, once the user agrees.
        if (PrivacyConsent.isAgreed()) {
            initAfterConsent()
        }
    }

    /** 用户同意隐私后初始化SLS日志+崩溃上报+环境检测 */
    fun initAfterConsent() {
        SlsLogger.initialize(this)
        // Read before replacing, so CrashHandler gets the previous handler rather than itself;
        // each extra call wraps one more layer.
        val defaultHandler = Thread.getDefaultUncaughtExceptionHandler()
        Thread.setDefaultUncaughtExceptionHandler(CrashHandler(defaultHandler))
        EnvironmentChecker.runEnvironmentChecks(this)
    }
}
