/*
 * Gives typed access to the seventeen required views of the activity_data_detail layout, including
 * a ViewPager2 and two FlexboxLayouts. The inflate overloads build the tree and pass the root to
 * bind, which finds each child by ViewId in a fixed order, wraps the nested navigation bar in a
 * ViewNavBarBinding and stores all results in final fields. The first absent child ends the search
 * with a NullPointerException carrying its resource name.
 */
package com.evdator.english.applet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import androidx.viewbinding.ViewBindings;
import com.tortator.applet.LayoutId;
import com.tortator.applet.ViewId;
import com.google.android.flexbox.FlexboxLayout;

import androidx.viewbinding.ViewBinding;

public final class ActivityDataDetailBinding implements ViewBinding {
    private final FrameLayout rootView;
    public final TextView btnPlay;
    public final TextView btnSame;
    /**
     * Cast in bind to FlexboxLayout, so the layout must use that class under ViewId.flHarvest.
     */
    public final FlexboxLayout flHarvest;
    public final FrameLayout flSwiper;
    /**
     * Found under ViewId.imgPager and cast to ViewPager2; a view of another type there throws
     * ClassCastException during bind.
     */
    public final ViewPager2 imgPager;
    public final LinearLayout llDots;
    public final LinearLayout llFitTags;
    /**
     * Unlike llFitTags, which is a LinearLayout, this one is cast to FlexboxLayout, so the two tag
     * containers must keep these distinct types in the layout.
     */
    public final FlexboxLayout llLikeTags;
    /**
     * Holds a binding built from the navBar child, not the child View itself.
     */
    public final ViewNavBarBinding navBar;
    public final ScrollView svContent;
    public final TextView tvAbout;
    public final TextView tvEdu;
    public final TextView tvEduTitle;
    public final TextView tvFit;
    public final TextView tvFitLabel;
    public final TextView tvLike;
    public final TextView tvLikeLabel;

    /**
     * Private, so instances come only from bind, after every child reference has been found
     * non-null.
     */
    private ActivityDataDetailBinding(FrameLayout rootView, TextView btnPlay, TextView btnSame, FlexboxLayout flHarvest, FrameLayout flSwiper, ViewPager2 imgPager, LinearLayout llDots, LinearLayout llFitTags, FlexboxLayout llLikeTags, ViewNavBarBinding navBar, ScrollView svContent, TextView tvAbout, TextView tvEdu, TextView tvEduTitle, TextView tvFit, TextView tvFitLabel, TextView tvLike, TextView tvLikeLabel) {
        this.rootView = rootView;
        this.btnPlay = btnPlay;
        this.btnSame = btnSame;
        this.flHarvest = flHarvest;
        this.flSwiper = flSwiper;
        this.imgPager = imgPager;
        this.llDots = llDots;
        this.llFitTags = llFitTags;
        this.llLikeTags = llLikeTags;
        this.navBar = navBar;
        this.svContent = svContent;
        this.tvAbout = tvAbout;
        this.tvEdu = tvEdu;
        this.tvEduTitle = tvEduTitle;
        this.tvFit = tvFit;
        this.tvFitLabel = tvFitLabel;
        this.tvLike = tvLike;
        this.tvLikeLabel = tvLikeLabel;
    }

    /**
     * Narrows ViewBinding.getRoot to FrameLayout and returns the view bind received.
     */
    public FrameLayout getRoot() {
        return this.rootView;
    }

    /**
     * Same as inflate(inflater, null, false): no parent supplies layout params and nothing is
     * attached.
     */
    public static ActivityDataDetailBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * attachToRoot is always false, so the inflater returns the layout's own top view. When
     * attachToParent is true, the root is added to parent before bind runs, so a bind failure
     * leaves it attached; a null parent in that case throws NullPointerException at addView.
     */
    public static ActivityDataDetailBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(LayoutId.activity_data_detail, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Seventeen lookups run in a chain, each only after the previous view was found, so the cost
     * and the reported id depend on where the first gap is. A null rootView fails at the first
     * lookup.
     */
    public static ActivityDataDetailBinding bind(View rootView) {
        // id always holds the last looked-up view so a missing one can be reported
        int id = ViewId.btnPlay;
        TextView btnPlay = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (btnPlay != null) {
            id = ViewId.btnSame;
            TextView btnSame = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (btnSame != null) {
                id = ViewId.flHarvest;
                FlexboxLayout flHarvest = (FlexboxLayout) ViewBindings.findChildViewById(rootView, id);
                if (flHarvest != null) {
                    id = ViewId.flSwiper;
                    FrameLayout flSwiper = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
                    if (flSwiper != null) {
                        id = ViewId.imgPager;
                        // This cast and the others assume the layout declares each id on a view of
                        // the listed class; a mismatch throws ClassCastException, not the
                        // NullPointerException below.
                        ViewPager2 imgPager = (ViewPager2) ViewBindings.findChildViewById(rootView, id);
                        if (imgPager != null) {
                            id = ViewId.llDots;
                            LinearLayout llDots = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
                            if (llDots != null) {
                                id = ViewId.llFitTags;
                                LinearLayout llFitTags = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
                                if (llFitTags != null) {
                                    id = ViewId.llLikeTags;
                                    FlexboxLayout llLikeTags = (FlexboxLayout) ViewBindings.findChildViewById(rootView, id);
                                    if (llLikeTags != null) {
                                        id = ViewId.navBar;
                                        View navBarView = ViewBindings.findChildViewById(rootView, id);
                                        if (navBarView != null) {
                                            // Wraps the nav bar as soon as it is found, so any
                                            // failure in ViewNavBarBinding.bind happens before
                                            // svContent and the text views are checked.
                                            ViewNavBarBinding navBar = ViewNavBarBinding.bind(navBarView);
                                            id = ViewId.svContent;
                                            ScrollView svContent = (ScrollView) ViewBindings.findChildViewById(rootView, id);
                                            if (svContent != null) {
                                                id = ViewId.tvAbout;
                                                TextView tvAbout = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                if (tvAbout != null) {
                                                    id = ViewId.tvEdu;
                                                    TextView tvEdu = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                    if (tvEdu != null) {
                                                        id = ViewId.tvEduTitle;
                                                        TextView tvEduTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                        if (tvEduTitle != null) {
                                                            id = ViewId.tvFit;
                                                            TextView tvFit = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                            if (tvFit != null) {
                                                                id = ViewId.tvFitLabel;
                                                                TextView tvFitLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                                if (tvFitLabel != null) {
                                                                    id = ViewId.tvLike;
                                                                    TextView tvLike = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                                    if (tvLike != null) {
                                                                        id = ViewId.tvLikeLabel;
                                                                        TextView tvLikeLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                                        if (tvLikeLabel != null) {
                                                                            // Only reached when every lookup returned a view.
                                                                            // Many neighbouring parameters are TextViews, so the
                                                                            // argument order must match the constructor's
                                                                            // exactly, because a swap would still compile.
                                                                            return new ActivityDataDetailBinding((FrameLayout) rootView, btnPlay, btnSame, flHarvest, flSwiper, imgPager, llDots, llFitTags, llLikeTags, navBar, svContent, tvAbout, tvEdu, tvEduTitle, tvFit, tvFitLabel, tvLike, tvLikeLabel);
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Names the first missing view. If the id had no resource, getResourceName would throw
        // Resources.NotFoundException here, before the NullPointerException is built.
        String resourceName = rootView.getResources().getResourceName(id);
        // Message is the fixed prefix joined to the resource name, e.g. a missing tvLikeLabel, the
        // last view checked, reports that name.
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
