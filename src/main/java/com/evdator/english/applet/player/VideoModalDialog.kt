/*
 * Shows one video in a full-screen black Dialog that hosts an XgPlayerView, and decides whether
 * that player ends or survives. show tears down any current dialog, builds a new view and dialog,
 * and passes any player state left in the activity-scoped PlayerViewModel to XgPlayerView.play.
 * Every dismissal runs release: during a configuration change with the dialog open it moves the
 * player into that ViewModel, and otherwise it releases the player and unlocks orientation. hide
 * is the user-driven close that reports the stop position, releases the player and calls onClose.
 * saveState and restoreState carry the item, position and playing flag across activity recreation,
 * while setFullscreen locks orientation and arms an orientation listener.
 */
package com.evdator.english.applet.player

import android.app.Dialog
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.view.OrientationEventListener
import android.view.Surface
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.evdator.english.applet.core.BaseActivity
import com.evdator.english.applet.core.StringUtils
import com.evdator.english.applet.net.Tracker
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import kotlinx.coroutines.launch
import java.util.Locale

/**
 * 视频播放浮层：包装 [XgPlayerView]，负责配置变更续播、关闭时上报播放位置、横竖屏切换与方向感应。
 *  - 配置变更续播：[retainer] 接住 ExoPlayer，新 view 在 [XgPlayerView.play] 时复用；
 *  - 关闭上报：隐藏时上报视频 id、地址与播放截止位置。
 */
class VideoModalDialog(
    activity: BaseActivity,
    private val onClose: (() -> Unit)?,
) {
    private val activity: AppCompatActivity = activity
    private var dialog: Dialog? = null
    private var playerView: XgPlayerView? = null
    /** 配置变更续播：承载 ExoPlayer 的 ViewModel，跨旧 view 销毁存活。 */
    val retainer: PlayerViewModel by lazy {
        // Scoped to the activity through ViewModelProvider, so a recreated activity's
        // VideoModalDialog gets the same instance, with its player and its isAwaitingPortrait
        // flag.
        ViewModelProvider(activity)[PlayerViewModel::class.java]
    }
    /**
     * The current item. Its "id" and "videoUrl" are reported on close, and show compares its
     * address to skip reopening the same video. It is reset to an empty object whenever the dialog
     * goes away.
     */
    private var book: JsonObject = JsonObject()
    private var portraitWatch: OrientationEventListener? = null
    /** 防重复关闭：hide 上报后置位，忽略后续 hide（返回键 / 关闭按钮）。 */
    private var closing = false

    /** 释放浮层与播放器；配置变更时把播放器移交 [retainer] 续播。 */
    fun release() {
        val pv = playerView
        playerView = null
        // 配置变更（旋转）：把 ExoPlayer 移交 ViewModel 供新 view 续播，不恢复方向。
        val d = dialog
        // Only a recreation with the dialog still open keeps the player. A player still held from
        // an earlier change is released first, so the ViewModel never holds two.
        if (activity.isChangingConfigurations && d != null && d.isShowing) {
            val playback = retainer.playback
            if (playback != null) playback.player.release()
            retainer.playback = pv?.detachPlayer()
            portraitWatch?.disable()
            portraitWatch = null
        } else {
            // Any other dismissal ends playback and hands orientation back to the system.
            pv?.releasePlayer()
            resetOrientation()
        }
        dialog?.dismiss()
        dialog = null
        book = JsonObject()
        // Clearing the flag lets a later show and hide pair report again.
        closing = false
    }

    /** 收起浮层并上报播放截止位置（ms → `HH:MM:SS,mmm`）。 */
    fun hide() {
        // The close button, the back key and dismissal can all arrive for one close, but only the
        // first one reports.
        if (closing) return
        closing = true
        val view = playerView
        // A current time of 3723.456 s gives 3723456 ms. That splits into 456 ms, 3723 % 60 = 3 s,
        // 62 % 60 = 2 min and 1 h, formatted as "01:02:03,456".
        val posMs = ((view?.currentTime ?: 0.0) * 1000).toLong()
        val mil = posMs % 1000
        val sec = posMs / 1000 % 60
        val min = posMs / 60000 % 60
        val hour = posMs / 3600000
        val nomiTime = String.format(Locale.US, "%02d:%02d:%02d,%03d", hour, min, sec, mil)
        val videoId = getString(book, "id")
        val videoUrl = getString(book, "videoUrl")
        // 异步上报，不等待结果
        activity.lifecycleScope.launch { postUserViewTrace(videoId, videoUrl, nomiTime) }
        // playerView is cleared before dismiss, so the release run by the dismiss listener finds
        // no view to release or detach again.
        playerView?.releasePlayer()
        playerView = null
        dialog?.dismiss()
        dialog = null
        book = JsonObject()
        onClose?.invoke()
        resetOrientation()
    }

    // ==================== 外部接口 ====================

    fun getActivity(): AppCompatActivity =
        activity

    /**
     * @param autoplay 是否自动开始播放。
     * @param report 是否上报播放埋点（[showItem] 入口为 true，状态恢复时为 false）。
     */
    fun show(book: JsonObject, seekMs: Long = 0L, autoplay: Boolean = false, report: Boolean = false) {
        val videoUrl = getString(book, "videoUrl")
        val httpsVideoUrl = StringUtils.toHttps(videoUrl)
        // An item without a usable video address opens nothing.
        if (httpsVideoUrl.isEmpty()) return
        // 若已播同一视频，忽略
        val dailogShowing = dialog?.isShowing
        val curVideoUrl = StringUtils.toHttps(getString(this.book, "videoUrl"))
        // Opening the item that is already showing leaves the running player untouched.
        if (dailogShowing == true && curVideoUrl == httpsVideoUrl) return
        // 关闭当前浮层与播放器，再打开新的。
        playerView?.releasePlayer()
        // Detaching the listener keeps the old dialog's dismissal from running release, which
        // would reset orientation and clear the fields this call is about to fill.
        dialog?.setOnDismissListener(null)
        dialog?.dismiss()
        dialog = null
        playerView = null
        this.book = book
        closing = false
        val coverUrl = StringUtils.toHttps(getString(book, "coverUrl"))
        // Either key naming is accepted for each subtitle track, and "enUrl" and "cnUrl" win
        // whenever those keys are present.
        val subKey = if (book.keySet().contains("enUrl")) "enUrl" else "subtitleUrl"
        val enUrl = StringUtils.toHttps(getString(book, subKey))
        val cnKey = if (book.keySet().contains("cnUrl")) "cnUrl" else "cnSubtitleUrl"
        val cnUrl = StringUtils.toHttps(getString(book, cnKey))

        // 新建播放视图
        val pv = XgPlayerView(activity)
        playerView = pv
        pv.setOnCloseClick {
            hide()
        }
        pv.setOnOrientationToggle { fullscreen ->
            setFullscreen(fullscreen)
        }
        // 配置变更续播：取回旧 view 留存的播放状态（仅 Activity 重建时有），交新 view 接管。
        val retained = retainer.playback
        // Cleared at once so the retained player goes to exactly one view; a later show without a
        // recreation finds null.
        retainer.playback = null
        // 全屏黑底 Dialog
        val dialog = Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen)
        dialog.setContentView(
            pv, ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
            )
        )
        dialog.setCancelable(true) // 返回键：可取消→onCancel 收起浮层
        dialog.setCanceledOnTouchOutside(false) // 点击外部不关闭
        dialog.setOnCancelListener { hide() }
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.BLACK))
        dialog.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        // Sends every dismissal through release, including the one that follows hide from the back
        // key.
        dialog.setOnDismissListener { release() }
        this.dialog = dialog
        dialog.show()

        pv.play(
            activity, httpsVideoUrl, cnUrl, enUrl, autoplay,
            coverUrl = coverUrl, seekMs = seekMs,
            targetRatio = "bilingual", retained = retained,
        )
        // Restores pass report = false, so a recreation does not count as a new play.
        if (report) Tracker.track("播放动画", TRACK_REMARK)

    }

    fun showItem(item: JsonObject) {
        show(item, 0L, autoplay = false, report = true)
    }

    fun setFullscreen(fullscreen: Boolean) {
        val activity = activity
        if (fullscreen) {
            portraitWatch?.disable()
            portraitWatch = null
            // Entering landscape stops any pending watch for the return to portrait.
            retainer.isAwaitingPortrait = false
            activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
            Tracker.track("点击横屏", TRACK_REMARK)
        } else {
            activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            // Kept in the ViewModel so that restoreState on a recreated activity knows to restart
            // the watch.
            retainer.isAwaitingPortrait = true
            startOrientationWatch()
            Tracker.track("取消横屏", TRACK_REMARK)
        }
    }

    /** 先注销旧监听再注册方向感应；设备无法感应方向时直接解锁。 */
    fun startOrientationWatch() {
        portraitWatch?.disable()
        portraitWatch = null
        // Reads the display's physical rotation, using the newer display API on API 30 and up.
        val rotation: Int = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) { // API 30+
            activity.display?.rotation ?: Surface.ROTATION_0
        } else {
            @Suppress("DEPRECATION")
            activity.windowManager.defaultDisplay.rotation
        }
        val deviceLandscape = rotation == Surface.ROTATION_90 || rotation == Surface.ROTATION_270
        val curLandscape =
            activity.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
        // True when physical rotation and the current configuration agree on landscape, such as a
        // device held sideways while the screen is already landscape. AutoRotateListener receives
        // this flag.
        val watchStable = deviceLandscape == curLandscape
        val watch =
            AutoRotateListener(
                watchStable,
                this,
                activity)
        if (watch.canDetectOrientation()) {
            portraitWatch = watch
            watch.enable()
        } else {
            // Without an orientation sensor, the portrait lock is dropped at once instead of being
            // left in place.
            resetOrientation()
        }
    }

    fun resetOrientation() {
        portraitWatch?.disable()
        portraitWatch = null
        retainer.isAwaitingPortrait = false
        if (activity.requestedOrientation != ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED) {
            activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
        }
    }

    // ==================== 状态保存 / 恢复 ====================

    /** 配置变更前写入 Bundle；仅浮层开着时才存。 */
    fun saveState(outState: Bundle) {
        val dl = dialog
        // With no open dialog nothing is written, so restoreState finds no book and shows nothing.
        if (dl == null || !dl.isShowing) {
            return
        }
        outState.putString(KEY_BOOK, book.toString())
        val posMs = ((playerView?.currentTime ?: 0.0) * 1000).toLong()
        outState.putLong(KEY_POS, posMs)
        outState.putBoolean(KEY_PLAYING, playerView?.isPlayerPlaying == true)
    }

    fun restoreState(savedInstanceState: Bundle?) {
        val json = savedInstanceState?.getString(KEY_BOOK) ?: return
        // Malformed saved JSON makes runCatching yield null, so nothing is shown. A missing
        // position or playing flag reads as 0 and false.
        val book = runCatching { JsonParser.parseString(json).asJsonObject }.getOrNull() ?: return
        val posMs = savedInstanceState.getLong(KEY_POS)
        val autoplay = savedInstanceState.getBoolean(KEY_PLAYING)
        show(book, posMs, autoplay, /* report = */ false)
        // 恢复前若正等待转回竖屏，重新注册方向感应。
        if (retainer.isAwaitingPortrait) {
            startOrientationWatch()
        }
    }

    companion object {
        private const val AXIS_BAND = 30
        private const val TAG = "VideoModalDialog"
        private const val KEY_BOOK = "videoModal.book"
        private const val KEY_POS = "videoModal.pos"
        private const val KEY_PLAYING = "videoModal.playing"
        /** 埋点备注（热门动画列表页的完整动画播放浮层）。 */
        private const val TRACK_REMARK = "热门动画列表页-播放完整动画"

        /** 取字符串字段；缺失或为 JSON null 时返回空串。 */
        private fun getString(obj: JsonObject, key: String): String {
            val element = obj.get(key)?.takeIf { it !is JsonNull } ?: return ""
            return element.asString ?: ""
        }
    }
}
