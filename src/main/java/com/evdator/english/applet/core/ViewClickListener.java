/*
 * One click listener class shared by many screens: kind picks how target is cast and which action
 * runs. Each kind must be paired with a target of the matching type, or onClick throws
 * ClassCastException. Most kinds call a method on the target or a static handler of the target's
 * class, passing the clicked view when that handler takes one, and unknown kinds do nothing.
 */
package com.evdator.english.applet.core;

import android.view.View;

import com.evdator.english.applet.feedback.MediaPreviewAdapter;
import com.evdator.english.applet.gain.GainActivity;
import com.evdator.english.applet.game.book.BookListActivity;
import com.evdator.english.applet.game.book.WordTableActivity;
import com.evdator.english.applet.game.level.LevelActivity;
import com.evdator.english.applet.game.play.PlayQueryAction;
import com.evdator.english.applet.game.play.PlayStepAction;
import com.evdator.english.applet.game.play.dialog.KpCardDialog;
import com.evdator.english.applet.game.play.dialog.WordPreviewDialog;
import com.evdator.english.applet.game.play.video.VideoAdapter;
import com.evdator.english.applet.game.play.video.VideoEmptyView;
import com.evdator.english.applet.game.questionnaire.QuestionnaireActivity;
import com.evdator.english.applet.protocol.ProtocolActivity;
import com.evdator.english.applet.search.SearchListActivity;

public final class ViewClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public ViewClickListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                GlobalData globalData = GlobalData.INSTANCE;
                BaseActivity baseActivity = (BaseActivity) this.target;
                // Opens feedback with empty text fields and null extras, tied to the activity's
                // lifecycleScope so that work is cancelled when the activity is destroyed.
                globalData.openFeedback(baseActivity, androidx.lifecycle.LifecycleOwnerKt.getLifecycleScope(baseActivity), "", "", "", "", null, null);
                return;
            case 1:
                ((MediaPreviewAdapter) this.target).fireTap();
                return;
            // Here target is a String, passed with the view to GainActivity's static handler.
            case 2:
                GainActivity.onItemClick((String) this.target, view);
                return;
            case 3:
                BookListActivity.onSaveClick((BookListActivity) this.target, view);
                return;
            case 4:
                WordTableActivity.openKnowledgeGame((WordTableActivity) this.target, view);
                return;
            case 5:
                LevelActivity.onActionClick((LevelActivity) this.target, view);
                return;
            // Kinds 6 and 7 do the same thing on a PlayStepAction.
            case 6:
                ((PlayStepAction) this.target).perform();
                return;
            case 7:
                ((PlayStepAction) this.target).perform();
                return;
            case 8:
                ((PlayQueryAction) this.target).perform();
                return;
            case 9:
                ((KpCardDialog) this.target).dismiss();
                return;
            // Uses the dialog's static helper rather than the plain dismiss that kind 9 calls.
            case 10:
                WordPreviewDialog.dismissAndClose((WordPreviewDialog) this.target);
                return;
            case 11:
                ((VideoEmptyView) this.target).goToVideoList();
                return;
            // Invokes whatever function the adapter returns from getOnStageClick at click time,
            // not one captured when the listener was made.
            case 12:
                ((VideoAdapter) this.target).getOnStageClick().invoke();
                return;
            case 13:
                QuestionnaireActivity.openFeedback((QuestionnaireActivity) this.target, view);
                return;
            case 14:
                ProtocolActivity.onRevokeClick((ProtocolActivity) this.target, view);
                return;
            case 15:
                SearchListActivity.onBackButtonClick((SearchListActivity) this.target, view);
                return;
            default:
                // Kinds 16 to 19 were Material date-picker and text-field end-icon handlers that
                // the shrinker merged in here; their classes are package-private in the library
                // and the app never creates those kinds.
                return;
        }
    }
}
