/*
 * Routes a two-argument callback to one of six handlers picked by the kind fixed at construction,
 * casting the stored target and both arguments to the types that handler expects. Kind and target
 * must match: a mismatched pair throws ClassCastException only when invoke runs, not at
 * construction.
 */
package com.evdator.english.applet.account;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import kotlin.Unit;

import android.view.View;

import androidx.core.view.WindowInsetsCompat;

import com.evdator.english.applet.core.BaseActivity;
import com.evdator.english.applet.data.page.VideoListActivity;
import com.evdator.english.applet.feedback.FeedbackActivity;
import com.evdator.english.applet.game.play.GameActivity;
import com.evdator.english.applet.game.play.core.GameDialogHub;
import com.evdator.english.applet.game.play.subtitle.SubtitleView;

public final class ActionDispatcher implements Function2<Object, Object, Object> {
    public final int kind;
    public final Object target;
    public ActionDispatcher(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }
    @Override
    public Object invoke(Object o1, Object o2) {
        // Kinds 0, 3 and the default return Unit after a void call, while kinds 2 and 4 pass back
        // whatever their static helper returns.
        switch (kind) {
            case 0: ((DeleteAccountActivity) target).onApplyInsets((View) o1, (WindowInsetsCompat) o2); return Unit.INSTANCE;
            // Kind 1 ignores o1 and hands the target function only the system-bar insets read from
            // o2.
            case 1: return ((Function1) target).invoke(((WindowInsetsCompat) o2).getInsets(WindowInsetsCompat.Type.systemBars()));
            case 2: return VideoListActivity.applyImmersiveInsets((VideoListActivity) target, (View) o1, (WindowInsetsCompat) o2);
            case 3: ((FeedbackActivity) target).applyImmersiveInsets((View) o1, (WindowInsetsCompat) o2); return Unit.INSTANCE;
            case 4: return GameActivity.handleSubtitleLink((GameActivity) target, (SubtitleView) o1, (String) o2);
            // Every kind outside 0 to 4, negatives included, lands here, reading o1 as a String
            // and o2 as a no-argument callback.
            default: {
                GameDialogHub.runAfterReward((GameDialogHub) target, (String) o1, (Function0) o2);
                return Unit.INSTANCE;
            }
        }
    }
}
