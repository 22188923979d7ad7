/*
 * Binds the view_game_top_segment layout: inflate builds a FrameLayout root and passes it to bind,
 * which finds ten required children beneath it. The children are three sets named Box, Heart and
 * Prop, each made of a LinearLayout, an ImageView and a TextView, plus ivSegProgress. bind looks
 * them up in a fixed order and stops at the first null one, throwing a NullPointerException that
 * names its resource. A returned holder therefore never has a null field.
 */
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

import androidx.viewbinding.ViewBindings;
import com.tortator.applet.LayoutId;
import com.tortator.applet.ViewId;

import androidx.viewbinding.ViewBinding;

public final class ViewGameTopSegmentBinding implements ViewBinding {
  /**
   * Returned by getRoot as FrameLayout, matching the cast made in bind.
   */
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

  /**
   * Declared and looked up as plain View, so only View methods are available on it without a cast.
   */
  @NonNull
  public final View ivSegProgress;

  @NonNull
  public final TextView tvAwardBox;

  @NonNull
  public final TextView tvAwardHeart;

  @NonNull
  public final TextView tvAwardProp;

  /**
   * Private; bind is the only caller and passes ten children it has already checked for null.
   */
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
    // Inflates with no parent, so the root is detached and has no parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewGameTopSegmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is passed only for layout params; attachToParent controls the separate addView below,
    // and parent must be non-null when it is true.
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
    // For example, if the three award LinearLayouts and ivAwardBox are found but ivAwardHeart is
    // not, id is ViewId.ivAwardHeart after the break, and the five later lookups are skipped.
    missingId: {
      id = ViewId.awardBox;
      LinearLayout awardBox = ViewBindings.findChildViewById(rootView, id);
      if (awardBox == null) {
        break missingId;
      }

      id = ViewId.awardHeart;
      LinearLayout awardHeart = ViewBindings.findChildViewById(rootView, id);
      if (awardHeart == null) {
        break missingId;
      }

      id = ViewId.awardProp;
      LinearLayout awardProp = ViewBindings.findChildViewById(rootView, id);
      if (awardProp == null) {
        break missingId;
      }

      id = ViewId.ivAwardBox;
      ImageView ivAwardBox = ViewBindings.findChildViewById(rootView, id);
      if (ivAwardBox == null) {
        break missingId;
      }

      id = ViewId.ivAwardHeart;
      ImageView ivAwardHeart = ViewBindings.findChildViewById(rootView, id);
      if (ivAwardHeart == null) {
        break missingId;
      }

      id = ViewId.ivAwardProp;
      ImageView ivAwardProp = ViewBindings.findChildViewById(rootView, id);
      if (ivAwardProp == null) {
        break missingId;
      }

      id = ViewId.ivSegProgress;
      View ivSegProgress = ViewBindings.findChildViewById(rootView, id);
      if (ivSegProgress == null) {
        break missingId;
      }

      id = ViewId.tvAwardBox;
      TextView tvAwardBox = ViewBindings.findChildViewById(rootView, id);
      if (tvAwardBox == null) {
        break missingId;
      }

      id = ViewId.tvAwardHeart;
      TextView tvAwardHeart = ViewBindings.findChildViewById(rootView, id);
      if (tvAwardHeart == null) {
        break missingId;
      }

      id = ViewId.tvAwardProp;
      TextView tvAwardProp = ViewBindings.findChildViewById(rootView, id);
      if (tvAwardProp == null) {
        break missingId;
      }

      // All ten lookups succeeded; the FrameLayout cast throws ClassCastException if the root is
      // of another class.
      return new ViewGameTopSegmentBinding((FrameLayout) rootView, awardBox, awardHeart, awardProp,
          ivAwardBox, ivAwardHeart, ivAwardProp, ivSegProgress, tvAwardBox, tvAwardHeart,
          tvAwardProp);
    }
    // getResourceName gives the full name of the id left by the break, which is what the exception
    // text shows.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
