package com.evdator.english.applet.core

import android.content.Context
import android.media.MediaPlayer

/**
 * Reuses up to 10 MediaPlayer instances to play sounds from URLs or bundled assets. acquirePlayer
 * picks an idle player. The preparing set marks players whose asynchronous prepare is still
 * pending so they are not handed out twice. releaseAll and resetAll empty that set along with
 * resetting the pool.
 */
object AudioPlayerPool {
    private const val TAG = "AudioPool"
    private const val MAX = 10
    private val pool = mutableListOf<MediaPlayer>()
    private val preparing = mutableSetOf<MediaPlayer>()

    /** 停止并释放池内所有 MediaPlayer，然后清空池 */
    @JvmStatic
    fun releaseAll() {
        pool.forEach { mp ->
            runCatching { mp.stop(); mp.release() }
        }
        pool.clear()
        preparing.clear()
    }

    @JvmStatic
    fun acquirePlayer(): MediaPlayer {
        // Falls back to a new player below MAX; at 10 the first player is stopped and taken over
        // even if it is still playing.
        for (mp in pool) if (!mp.isPlaying && mp !in preparing) return mp
        if (pool.size < MAX) { val mp = MediaPlayer(); pool.add(mp); return mp }
        // 池满，复用第一个
        val mp = pool[0]; runCatching { mp.stop() }; return mp
    }

    @JvmStatic
    fun playUrl(url: String) {
        val mp = acquirePlayer()
        try {
            // Reset comes first because a reused player may be in any state, and setDataSource
            // needs the idle state.
            mp.reset(); mp.setDataSource(url)
            prepareTracked(mp, 0)
        } catch (_: Exception) { preparing.remove(mp) }
    }

    @JvmStatic
    fun playAsset(context: Context, pathName: String) {
        if (pathName.startsWith("http")) { playUrl(pathName); return }
        val mp = acquirePlayer()
        try {
            mp.reset()
            // For example, pathName "cat" opens "audio/cat.MP3"; names starting with "http" were
            // sent to playUrl above.
            val fd = context.assets.openFd("audio/$pathName.MP3")
            mp.setDataSource(fd.fileDescriptor, fd.startOffset, fd.length)
            // The descriptor can be closed once setDataSource returns.
            fd.close()
            prepareTracked(mp, 1)
        } catch (_: Exception) { preparing.remove(mp) }
    }

    /** Prepares [mp] asynchronously; until it is prepared or fails, acquirePlayer passes it over. */
    private fun prepareTracked(mp: MediaPlayer, kind: Int) {
        mp.setOnPreparedListener { p -> preparing.remove(p); MediaPreparedListener(kind).onPrepared(p) }
        mp.setOnErrorListener { p, w, e -> preparing.remove(p); MediaErrorListener().onError(p, w, e) }
        preparing.add(mp); mp.prepareAsync()
    }

    /**
     * 清除所有播放器的准备监听器并重置播放器。
     * 不清除池内 MediaPlayer，之后可直接复用。
     */
    @JvmStatic
    fun resetAll() {
        for (mp in pool) {
            runCatching {
                // Removing the prepared listener stops a pending prepare from reaching
                // MediaPreparedListener; reset also drops pending prepares, so preparing is
                // emptied.
                mp.setOnPreparedListener(null)
                mp.reset()
            }
        }
        preparing.clear()
    }
}
