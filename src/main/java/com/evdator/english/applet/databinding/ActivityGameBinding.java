/*
 * Gives callers typed, non-null references to the views of the LayoutId.activity_game layout. Both
 * inflate overloads inflate that layout, optionally add it to a parent, and pass the root to bind.
 * bind finds each required child by its ViewId, casts it to the field's type, and throws through
 * missingId at the first id it cannot find. The navBar child is wrapped in a ViewNavBarBinding,
 * and the root must be a FrameLayout.
 */
package com.evdator.english.applet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import androidx.viewbinding.ViewBindings;
import com.tortator.applet.LayoutId;
import com.tortator.applet.ViewId;
import com.evdator.english.applet.game.play.ui.PropFlyOverlay;
import com.evdator.english.applet.game.play.video.VideoEmptyView;

public final class ActivityGameBinding implements ViewBinding {
    /**
     * The inflated or bound root, returned by getRoot; every public view field points at a view
     * beneath it.
     */
    private final FrameLayout rootView;

    @NonNull public final FrameLayout bottomSlot;
    @NonNull public final VideoEmptyView emptyView;
    @NonNull public final FrameLayout flTop;
    @NonNull public final LinearLayout llBody;
    @NonNull public final ViewNavBarBinding navBar;
    @NonNull public final FrameLayout overlaySlot;
    @NonNull public final FrameLayout overlaySwiperTip;
    @NonNull public final PropFlyOverlay propFly;
    @NonNull public final FrameLayout topSlot;
    @NonNull public final ViewPager2 videoPager;

    private ActivityGameBinding(@NonNull FrameLayout root,
                                @NonNull FrameLayout bottomSlot, @NonNull VideoEmptyView emptyView,
                                @NonNull FrameLayout flTop, @NonNull LinearLayout llBody,
                                @NonNull ViewNavBarBinding navBar, @NonNull FrameLayout overlaySlot,
                                @NonNull FrameLayout overlaySwiperTip,
                                @NonNull PropFlyOverlay propFly, @NonNull FrameLayout topSlot,
                                @NonNull ViewPager2 videoPager) {
        this.rootView = root;
        this.bottomSlot = bottomSlot;
        this.emptyView = emptyView;
        this.flTop = flTop;
        this.llBody = llBody;
        this.navBar = navBar;
        this.overlaySlot = overlaySlot;
        this.overlaySwiperTip = overlaySwiperTip;
        this.propFly = propFly;
        this.topSlot = topSlot;
        this.videoPager = videoPager;
    }

    @Override
    @NonNull public FrameLayout getRoot() { return rootView; }

    @NonNull
    public static ActivityGameBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent nothing is attached, so the caller must add getRoot() to a window or
        // container itself.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityGameBinding inflate(@NonNull LayoutInflater inflater,
                                              @Nullable ViewGroup parent,
                                              boolean attachToParent) {
        // Inflating with parent but attach false lets the inflater build layout params suited to
        // parent while still returning the inflated root, which is what bind needs; attaching is
        // done on the next line instead.
        View root = inflater.inflate(LayoutId.activity_game, parent, false);
        // parent must be non-null whenever attachToParent is true, since addView is called on it
        // directly.
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    @NonNull
    public static ActivityGameBinding bind(@NonNull View rootView) {
        // id is reassigned before each lookup so that a failed check reports the id that was just
        // searched for.
        int id;
        id = ViewId.bottomSlot;
        // findChildViewById searches only below rootView and yields null when nothing carries the
        // id; a view with the id but another type fails the cast with ClassCastException.
        FrameLayout bottomSlot = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
        if (bottomSlot == null) throw missingId(rootView, id);
        id = ViewId.emptyView;
        VideoEmptyView emptyView = (VideoEmptyView) ViewBindings.findChildViewById(rootView, id);
        if (emptyView == null) throw missingId(rootView, id);
        id = ViewId.flTop;
        FrameLayout flTop = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
        if (flTop == null) throw missingId(rootView, id);
        id = ViewId.llBody;
        LinearLayout llBody = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
        if (llBody == null) throw missingId(rootView, id);
        id = ViewId.navBar;
        // Looked up as a plain View because ViewNavBarBinding.bind takes the child view and builds
        // the nested binding from it.
        View navBarView = ViewBindings.findChildViewById(rootView, id);
        if (navBarView == null) throw missingId(rootView, id);
        ViewNavBarBinding navBar = ViewNavBarBinding.bind(navBarView);
        id = ViewId.overlaySlot;
        FrameLayout overlaySlot = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
        if (overlaySlot == null) throw missingId(rootView, id);
        id = ViewId.overlaySwiperTip;
        FrameLayout overlaySwiperTip = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
        if (overlaySwiperTip == null) throw missingId(rootView, id);
        id = ViewId.propFly;
        PropFlyOverlay propFly = (PropFlyOverlay) ViewBindings.findChildViewById(rootView, id);
        if (propFly == null) throw missingId(rootView, id);
        id = ViewId.topSlot;
        FrameLayout topSlot = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
        if (topSlot == null) throw missingId(rootView, id);
        id = ViewId.videoPager;
        ViewPager2 videoPager = (ViewPager2) ViewBindings.findChildViewById(rootView, id);
        if (videoPager == null) throw missingId(rootView, id);
        // The root is cast only after every child was found, so a root that is not a FrameLayout
        // fails here with ClassCastException.
        return new ActivityGameBinding((FrameLayout) rootView, bottomSlot, emptyView, flTop,
                llBody, navBar, overlaySlot, overlaySwiperTip, propFly, topSlot, videoPager);
    }

    @NonNull
    private static NullPointerException missingId(@NonNull View rootView, int id) {
        // getResourceName gives the package:type/entry name of the id, so the message names the
        // missing view instead of a bare integer.
        String name = rootView.getResources().getResourceName(id);
        return new NullPointerException("Missing required view with ID: " + name);
    }
}
