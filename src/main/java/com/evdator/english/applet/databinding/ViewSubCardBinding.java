/*
 * Binds the sub card layout: a FrameLayout root holding a card body frame, a ribbon frame, an
 * icon, a ribbon image, ribbon text, a title and a volume text. Either inflate overload builds a
 * fresh root from LayoutId.view_sub_card and then calls bind. bind finds the seven children in a
 * fixed order and fails on the first one absent. Only when all are found does it cast the root and
 * build the holder.
 */
package com.evdator.english.applet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.viewbinding.ViewBindings;
import com.tortator.applet.LayoutId;
import com.tortator.applet.ViewId;

import androidx.viewbinding.ViewBinding;

public final class ViewSubCardBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * The two FrameLayout containers are typed as frames so callers can add or swap child views
   * without casting.
   */
  @NonNull
  public final FrameLayout flCardBody;

  @NonNull
  public final FrameLayout flRibbon;

  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final ImageView ivRibbon;

  @NonNull
  public final TextView tvRibbon;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvVol;

  private ViewSubCardBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout flCardBody,
      @NonNull FrameLayout flRibbon, @NonNull ImageView ivIcon, @NonNull ImageView ivRibbon,
      @NonNull TextView tvRibbon, @NonNull TextView tvTitle, @NonNull TextView tvVol) {
    this.rootView = rootView;
    this.flCardBody = flCardBody;
    this.flRibbon = flRibbon;
    this.ivIcon = ivIcon;
    this.ivRibbon = ivRibbon;
    this.tvRibbon = tvRibbon;
    this.tvTitle = tvTitle;
    this.tvVol = tvVol;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewSubCardBinding inflate(@NonNull LayoutInflater inflater) {
    // Produces a detached card; the caller attaches getRoot() wherever the card belongs.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewSubCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false attaches nothing but still gives the root parent-appropriate
    // layout params; attachment is the addView step, which needs parent to be non-null.
    View root = inflater.inflate(LayoutId.view_sub_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewSubCardBinding bind(@NonNull View rootView) {
    int id;
    // All seven lookups share one exit: any null breaks out with id pointing at the missing view,
    // so the exception names the first view in this order that is absent.
    missingId: {
      id = ViewId.flCardBody;
      FrameLayout flCardBody = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (flCardBody == null) {
        break missingId;
      }

      id = ViewId.flRibbon;
      FrameLayout flRibbon = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (flRibbon == null) {
        break missingId;
      }

      id = ViewId.ivIcon;
      ImageView ivIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivIcon == null) {
        break missingId;
      }

      id = ViewId.ivRibbon;
      ImageView ivRibbon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivRibbon == null) {
        break missingId;
      }

      id = ViewId.tvRibbon;
      TextView tvRibbon = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvRibbon == null) {
        break missingId;
      }

      id = ViewId.tvTitle;
      TextView tvTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = ViewId.tvVol;
      TextView tvVol = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvVol == null) {
        break missingId;
      }

      // The root cast comes last, so a layout whose root is not a FrameLayout is reported as a
      // ClassCastException only after every child is found.
      return new ViewSubCardBinding((FrameLayout) rootView, flCardBody, flRibbon, ivIcon, ivRibbon,
          tvRibbon, tvTitle, tvVol);
    }
    // The numeric ID is turned into its resource name for the message; an ID unknown to the root's
    // resources makes this call throw instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
