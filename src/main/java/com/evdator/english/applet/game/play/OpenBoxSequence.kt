/*
 * Opens the current box through the repository, then stages the reveal. The open sound plays, then
 * after 500 ms the prop sound; the box switches to the open image at the larger open size and the
 * rewards are shown. A 3.5 s hold then hands off to dialog.afterOpen. Any failure only dismisses
 * the loading dialog, leaving the sequence where it stopped.
 */
package com.evdator.english.applet.game.play

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.evdator.english.applet.core.AudioPlayerPool
import com.evdator.english.applet.core.LoadingDialog
import com.evdator.english.applet.game.play.engine.GameRepository
import com.evdator.english.applet.game.play.prop.PropBarView
import com.evdator.english.applet.game.play.prop.PropListUtils
import kotlinx.coroutines.delay

/**
 * 开箱流程:请求开箱、播放音效、展示获得的道具,结束后进入 afterOpen
 */
internal suspend fun openBoxSequence(
    dialog: BoxModalDialog,
    videoId: String,
    curType: kotlin.jvm.internal.Ref.ObjectRef<String>,
    curName: kotlin.jvm.internal.Ref.ObjectRef<String>,
    btn: TextView,
    upgradeBar: kotlin.jvm.internal.Ref.ObjectRef<PropBarView?>,
    box: ImageView,
    propsWrap: FrameLayout
) {
    try {
        val activity = dialog.activity
        val openResp = GameRepository.boxOpen(activity, videoId, curType.element, curName.element)
        // Each parsed prop is expanded into count copies with count 1, so one entry with count 3
        // becomes three single items before fitCapacity is applied with a limit of 8.
        val items = PropListUtils.parseItems(openResp).flatMap { p ->
            List(p.count) { p.copyWithCount(1) }
        }
        val props = PropListUtils.fitCapacity(ArrayList(items), 8)

        AudioPlayerPool.playAsset(activity, "box/open")
        delay(500)
        AudioPlayerPool.playAsset(activity, "get/prop")

        LoadingDialog.dismiss()
        btn.visibility = View.INVISIBLE
        upgradeBar.element?.visibility = View.GONE
        box.setImageResource(dialog.getBoxImageRes("box_open_${curType.element}"))
        (box.layoutParams as FrameLayout.LayoutParams).also {
            it.width = dialog.boxOpenSize()
            it.height = dialog.boxOpenSize()
            box.layoutParams = it
        }
        dialog.showRewards(propsWrap, props)

        delay(3500)
        dialog.afterOpen()
    } catch (e: Exception) {
        LoadingDialog.dismiss()
    }
}
