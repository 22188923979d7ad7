/*
 * Opens BookIndexActivity with eduStage, from and gameType as string extras. Its parameters put
 * eduStage before from, the reverse of BookDetailNavigator.start.
 */
package com.evdator.english.applet.game.book

import android.app.Activity
import android.content.Intent

object BookIndexNavigator {
    @JvmStatic
    fun start(
        activity: Activity,
        eduStage: String,
        from: String,
        gameType: String
    ) {
        activity.startActivity(
            Intent(activity, BookIndexActivity::class.java).apply {
                putExtra("eduStage", eduStage)
                putExtra("from", from)
                putExtra("gameType", gameType)
            }
        )
    }
}
