/*
 * Routes clicks for many screens through one listener class. Each instance stores an integer kind
 * plus two untyped objects, and onClick casts payload and target to the types that kind expects
 * before calling into the matching activity, dialog or view. The secondary constructor fixes kind
 * 10 for a prop dialog paired with a callback. Any kind outside 0 to 20 falls to the VIP dialog
 * branch.
 */
package com.evdator.english.applet.core

import android.app.Dialog
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.tortator.applet.MainActivity
import com.tortator.applet.MainSupplierAdapter
import com.evdator.english.applet.data.page.DataListActivity
import com.evdator.english.applet.data.page.VideoListActivity
import com.evdator.english.applet.databinding.DialogVipModalBinding
import com.evdator.english.applet.feedback.FeedbackActivity
import com.evdator.english.applet.gain.GainActivity
import com.evdator.english.applet.game.book.BookDetailActivity
import com.evdator.english.applet.game.book.BookIndexActivity
import com.evdator.english.applet.game.book.WordTableActivity
import com.evdator.english.applet.game.play.GameActivity
import com.evdator.english.applet.game.play.PropModalDialog
import com.evdator.english.applet.game.play.modes.BlankModePlugin
import com.evdator.english.applet.game.play.prop.PropBarView
import com.evdator.english.applet.game.play.prop.PropItem
import com.evdator.english.applet.game.play.subtitle.SubtitleStackView
import com.evdator.english.applet.player.XgPlayerView
import com.evdator.english.applet.search.SearchActivity
import com.evdator.english.applet.search.SearchListActivity
import com.evdator.english.applet.subindex.SubIndexActivity
import com.evdator.english.applet.vip.VipModalDialog
import com.evdator.english.applet.word.WordParam
import com.google.gson.JsonNull
import com.google.gson.JsonObject

// Shared click listener: kind selects the action, payload and target carry the objects it acts on.
class ClickHandler : View.OnClickListener {
    /**
     * Picks the branch in onClick. It must agree with the runtime types of payload and target,
     * because every branch casts them with as, and a mismatch throws ClassCastException only when
     * the view is clicked.
     */
    val kind: Int
    val payload: Any?
    val target: Any?

    constructor(payload: Any?, kind: Int, target: Any?) {
        this.kind = kind
        this.payload = payload
        this.target = target
    }

    /**
     * The argument order is reversed from the primary constructor, with the dialog first and the
     * callback second. It maps to kind 10.
     */
    constructor(target: PropModalDialog, payload: () -> Unit) : this(payload, 10, target)

    override fun onClick(view: View) {
        when (kind) {
            0 -> {
                // Kind 0 takes a nullable callback. When it is null, the click ends the target
                // activity through finishByUser instead.
                @Suppress("UNCHECKED_CAST") val l = payload as (() -> Unit)?
                if (l != null) l.invoke() else (target as BaseActivity).finishByUser()
            }
            1 -> DataListActivity.onTabClicked(payload as DataListActivity, target as String, view)
            // A missing or JSON-null id becomes an empty string, so goData always receives a
            // non-null value.
            2 -> (payload as DataListActivity).goData(
                (target as JsonObject).get("id").let { if (it == null || it is JsonNull) "" else it.asString ?: "" }
            )
            3 -> (payload as VideoListActivity).videoModal.showItem(target as JsonObject)
            4 -> (payload as FeedbackActivity).addTag(target as String)
            5 -> { (payload as Dialog).dismiss(); (target as FeedbackActivity).finish() }
            6 -> GainActivity.onItemClick(payload as GainActivity, target as String, view)
            7 -> (payload as BookDetailActivity).goGameKnowledge(target as JsonObject)
            8 -> BookIndexActivity.onTabClick(payload as BookIndexActivity, target as String, view)
            9 -> (payload as WordTableActivity).let { act ->
                act.wordModal.show(WordParam(act.str(target as JsonObject, "word"), "question"), null)
            }
            10 -> {
                (target as PropModalDialog).dismissDialog()
                // The dialog is dismissed first, so the callback runs only after the prop dialog
                // is gone.
                @Suppress("UNCHECKED_CAST") (payload as () -> Unit).invoke()
            }
            11 -> {
                (payload as TextView).apply {
                    // Kind 11 expands a truncated TextView by allowing unlimited lines with no
                    // ellipsis. It then strips the target's listener and clickability, so the
                    // expansion happens once.
                    maxLines = Integer.MAX_VALUE
                    ellipsize = null
                }
                (target as View).apply {
                    setOnClickListener(null)
                    isClickable = false
                }
            }
            12 -> (target as BlankModePlugin).let { bm ->
                BookIndexActivity.start(payload as GameActivity, bm.host.eduStage, "game", bm.type)
            }
            13 -> (payload as PropBarView).usePropModel(target as PropItem, null)
            14 -> (payload as SubtitleStackView).onHistoryItemClick(target as LinearLayout, view)
            15 -> XgPlayerView.setMode(payload as XgPlayerView, target as String)
            16 -> {
                // Consent is written before the dialog closes and the adapter runs, so isAgreed is
                // already true for anything the adapter starts, and agreeFlow has emitted.
                PrivacyConsent.agree()
                (payload as Dialog).dismiss()
                (target as MainSupplierAdapter).invoke()
            }
            17 -> {
                (payload as Dialog).dismiss()
                (target as MainActivity).finishAffinity()
            }
            18 -> SearchActivity.onBookClick(payload as SearchActivity, target as JsonObject, view)
            19 -> (payload as SearchListActivity).videoModal.showItem(target as JsonObject)
            20 -> SubIndexActivity.onLevelStartClick(
                payload as Dialog, target as SubIndexActivity, view
            )
            else -> VipModalDialog.onPasteOrSearchClick(target as DialogVipModalBinding, payload as VipModalDialog)
        }
    }
}
