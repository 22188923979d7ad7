/*
 * Each callback ends in one static helper call, with target and the arguments cast to that
 * helper's parameter types. Only accept, onApplyWindowInsets and invoke read kind; the rest
 * forward whatever kind is set. A target of the wrong type is not caught at construction but
 * throws ClassCastException when the callback fires.
 */
package app.adapter

import android.view.View
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat
import androidx.media3.common.TrackGroup
import androidx.media3.common.util.Consumer
import androidx.media3.common.util.ListenerSet
import androidx.media3.common.util.ParsableByteArray
import androidx.media3.container.ReorderingSeiMessageQueue
import androidx.media3.exoplayer.source.MediaSource
import androidx.media3.exoplayer.source.preload.BasePreloadManager
import androidx.media3.exoplayer.source.preload.PreloadException
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector
import androidx.media3.exoplayer.trackselection.ExoTrackSelection
import androidx.media3.exoplayer.trackselection.RandomTrackSelection
import androidx.media3.exoplayer.trackselection.TrackSelectionUtil
import androidx.media3.extractor.BinarySearchSeeker
import androidx.media3.extractor.FlacStreamMetadata
import androidx.media3.extractor.text.CuesWithTiming
import androidx.media3.extractor.text.SubtitleExtractor
import androidx.media3.extractor.ts.SeiReader
import callback.InsetsAction
import com.aliyun.sls.android.producer.LogProducerCallback
import com.evdator.english.applet.core.BaseActivity
import com.evdator.english.applet.core.SlsLogger
import com.evdator.english.applet.feedback.FeedbackActivity
import com.evdator.english.applet.game.play.GameActivity
import com.evdator.english.applet.game.play.dialog.DialogArgFunction
import com.evdator.english.applet.player.XgPlayerView
import com.google.common.collect.B_2
import result.ResultCallback

/**
 * Forwards callbacks of several listener interfaces to [target]; [kind] picks the branch
 * where one interface serves more than one use.
 */
class CallbackAdapter : ListenerSet.Event<Any?>,
    DefaultTrackSelector.TrackInfo.Factory<Nothing>,
    TrackSelectionUtil.AdaptiveTrackSelectionFactory,
    BinarySearchSeeker.SeekTimestampConverter,
    Consumer<Any?>,
    ReorderingSeiMessageQueue.SeiConsumer,
    LogProducerCallback,
    OnApplyWindowInsetsListener,
    ResultCallback {
    /**
     * Values tested are 6 in accept, 10, 12 and 13 in onApplyWindowInsets, and 1 in invoke;
     * anything else takes each method's else branch.
     */
    @JvmField
    val kind: Int
    @JvmField
    val target: Any?

    constructor(kind: Int, target: Any?) {
        this.kind = kind
        this.target = target
    }

    /**
     * Kind 9 matches no branch, so the logger serves onCall, which ignores kind.
     */
    constructor(name: String?, logger: SlsLogger?) {
        kind = 9
        target = logger
    }

    override fun onResult(result: Any?) {
        FeedbackActivity.onPickResult(target as FeedbackActivity, result as List<*>)
    }

    override fun accept(t: Any?) {
        when (kind) {
            // Kind 6 routes the cues to the subtitle extractor; every other kind sends them to a
            // B_2 target.
            6 -> SubtitleExtractor.a(target as SubtitleExtractor?, t as CuesWithTiming?)
            else -> {
                val timing = t as CuesWithTiming?
                (target as B_2).a(timing)
            }
        }
    }

    override fun consume(presentationTimeUs: Long, seiBuffer: ParsableByteArray) {
        SeiReader.a(target as SeiReader?, presentationTimeUs, seiBuffer)
    }

    override fun create(rendererIndex: Int, trackGroup: TrackGroup, formatSupports: IntArray): List<Nothing> {
        // The unchecked cast to List<Nothing> only satisfies the Factory<Nothing> signature; the
        // elements are not checked.
        @Suppress("UNCHECKED_CAST")
        return DefaultTrackSelector.a(
            target as DefaultTrackSelector.Parameters?,
            rendererIndex,
            trackGroup,
            formatSupports
        ) as List<Nothing>
    }

    override fun createAdaptiveTrackSelection(definition: ExoTrackSelection.Definition): ExoTrackSelection {
        return RandomTrackSelection.Factory.a(target as RandomTrackSelection.Factory?, definition)
    }

    override fun onApplyWindowInsets(
        v: View,
        insets: WindowInsetsCompat
    ): WindowInsetsCompat {
        when (kind) {
            10 -> return BaseActivity.applyInsets(target as InsetsAction, v, insets)
            12 -> return GameActivity.applyInsets(target as GameActivity, v, insets)
            13 -> {
                // Kind 13 passes only the system-bar insets to the dialog function and returns the
                // incoming insets unchanged.
                val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
                (target as DialogArgFunction).invoke(systemBars)
                return insets
            }
            else -> {
                // Any other kind treats target as XgPlayerView; the helper's result is dropped and
                // the incoming insets are returned.
                XgPlayerView.applyInsets(target as XgPlayerView, v, insets)
                return insets
            }
        }
    }

    override fun invoke(listener: Any?) {
        when (kind) {
            // ListenerSet calls this once per listener; kind 1 pairs each listener with the
            // MediaSource target, any other kind with the PreloadException target.
            1 -> BasePreloadManager.a(target as MediaSource?, listener as BasePreloadManager.Listener?)
            else -> BasePreloadManager.e(target as PreloadException?, listener as BasePreloadManager.Listener?)
        }
    }

    override fun onCall(resultCode: Int, reqId: String?, errorMessage: String?, logBytes: Int, compressedBytes: Int) {
        // Only resultCode reaches the logger; the request id, message and byte counts are dropped.
        SlsLogger.handleSendResult(target as SlsLogger, resultCode)
    }

    override fun timeUsToTargetTime(timeUs: Long): Long {
        // Maps microseconds to a FLAC sample number through the stream's sample rate, e.g.
        // 2,000,000 us at 44,100 Hz gives 88,200.
        return (target as FlacStreamMetadata).getSampleNumber(timeUs)
    }
}
