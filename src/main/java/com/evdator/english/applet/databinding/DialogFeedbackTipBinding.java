/*
 * Binds the one required child of the dialog_feedback_tip layout. Either inflate overload builds
 * the layout, and bind looks up btnConfirm below the root, throwing NullPointerException with the
 * id's resource name if it is absent, then casts the root to FrameLayout.
 */
package com.evdator.english.applet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.viewbinding.ViewBindings;
import com.tortator.applet.ViewId;
import com.tortator.applet.LayoutId;

import androidx.viewbinding.ViewBinding;

public final class DialogFeedbackTipBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView btnConfirm;

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFeedbackTipBinding inflate(@NonNull LayoutInflater inflater) {
    // Returns a detached root that the caller must attach itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFeedbackTipBinding inflate(@NonNull LayoutInflater inflater,
                                                 @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; addView does when asked, and that needs parent to be non-null.
    View root = inflater.inflate(LayoutId.dialog_feedback_tip, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public FrameLayout getRootView() {
    return rootView;
  }

  private DialogFeedbackTipBinding(@NonNull FrameLayout rootView, @NonNull TextView btnConfirm) {
    this.rootView = rootView;
    this.btnConfirm = btnConfirm;
  }

  @NonNull
  public static DialogFeedbackTipBinding bind(@NonNull View rootView) {
    // A missing required child is reported by its resource name.
    int id;
    // The cast to FrameLayout happens only after the lookup succeeds, so a wrong root type shows
    // up as ClassCastException only when btnConfirm exists.
    missingId: {
      id = ViewId.btnConfirm;
      TextView btnConfirm = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (btnConfirm == null) {
        break missingId;
      }

      return new DialogFeedbackTipBinding((FrameLayout) rootView, btnConfirm);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
