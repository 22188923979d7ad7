/*
 * Binds the views of a video empty-state layout (cover frame, cover image and title, empty-message
 * block, and a more text) to typed fields. inflate adds the layout to a parent and calls bind on
 * that parent, which looks up each child by ID in a fixed order and fails on the first one absent.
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

public final class ViewVideoEmptyBinding implements ViewBinding {
    /**
     * Returned by getRoot; after inflate it is the parent ViewGroup rather than a view created
     * from the layout.
     */
    private final View rootView;
    public final FrameLayout flCover;
    public final ImageView ivCover;
    public final LinearLayout llBlankEmpty;
    public final TextView tvCoverTitle;
    public final TextView tvEmptyMsg;
    public final TextView tvMore;

    private ViewVideoEmptyBinding(View view, FrameLayout frameLayout, ImageView imageView, LinearLayout linearLayout, TextView textView, TextView textView2, TextView textView3) {
        this.rootView = view;
        this.flCover = frameLayout;
        this.ivCover = imageView;
        this.llBlankEmpty = linearLayout;
        this.tvCoverTitle = textView;
        this.tvEmptyMsg = textView2;
        this.tvMore = textView3;
    }

    /**
     * The nested checks build the binding only when all six lookups succeed. i holds the ID of the
     * latest lookup, so if flCover and ivCover are found but llBlankEmpty is not, the exception
     * names llBlankEmpty.
     */
    public static ViewVideoEmptyBinding bind(View view) {
        int i = ViewId.flCover;
        FrameLayout frameLayout = (FrameLayout) ViewBindings.findChildViewById(view, i);
        if (frameLayout != null) {
            i = ViewId.ivCover;
            ImageView imageView = (ImageView) ViewBindings.findChildViewById(view, i);
            if (imageView != null) {
                i = ViewId.llBlankEmpty;
                LinearLayout linearLayout = (LinearLayout) ViewBindings.findChildViewById(view, i);
                if (linearLayout != null) {
                    i = ViewId.tvCoverTitle;
                    TextView textView = (TextView) ViewBindings.findChildViewById(view, i);
                    if (textView != null) {
                        i = ViewId.tvEmptyMsg;
                        TextView textView2 = (TextView) ViewBindings.findChildViewById(view, i);
                        if (textView2 != null) {
                            i = ViewId.tvMore;
                            TextView textView3 = (TextView) ViewBindings.findChildViewById(view, i);
                            if (textView3 != null) {
                                return new ViewVideoEmptyBinding(view, frameLayout, imageView, linearLayout, textView, textView2, textView3);
                            }
                        }
                    }
                }
            }
        }
        // getResourceName turns the numeric ID in i into its resource name for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    public static ViewVideoEmptyBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        if (viewGroup == null) {
            throw new NullPointerException("parent");
        }
        // The two-argument inflate attaches the new views to viewGroup, which is why bind searches
        // the parent itself; a null parent is rejected above.
        layoutInflater.inflate(LayoutId.view_video_empty, viewGroup);
        return bind(viewGroup);
    }

    public View getRoot() {
        return this.rootView;
    }
}
