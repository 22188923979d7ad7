/*
 * Binds the view_game_top_blank layout: inflate builds a LinearLayout root and hands it to bind,
 * which finds three LinearLayouts and three TextViews beneath it. The lookups run in a fixed
 * order, and the first one that returns null ends binding with a NullPointerException naming its
 * resource. A returned holder therefore has all six child fields set.
 */
package com.evdator.english.applet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.viewbinding.ViewBindings;
import com.tortator.applet.LayoutId;
import com.tortator.applet.ViewId;

import androidx.viewbinding.ViewBinding;

public final class ViewGameTopBlankBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, typed as LinearLayout to match the cast in bind.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout llBookRow;

  @NonNull
  public final LinearLayout llGradeRow;

  @NonNull
  public final LinearLayout llSeriesRow;

  @NonNull
  public final TextView tvBookAll;

  @NonNull
  public final TextView tvEduStage;

  @NonNull
  public final TextView tvGradeAll;

  /**
   * Private so instances can only come from bind after every lookup has succeeded.
   */
  private ViewGameTopBlankBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout llBookRow,
      @NonNull LinearLayout llGradeRow, @NonNull LinearLayout llSeriesRow,
      @NonNull TextView tvBookAll, @NonNull TextView tvEduStage, @NonNull TextView tvGradeAll) {
    this.rootView = rootView;
    this.llBookRow = llBookRow;
    this.llGradeRow = llGradeRow;
    this.llSeriesRow = llSeriesRow;
    this.tvBookAll = tvBookAll;
    this.tvEduStage = tvEduStage;
    this.tvGradeAll = tvGradeAll;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewGameTopBlankBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no parent-derived layout params and is not
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewGameTopBlankBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent supplies layout params only; attaching, when requested, is left to the addView below,
    // so parent must be non-null in that case.
    View root = inflater.inflate(LayoutId.view_game_top_blank, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewGameTopBlankBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by resource name.
    int id;
    // For example, if the three LinearLayouts are found but tvBookAll is not, the break leaves id
    // at ViewId.tvBookAll, and tvEduStage and tvGradeAll are never looked up.
    missingId: {
      id = ViewId.llBookRow;
      LinearLayout llBookRow = ViewBindings.findChildViewById(rootView, id);
      if (llBookRow == null) {
        break missingId;
      }

      id = ViewId.llGradeRow;
      LinearLayout llGradeRow = ViewBindings.findChildViewById(rootView, id);
      if (llGradeRow == null) {
        break missingId;
      }

      id = ViewId.llSeriesRow;
      LinearLayout llSeriesRow = ViewBindings.findChildViewById(rootView, id);
      if (llSeriesRow == null) {
        break missingId;
      }

      id = ViewId.tvBookAll;
      TextView tvBookAll = ViewBindings.findChildViewById(rootView, id);
      if (tvBookAll == null) {
        break missingId;
      }

      id = ViewId.tvEduStage;
      TextView tvEduStage = ViewBindings.findChildViewById(rootView, id);
      if (tvEduStage == null) {
        break missingId;
      }

      id = ViewId.tvGradeAll;
      TextView tvGradeAll = ViewBindings.findChildViewById(rootView, id);
      if (tvGradeAll == null) {
        break missingId;
      }

      // Cast to LinearLayout; a root of another class throws ClassCastException here, after all
      // lookups have passed.
      return new ViewGameTopBlankBinding((LinearLayout) rootView, llBookRow, llGradeRow,
          llSeriesRow, tvBookAll, tvEduStage, tvGradeAll);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
