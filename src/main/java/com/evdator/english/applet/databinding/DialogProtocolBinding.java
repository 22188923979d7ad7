/*
 * Binds the dialog_protocol layout to typed fields. inflate inflates it, and bind finds the two
 * text buttons, the svInfo MaxHeightScrollView and the tvInfo text by ViewId under a FrameLayout
 * root. The constructor only stores these views, so each field is non-null once an instance
 * exists.
 */
package com.evdator.english.applet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBindings;
import com.evdator.english.applet.core.MaxHeightScrollView;
import com.tortator.applet.LayoutId;
import com.tortator.applet.ViewId;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

public final class DialogProtocolBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView btnCancel;

  @NonNull
  public final TextView btnConfirm;

  @NonNull
  public final MaxHeightScrollView svInfo;

  @NonNull
  public final TextView tvInfo;

  private DialogProtocolBinding(@NonNull FrameLayout rootView, @NonNull TextView btnCancel,
      @NonNull TextView btnConfirm, @NonNull MaxHeightScrollView svInfo, @NonNull TextView tvInfo) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnConfirm = btnConfirm;
    this.svInfo = svInfo;
    this.tvInfo = tvInfo;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogProtocolBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root gets no container layout params and is not attached. The
    // caller places getRoot itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogProtocolBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false gives correct layout params while keeping root as
    // the inflated view. addView then needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(LayoutId.dialog_protocol, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogProtocolBinding bind(@NonNull View rootView) {
    // A missing view leaves the block with its id kept for the error below.
    int id;
    // Lookups run btnCancel, btnConfirm, svInfo, tvInfo. If btnConfirm is missing, id holds
    // ViewId.btnConfirm when the block is left, and svInfo and tvInfo are never searched.
    missingId: {
      id = ViewId.btnCancel;
      TextView btnCancel = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = ViewId.btnConfirm;
      TextView btnConfirm = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (btnConfirm == null) {
        break missingId;
      }

      id = ViewId.svInfo;
      MaxHeightScrollView svInfo = (MaxHeightScrollView) ViewBindings.findChildViewById(rootView, id);
      if (svInfo == null) {
        break missingId;
      }

      id = ViewId.tvInfo;
      TextView tvInfo = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvInfo == null) {
        break missingId;
      }

      // A root that is not a FrameLayout throws ClassCastException here.
      return new DialogProtocolBinding((FrameLayout) rootView, btnCancel, btnConfirm, svInfo,
          tvInfo);
    }
    // The full resource name of the first missing id is appended to the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
