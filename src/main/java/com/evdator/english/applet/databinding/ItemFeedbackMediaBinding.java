/*
 * Binds the three image views of the item_feedback_media layout to typed fields. Both inflate
 * overloads inflate the layout and pass the root to bind, which finds ivDelete, ivThumb and
 * ivVideoFlag in that order and throws, naming the first one missing; otherwise it wraps them with
 * the FrameLayout root.
 */
package com.evdator.english.applet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.viewbinding.ViewBindings;
import com.tortator.applet.LayoutId;
import com.tortator.applet.ViewId;

import androidx.viewbinding.ViewBinding;

public final class ItemFeedbackMediaBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind casts the given view to FrameLayout only after all three children
   * are found.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView ivDelete;

  @NonNull
  public final ImageView ivThumb;

  @NonNull
  public final ImageView ivVideoFlag;

  private ItemFeedbackMediaBinding(@NonNull FrameLayout rootView, @NonNull ImageView ivDelete,
      @NonNull ImageView ivThumb, @NonNull ImageView ivVideoFlag) {
    this.rootView = rootView;
    this.ivDelete = ivDelete;
    this.ivThumb = ivThumb;
    this.ivVideoFlag = ivVideoFlag;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFeedbackMediaBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFeedbackMediaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; attaching is done by hand so bind gets the layout's
    // own root.
    View root = inflater.inflate(LayoutId.item_feedback_media, parent, false);
    // With attachToParent true, a null parent throws at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFeedbackMediaBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one leaves its id in id.
    int id;
    // A missing child breaks out past the return with id still set to it; if ivThumb is absent,
    // for instance, the message names ivThumb even though ivDelete was found.
    missingId: {
      id = ViewId.ivDelete;
      ImageView ivDelete = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivDelete == null) {
        break missingId;
      }

      id = ViewId.ivThumb;
      ImageView ivThumb = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivThumb == null) {
        break missingId;
      }

      id = ViewId.ivVideoFlag;
      ImageView ivVideoFlag = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivVideoFlag == null) {
        break missingId;
      }

      // Every child was found, so the root is cast to FrameLayout here and wrapped.
      return new ItemFeedbackMediaBinding((FrameLayout) rootView, ivDelete, ivThumb, ivVideoFlag);
    }
    // Reached only through a break; getResourceName gives the failed id's package:type/entry name
    // for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
