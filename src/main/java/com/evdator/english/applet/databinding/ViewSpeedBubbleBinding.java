/*
 * Binds the playback speed picker: six rows, each with a rate label, for the speeds named 050,
 * 075, 100, 125, 150 and 200, plus a "use" label on every row except 100. inflate adds the
 * layout's views straight into a required parent, and bind then treats that parent as the root.
 * The root is therefore the caller's own container, not a new view. bind checks all seventeen
 * children in field order and throws on the first one absent, so a binding exists only when the
 * full set is present.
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

public final class ViewSpeedBubbleBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  /**
   * The six row containers, one per speed, matched to the rate labels below by the numeric suffix.
   */
  @NonNull
  public final LinearLayout row050;

  @NonNull
  public final LinearLayout row075;

  @NonNull
  public final LinearLayout row100;

  @NonNull
  public final LinearLayout row125;

  @NonNull
  public final LinearLayout row150;

  @NonNull
  public final LinearLayout row200;

  /**
   * Rate labels, one per row, with the same suffixes as the rows.
   */
  @NonNull
  public final TextView tvRate050;

  @NonNull
  public final TextView tvRate075;

  @NonNull
  public final TextView tvRate100;

  @NonNull
  public final TextView tvRate125;

  @NonNull
  public final TextView tvRate150;

  @NonNull
  public final TextView tvRate200;

  /**
   * Only five "use" labels exist; there is none for 100, so the layout need not define a tvUse100
   * ID for bind to succeed.
   */
  @NonNull
  public final TextView tvUse050;

  @NonNull
  public final TextView tvUse075;

  @NonNull
  public final TextView tvUse125;

  @NonNull
  public final TextView tvUse150;

  @NonNull
  public final TextView tvUse200;

  private ViewSpeedBubbleBinding(@NonNull View rootView, @NonNull LinearLayout row050,
      @NonNull LinearLayout row075, @NonNull LinearLayout row100, @NonNull LinearLayout row125,
      @NonNull LinearLayout row150, @NonNull LinearLayout row200, @NonNull TextView tvRate050,
      @NonNull TextView tvRate075, @NonNull TextView tvRate100, @NonNull TextView tvRate125,
      @NonNull TextView tvRate150, @NonNull TextView tvRate200, @NonNull TextView tvUse050,
      @NonNull TextView tvUse075, @NonNull TextView tvUse125, @NonNull TextView tvUse150,
      @NonNull TextView tvUse200) {
    this.rootView = rootView;
    this.row050 = row050;
    this.row075 = row075;
    this.row100 = row100;
    this.row125 = row125;
    this.row150 = row150;
    this.row200 = row200;
    this.tvRate050 = tvRate050;
    this.tvRate075 = tvRate075;
    this.tvRate100 = tvRate100;
    this.tvRate125 = tvRate125;
    this.tvRate150 = tvRate150;
    this.tvRate200 = tvRate200;
    this.tvUse050 = tvUse050;
    this.tvUse075 = tvUse075;
    this.tvUse125 = tvUse125;
    this.tvUse150 = tvUse150;
    this.tvUse200 = tvUse200;
  }

  @Override
  @NonNull
  public View getRoot() {
    // Returns the parent given to inflate, or the view given to bind, not a child inflated from
    // the layout.
    return rootView;
  }

  /**
   * There is no detached variant here: the layout's views can only live inside an existing parent.
   */
  @NonNull
  public static ViewSpeedBubbleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent) {
    // Although annotated @Nullable, a null parent is rejected at once, because the views would
    // have no container to join.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the inflated views to parent right away, so there is no
    // attachToParent flag or addView step.
    inflater.inflate(LayoutId.view_speed_bubble, parent);
    // bind runs on parent, not on the inflate result, so lookups search the parent's children,
    // including the views just added.
    return bind(parent);
  }

  @NonNull
  public static ViewSpeedBubbleBinding bind(@NonNull View rootView) {
    int id;
    // id tracks the current lookup so the error names the exact missing view; for example, if the
    // rows all exist but tvRate050 does not, the message reports tvRate050.
    missingId: {
      id = ViewId.row050;
      LinearLayout row050 = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (row050 == null) {
        break missingId;
      }

      id = ViewId.row075;
      LinearLayout row075 = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (row075 == null) {
        break missingId;
      }

      id = ViewId.row100;
      LinearLayout row100 = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (row100 == null) {
        break missingId;
      }

      id = ViewId.row125;
      LinearLayout row125 = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (row125 == null) {
        break missingId;
      }

      id = ViewId.row150;
      LinearLayout row150 = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (row150 == null) {
        break missingId;
      }

      id = ViewId.row200;
      LinearLayout row200 = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (row200 == null) {
        break missingId;
      }

      id = ViewId.tvRate050;
      TextView tvRate050 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvRate050 == null) {
        break missingId;
      }

      id = ViewId.tvRate075;
      TextView tvRate075 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvRate075 == null) {
        break missingId;
      }

      id = ViewId.tvRate100;
      TextView tvRate100 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvRate100 == null) {
        break missingId;
      }

      id = ViewId.tvRate125;
      TextView tvRate125 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvRate125 == null) {
        break missingId;
      }

      id = ViewId.tvRate150;
      TextView tvRate150 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvRate150 == null) {
        break missingId;
      }

      id = ViewId.tvRate200;
      TextView tvRate200 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvRate200 == null) {
        break missingId;
      }

      // The "use" lookups skip straight from 075 to 125, matching the five fields above.
      id = ViewId.tvUse050;
      TextView tvUse050 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvUse050 == null) {
        break missingId;
      }

      id = ViewId.tvUse075;
      TextView tvUse075 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvUse075 == null) {
        break missingId;
      }

      id = ViewId.tvUse125;
      TextView tvUse125 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvUse125 == null) {
        break missingId;
      }

      id = ViewId.tvUse150;
      TextView tvUse150 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvUse150 == null) {
        break missingId;
      }

      id = ViewId.tvUse200;
      TextView tvUse200 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvUse200 == null) {
        break missingId;
      }

      // No cast on rootView: any View can serve as the root here, unlike the FrameLayout-rooted
      // bindings.
      return new ViewSpeedBubbleBinding(rootView, row050, row075, row100, row125, row150, row200,
          tvRate050, tvRate075, tvRate100, tvRate125, tvRate150, tvRate200, tvUse050, tvUse075,
          tvUse125, tvUse150, tvUse200);
    }
    // Only reachable through a break, so id is always set to the ID that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
