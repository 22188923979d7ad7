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

import com.bumptech.glide.d_2;
import com.evdator.english.applet.game.play.prop.PropBarView;
import com.tortator.applet.ViewId;
import com.tortator.applet.LayoutId;

import viewbinding.ViewBinding;

/**
 * Binding for the game question dialog with fifteen required children. bind fails unless all of
 * them are present with the expected types.
 */
public final class DialogGameQuestionBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView ivAward;

  @NonNull
  public final ImageView ivHeartbreak;

  @NonNull
  public final ImageView ivMsgIcon;

  /**
   * Declared as plain View, so any view class may carry this ID.
   */
  @NonNull
  public final View ivTimeProgress;

  @NonNull
  public final LinearLayout llCnWords;

  @NonNull
  public final LinearLayout llEnWords;

  @NonNull
  public final LinearLayout llHearts;

  @NonNull
  public final LinearLayout llMsgTip;

  @NonNull
  public final LinearLayout llTopLeft;

  @NonNull
  public final PropBarView propBar;

  @NonNull
  public final ScrollView svWords;

  @NonNull
  public final TextView tvAwardBadge;

  @NonNull
  public final TextView tvAwardNum;

  @NonNull
  public final TextView tvAwardTitle;

  @NonNull
  public final TextView tvMsgTip;

  @Override
  @NonNull
  public View getRoot() {
    // getRoot and getRootView return the same object. getRootView is just typed as FrameLayout.
    return rootView;
  }

  @NonNull
  public static DialogGameQuestionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogGameQuestionBinding inflate(@NonNull LayoutInflater inflater,
                                                  @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is handled by the addView below rather than by the inflater.
    View root = inflater.inflate(LayoutId.dialog_game_question, parent, false);
    if (attachToParent) {
      // With attachToParent true, a null parent throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public FrameLayout getRootView() {
    return rootView;
  }

  private DialogGameQuestionBinding(@NonNull FrameLayout rootView, @NonNull ImageView ivAward,
                                    @NonNull ImageView ivHeartbreak, @NonNull ImageView ivMsgIcon,
                                    @NonNull View ivTimeProgress, @NonNull LinearLayout llCnWords,
                                    @NonNull LinearLayout llEnWords, @NonNull LinearLayout llHearts,
                                    @NonNull LinearLayout llMsgTip, @NonNull LinearLayout llTopLeft,
                                    @NonNull PropBarView propBar, @NonNull ScrollView svWords,
                                    @NonNull TextView tvAwardBadge, @NonNull TextView tvAwardNum,
                                    @NonNull TextView tvAwardTitle, @NonNull TextView tvMsgTip) {
    this.rootView = rootView;
    this.ivAward = ivAward;
    this.ivHeartbreak = ivHeartbreak;
    this.ivMsgIcon = ivMsgIcon;
    this.ivTimeProgress = ivTimeProgress;
    this.llCnWords = llCnWords;
    this.llEnWords = llEnWords;
    this.llHearts = llHearts;
    this.llMsgTip = llMsgTip;
    this.llTopLeft = llTopLeft;
    this.propBar = propBar;
    this.svWords = svWords;
    this.tvAwardBadge = tvAwardBadge;
    this.tvAwardNum = tvAwardNum;
    this.tvAwardTitle = tvAwardTitle;
    this.tvMsgTip = tvMsgTip;
  }

  @NonNull
  public static DialogGameQuestionBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by its resource name.
    int id;
    missingId: {
      // Lookups run in field-name order. When several children are missing, only the first in that
      // order is reported.
      id = ViewId.ivAward;
      // A view found under this ID but of another type throws ClassCastException instead of taking
      // the missing-view path.
      ImageView ivAward = (ImageView) d_2.y(id, rootView);
      if (ivAward == null) {
        break missingId;
      }

      id = ViewId.ivHeartbreak;
      ImageView ivHeartbreak = (ImageView) d_2.y(id, rootView);
      if (ivHeartbreak == null) {
        break missingId;
      }

      id = ViewId.ivMsgIcon;
      ImageView ivMsgIcon = (ImageView) d_2.y(id, rootView);
      if (ivMsgIcon == null) {
        break missingId;
      }

      id = ViewId.ivTimeProgress;
      // No cast, so a null check is the only requirement for this child.
      View ivTimeProgress = d_2.y(id, rootView);
      if (ivTimeProgress == null) {
        break missingId;
      }

      id = ViewId.llCnWords;
      LinearLayout llCnWords = (LinearLayout) d_2.y(id, rootView);
      if (llCnWords == null) {
        break missingId;
      }

      id = ViewId.llEnWords;
      LinearLayout llEnWords = (LinearLayout) d_2.y(id, rootView);
      if (llEnWords == null) {
        break missingId;
      }

      id = ViewId.llHearts;
      LinearLayout llHearts = (LinearLayout) d_2.y(id, rootView);
      if (llHearts == null) {
        break missingId;
      }

      id = ViewId.llMsgTip;
      LinearLayout llMsgTip = (LinearLayout) d_2.y(id, rootView);
      if (llMsgTip == null) {
        break missingId;
      }

      id = ViewId.llTopLeft;
      LinearLayout llTopLeft = (LinearLayout) d_2.y(id, rootView);
      if (llTopLeft == null) {
        break missingId;
      }

      id = ViewId.propBar;
      // The view must be a PropBarView instance, or the cast fails.
      PropBarView propBar = (PropBarView) d_2.y(id, rootView);
      if (propBar == null) {
        break missingId;
      }

      id = ViewId.svWords;
      ScrollView svWords = (ScrollView) d_2.y(id, rootView);
      if (svWords == null) {
        break missingId;
      }

      id = ViewId.tvAwardBadge;
      TextView tvAwardBadge = (TextView) d_2.y(id, rootView);
      if (tvAwardBadge == null) {
        break missingId;
      }

      id = ViewId.tvAwardNum;
      TextView tvAwardNum = (TextView) d_2.y(id, rootView);
      if (tvAwardNum == null) {
        break missingId;
      }

      id = ViewId.tvAwardTitle;
      TextView tvAwardTitle = (TextView) d_2.y(id, rootView);
      if (tvAwardTitle == null) {
        break missingId;
      }

      id = ViewId.tvMsgTip;
      TextView tvMsgTip = (TextView) d_2.y(id, rootView);
      if (tvMsgTip == null) {
        break missingId;
      }

      // rootView must be a FrameLayout. A different root class fails here after every child has
      // been found.
      return new DialogGameQuestionBinding((FrameLayout) rootView, ivAward, ivHeartbreak, ivMsgIcon,
          ivTimeProgress, llCnWords, llEnWords, llHearts, llMsgTip, llTopLeft, propBar, svWords,
          tvAwardBadge, tvAwardNum, tvAwardTitle, tvMsgTip);
    }
    // id is reassigned before each lookup, so it names exactly the child that was null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
