package com.evdator.english.applet.game.play.core

import android.os.Handler
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.evdator.english.applet.game.play.engine.PlayItemData
import com.evdator.english.applet.game.play.engine.SubtitleLine
import com.evdator.english.applet.game.play.video.VideoController
import com.evdator.english.applet.game.play.video.VideoViewHolder
import com.evdator.english.applet.word.WordParam
import kotlinx.coroutines.CoroutineScope

/**
 * What the video flow needs from the screen that hosts it: slots, handler, coroutine scope,
 * activity, and subtitle and playback settings.
 */
interface GameHost {
    fun afterAnimationReward(next: () -> Unit)

    fun clearSubtitle()

    fun curVideo(): PlayItemData?

    fun currentHolder(): VideoViewHolder?

    val activity: AppCompatActivity

    val args: GameArgs

    var cnSrt: Boolean

    var cnSrtPurchased: Boolean

    var eduStage: String

    val handler: Handler

    var playbackRate: Float

    val scope: CoroutineScope

    val slots: GameSlots

    var userForcedEn: Boolean

    val videoCtl: VideoController

    fun isDialogOpen(): Boolean

    val isLeaving: Boolean

    fun loadLevels(isReload: Boolean)

    fun pauseForWordCard()

    fun play()

    fun playPropFly(iconRes: Int, from: View?)

    fun renderSubtitle(en: SubtitleLine?, cn: SubtitleLine?)

    fun resetAnimationProps()

    fun resetPlayedFrontier()

    fun resumeAfterWordCard()

    fun showGameResult(nextType: String?, onNext: ((String) -> Unit)?)

    fun showWordCard(param: WordParam, onDismiss: (() -> Unit)?)

    fun syncReplayIcon()

    fun toast(msg: String, duration: Long)
}
