/*
 * Binds the view_game_top_mid layout, whose FrameLayout root contains two LinearLayouts, a
 * TextView and a plain View that bind locates by id. inflate produces the root and passes it to
 * bind. bind either returns a holder with all four children set or throws a NullPointerException
 * naming the first absent one.
 */
package com.evdator.english.applet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.viewbinding.ViewBindings;
import com.tortator.applet.LayoutId;
import com.tortator.applet.ViewId;

import androidx.viewbinding.ViewBinding;

public final class ViewGameTopMidBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout midShield;

  @NonNull
  public final LinearLayout midStar;

  @NonNull
  public final TextView tvMidStar;

  /**
   * Typed as plain View, so callers get only View methods from it without casting.
   */
  @NonNull
  public final View vMidFill;

  private ViewGameTopMidBinding(@NonNull FrameLayout rootView, @NonNull LinearLayout midShield,
      @NonNull LinearLayout midStar, @NonNull TextView tvMidStar, @NonNull View vMidFill) {
    this.rootView = rootView;
    this.midShield = midShield;
    this.midStar = midStar;
    this.tvMidStar = tvMidStar;
    this.vMidFill = vMidFill;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewGameTopMidBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflation: the returned root has no parent until the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewGameTopMidBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with the attach flag false borrows its layout params; the root is added only
    // by the addView below.
    View root = inflater.inflate(LayoutId.view_game_top_mid, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewGameTopMidBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by resource name.
    int id;
    // If midShield and midStar are found but tvMidStar is not, id holds ViewId.tvMidStar when the
    // block is left, and vMidFill is never searched.
    missingId: {
      id = ViewId.midShield;
      LinearLayout midShield = ViewBindings.findChildViewById(rootView, id);
      if (midShield == null) {
        break missingId;
      }

      id = ViewId.midStar;
      LinearLayout midStar = ViewBindings.findChildViewById(rootView, id);
      if (midStar == null) {
        break missingId;
      }

      id = ViewId.tvMidStar;
      TextView tvMidStar = ViewBindings.findChildViewById(rootView, id);
      if (tvMidStar == null) {
        break missingId;
      }

      id = ViewId.vMidFill;
      View vMidFill = ViewBindings.findChildViewById(rootView, id);
      if (vMidFill == null) {
        break missingId;
      }

      // The root is cast to FrameLayout to match the field type; a root of another class throws
      // ClassCastException.
      return new ViewGameTopMidBinding((FrameLayout) rootView, midShield, midStar, tvMidStar,
          vMidFill);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
