/*
 * Binds the fifteen required children of the dialog_game_question layout, plus its FrameLayout
 * root, to public final fields. Either inflate overload inflates the layout and passes the root to
 * bind. bind looks up each child below the root in alphabetical order of field name, casts it to
 * its field's class, and hands all of them to the private constructor. The first missing child
 * stops the lookups and becomes a NullPointerException naming its resource; a class mismatch
 * becomes a ClassCastException.
 */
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

import androidx.viewbinding.ViewBindings;
import com.evdator.english.applet.game.play.prop.PropBarView;
import com.tortator.applet.ViewId;
import com.tortator.applet.LayoutId;

import androidx.viewbinding.ViewBinding;

public final class DialogGameQuestionBinding implements ViewBinding {
  /**
   * The view passed to bind, cast to FrameLayout; getRoot and getRootView both return it.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView ivAward;

  @NonNull
  public final ImageView ivHeartbreak;

  @NonNull
  public final ImageView ivMsgIcon;

  /**
   * Typed as plain View, so bind does no cast on it and accepts any view class under that id.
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

  /**
   * bind casts the found view to PropBarView, so a view of another class under this id throws
   * ClassCastException.
   */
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
    return rootView;
  }

  @NonNull
  public static DialogGameQuestionBinding inflate(@NonNull LayoutInflater inflater) {
    // There is no parent and no attaching, so the returned root is detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogGameQuestionBinding inflate(@NonNull LayoutInflater inflater,
                                                  @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, and parent only supplies layout params. The
    // addView below attaches when requested and needs a non-null parent in that case.
    View root = inflater.inflate(LayoutId.dialog_game_question, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Same object as getRoot, typed as FrameLayout.
   */
  @NonNull
  public FrameLayout getRootView() {
    return rootView;
  }

  /**
   * Private, so bind is the only path that builds an instance, and every field is set to a view
   * already found non-null.
   */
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
    // A break anywhere leaves the block with id set to the lookup that failed, and later ids are
    // never looked up. With every view present except llHearts and tvMsgTip, the message names
    // llHearts, the earlier of the two.
    missingId: {
      id = ViewId.ivAward;
      ImageView ivAward = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivAward == null) {
        break missingId;
      }

      id = ViewId.ivHeartbreak;
      ImageView ivHeartbreak = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivHeartbreak == null) {
        break missingId;
      }

      id = ViewId.ivMsgIcon;
      ImageView ivMsgIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivMsgIcon == null) {
        break missingId;
      }

      id = ViewId.ivTimeProgress;
      // No cast here, matching the plain View field.
      View ivTimeProgress = ViewBindings.findChildViewById(rootView, id);
      if (ivTimeProgress == null) {
        break missingId;
      }

      id = ViewId.llCnWords;
      LinearLayout llCnWords = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (llCnWords == null) {
        break missingId;
      }

      id = ViewId.llEnWords;
      LinearLayout llEnWords = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (llEnWords == null) {
        break missingId;
      }

      id = ViewId.llHearts;
      LinearLayout llHearts = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (llHearts == null) {
        break missingId;
      }

      id = ViewId.llMsgTip;
      LinearLayout llMsgTip = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (llMsgTip == null) {
        break missingId;
      }

      id = ViewId.llTopLeft;
      LinearLayout llTopLeft = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (llTopLeft == null) {
        break missingId;
      }

      id = ViewId.propBar;
      PropBarView propBar = (PropBarView) ViewBindings.findChildViewById(rootView, id);
      if (propBar == null) {
        break missingId;
      }

      id = ViewId.svWords;
      ScrollView svWords = (ScrollView) ViewBindings.findChildViewById(rootView, id);
      if (svWords == null) {
        break missingId;
      }

      id = ViewId.tvAwardBadge;
      TextView tvAwardBadge = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvAwardBadge == null) {
        break missingId;
      }

      id = ViewId.tvAwardNum;
      TextView tvAwardNum = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvAwardNum == null) {
        break missingId;
      }

      id = ViewId.tvAwardTitle;
      TextView tvAwardTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvAwardTitle == null) {
        break missingId;
      }

      id = ViewId.tvMsgTip;
      TextView tvMsgTip = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvMsgTip == null) {
        break missingId;
      }

      // Reached only when all fifteen lookups succeed. The root cast comes last, so a
      // non-FrameLayout root is reported only after every child is found.
      return new DialogGameQuestionBinding((FrameLayout) rootView, ivAward, ivHeartbreak, ivMsgIcon,
          ivTimeProgress, llCnWords, llEnWords, llHearts, llMsgTip, llTopLeft, propBar, svWords,
          tvAwardBadge, tvAwardNum, tvAwardTitle, tvMsgTip);
    }
    // Resources.getResourceName returns the package:type/entry form, which is appended to the
    // fixed message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
