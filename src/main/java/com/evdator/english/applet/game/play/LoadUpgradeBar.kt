/*
 * Adds a prop bar at the top of the overlay for the first upgrade-type prop the player holds. The
 * Ref holders and views are handed to PropConfirmCallback, so a confirmed use can change the
 * current box name and type, title, box image, button and bar. upgradeBar also receives the new
 * bar for the caller. runCatching swallows any exception, including from the prop-list fetch, and
 * then no bar is shown.
 */
package com.evdator.english.applet.game.play

import android.view.Gravity
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.evdator.english.applet.core.jsonObjects
import com.evdator.english.applet.core.ScreenUtils
import com.evdator.english.applet.game.play.engine.GameRepository
import com.evdator.english.applet.game.play.prop.PropBarView
import com.evdator.english.applet.game.play.prop.PropItem
import com.evdator.english.applet.game.play.prop.PropSkin

/**
 * 加载升级道具栏:有可用的升级道具时在浮层顶部展示,出错时忽略
 */
internal suspend fun loadUpgradeBar(
    dialog: BoxModalDialog,
    upgradeBar: kotlin.jvm.internal.Ref.ObjectRef<PropBarView?>,
    overlay: FrameLayout,
    root: LinearLayout,
    videoId: String,
    curName: kotlin.jvm.internal.Ref.ObjectRef<String>,
    curType: kotlin.jvm.internal.Ref.ObjectRef<String>,
    titleName: TextView,
    box: ImageView,
    btn: TextView,
    propsWrap: FrameLayout
) {
    runCatching {
        val resp = GameRepository.propListAll(dialog.activity)
        val upgradeProp = resp.jsonObjects()
            .map { PropItem(it) }
            .firstOrNull { it.type == "upgrade" }
        // A prop with an empty id or a count below 1 counts as unavailable. The return leaves
        // loadUpgradeBar without creating or adding a bar.
        if (upgradeProp == null || upgradeProp.id.isEmpty() || upgradeProp.count < 1) return

        val bar = PropBarView(dialog.activity, null).apply {
            presetProps = listOf(upgradeProp)
            showTip = false
            this.videoId = videoId
            skin = if (ScreenUtils.isTablet(dialog.activity)) PropSkin.pad else PropSkin.phone
            onUseProp = PropConfirmCallback(
                dialog, upgradeProp, videoId, curName, curType,
                titleName, box, btn, upgradeBar, propsWrap
            )
            initData()
        }
        upgradeBar.element = bar
        overlay.addView(bar, FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.WRAP_CONTENT,
            Gravity.TOP or Gravity.CENTER_HORIZONTAL
        ))

        // Posting runs the tip sequence later on the UI thread, after the bar has been added to
        // the overlay, rather than inside this call.
        bar.post { dialog.playInitTipSequence(bar, root) }
    }
}
