package runnables;

import android.widget.TextView;

import com.evdator.english.applet.databinding.DialogWordModalBinding;
import com.evdator.english.applet.databinding.DialogWordModalKpBinding;
import com.evdator.english.applet.game.play.TextGradientRunnable;

/**
 * Posted on a word card's grade badge once its text is set: kind 16 for the default card, 17 for
 * the KP card. Once the badge is measured it paints its text with the brand gradient, as the
 * card's sentence title is.
 */
public final class TabScrollTask implements Runnable {
    public final int kind;
    public final Object binding;

    public TabScrollTask(int kind, Object binding) {
        this.kind = kind;
        this.binding = binding;
    }

    @Override
    public final void run() {
        TextView grade = kind == 16 ? ((DialogWordModalBinding) binding).tvGrade
                : ((DialogWordModalKpBinding) binding).tvGrade;
        new TextGradientRunnable(grade, 3).run();
    }
}
