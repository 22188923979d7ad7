/*
 * Binds the dialog_media_preview layout to typed fields. inflate inflates it, and bind looks up
 * the close icon, the counter text and a ViewPager2 by ViewId, then builds the binding around a
 * DragDismissFrameLayout root. The fields are final and are set only when every lookup succeeded.
 */
package com.evdator.english.applet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import androidx.viewbinding.ViewBindings;
import com.tortator.applet.LayoutId;
import com.tortator.applet.ViewId;
import com.evdator.english.applet.widget.DragDismissFrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

public final class DialogMediaPreviewBinding implements ViewBinding {
  @NonNull
  private final DragDismissFrameLayout rootView;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final DragDismissFrameLayout rootPreview;

  @NonNull
  public final TextView tvCounter;

  @NonNull
  public final ViewPager2 vpPreview;

  private DialogMediaPreviewBinding(@NonNull DragDismissFrameLayout rootView,
      @NonNull ImageView ivClose, @NonNull DragDismissFrameLayout rootPreview,
      @NonNull TextView tvCounter, @NonNull ViewPager2 vpPreview) {
    this.rootView = rootView;
    this.ivClose = ivClose;
    this.rootPreview = rootPreview;
    this.tvCounter = tvCounter;
    this.vpPreview = vpPreview;
  }

  @Override
  @NonNull
  public DragDismissFrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogMediaPreviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogMediaPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params during inflation. Attaching happens through addView,
    // which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(LayoutId.dialog_media_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogMediaPreviewBinding bind(@NonNull View rootView) {
    // A missing view leaves the block with its id kept for the error below.
    int id;
    missingId: {
      id = ViewId.ivClose;
      ImageView ivClose = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      // The root needs no lookup or null check because it is the passed view itself. A root of
      // another type throws ClassCastException here, before tvCounter is searched.
      DragDismissFrameLayout rootPreview = (DragDismissFrameLayout) rootView;

      // If ivClose was found but tvCounter is missing, id now holds ViewId.tvCounter, and
      // vpPreview is never looked up.
      id = ViewId.tvCounter;
      TextView tvCounter = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvCounter == null) {
        break missingId;
      }

      id = ViewId.vpPreview;
      ViewPager2 vpPreview = (ViewPager2) ViewBindings.findChildViewById(rootView, id);
      if (vpPreview == null) {
        break missingId;
      }

      return new DialogMediaPreviewBinding((DragDismissFrameLayout) rootView, ivClose, rootPreview,
          tvCounter, vpPreview);
    }
    // The id left over from the last lookup (ivClose, tvCounter or vpPreview) is named in the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
