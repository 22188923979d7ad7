/*
 * Gives typed access to the seven required views of the activity_book_list layout. The inflate
 * overloads create the tree and delegate to bind, which finds each child by ViewId, turns the
 * nested navigation bar into a ViewNavBarBinding and keeps the results in final fields. When a
 * child is absent, bind stops at it and throws a NullPointerException naming its resource.
 */
package com.evdator.english.applet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBindings;
import com.tortator.applet.LayoutId;
import com.tortator.applet.ViewId;

import androidx.viewbinding.ViewBinding;

public final class ActivityBookListBinding implements ViewBinding {
    /**
     * Returned by getRoot. bind requires the top view to be a FrameLayout and casts it without
     * checking.
     */
    private final FrameLayout rootView;
    public final TextView btnSave;
    public final ImageView ivCover;
    public final LinearLayout llBody;
    public final LinearLayout llGroups;
    public final ViewNavBarBinding navBar;
    public final TextView tvSeriesSub;
    public final TextView tvSeriesTitle;

    private ActivityBookListBinding(FrameLayout rootView, TextView btnSave, ImageView ivCover, LinearLayout llBody, LinearLayout llGroups, ViewNavBarBinding navBar, TextView tvSeriesSub, TextView tvSeriesTitle) {
        this.rootView = rootView;
        this.btnSave = btnSave;
        this.ivCover = ivCover;
        this.llBody = llBody;
        this.llGroups = llGroups;
        this.navBar = navBar;
        this.tvSeriesSub = tvSeriesSub;
        this.tvSeriesTitle = tvSeriesTitle;
    }

    public FrameLayout getRoot() {
        return this.rootView;
    }

    public static ActivityBookListBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Uses parent only for layout params during inflation, then adds the root to parent itself if
     * attachToParent is true. This ordering makes the returned view the layout root in both cases.
     */
    public static ActivityBookListBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(LayoutId.activity_book_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Chained null checks: btnSave is looked up first, and each later lookup happens only after
     * the previous view was found. A view of the wrong type under an expected id throws
     * ClassCastException at its cast.
     */
    public static ActivityBookListBinding bind(View rootView) {
        // id always holds the last looked-up view so a missing one can be reported
        int id = ViewId.btnSave;
        TextView btnSave = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (btnSave != null) {
            id = ViewId.ivCover;
            ImageView ivCover = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (ivCover != null) {
                id = ViewId.llBody;
                LinearLayout llBody = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
                if (llBody != null) {
                    id = ViewId.llGroups;
                    LinearLayout llGroups = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
                    if (llGroups != null) {
                        id = ViewId.navBar;
                        View navBarView = ViewBindings.findChildViewById(rootView, id);
                        if (navBarView != null) {
                            // Converted to its own binding before tvSeriesSub and tvSeriesTitle
                            // are looked up, so any failure inside ViewNavBarBinding.bind happens
                            // first.
                            ViewNavBarBinding navBar = ViewNavBarBinding.bind(navBarView);
                            id = ViewId.tvSeriesSub;
                            TextView tvSeriesSub = (TextView) ViewBindings.findChildViewById(rootView, id);
                            if (tvSeriesSub != null) {
                                id = ViewId.tvSeriesTitle;
                                TextView tvSeriesTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
                                if (tvSeriesTitle != null) {
                                    // Reached only after all seven lookups succeeded; the argument
                                    // order follows the constructor's parameter list.
                                    return new ActivityBookListBinding((FrameLayout) rootView, btnSave, ivCover, llBody, llGroups, navBar, tvSeriesSub, tvSeriesTitle);
                                }
                            }
                        }
                    }
                }
            }
        }
        // Turns the id of the first missing view into its resource name for the message. If that
        // id had no resource, getResourceName would throw Resources.NotFoundException instead.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
