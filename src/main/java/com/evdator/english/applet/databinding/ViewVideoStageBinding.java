/*
 * Binds a video stage layout to typed fields: play button, report text, poster image and a media3
 * PlayerView. The flow matches the empty-state binding: inflate attaches the layout to the parent,
 * then bind looks up each child by ID and fails on the first missing one.
 */
package com.evdator.english.applet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.media3.ui.PlayerView;

import androidx.viewbinding.ViewBindings;
import com.tortator.applet.LayoutId;
import com.tortator.applet.ViewId;

import androidx.viewbinding.ViewBinding;

public final class ViewVideoStageBinding implements ViewBinding {
    public final ImageView btnPlay;
    public final TextView btnReport;
    public final ImageView ivPoster;
    public final PlayerView playerView;
    private final View rootView;

    private ViewVideoStageBinding(View view, ImageView imageView, TextView textView, ImageView imageView2, PlayerView playerView) {
        this.rootView = view;
        this.btnPlay = imageView;
        this.btnReport = textView;
        this.ivPoster = imageView2;
        this.playerView = playerView;
    }

    /**
     * The lookups run in the order btnPlay, btnReport, ivPoster, playerView. i is updated before
     * each one, so the thrown message names whichever view was missing first.
     */
    public static ViewVideoStageBinding bind(View view) {
        int i = ViewId.btnPlay;
        ImageView imageView = (ImageView) ViewBindings.findChildViewById(view, i);
        if (imageView != null) {
            i = ViewId.btnReport;
            TextView textView = (TextView) ViewBindings.findChildViewById(view, i);
            if (textView != null) {
                i = ViewId.ivPoster;
                ImageView imageView2 = (ImageView) ViewBindings.findChildViewById(view, i);
                if (imageView2 != null) {
                    i = ViewId.playerView;
                    PlayerView playerView = (PlayerView) ViewBindings.findChildViewById(view, i);
                    if (playerView != null) {
                        return new ViewVideoStageBinding(view, imageView, textView, imageView2, playerView);
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    /**
     * The parent must not be null because the layout is attached to it, and the parent itself
     * becomes the binding root returned by getRoot.
     */
    public static ViewVideoStageBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        if (viewGroup == null) {
            throw new NullPointerException("parent");
        }
        layoutInflater.inflate(LayoutId.view_video_stage, viewGroup);
        return bind(viewGroup);
    }

    public View getRoot() {
        return this.rootView;
    }
}
