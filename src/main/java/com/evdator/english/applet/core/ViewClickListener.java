package com.evdator.english.applet.core;

import android.text.Editable;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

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

import textfield.ClearTextIcon;
import textfield.EndIconAction;
import textfield.PasswordToggleIcon;

/**
 * One listener for many buttons: kind picks the action, and target must be the matching type or
 * the cast throws ClassCastException.
 */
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
                GlobalData.openFeedback(globalData, baseActivity, androidx.lifecycle.t_2.e(baseActivity), null, null, null, null, null, null, 252);
                return;
            case 1:
                MediaPreviewAdapter.fireTap((MediaPreviewAdapter) this.target);
                return;
            case 2:
                // For kind 2 the target is a String, not a view owner.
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
            // Kinds 6 and 7 do the same thing.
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
            case 10:
                WordPreviewDialog.dismissAndClose((WordPreviewDialog) this.target);
                return;
            case 11:
                VideoEmptyView.goToVideoList((VideoEmptyView) this.target);
                return;
            case 12:
                VideoAdapter.stageClick((VideoAdapter) this.target);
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
            case 16:
                ((com.google.android.material.datepicker.l_2) this.target).C();
                throw null;
            case 17:
                ClearTextIcon clearTextIcon = (ClearTextIcon) this.target;
                // Clearing the existing Editable keeps the same text object; the icon is refreshed
                // only when an EditText is attached.
                EditText editText = clearTextIcon.editText;
                if (editText != null) {
                    Editable text = editText.getText();
                    if (text != null) {
                        text.clear();
                    }
                    clearTextIcon.refreshIconState();
                    return;
                }
                return;
            case 18:
                ((EndIconAction) this.target).onIconClick();
                return;
            default:
                // Toggles between hidden and visible password text, keeping the cursor position.
                PasswordToggleIcon toggleIcon = (PasswordToggleIcon) this.target;
                TextView textView = toggleIcon.textView;
                if (textView != null) {
                    // Read before the swap, since changing the transformation method can reset the
                    // cursor; -1 means no selection, hence the check below.
                    int selectionEnd = textView.getSelectionEnd();
                    TextView currentTextView = toggleIcon.textView;
                    // A missing text view or any non-password transformation counts as visible, so
                    // the toggle then hides the text.
                    if (currentTextView != null && (currentTextView.getTransformationMethod() instanceof PasswordTransformationMethod)) {
                        toggleIcon.textView.setTransformationMethod(null);
                    } else {
                        toggleIcon.textView.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    }
                    if (selectionEnd >= 0) {
                        toggleIcon.textView.setSelection(selectionEnd);
                    }
                    toggleIcon.refreshIconState();
                    return;
                }
                return;
        }
    }
}
