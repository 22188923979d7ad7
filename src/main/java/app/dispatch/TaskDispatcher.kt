/*
 * Runs one deferred action when run is called. The constructor's kind picks a branch, and tag and
 * ttl are cast to the types that branch needs, so a mismatched pair throws ClassCastException when
 * the task runs, not when it is created. Most branches hand the two values to a static helper on a
 * player, view or activity class. A few adjust views directly: they bind answer options, resize a
 * progress image or add a click handler to ellipsized text. Any kind not listed runs ttl as a
 * Runnable, then has tag, a TaskQueue, schedule its next task.
 */
package app.dispatch

import android.graphics.Bitmap
import android.graphics.SurfaceTexture
import android.graphics.Typeface
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.media3.common.SimpleBasePlayer
import androidx.media3.common.util.NetworkTypeObserver
import androidx.media3.common.util.Util
import androidx.media3.exoplayer.audio.AudioRendererEventListener
import androidx.media3.exoplayer.audio.AudioSink
import androidx.media3.exoplayer.audio.DefaultAudioSink
import androidx.media3.exoplayer.video.spherical.SphericalGLSurfaceView
import androidx.media3.ui.PlayerView
import com.aliyun.sls.android.producer.utils.TimeUtils
import com.evdator.english.applet.core.ClickHandler
import com.evdator.english.applet.databinding.ViewGameTopSegmentBinding
import com.evdator.english.applet.game.level.LevelActivity
import com.evdator.english.applet.game.play.engine.SubtitleWord
import com.evdator.english.applet.game.play.engine.WordOption
import com.evdator.english.applet.game.play.modes.BlankModePlugin
import com.evdator.english.applet.game.play.modes.KnowledgeModePlugin
import com.evdator.english.applet.game.play.modes.SegmentModePlugin
import com.evdator.english.applet.game.questionnaire.QuestionnaireActivity
import com.evdator.english.applet.login.OneKeyLoginManager
import com.evdator.english.applet.search.SearchActivity
import com.evdator.english.applet.subindex.SubIndexActivity
import com.google.common.util.concurrent.B_2
import com.google.common.util.concurrent.u_2
import callbacks.ClickCallback
import queue.TaskQueue

/** Runs one deferred action, selected by [kind], on [tag] and [ttl]. */
class TaskDispatcher(val tag: Any?, val kind:Int, val ttl:Any?):Runnable {

    /**
     * Kinds 0 through 19 have fixed branches. Every other value, negative ones included, falls
     * through to the queue branch.
     */
    fun dspatch(){
        when (kind){
            0 -> {
                (this.tag as TypefaceCallback).deliverTypeface(this.ttl as Typeface)
            }

            1 -> {
                SimpleBasePlayer.p(this.tag as SimpleBasePlayer, this.ttl as u_2<Any?>)
            }
            2 -> {
                NetworkTypeObserver.a(this.tag as NetworkTypeObserver, this.ttl as NetworkTypeObserver.Listener)
            }
            3 -> {
                Util.b(this.tag as B_2<Any?>, this.ttl as u_2<Any?>)
            }
            4 -> {
                AudioRendererEventListener.EventDispatcher.l(this.tag as AudioRendererEventListener.EventDispatcher, this.ttl as String)
            }

            5 -> {
                DefaultAudioSink.a(this.tag as AudioSink.Listener, this.ttl as AudioSink.AudioTrackConfig)
            }
            6 ->{
                SphericalGLSurfaceView.b(this.tag as SphericalGLSurfaceView, this.ttl as SurfaceTexture)
            }
            7 ->{
                PlayerView.a(this.tag as PlayerView, this.ttl as Bitmap)
            }
            8 ->{
                TimeUtils.a(this.tag as String, this.ttl as Array<String>)
            }
            9 ->{
                LevelActivity.applyGradientToView(this.tag as TextView, this.ttl as LevelActivity)
            }
            10 ->{
                var cv = this.tag as TextView
                // Layout is null before the first layout pass; in that case nothing happens and no
                // listener is added.
                if (cv.layout != null && cv.layout.lineCount > 0) {
                    val lastCharShown = cv.layout.getEllipsisCount(0)
                    if (lastCharShown > 0) {
                        val mMore = this.ttl as View
                        mMore.setOnClickListener(
                            ClickHandler(
                                cv,
                                11,
                                mMore
                            )
                        )
                    }
                }
            }
            11 ->{
                var dimc = this.tag as BlankModePlugin
                val bBottom = dimc.getBottomBinding()
                // At most two slots are bound. If the word has one option, the second slot is
                // hidden, and options past the second are never shown.
                val pairs = listOf(
                    bBottom.flOpt1 to bBottom.btnOpt1,
                    bBottom.flOpt2 to bBottom.btnOpt2
                )
                val wrd = this.ttl as SubtitleWord
                // Each option slot is shown only when the word has an option at that index
                pairs.forEachIndexed { index, (layout, view) ->
                    val option: WordOption? = wrd.getOptions().getOrNull(index)
                    if (option != null) {
                        layout.visibility = View.VISIBLE
                        dimc.bindOption(layout, view, wrd, option)
                    } else {
                        layout.visibility = View.GONE
                    }
                }
                // The tip bar is refreshed only after both slots have been set.
                dimc.refreshTipBar()
            }
            12 ->{
                var dimc = this.tag as KnowledgeModePlugin
                val bBottom = dimc.getBottomBinding()
                val pairs = listOf(
                    bBottom.flOpt1 to bBottom.btnOpt1,
                    bBottom.flOpt2 to bBottom.btnOpt2
                )
                val wrd = this.ttl as SubtitleWord
                // Binds options the same way as kind 11, for the knowledge mode plugin.
                pairs.forEachIndexed { index, (layout, view) ->
                    val option: WordOption? = wrd.getOptions().getOrNull(index)
                    if (option != null) {
                        layout.visibility = View.VISIBLE
                        dimc.bindOption(layout, view, wrd, option)
                    } else {
                        layout.visibility = View.GONE
                    }
                }
                dimc.refreshTipBar()

            }
            13 ->{
                val bTop = this.tag as ViewGameTopSegmentBinding
                val segP = this.ttl as SegmentModePlugin
                val layoutParams: ViewGroup.LayoutParams = bTop.ivSegProgress.layoutParams
                layoutParams.width = segP.getProgressWidth()
                // Assigning layoutParams back, rather than only changing width, makes the view
                // request a layout with the new width.
                bTop.ivSegProgress.layoutParams = layoutParams
            }
            14 -> {
                val llMsg = this.tag as LinearLayout
                QuestionnaireActivity.fadeInMessage(llMsg, this.ttl as QuestionnaireActivity)
            }
            15 ->{
                QuestionnaireActivity.applyTextGradientLater(this.tag as TextView, ttl as QuestionnaireActivity)
            }
            16 -> {
                val callback = this.ttl as ClickCallback
                OneKeyLoginManager.runIfAlive(this.tag as OneKeyLoginManager, callback)
            }
            17->{
                SearchActivity.setSeriesNameText(this.tag as TextView, this.ttl as String)
            }
            18 ->{
                SearchActivity.renderBooksLater(this.tag as SearchActivity, this.ttl as List<*>)
            }
            19 ->{

                SubIndexActivity.applyGoldShader(this.tag as TextView, ttl as SubIndexActivity)
            }
            else ->{
                val queue = this.tag as TaskQueue
                // The finally block makes scheduleNext run even when the runnable throws, so a
                // failing task does not stall the queue. The exception still reaches the caller of
                // run.
                try {
                    (this.ttl as Runnable).run()
                } finally {
                    queue.scheduleNext()
                }
            }

        }
    }
    override fun run() {
        dspatch()
    }
}
