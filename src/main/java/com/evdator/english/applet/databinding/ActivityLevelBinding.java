/*
 * Gives callers typed, non-null references to seventeen views of the LayoutId.activity_level
 * layout, plus a nested ViewNavBarBinding for its navBar child. inflate produces the root and
 * hands it to bind. bind checks each id in the alphabetical order of the field names, so the first
 * absent view in that order is the one reported. The private constructor runs only after all
 * lookups pass, so no instance is ever partly filled. The root has to be a FrameLayout, and
 * getRoot returns it.
 */
package com.evdator.english.applet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import androidx.viewbinding.ViewBindings;
import com.tortator.applet.LayoutId;
import com.tortator.applet.ViewId;

public final class ActivityLevelBinding implements ViewBinding {
    private final FrameLayout rootView;

    @NonNull public final TextView btnAction;
    @NonNull public final FrameLayout flArrowBig;
    @NonNull public final FrameLayout flTargetLevel;
    @NonNull public final ImageView ivCurBg;
    @NonNull public final ImageView ivCurLevel;
    @NonNull public final ImageView ivTargetBg;
    @NonNull public final ImageView ivTargetLevel;
    @NonNull public final LinearLayout llBody;
    @NonNull public final LinearLayout llStats;
    @NonNull public final LinearLayout llTopGet;
    @NonNull public final ViewNavBarBinding navBar;
    @NonNull public final ScrollView svContent;
    @NonNull public final TextView tvCurLevelNum;
    @NonNull public final TextView tvDaily;
    @NonNull public final TextView tvDuration;
    @NonNull public final TextView tvTargetLevelNum;
    @NonNull public final TextView tvTargetTitle;
    @NonNull public final TextView tvTopNoGet;

    /**
     * Arguments are positional and seven of them are TextViews, so reordering parameters here or
     * in the call at the end of bind still compiles but wires fields to the wrong views; both
     * lists must keep the same order.
     */
    private ActivityLevelBinding(@NonNull FrameLayout root,
                                 @NonNull TextView btnAction, @NonNull FrameLayout flArrowBig,
                                 @NonNull FrameLayout flTargetLevel, @NonNull ImageView ivCurBg,
                                 @NonNull ImageView ivCurLevel, @NonNull ImageView ivTargetBg,
                                 @NonNull ImageView ivTargetLevel, @NonNull LinearLayout llBody,
                                 @NonNull LinearLayout llStats, @NonNull LinearLayout llTopGet,
                                 @NonNull ViewNavBarBinding navBar, @NonNull ScrollView svContent,
                                 @NonNull TextView tvCurLevelNum, @NonNull TextView tvDaily,
                                 @NonNull TextView tvDuration, @NonNull TextView tvTargetLevelNum,
                                 @NonNull TextView tvTargetTitle, @NonNull TextView tvTopNoGet) {
        this.rootView = root;
        this.btnAction = btnAction;
        this.flArrowBig = flArrowBig;
        this.flTargetLevel = flTargetLevel;
        this.ivCurBg = ivCurBg;
        this.ivCurLevel = ivCurLevel;
        this.ivTargetBg = ivTargetBg;
        this.ivTargetLevel = ivTargetLevel;
        this.llBody = llBody;
        this.llStats = llStats;
        this.llTopGet = llTopGet;
        this.navBar = navBar;
        this.svContent = svContent;
        this.tvCurLevelNum = tvCurLevelNum;
        this.tvDaily = tvDaily;
        this.tvDuration = tvDuration;
        this.tvTargetLevelNum = tvTargetLevelNum;
        this.tvTargetTitle = tvTargetTitle;
        this.tvTopNoGet = tvTopNoGet;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() { return rootView; }

    @NonNull
    public static ActivityLevelBinding inflate(@NonNull LayoutInflater inflater) {
        // Convenience form with no parent and no attaching; the caller places getRoot() in a
        // container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityLevelBinding inflate(@NonNull LayoutInflater inflater,
                                               @Nullable ViewGroup parent,
                                               boolean attachToParent) {
        // parent serves only for layout params here; returning the root rather than parent keeps
        // bind working on the layout's own top view.
        View root = inflater.inflate(LayoutId.activity_level, parent, false);
        // Attaching requires a non-null parent, as addView is invoked on it directly.
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    @NonNull
    public static ActivityLevelBinding bind(@NonNull View rootView) {
        // Lookups stop at the first failure: if ivCurBg and tvDaily were both missing, only
        // ivCurBg is reported, because it is checked fourth and tvDaily fourteenth.
        int id;
        id = ViewId.btnAction;
        // A Button in the layout also passes this cast, since Button extends TextView; any view
        // that is not a TextView throws ClassCastException here.
        TextView btnAction = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (btnAction == null) throw missingId(rootView, id);
        id = ViewId.flArrowBig;
        FrameLayout flArrowBig = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
        if (flArrowBig == null) throw missingId(rootView, id);
        id = ViewId.flTargetLevel;
        FrameLayout flTargetLevel = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
        if (flTargetLevel == null) throw missingId(rootView, id);
        id = ViewId.ivCurBg;
        ImageView ivCurBg = (ImageView) ViewBindings.findChildViewById(rootView, id);
        if (ivCurBg == null) throw missingId(rootView, id);
        id = ViewId.ivCurLevel;
        ImageView ivCurLevel = (ImageView) ViewBindings.findChildViewById(rootView, id);
        if (ivCurLevel == null) throw missingId(rootView, id);
        id = ViewId.ivTargetBg;
        ImageView ivTargetBg = (ImageView) ViewBindings.findChildViewById(rootView, id);
        if (ivTargetBg == null) throw missingId(rootView, id);
        id = ViewId.ivTargetLevel;
        ImageView ivTargetLevel = (ImageView) ViewBindings.findChildViewById(rootView, id);
        if (ivTargetLevel == null) throw missingId(rootView, id);
        id = ViewId.llBody;
        LinearLayout llBody = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
        if (llBody == null) throw missingId(rootView, id);
        id = ViewId.llStats;
        LinearLayout llStats = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
        if (llStats == null) throw missingId(rootView, id);
        id = ViewId.llTopGet;
        LinearLayout llTopGet = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
        if (llTopGet == null) throw missingId(rootView, id);
        id = ViewId.navBar;
        // Fetched as a plain View; ViewNavBarBinding.bind then binds that child, and any exception
        // it raises propagates out of this bind.
        View navBarView = ViewBindings.findChildViewById(rootView, id);
        if (navBarView == null) throw missingId(rootView, id);
        ViewNavBarBinding navBar = ViewNavBarBinding.bind(navBarView);
        id = ViewId.svContent;
        // If more than one descendant carries an id, findChildViewById takes the first match in
        // child order, so a duplicated id binds whichever copy comes first.
        ScrollView svContent = (ScrollView) ViewBindings.findChildViewById(rootView, id);
        if (svContent == null) throw missingId(rootView, id);
        id = ViewId.tvCurLevelNum;
        TextView tvCurLevelNum = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (tvCurLevelNum == null) throw missingId(rootView, id);
        id = ViewId.tvDaily;
        TextView tvDaily = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (tvDaily == null) throw missingId(rootView, id);
        id = ViewId.tvDuration;
        TextView tvDuration = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (tvDuration == null) throw missingId(rootView, id);
        id = ViewId.tvTargetLevelNum;
        TextView tvTargetLevelNum = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (tvTargetLevelNum == null) throw missingId(rootView, id);
        id = ViewId.tvTargetTitle;
        TextView tvTargetTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (tvTargetTitle == null) throw missingId(rootView, id);
        id = ViewId.tvTopNoGet;
        TextView tvTopNoGet = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (tvTopNoGet == null) throw missingId(rootView, id);
        // The root is cast last, so a non-FrameLayout root surfaces as ClassCastException only
        // after all seventeen child lookups and the nav bar bind have succeeded.
        return new ActivityLevelBinding(
                (FrameLayout) rootView,
                btnAction, flArrowBig, flTargetLevel, ivCurBg, ivCurLevel, ivTargetBg,
                ivTargetLevel, llBody, llStats, llTopGet, navBar, svContent,
                tvCurLevelNum, tvDaily, tvDuration, tvTargetLevelNum, tvTargetTitle, tvTopNoGet);
    }

    @NonNull
    private static NullPointerException missingId(@NonNull View rootView, int id) {
        // The name is in package:type/entry form; an id unknown to these Resources makes
        // getResourceName throw Resources.NotFoundException instead of producing this message.
        String name = rootView.getResources().getResourceName(id);
        return new NullPointerException("Missing required view with ID: " + name);
    }
}
