/*
 * Opens BookDetailActivity from any Activity, passing from, eduStage and gameType as string extras
 * under keys of those exact names.
 */
package com.evdator.english.applet.game.book

import android.app.Activity
import android.content.Intent

object BookDetailNavigator {
    @JvmStatic
    fun start(
        activity: Activity,
        from: String,
        eduStage: String,
        gameType: String
    ) {
        activity.startActivity(
            Intent(activity, BookDetailActivity::class.java).apply {
                putExtra("from", from)
                putExtra("eduStage", eduStage)
                putExtra("gameType", gameType)
            }
        )
    }
}
