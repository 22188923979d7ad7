/*
 * Binds the dialog_vip_refund layout to four typed view fields under a FrameLayout root. inflate
 * inflates the layout and passes the result to bind. bind looks up a close icon and three text
 * views by ViewId, then stores them through the private constructor. A missing view ends bind with
 * a NullPointerException naming it, so every public field of a returned binding is non-null.
 */
package com.evdator.english.applet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewbinding.ViewBindings;
import com.tortator.applet.LayoutId;
import com.tortator.applet.ViewId;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

public final class DialogVipRefundBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * The only ImageView here; the other three fields are TextViews, so text setters do not apply to
   * this one.
   */
  @NonNull
  public final ImageView btnRefundClose;

  @NonNull
  public final TextView btnRefundContact;

  @NonNull
  public final TextView tvRefundBody;

  @NonNull
  public final TextView tvRefundTitle;

  private DialogVipRefundBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView btnRefundClose, @NonNull TextView btnRefundContact,
      @NonNull TextView tvRefundBody, @NonNull TextView tvRefundTitle) {
    this.rootView = rootView;
    this.btnRefundClose = btnRefundClose;
    this.btnRefundContact = btnRefundContact;
    this.tvRefundBody = tvRefundBody;
    this.tvRefundTitle = tvRefundTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogVipRefundBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root gets no container layout params and is not attached. The caller
    // must add getRoot itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogVipRefundBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes layout params during inflation. Attaching happens through addView,
    // which needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(LayoutId.dialog_vip_refund, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogVipRefundBinding bind(@NonNull View rootView) {
    // A missing view leaves the block with its id kept for the error below.
    int id;
    // Lookups run btnRefundClose, btnRefundContact, tvRefundBody, tvRefundTitle. If tvRefundBody
    // is missing, id holds ViewId.tvRefundBody when the block is left, and tvRefundTitle is never
    // searched. A view with a matching id but the wrong class throws ClassCastException instead.
    missingId: {
      id = ViewId.btnRefundClose;
      ImageView btnRefundClose = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (btnRefundClose == null) {
        break missingId;
      }

      id = ViewId.btnRefundContact;
      TextView btnRefundContact = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (btnRefundContact == null) {
        break missingId;
      }

      id = ViewId.tvRefundBody;
      TextView tvRefundBody = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvRefundBody == null) {
        break missingId;
      }

      id = ViewId.tvRefundTitle;
      TextView tvRefundTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvRefundTitle == null) {
        break missingId;
      }

      // The root cast is unchecked, so a root that is not a FrameLayout throws ClassCastException
      // here.
      return new DialogVipRefundBinding((FrameLayout) rootView, btnRefundClose, btnRefundContact,
          tvRefundBody, tvRefundTitle);
    }
    // The id left from the failed lookup is turned into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
