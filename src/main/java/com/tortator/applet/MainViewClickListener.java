/*
 * Routes a view click to one of eleven MainActivity static handlers, chosen by the kind fixed at
 * construction. Each handler receives the held activity and the clicked view. Nothing is returned,
 * and no state is kept besides the kind and the activity.
 */
package com.tortator.applet;

import android.view.View;

/** View.OnClickListener that dispatches by kind to one of {@link MainActivity}'s click handlers. */
public final class MainViewClickListener implements View.OnClickListener {
    /**
     * 0 through 9 map to the start-learn, VIP, user agreement, protocol, retry, feedback,
     * select-book, home-book, plan and gain handlers; any other value reaches onLibraryClick.
     */
    public final int kind;

    public final MainActivity activity;

    public MainViewClickListener(MainActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        switch (kind) {
            case 0:
                MainActivity.onStartLearnClick(activity, view);
                break;
            case 1:
                MainActivity.onVipClick(activity, view);
                break;
            case 2:
                MainActivity.onUserAgreementClick(activity, view);
                break;
            case 3:
                MainActivity.onProtocolClick(activity, view);
                break;
            case 4:
                MainActivity.onRetryClick(activity, view);
                break;
            case 5:
                MainActivity.onFeedbackClick(activity, view);
                break;
            case 6:
                MainActivity.onSelectBookClick(activity, view);
                break;
            case 7:
                MainActivity.onHomeBookClick(activity, view);
                break;
            case 8:
                MainActivity.onPlanClick(activity, view);
                break;
            case 9:
                MainActivity.onGainClick(activity, view);
                break;
            // Covers every unlisted kind, including negative values and numbers above 10, so a
            // mistyped kind calls onLibraryClick instead of failing.
            default:
                MainActivity.onLibraryClick(activity, view);
                break;
        }
    }
}
