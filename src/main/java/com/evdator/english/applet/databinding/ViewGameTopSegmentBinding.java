package com.evdator.english.applet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.d_2;
import com.tortator.applet.LayoutId;
import com.tortator.applet.ViewId;

import j0.a_2;

/**
 * Binding for the top segment layout: three award groups, each with a container, an image and a
 * text, plus a progress view.
 */
public final class ViewGameTopSegmentBinding implements a_2 {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout awardBox;

  @NonNull
  public final LinearLayout awardHeart;

  @NonNull
  public final LinearLayout awardProp;

  @NonNull
  public final ImageView ivAwardBox;

  @NonNull
  public final ImageView ivAwardHeart;

  @NonNull
  public final ImageView ivAwardProp;

  @NonNull
  public final View ivSegProgress;

  @NonNull
  public final TextView tvAwardBox;

  @NonNull
  public final TextView tvAwardHeart;

  @NonNull
  public final TextView tvAwardProp;

  private ViewGameTopSegmentBinding(@NonNull FrameLayout rootView, @NonNull LinearLayout awardBox,
      @NonNull LinearLayout awardHeart, @NonNull LinearLayout awardProp,
      @NonNull ImageView ivAwardBox, @NonNull ImageView ivAwardHeart,
      @NonNull ImageView ivAwardProp, @NonNull View ivSegProgress, @NonNull TextView tvAwardBox,
      @NonNull TextView tvAwardHeart, @NonNull TextView tvAwardProp) {
    this.rootView = rootView;
    this.awardBox = awardBox;
    this.awardHeart = awardHeart;
    this.awardProp = awardProp;
    this.ivAwardBox = ivAwardBox;
    this.ivAwardHeart = ivAwardHeart;
    this.ivAwardProp = ivAwardProp;
    this.ivSegProgress = ivSegProgress;
    this.tvAwardBox = tvAwardBox;
    this.tvAwardHeart = tvAwardHeart;
    this.tvAwardProp = tvAwardProp;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewGameTopSegmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewGameTopSegmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params. With attachToParent true it must be non-null, or
    // addView throws.
    View root = inflater.inflate(LayoutId.view_game_top_segment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewGameTopSegmentBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by resource name.
    int id;
    missingId: {
      // The order is fixed: containers first, then images, then the progress view, then texts.
      // When several IDs are missing, the first one in this order is reported.
      id = ViewId.awardBox;
      LinearLayout awardBox = d_2.y(id, rootView);
      if (awardBox == null) {
        break missingId;
      }

      id = ViewId.awardHeart;
      LinearLayout awardHeart = d_2.y(id, rootView);
      if (awardHeart == null) {
        break missingId;
      }

      id = ViewId.awardProp;
      LinearLayout awardProp = d_2.y(id, rootView);
      if (awardProp == null) {
        break missingId;
      }

      id = ViewId.ivAwardBox;
      ImageView ivAwardBox = d_2.y(id, rootView);
      if (ivAwardBox == null) {
        break missingId;
      }

      id = ViewId.ivAwardHeart;
      ImageView ivAwardHeart = d_2.y(id, rootView);
      if (ivAwardHeart == null) {
        break missingId;
      }

      id = ViewId.ivAwardProp;
      ImageView ivAwardProp = d_2.y(id, rootView);
      if (ivAwardProp == null) {
        break missingId;
      }

      // ivSegProgress is typed as View, not ImageView, so any view kind with this ID passes the
      // check.
      id = ViewId.ivSegProgress;
      View ivSegProgress = d_2.y(id, rootView);
      if (ivSegProgress == null) {
        break missingId;
      }

      id = ViewId.tvAwardBox;
      TextView tvAwardBox = d_2.y(id, rootView);
      if (tvAwardBox == null) {
        break missingId;
      }

      id = ViewId.tvAwardHeart;
      TextView tvAwardHeart = d_2.y(id, rootView);
      if (tvAwardHeart == null) {
        break missingId;
      }

      id = ViewId.tvAwardProp;
      TextView tvAwardProp = d_2.y(id, rootView);
      if (tvAwardProp == null) {
        break missingId;
      }

      // The cast to FrameLayout runs only after all ten children were found. A root of another
      // type throws ClassCastException here.
      return new ViewGameTopSegmentBinding((FrameLayout) rootView, awardBox, awardHeart, awardProp,
          ivAwardBox, ivAwardHeart, ivAwardProp, ivSegProgress, tvAwardBox, tvAwardHeart,
          tvAwardProp);
    }
    // id holds the ID whose lookup returned null, since each step stores it before checking.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
