/*
 * Gives callers typed references to the nav bar layout's back button, feedback text and title
 * text, so they need no repeated ID lookups. Both inflate overloads inflate the layout and pass
 * its root to bind. bind looks up each child by ID in a fixed order, stops at the first one
 * absent, and only then builds the holder. Its fields are final, so a binding always points at the
 * views found when it was made.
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

public final class ViewNavBarBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView btnBack;

  @NonNull
  public final TextView tvFeedback;

  @NonNull
  public final TextView tvNavTitle;

  private ViewNavBarBinding(@NonNull FrameLayout rootView, @NonNull ImageView btnBack,
      @NonNull TextView tvFeedback, @NonNull TextView tvNavTitle) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.tvFeedback = tvFeedback;
    this.tvNavTitle = tvNavTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewNavBarBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the root gets no container layout params and is attached nowhere; the caller
    // must add getRoot() to a view tree itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewNavBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root gets layout params that suit it; attaching is done by
    // the explicit addView below, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(LayoutId.view_nav_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewNavBarBinding bind(@NonNull View rootView) {
    int id;
    // id always holds the ID last tried. If btnBack is found but tvFeedback is not, the break
    // leaves id at ViewId.tvFeedback, and the message names that view.
    missingId: {
      id = ViewId.btnBack;
      ImageView btnBack = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = ViewId.tvFeedback;
      TextView tvFeedback = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvFeedback == null) {
        break missingId;
      }

      id = ViewId.tvNavTitle;
      TextView tvNavTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvNavTitle == null) {
        break missingId;
      }

      // The root is cast only after all three children are found; a root that is not a FrameLayout
      // fails here with ClassCastException.
      return new ViewNavBarBinding((FrameLayout) rootView, btnBack, tvFeedback, tvNavTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
