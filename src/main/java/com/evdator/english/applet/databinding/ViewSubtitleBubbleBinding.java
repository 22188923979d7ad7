/*
 * Binds the subtitle settings bubble: rows for bilingual and English-only modes and for scaling
 * down and up, their text labels, and a single "use" label for the bilingual row. inflate places
 * the layout's views into a required parent, and bind takes that parent as the root. As a result,
 * getRoot is the caller's container. bind resolves the nine children in field order and throws
 * naming the first absent one, so every public field is non-null once a binding exists.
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

public final class ViewSubtitleBubbleBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  /**
   * The four rows are the containers for the mode choices and the scale steps; each pairs with the
   * text label of the same suffix below.
   */
  @NonNull
  public final LinearLayout rowBi;

  @NonNull
  public final LinearLayout rowEn;

  @NonNull
  public final LinearLayout rowScaleDown;

  @NonNull
  public final LinearLayout rowScaleUp;

  @NonNull
  public final TextView tvModeBi;

  @NonNull
  public final TextView tvModeEn;

  @NonNull
  public final TextView tvScaleDown;

  @NonNull
  public final TextView tvScaleUp;

  /**
   * The only "use" label in this layout, for the bilingual row; there is no tvUseEn, so bind does
   * not require one.
   */
  @NonNull
  public final TextView tvUseBi;

  private ViewSubtitleBubbleBinding(@NonNull View rootView, @NonNull LinearLayout rowBi,
      @NonNull LinearLayout rowEn, @NonNull LinearLayout rowScaleDown,
      @NonNull LinearLayout rowScaleUp, @NonNull TextView tvModeBi, @NonNull TextView tvModeEn,
      @NonNull TextView tvScaleDown, @NonNull TextView tvScaleUp, @NonNull TextView tvUseBi) {
    this.rootView = rootView;
    this.rowBi = rowBi;
    this.rowEn = rowEn;
    this.rowScaleDown = rowScaleDown;
    this.rowScaleUp = rowScaleUp;
    this.tvModeBi = tvModeBi;
    this.tvModeEn = tvModeEn;
    this.tvScaleDown = tvScaleDown;
    this.tvScaleUp = tvScaleUp;
    this.tvUseBi = tvUseBi;
  }

  @Override
  @NonNull
  public View getRoot() {
    // Returns the parent from inflate or the view given to bind; no view of its own is created.
    return rootView;
  }

  @NonNull
  public static ViewSubtitleBubbleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent) {
    // A null parent is rejected before inflation even though the parameter is @Nullable, since
    // there would be nowhere to put the views.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the new views to parent at once, which is why bind below
    // can find them by searching parent.
    inflater.inflate(LayoutId.view_subtitle_bubble, parent);
    return bind(parent);
  }

  @NonNull
  public static ViewSubtitleBubbleBinding bind(@NonNull View rootView) {
    int id;
    // id holds the ID under test at each step; if rowBi and rowEn exist but rowScaleDown does not,
    // the break leaves id at ViewId.rowScaleDown, and that name appears in the error.
    missingId: {
      id = ViewId.rowBi;
      LinearLayout rowBi = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (rowBi == null) {
        break missingId;
      }

      id = ViewId.rowEn;
      LinearLayout rowEn = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (rowEn == null) {
        break missingId;
      }

      id = ViewId.rowScaleDown;
      LinearLayout rowScaleDown = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (rowScaleDown == null) {
        break missingId;
      }

      id = ViewId.rowScaleUp;
      LinearLayout rowScaleUp = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (rowScaleUp == null) {
        break missingId;
      }

      id = ViewId.tvModeBi;
      TextView tvModeBi = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvModeBi == null) {
        break missingId;
      }

      id = ViewId.tvModeEn;
      TextView tvModeEn = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvModeEn == null) {
        break missingId;
      }

      id = ViewId.tvScaleDown;
      TextView tvScaleDown = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvScaleDown == null) {
        break missingId;
      }

      id = ViewId.tvScaleUp;
      TextView tvScaleUp = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvScaleUp == null) {
        break missingId;
      }

      id = ViewId.tvUseBi;
      TextView tvUseBi = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvUseBi == null) {
        break missingId;
      }

      // rootView is stored as a plain View, with no cast, so the container may be of any type.
      return new ViewSubtitleBubbleBinding(rootView, rowBi, rowEn, rowScaleDown, rowScaleUp,
          tvModeBi, tvModeEn, tvScaleDown, tvScaleUp, tvUseBi);
    }
    // The resource name makes the message readable; getResourceName throws if the ID is not known
    // to these resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
