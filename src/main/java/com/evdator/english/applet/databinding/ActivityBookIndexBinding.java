/*
 * Gives typed access to the ten required views of the activity_book_index layout. The inflate
 * overloads build the tree and delegate to bind, which finds each child by ViewId in turn, wraps
 * the nested navigation bar in a ViewNavBarBinding and stores everything in final fields. The
 * first child that cannot be found stops the lookups and raises a NullPointerException with that
 * child's resource name.
 */
package com.evdator.english.applet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.viewbinding.ViewBindings;
import com.tortator.applet.LayoutId;
import com.tortator.applet.ViewId;
import com.google.android.flexbox.FlexboxLayout;

import androidx.viewbinding.ViewBinding;

public final class ActivityBookIndexBinding implements ViewBinding {
    private final FrameLayout rootView;
    public final TextView btnSearch;
    public final EditText etKeyword;
    public final ImageView ivClear;
    public final LinearLayout llBody;
    /**
     * Declared as FlexboxLayout, so bind casts the view under ViewId.llSeries to that type and
     * throws ClassCastException if the layout uses another.
     */
    public final FlexboxLayout llSeries;
    public final LinearLayout llTabs;
    public final ViewNavBarBinding navBar;
    public final ScrollView svSeries;
    /**
     * Kept as a plain View, so bind performs no cast here and any view type with this id is
     * accepted.
     */
    public final View tabLine;
    public final TextView tvEmpty;

    private ActivityBookIndexBinding(FrameLayout rootView, TextView btnSearch, EditText etKeyword, ImageView ivClear, LinearLayout llBody, FlexboxLayout llSeries, LinearLayout llTabs, ViewNavBarBinding navBar, ScrollView svSeries, View tabLine, TextView tvEmpty) {
        this.rootView = rootView;
        this.btnSearch = btnSearch;
        this.etKeyword = etKeyword;
        this.ivClear = ivClear;
        this.llBody = llBody;
        this.llSeries = llSeries;
        this.llTabs = llTabs;
        this.navBar = navBar;
        this.svSeries = svSeries;
        this.tabLine = tabLine;
        this.tvEmpty = tvEmpty;
    }

    public FrameLayout getRoot() {
        return this.rootView;
    }

    public static ActivityBookIndexBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflating with attachToRoot false makes the inflater return the layout's top view, not
     * parent. Attaching is done separately, and a null parent with attachToParent true throws
     * NullPointerException before bind runs.
     */
    public static ActivityBookIndexBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(LayoutId.activity_book_index, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Lookups are chained, and each runs only after the previous view was found. A null rootView
     * fails at the first lookup rather than at the message below.
     */
    public static ActivityBookIndexBinding bind(View rootView) {
        // id always holds the last looked-up view so a missing one can be reported
        int id = ViewId.btnSearch;
        TextView btnSearch = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (btnSearch != null) {
            id = ViewId.etKeyword;
            EditText etKeyword = (EditText) ViewBindings.findChildViewById(rootView, id);
            if (etKeyword != null) {
                id = ViewId.ivClear;
                ImageView ivClear = (ImageView) ViewBindings.findChildViewById(rootView, id);
                if (ivClear != null) {
                    id = ViewId.llBody;
                    LinearLayout llBody = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
                    if (llBody != null) {
                        id = ViewId.llSeries;
                        FlexboxLayout llSeries = (FlexboxLayout) ViewBindings.findChildViewById(rootView, id);
                        if (llSeries != null) {
                            id = ViewId.llTabs;
                            LinearLayout llTabs = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
                            if (llTabs != null) {
                                id = ViewId.navBar;
                                View navBarView = ViewBindings.findChildViewById(rootView, id);
                                if (navBarView != null) {
                                    // Wraps the found nav bar view immediately, so any error from
                                    // ViewNavBarBinding.bind comes before svSeries, tabLine and
                                    // tvEmpty are checked.
                                    ViewNavBarBinding navBar = ViewNavBarBinding.bind(navBarView);
                                    id = ViewId.svSeries;
                                    ScrollView svSeries = (ScrollView) ViewBindings.findChildViewById(rootView, id);
                                    if (svSeries != null) {
                                        id = ViewId.tabLine;
                                        View tabLine = ViewBindings.findChildViewById(rootView, id);
                                        if (tabLine != null) {
                                            id = ViewId.tvEmpty;
                                            TextView tvEmpty = (TextView) ViewBindings.findChildViewById(rootView, id);
                                            if (tvEmpty != null) {
                                                // Only reached when all ten lookups returned a view.
                                                // The cast to FrameLayout requires the layout's top
                                                // view to be that type.
                                                return new ActivityBookIndexBinding((FrameLayout) rootView, btnSearch, etKeyword, ivClear, llBody, llSeries, llTabs, navBar, svSeries, tabLine, tvEmpty);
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
        // Reports only the first missing child: if both etKeyword and tvEmpty were absent, the
        // message names etKeyword, because the lookups stop there.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
