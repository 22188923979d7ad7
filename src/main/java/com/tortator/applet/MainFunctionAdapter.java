/*
 * Adapts one Kotlin single-argument function type onto eighteen different handlers, choosing the
 * handler by an integer kind fixed at construction. invoke casts the held target and the argument
 * to the types that kind expects, then calls the matching static or instance method. Most kinds
 * pass an Insets value to an activity's static insets handler and return that handler's result.
 * Kind 4 takes a Float and also returns the handler's result, while kinds 11, 12, 13 and 15 take a
 * PropItem, SubtitleLine or Boolean and return Unit.INSTANCE.
 */
package com.tortator.applet;

import com.evdator.english.applet.data.page.DataDetailActivity;
import com.evdator.english.applet.data.page.DataIntroductionActivity;
import com.evdator.english.applet.data.page.DataListActivity;
import com.evdator.english.applet.databinding.DialogMediaPreviewBinding;
import com.evdator.english.applet.feedback.FeedbackActivity;
import com.evdator.english.applet.gain.GainActivity;
import com.evdator.english.applet.game.book.BookDetailActivity;
import com.evdator.english.applet.game.book.BookIndexActivity;
import com.evdator.english.applet.game.book.BookListActivity;
import com.evdator.english.applet.game.book.WordTableActivity;
import com.evdator.english.applet.game.level.LevelActivity;
import com.evdator.english.applet.game.play.core.GamePropHub;
import com.evdator.english.applet.game.play.engine.SubtitleLine;
import com.evdator.english.applet.game.play.prop.PropItem;
import com.evdator.english.applet.game.play.subtitle.SubtitleBlockView;
import com.evdator.english.applet.game.play.video.VideoAdapter;
import com.evdator.english.applet.game.questionnaire.QuestionnaireActivity;
import com.evdator.english.applet.player.VideoModalDialog;
import com.evdator.english.applet.search.SearchListActivity;
import com.evdator.english.applet.subindex.SubIndexActivity;
import androidx.core.graphics.Insets;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/** Single-argument callback that dispatches by kind to a static handler on the held target. */
public final class MainFunctionAdapter implements Function1<Object, Object> {
    /**
     * Selects the branch in invoke, and because it is fixed at construction one instance always
     * calls the same handler. Values 0 through 16 have their own cases; anything else, negative
     * numbers included, goes to the SubIndexActivity branch.
     */
    public final int kind;

    /**
     * Typed as Object because its real type depends on kind. It is usually the activity whose
     * insets handler runs, but it is a DialogMediaPreviewBinding for kind 4, a GamePropHub for 11,
     * a SubtitleBlockView for 12, a VideoAdapter for 13 and a VideoModalDialog for 15.
     */
    public final Object target;

    public MainFunctionAdapter(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public Object invoke(Object argument) {
        // Both target and argument are cast without checks, so a mismatched pair throws
        // ClassCastException when invoked rather than at construction.
        switch (kind) {
            case 0:
                return MainActivity.onInsetsApplied((MainActivity) target, (Insets) argument);
            case 1:
                return DataDetailActivity.applyBarInsets((DataDetailActivity) target, (Insets) argument);
            case 2:
                return DataIntroductionActivity.applySystemBarInsets((DataIntroductionActivity) target, (Insets) argument);
            case 3:
                return DataListActivity.applyBarInsets((DataListActivity) target, (Insets) argument);
            case 4:
                // Unboxes the argument with floatValue, so a null argument throws
                // NullPointerException here; the handler's own return value is passed back.
                return FeedbackActivity.updateCounterAlpha((DialogMediaPreviewBinding) target, ((Float) argument).floatValue());
            case 5:
                return GainActivity.applySystemBarInsets((GainActivity) target, (Insets) argument);
            case 6:
                return BookDetailActivity.onApplyInsets((BookDetailActivity) target, (Insets) argument);
            case 7:
                return BookIndexActivity.onSystemBarsInset((BookIndexActivity) target, (Insets) argument);
            case 8:
                return BookListActivity.onSystemBarInsets((BookListActivity) target, (Insets) argument);
            case 9:
                return WordTableActivity.applyImmersiveInsets((WordTableActivity) target, (Insets) argument);
            case 10:
                return LevelActivity.applyImmersiveInsets((LevelActivity) target, (Insets) argument);
            // This branch and those for kinds 12, 13 and 15 discard whatever the call yields and
            // return Unit.INSTANCE as the function result.
            case 11:
                ((GamePropHub) target).useProp((PropItem) argument);
                return Unit.INSTANCE;
            case 12:
                SubtitleBlockView.notifyHistoryClick((SubtitleBlockView) target, (SubtitleLine) argument);
                return Unit.INSTANCE;
            case 13:
                VideoAdapter.historyClick((VideoAdapter) target, (SubtitleLine) argument);
                return Unit.INSTANCE;
            case 14:
                return QuestionnaireActivity.applyImmersiveInsets((QuestionnaireActivity) target, (Insets) argument);
            // The Boolean argument is unboxed with booleanValue, so a null argument throws
            // NullPointerException before setFullscreen runs.
            case 15:
                ((VideoModalDialog) target).setFullscreen(((Boolean) argument).booleanValue());
                return Unit.INSTANCE;
            case 16:
                return SearchListActivity.applyInsets((SearchListActivity) target, (Insets) argument);
            default:
                return SubIndexActivity.applySystemBarPadding((SubIndexActivity) target, (Insets) argument);
        }
    }
}
