/*
 * Binds the dialog_kp_card layout to typed view fields. inflate inflates the layout and passes the
 * result to bind. bind looks up eight child views by ViewId and hands them, with the root, to the
 * private constructor. Every field is final and set once, so an instance exists only when all
 * eight views were found. bind can also be called directly on a view inflated elsewhere, provided
 * its root is a FrameLayout holding those ids.
 */
package com.evdator.english.applet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBindings;
import com.evdator.english.applet.core.MaxHeightScrollView;
import com.tortator.applet.LayoutId;
import com.tortator.applet.ViewId;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

public final class DialogKpCardBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView btnAction;

  @NonNull
  public final LinearLayout llExampleRow;

  @NonNull
  public final LinearLayout llRuleRow;

  @NonNull
  public final MaxHeightScrollView svContent;

  @NonNull
  public final TextView tvEmpty;

  @NonNull
  public final TextView tvExampleLine;

  @NonNull
  public final TextView tvRuleLine;

  @NonNull
  public final TextView tvTitle;

  private DialogKpCardBinding(@NonNull FrameLayout rootView, @NonNull TextView btnAction,
      @NonNull LinearLayout llExampleRow, @NonNull LinearLayout llRuleRow,
      @NonNull MaxHeightScrollView svContent, @NonNull TextView tvEmpty,
      @NonNull TextView tvExampleLine, @NonNull TextView tvRuleLine, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnAction = btnAction;
    this.llExampleRow = llExampleRow;
    this.llRuleRow = llRuleRow;
    this.svContent = svContent;
    this.tvEmpty = tvEmpty;
    this.tvExampleLine = tvExampleLine;
    this.tvRuleLine = tvRuleLine;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogKpCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogKpCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build matching layout params. Attachment is
    // left to addView below, so that root stays the inflated view rather than the parent. When
    // attachToParent is true, parent must be non-null, or addView throws NullPointerException.
    View root = inflater.inflate(LayoutId.dialog_kp_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogKpCardBinding bind(@NonNull View rootView) {
    // A missing view leaves the block with its id kept for the error below.
    int id;
    // Lookups run in field order and stop at the first null, so only the earliest missing id is
    // reported. For example, if both tvEmpty and tvTitle are absent, the message names tvEmpty. A
    // view that carries the right id but has another class fails its cast with ClassCastException
    // instead.
    missingId: {
      id = ViewId.btnAction;
      TextView btnAction = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (btnAction == null) {
        break missingId;
      }

      id = ViewId.llExampleRow;
      LinearLayout llExampleRow = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (llExampleRow == null) {
        break missingId;
      }

      id = ViewId.llRuleRow;
      LinearLayout llRuleRow = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (llRuleRow == null) {
        break missingId;
      }

      id = ViewId.svContent;
      MaxHeightScrollView svContent = (MaxHeightScrollView) ViewBindings.findChildViewById(rootView, id);
      if (svContent == null) {
        break missingId;
      }

      id = ViewId.tvEmpty;
      TextView tvEmpty = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvEmpty == null) {
        break missingId;
      }

      id = ViewId.tvExampleLine;
      TextView tvExampleLine = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvExampleLine == null) {
        break missingId;
      }

      id = ViewId.tvRuleLine;
      TextView tvRuleLine = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvRuleLine == null) {
        break missingId;
      }

      id = ViewId.tvTitle;
      TextView tvTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root cast is unchecked, so a root that is not a FrameLayout throws ClassCastException
      // here, after every lookup has succeeded.
      return new DialogKpCardBinding((FrameLayout) rootView, btnAction, llExampleRow, llRuleRow,
          svContent, tvEmpty, tvExampleLine, tvRuleLine, tvTitle);
    }
    // getResourceName turns the numeric id into its full "package:id/name" form for the message.
    // It throws Resources.NotFoundException if the id has no name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
