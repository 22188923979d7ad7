/*
 * Gives callers typed, non-null references to the views of the LayoutId.activity_main layout,
 * including an XgPlayerView, seven LinearLayouts and nine TextViews. The inflate overloads produce
 * the root and pass it to bind. bind resolves each ViewId in field order, casts it, and throws
 * through missingId at the first absent one. The root view is exposed twice, as getRoot() and as
 * the public field rootMain, and both hold the same FrameLayout instance.
 */
package com.evdator.english.applet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import androidx.viewbinding.ViewBindings;
import com.tortator.applet.LayoutId;
import com.tortator.applet.ViewId;
import com.evdator.english.applet.player.XgPlayerView;

public final class ActivityMainBinding implements ViewBinding {
    private final FrameLayout rootView;

    @NonNull public final XgPlayerView bookCardPlayer;
    @NonNull public final TextView btnSelectBook;
    @NonNull public final FrameLayout flBookCard;
    @NonNull public final LinearLayout itemData;
    @NonNull public final LinearLayout itemGain;
    @NonNull public final LinearLayout itemPlan;
    @NonNull public final LinearLayout itemStudy;
    @NonNull public final LinearLayout itemVip;
    @NonNull public final LinearLayout llMainBody;
    @NonNull public final LinearLayout llRetryBar;
    /**
     * Same object as rootView: bind takes it by casting the root, not by a lookup, so it is never
     * a separate child view.
     */
    @NonNull public final FrameLayout rootMain;
    @NonNull public final TextView tvAgreement;
    @NonNull public final TextView tvDevTip;
    @NonNull public final TextView tvFeedback;
    @NonNull public final TextView tvGrade;
    @NonNull public final TextView tvItemPlan;
    @NonNull public final TextView tvProtocol;
    @NonNull public final TextView tvSeriesName;
    @NonNull public final TextView tvVersion;

    /**
     * root and rootMain receive the same argument from bind. Nine parameters are TextViews and
     * seven are LinearLayouts, so the argument list in bind must keep this exact order; a swap
     * still compiles but binds the wrong views.
     */
    private ActivityMainBinding(@NonNull FrameLayout root,
                                @NonNull XgPlayerView bookCardPlayer, @NonNull TextView btnSelectBook,
                                @NonNull FrameLayout flBookCard, @NonNull LinearLayout itemData,
                                @NonNull LinearLayout itemGain, @NonNull LinearLayout itemPlan,
                                @NonNull LinearLayout itemStudy, @NonNull LinearLayout itemVip,
                                @NonNull LinearLayout llMainBody, @NonNull LinearLayout llRetryBar,
                                @NonNull FrameLayout rootMain, @NonNull TextView tvAgreement,
                                @NonNull TextView tvDevTip, @NonNull TextView tvFeedback,
                                @NonNull TextView tvGrade, @NonNull TextView tvItemPlan,
                                @NonNull TextView tvProtocol, @NonNull TextView tvSeriesName,
                                @NonNull TextView tvVersion) {
        this.rootView = root;
        this.bookCardPlayer = bookCardPlayer;
        this.btnSelectBook = btnSelectBook;
        this.flBookCard = flBookCard;
        this.itemData = itemData;
        this.itemGain = itemGain;
        this.itemPlan = itemPlan;
        this.itemStudy = itemStudy;
        this.itemVip = itemVip;
        this.llMainBody = llMainBody;
        this.llRetryBar = llRetryBar;
        this.rootMain = rootMain;
        this.tvAgreement = tvAgreement;
        this.tvDevTip = tvDevTip;
        this.tvFeedback = tvFeedback;
        this.tvGrade = tvGrade;
        this.tvItemPlan = tvItemPlan;
        this.tvProtocol = tvProtocol;
        this.tvSeriesName = tvSeriesName;
        this.tvVersion = tvVersion;
    }

    @Override @NonNull public FrameLayout getRoot() { return rootView; }

    @NonNull
    public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
        // Null parent and no attaching, so the caller adds getRoot() to its container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
                                              @Nullable ViewGroup parent, boolean attach) {
        // Passing false here keeps the returned view as the layout root even when parent is given,
        // which bind and the rootMain cast depend on.
        View root = inflater.inflate(LayoutId.activity_main, parent, false);
        // Needs a non-null parent whenever attach is true, as addView is called on it directly.
        if (attach) parent.addView(root);
        return bind(root);
    }

    @NonNull
    public static ActivityMainBinding bind(@NonNull View rootView) {
        // A missing view stops bind at once: with itemGain and tvVersion both absent, only
        // itemGain, the fifth lookup, is reported.
        int id;
        id = ViewId.bookCardPlayer;
        // The cast needs an XgPlayerView or a subclass at this id; any other view type throws
        // ClassCastException before later ids are checked.
        XgPlayerView bookCardPlayer = (XgPlayerView) ViewBindings.findChildViewById(rootView, id);
        if (bookCardPlayer == null) throw missingId(rootView, id);
        id = ViewId.btnSelectBook;
        TextView btnSelectBook = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (btnSelectBook == null) throw missingId(rootView, id);
        id = ViewId.flBookCard;
        FrameLayout flBookCard = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
        if (flBookCard == null) throw missingId(rootView, id);
        id = ViewId.itemData;
        LinearLayout itemData = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
        if (itemData == null) throw missingId(rootView, id);
        id = ViewId.itemGain;
        LinearLayout itemGain = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
        if (itemGain == null) throw missingId(rootView, id);
        id = ViewId.itemPlan;
        LinearLayout itemPlan = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
        if (itemPlan == null) throw missingId(rootView, id);
        id = ViewId.itemStudy;
        LinearLayout itemStudy = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
        if (itemStudy == null) throw missingId(rootView, id);
        id = ViewId.itemVip;
        LinearLayout itemVip = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
        if (itemVip == null) throw missingId(rootView, id);
        id = ViewId.llMainBody;
        LinearLayout llMainBody = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
        if (llMainBody == null) throw missingId(rootView, id);
        id = ViewId.llRetryBar;
        LinearLayout llRetryBar = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
        if (llRetryBar == null) throw missingId(rootView, id);
        // findChildViewById searches only the views below rootView, so the root cannot be found by
        // id and is cast instead. The cast throws ClassCastException if the root is not a
        // FrameLayout, after the ten lookups above have passed and before the ones below run.
        FrameLayout rootMain = (FrameLayout) rootView;
        id = ViewId.tvAgreement;
        // If several descendants carry the same id, the first match in child order is the one
        // bound.
        TextView tvAgreement = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (tvAgreement == null) throw missingId(rootView, id);
        id = ViewId.tvDevTip;
        TextView tvDevTip = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (tvDevTip == null) throw missingId(rootView, id);
        id = ViewId.tvFeedback;
        TextView tvFeedback = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (tvFeedback == null) throw missingId(rootView, id);
        id = ViewId.tvGrade;
        TextView tvGrade = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (tvGrade == null) throw missingId(rootView, id);
        id = ViewId.tvItemPlan;
        TextView tvItemPlan = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (tvItemPlan == null) throw missingId(rootView, id);
        id = ViewId.tvProtocol;
        TextView tvProtocol = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (tvProtocol == null) throw missingId(rootView, id);
        id = ViewId.tvSeriesName;
        TextView tvSeriesName = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (tvSeriesName == null) throw missingId(rootView, id);
        id = ViewId.tvVersion;
        TextView tvVersion = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (tvVersion == null) throw missingId(rootView, id);
        // rootMain is passed both as the binding root and as the rootMain field, so getRoot() ==
        // rootMain holds for every instance.
        return new ActivityMainBinding(rootMain,
                bookCardPlayer, btnSelectBook, flBookCard, itemData, itemGain, itemPlan,
                itemStudy, itemVip, llMainBody, llRetryBar, rootMain, tvAgreement,
                tvDevTip, tvFeedback, tvGrade, tvItemPlan, tvProtocol, tvSeriesName, tvVersion);
    }

    @NonNull
    private static NullPointerException missingId(@NonNull View r, int id) {
        // n is the id's package:type/entry name; an id missing from these resources makes
        // getResourceName throw Resources.NotFoundException instead.
        String n = r.getResources().getResourceName(id);
        return new NullPointerException("Missing required view with ID: " + n);
    }
}
