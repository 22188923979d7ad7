/*
 * Holds typed references to nine views of a FrameLayout-rooted layout: three TextView buttons, two
 * EditTexts, an ImageView, two more TextViews and a nested nav bar binding. Callers get an
 * instance from one of the inflate overloads or from bind on an existing view. bind resolves the
 * children one at a time and either constructs the holder or throws on the first missing id. Once
 * built, the instance only exposes its final references and getRoot.
 */
package com.evdator.english.applet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.viewbinding.ViewBindings;
import com.tortator.applet.ViewId;
import com.tortator.applet.LayoutId;

import androidx.viewbinding.ViewBinding;

public final class ActivityDeleteAccountBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView btnCancel;

  @NonNull
  public final TextView btnCode;

  @NonNull
  public final TextView btnDelete;

  @NonNull
  public final EditText etCode;

  @NonNull
  public final EditText etMobile;

  @NonNull
  public final ImageView ivBgTop;

  @NonNull
  public final ViewNavBarBinding navBar;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView tvTitle;

  /**
   * Receives references that bind has already checked for null, in the same order as the fields.
   * Several parameters share a type, so swapping two TextViews, such as btnCode and btnDelete,
   * would still compile but wire the wrong view.
   */
  private ActivityDeleteAccountBinding(@NonNull FrameLayout rootView, @NonNull TextView btnCancel,
      @NonNull TextView btnCode, @NonNull TextView btnDelete, @NonNull EditText etCode,
      @NonNull EditText etMobile, @NonNull ImageView ivBgTop, @NonNull ViewNavBarBinding navBar,
      @NonNull TextView tvContent, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnCode = btnCode;
    this.btnDelete = btnDelete;
    this.etCode = etCode;
    this.etMobile = etMobile;
    this.ivBgTop = ivBgTop;
    this.navBar = navBar;
    this.tvContent = tvContent;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDeleteAccountBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching, giving a detached root that the caller adds
    // where needed.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDeleteAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so the root gets parent's layout params, then adds it by hand
    // when asked. parent must be non-null if attachToParent is true.
    View root = inflater.inflate(LayoutId.activity_delete_account, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDeleteAccountBinding bind(@NonNull View rootView) {
    // A missing view leaves the block with its id still in "id" for the error message.
    int id;
    missingId: {
      // Lookups follow the fields' alphabetical order, which decides which id is reported when
      // several are absent. With both etMobile and tvTitle missing, the break happens at etMobile
      // and tvTitle is never searched.
      id = ViewId.btnCancel;
      TextView btnCancel = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = ViewId.btnCode;
      TextView btnCode = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (btnCode == null) {
        break missingId;
      }

      id = ViewId.btnDelete;
      TextView btnDelete = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (btnDelete == null) {
        break missingId;
      }

      id = ViewId.etCode;
      // A view with this id that is not an EditText makes the cast throw ClassCastException
      // instead of the missing-view error.
      EditText etCode = (EditText) ViewBindings.findChildViewById(rootView, id);
      if (etCode == null) {
        break missingId;
      }

      id = ViewId.etMobile;
      EditText etMobile = (EditText) ViewBindings.findChildViewById(rootView, id);
      if (etMobile == null) {
        break missingId;
      }

      id = ViewId.ivBgTop;
      ImageView ivBgTop = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivBgTop == null) {
        break missingId;
      }

      id = ViewId.navBar;
      View navBar = ViewBindings.findChildViewById(rootView, id);
      if (navBar == null) {
        break missingId;
      }
      // The nested binding is built here, before tvContent and tvTitle are checked, so any failure
      // inside it comes first.
      ViewNavBarBinding binding_navBar = ViewNavBarBinding.bind(navBar);

      id = ViewId.tvContent;
      TextView tvContent = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      id = ViewId.tvTitle;
      TextView tvTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only when all nine lookups succeeded. The root cast requires the layout's top view
      // to be a FrameLayout.
      return new ActivityDeleteAccountBinding((FrameLayout) rootView, btnCancel, btnCode, btnDelete,
          etCode, etMobile, ivBgTop, binding_navBar, tvContent, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing rather than returning null means no caller ever receives a partly bound holder.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
