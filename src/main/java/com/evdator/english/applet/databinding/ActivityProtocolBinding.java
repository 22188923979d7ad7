/*
 * Wraps a view tree whose root is a FrameLayout and gives typed, non-null access to its content
 * LinearLayout and to an included nav bar, which is held as its own ViewNavBarBinding. Callers get
 * an instance in one of two ways: through one of the two inflate methods, which end in bind, or by
 * calling bind on a tree they already hold. bind either returns a fully populated instance or
 * throws, so no field is null afterwards.
 */
package com.evdator.english.applet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBindings;
import com.tortator.applet.ViewId;
import com.tortator.applet.LayoutId;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

public final class ActivityProtocolBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout llContent;

  @NonNull
  public final ViewNavBarBinding navBar;

  /**
   * Holds the same object as rootView, because bind casts the root instead of looking it up; the
   * two fields always refer to one view.
   */
  @NonNull
  public final FrameLayout rootProtocol;

  private ActivityProtocolBinding(@NonNull FrameLayout rootView, @NonNull LinearLayout llContent,
      @NonNull ViewNavBarBinding navBar, @NonNull FrameLayout rootProtocol) {
    this.rootView = rootView;
    this.llContent = llContent;
    this.navBar = navBar;
    this.rootProtocol = rootProtocol;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityProtocolBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityProtocolBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false still lets a non-null parent supply layout params for
    // the root. Attaching is done separately so that bind always receives the inflated root
    // itself. When attachToParent is true, parent must be non-null or the addView call throws
    // NullPointerException.
    View root = inflater.inflate(LayoutId.activity_protocol, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityProtocolBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported below.
    int id;
    missingId: {
      id = ViewId.llContent;
      LinearLayout llContent = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (llContent == null) {
        break missingId;
      }

      id = ViewId.navBar;
      View navBar = ViewBindings.findChildViewById(rootView, id);
      if (navBar == null) {
        break missingId;
      }
      ViewNavBarBinding binding_navBar = ViewNavBarBinding.bind(navBar);

      // findChildViewById only searches the root's descendants, so the root's own view is taken by
      // cast; a root that is not a FrameLayout throws ClassCastException here.
      FrameLayout rootProtocol = (FrameLayout) rootView;

      return new ActivityProtocolBinding((FrameLayout) rootView, llContent, binding_navBar,
          rootProtocol);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
