/*
 * Loads what the word-preview dialog needs inside one coroutine. An optional gate runs
 * concurrently through async while the prop list and the book data are fetched. Once the gate has
 * finished, the results are pushed into the dialog and it is shown. token is the openToken
 * captured at launch, and both the results and the errors are dropped when it no longer matches.
 */
package com.evdator.english.applet.game.play.dialog

import com.evdator.english.applet.core.getStr
import com.evdator.english.applet.core.jsonObjects
import com.evdator.english.applet.core.LoadingDialog
import com.evdator.english.applet.game.play.engine.GameRepository
import com.evdator.english.applet.game.play.engine.PlayItemData
import com.google.gson.JsonObject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import login.LoginStorage

class PreviewLoader(
    private val gate: (suspend () -> Unit)?,
    private val dialog: WordPreviewDialog,
    private val cachedBook: JsonObject,
    private val token: Int,
    private val v: PlayItemData,
) {
    suspend fun load(scope: CoroutineScope) {
        try {
            // GateJob turns a gate failure into a Result, so the await below never throws for it
            // and loading goes on whether or not the gate succeeded.
            val gateJob = gate?.let { scope.async { GateJob(it).run() } }
            val resp = GameRepository.propList(dialog.activity, 1)
            // The cached book is used only when its id is non-empty. Otherwise it is fetched, and
            // a null fetch falls back to an empty object.
            val bookJson = cachedBook.takeIf { it.getStr("id").isNotEmpty() }
                ?: GameRepository.bookDataList(dialog.activity) ?: JsonObject()
            gateJob?.await()
            // A newer open has changed openToken, so this stale result is dropped and the
            // loading dialog is left to the newer load.
            if (token != dialog.openToken) return

            LoginStorage.putString("book", bookJson.toString())
            // reviewProps has to be assigned before refreshReviewPropModels runs, because the
            // refresh works on the newly assigned list.
            dialog.reviewProps = resp.jsonObjects().filter { it.getStr("type") == "review" }
            dialog.refreshReviewPropModels()
            dialog.setWordList(dialog.dedupeWords(v.previewWords))
            // Duplicate kp values keep only their first item.
            dialog.setKpList(v.kpItems.distinctBy { it.getStr("kp") })
            dialog.setCurVideo(v)
            dialog.setUserBook(bookJson)
            dialog.showDialog()
            LoadingDialog.dismiss()
        } catch (e: Exception) {
            // A failure in either fetch closes the dialog through onClose, but only for the
            // current open.
            if (token != dialog.openToken) return
            LoadingDialog.dismiss()
            dialog.onClose.invoke()
        }
    }
}
