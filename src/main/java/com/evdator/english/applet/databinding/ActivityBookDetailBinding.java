/*
 * Gives typed access to the views of the activity_book_detail layout. Either inflate overload
 * builds the view tree and passes its root to bind, which looks up each required child by its
 * ViewId in a fixed order and stores it in a final field. The nested navigation bar is wrapped in
 * its own ViewNavBarBinding. If any child is absent, no binding is built and a
 * NullPointerException names the first missing id.
 */
package com.evdator.english.applet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBindings;
import com.tortator.applet.LayoutId;
import com.tortator.applet.ViewId;

import androidx.viewbinding.ViewBinding;

public final class ActivityBookDetailBinding implements ViewBinding {
    /**
     * bind casts the view it receives to FrameLayout, so a layout whose top view is another type
     * fails with ClassCastException.
     */
    private final FrameLayout rootView;
    public final TextView btnChgBook;
    public final TextView btnStart;
    public final FrameLayout flBottom;
    public final FrameLayout flNavBar;
    public final ImageView ivCover;
    public final LinearLayout llBody;
    public final LinearLayout llBottom;
    public final LinearLayout llTabs;
    /**
     * Built by ViewNavBarBinding.bind from the child found under ViewId.navBar, rather than
     * holding that View directly.
     */
    public final ViewNavBarBinding navBar;
    public final RecyclerView rvList;
    public final TextView tvBookTitle;
    public final TextView tvNavTitle;
    public final TextView tvSeriesName;
    public final TextView tvWordCount;

    /**
     * Private, so instances come only from bind, and only after every child argument has been
     * checked non-null.
     */
    private ActivityBookDetailBinding(FrameLayout rootView, TextView btnChgBook, TextView btnStart, FrameLayout flBottom, FrameLayout flNavBar, ImageView ivCover, LinearLayout llBody, LinearLayout llBottom, LinearLayout llTabs, ViewNavBarBinding navBar, RecyclerView rvList, TextView tvBookTitle, TextView tvNavTitle, TextView tvSeriesName, TextView tvWordCount) {
        this.rootView = rootView;
        this.btnChgBook = btnChgBook;
        this.btnStart = btnStart;
        this.flBottom = flBottom;
        this.flNavBar = flNavBar;
        this.ivCover = ivCover;
        this.llBody = llBody;
        this.llBottom = llBottom;
        this.llTabs = llTabs;
        this.navBar = navBar;
        this.rvList = rvList;
        this.tvBookTitle = tvBookTitle;
        this.tvNavTitle = tvNavTitle;
        this.tvSeriesName = tvSeriesName;
        this.tvWordCount = tvWordCount;
    }

    public FrameLayout getRoot() {
        return this.rootView;
    }

    public static ActivityBookDetailBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The layout is always inflated with attachToRoot false, so the returned view is the layout's
     * own top view; parent still supplies its layout params. Attaching is then done by hand when
     * asked, and attachToParent true with a null parent throws NullPointerException at addView.
     */
    public static ActivityBookDetailBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(LayoutId.activity_book_detail, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // Binding runs after attaching, so a missing view throws with the root already added to
        // parent.
        return bind(root);
    }

    /**
     * Each lookup runs only if the previous view was found, so checking stops at the first missing
     * one. Each cast assumes the layout puts that id on a view of the listed type; otherwise
     * ClassCastException is thrown.
     */
    public static ActivityBookDetailBinding bind(View rootView) {
        // id always holds the last looked-up view so a missing one can be reported
        int id = ViewId.btnChgBook;
        TextView btnChgBook = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (btnChgBook != null) {
            id = ViewId.btnStart;
            TextView btnStart = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (btnStart != null) {
                id = ViewId.flBottom;
                FrameLayout flBottom = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
                if (flBottom != null) {
                    id = ViewId.flNavBar;
                    FrameLayout flNavBar = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
                    if (flNavBar != null) {
                        id = ViewId.ivCover;
                        ImageView ivCover = (ImageView) ViewBindings.findChildViewById(rootView, id);
                        if (ivCover != null) {
                            id = ViewId.llBody;
                            LinearLayout llBody = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
                            if (llBody != null) {
                                id = ViewId.llBottom;
                                LinearLayout llBottom = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
                                if (llBottom != null) {
                                    id = ViewId.llTabs;
                                    LinearLayout llTabs = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
                                    if (llTabs != null) {
                                        id = ViewId.navBar;
                                        View navBarView = ViewBindings.findChildViewById(rootView, id);
                                        if (navBarView != null) {
                                            // The nav bar binding is built at this point, so any
                                            // failure in ViewNavBarBinding.bind happens before
                                            // rvList and the later views are looked up.
                                            ViewNavBarBinding navBar = ViewNavBarBinding.bind(navBarView);
                                            id = ViewId.rvList;
                                            RecyclerView rvList = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
                                            if (rvList != null) {
                                                id = ViewId.tvBookTitle;
                                                TextView tvBookTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                if (tvBookTitle != null) {
                                                    id = ViewId.tvNavTitle;
                                                    TextView tvNavTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                    if (tvNavTitle != null) {
                                                        id = ViewId.tvSeriesName;
                                                        TextView tvSeriesName = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                        if (tvSeriesName != null) {
                                                            id = ViewId.tvWordCount;
                                                            TextView tvWordCount = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                            if (tvWordCount != null) {
                                                                // Reached only when all fourteen lookups succeed.
                                                                // Arguments follow the constructor's alphabetical
                                                                // order, and because several neighbours are
                                                                // TextViews, swapping two would still compile.
                                                                return new ActivityBookDetailBinding((FrameLayout) rootView, btnChgBook, btnStart, flBottom, flNavBar, ivCover, llBody, llBottom, llTabs, navBar, rvList, tvBookTitle, tvNavTitle, tvSeriesName, tvWordCount);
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
        // Every failed check falls through to here. getResourceName turns the integer id into its
        // resource name for the message, so a missing tvWordCount is reported by name rather than
        // by number.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
