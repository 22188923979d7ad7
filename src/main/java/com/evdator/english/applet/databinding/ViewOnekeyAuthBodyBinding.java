/*
 * Binds the one-key auth body layout: a close image, an SMS text button, logo and slogan blocks,
 * and two slogan lines. inflate builds the layout from LayoutId.view_onekey_auth_body and passes
 * the root to bind. bind resolves the six children in declaration order, failing on the first
 * absent one, and wraps them with the FrameLayout root in a holder whose fields never change.
 * Callers read the public fields directly.
 */
package com.evdator.english.applet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.viewbinding.ViewBindings;
import com.tortator.applet.LayoutId;
import com.tortator.applet.ViewId;

import androidx.viewbinding.ViewBinding;

public final class ViewOnekeyAuthBodyBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView btnClose;

  @NonNull
  public final TextView btnSms;

  @NonNull
  public final LinearLayout logoBlock;

  @NonNull
  public final LinearLayout sloganBlock;

  @NonNull
  public final TextView tvSlogan1;

  @NonNull
  public final TextView tvSlogan2;

  private ViewOnekeyAuthBodyBinding(@NonNull FrameLayout rootView, @NonNull ImageView btnClose,
      @NonNull TextView btnSms, @NonNull LinearLayout logoBlock, @NonNull LinearLayout sloganBlock,
      @NonNull TextView tvSlogan1, @NonNull TextView tvSlogan2) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.btnSms = btnSms;
    this.logoBlock = logoBlock;
    this.sloganBlock = sloganBlock;
    this.tvSlogan1 = tvSlogan1;
    this.tvSlogan2 = tvSlogan2;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewOnekeyAuthBodyBinding inflate(@NonNull LayoutInflater inflater) {
    // This overload leaves the root detached and without parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewOnekeyAuthBodyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false and then calling addView keeps a single path to bind,
    // whether or not the root is attached. A true flag with a null parent fails at addView.
    View root = inflater.inflate(LayoutId.view_onekey_auth_body, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewOnekeyAuthBodyBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets any missing child jump straight to the shared error path below, which
    // uses the id set just before the failed lookup.
    missingId: {
      id = ViewId.btnClose;
      // Each cast assumes the view under that ID has the declared widget type; a different type
      // throws ClassCastException instead of the missing-view error.
      ImageView btnClose = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = ViewId.btnSms;
      TextView btnSms = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (btnSms == null) {
        break missingId;
      }

      id = ViewId.logoBlock;
      LinearLayout logoBlock = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (logoBlock == null) {
        break missingId;
      }

      id = ViewId.sloganBlock;
      LinearLayout sloganBlock = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (sloganBlock == null) {
        break missingId;
      }

      id = ViewId.tvSlogan1;
      TextView tvSlogan1 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvSlogan1 == null) {
        break missingId;
      }

      id = ViewId.tvSlogan2;
      TextView tvSlogan2 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvSlogan2 == null) {
        break missingId;
      }

      // Reached only when all six lookups succeed, so every field in the new binding is non-null.
      return new ViewOnekeyAuthBodyBinding((FrameLayout) rootView, btnClose, btnSms, logoBlock,
          sloganBlock, tvSlogan1, tvSlogan2);
    }
    // getResourceName turns the numeric ID into its readable resource name for the message; an ID
    // unknown to these resources makes this call throw instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
