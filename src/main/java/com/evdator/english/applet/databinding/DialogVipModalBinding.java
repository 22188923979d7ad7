/*
 * Binds the dialog_vip_modal layout to nineteen typed view fields under a FrameLayout root.
 * inflate inflates the layout and passes it to bind. bind looks up each view by ViewId in a fixed
 * order and hands them all to the private constructor. The first missing id stops the process with
 * a NullPointerException that names it. Because every field is final and non-null, callers can
 * read any of them right after inflate or bind returns without checks.
 */
package com.evdator.english.applet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBindings;
import com.tortator.applet.LayoutId;
import com.tortator.applet.ViewId;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

public final class DialogVipModalBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView btnCancel;

  /**
   * Unlike the other btn-prefixed fields, which are TextViews, this one is an ImageView, so
   * TextView methods such as setText do not apply.
   */
  @NonNull
  public final ImageView btnClose;

  @NonNull
  public final TextView btnCustomer;

  @NonNull
  public final TextView btnDeleteAccount;

  /**
   * A separate required view from btnDeleteAccount with its own id. Both must exist in the layout,
   * and each needs its own handling by the caller. btnLogout2 works the same way.
   */
  @NonNull
  public final TextView btnDeleteAccount2;

  @NonNull
  public final TextView btnHaveCode;

  @NonNull
  public final TextView btnLogout;

  @NonNull
  public final TextView btnLogout2;

  @NonNull
  public final TextView btnRefund;

  @NonNull
  public final TextView btnSearch;

  @NonNull
  public final LinearLayout contentColumn;

  /**
   * The only EditText. Callers read the typed input from this field through getText.
   */
  @NonNull
  public final EditText etCode;

  @NonNull
  public final TextView tvDate;

  @NonNull
  public final TextView tvDayStr;

  @NonNull
  public final TextView tvPromo;

  @NonNull
  public final TextView tvTipMsg;

  @NonNull
  public final LinearLayout wrapperDays;

  @NonNull
  public final LinearLayout wrapperExpired;

  @NonNull
  public final LinearLayout wrapperInput;

  /**
   * The parameters must stay in the same order as the arguments in bind. Many neighbouring
   * parameters share the TextView type, so swapping two would still compile but would bind the
   * wrong views.
   */
  private DialogVipModalBinding(@NonNull FrameLayout rootView, @NonNull TextView btnCancel,
      @NonNull ImageView btnClose, @NonNull TextView btnCustomer, @NonNull TextView btnDeleteAccount,
      @NonNull TextView btnDeleteAccount2, @NonNull TextView btnHaveCode,
      @NonNull TextView btnLogout, @NonNull TextView btnLogout2, @NonNull TextView btnRefund,
      @NonNull TextView btnSearch, @NonNull LinearLayout contentColumn, @NonNull EditText etCode,
      @NonNull TextView tvDate, @NonNull TextView tvDayStr, @NonNull TextView tvPromo,
      @NonNull TextView tvTipMsg, @NonNull LinearLayout wrapperDays,
      @NonNull LinearLayout wrapperExpired, @NonNull LinearLayout wrapperInput) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnClose = btnClose;
    this.btnCustomer = btnCustomer;
    this.btnDeleteAccount = btnDeleteAccount;
    this.btnDeleteAccount2 = btnDeleteAccount2;
    this.btnHaveCode = btnHaveCode;
    this.btnLogout = btnLogout;
    this.btnLogout2 = btnLogout2;
    this.btnRefund = btnRefund;
    this.btnSearch = btnSearch;
    this.contentColumn = contentColumn;
    this.etCode = etCode;
    this.tvDate = tvDate;
    this.tvDayStr = tvDayStr;
    this.tvPromo = tvPromo;
    this.tvTipMsg = tvTipMsg;
    this.wrapperDays = wrapperDays;
    this.wrapperExpired = wrapperExpired;
    this.wrapperInput = wrapperInput;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogVipModalBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is neither given container layout params nor attached. The caller
    // adds getRoot to its dialog or container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogVipModalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false in this call; attaching is done by addView below so that root remains
    // the inflated view. A true attachToParent with a null parent throws from addView.
    View root = inflater.inflate(LayoutId.dialog_vip_modal, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogVipModalBinding bind(@NonNull View rootView) {
    // A missing view leaves the block with its id kept for the error below.
    int id;
    // Each of the nineteen steps sets id before its lookup, so when the block is left, id is
    // exactly the view that was not found. For example, if only wrapperInput is absent, all
    // eighteen earlier views are found first, and the message then names wrapperInput.
    missingId: {
      id = ViewId.btnCancel;
      // A cast to TextView also accepts subclasses such as EditText or Button. A view of an
      // unrelated class under this id fails with ClassCastException rather than the missing-view
      // error.
      TextView btnCancel = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = ViewId.btnClose;
      ImageView btnClose = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = ViewId.btnCustomer;
      TextView btnCustomer = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (btnCustomer == null) {
        break missingId;
      }

      id = ViewId.btnDeleteAccount;
      TextView btnDeleteAccount = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (btnDeleteAccount == null) {
        break missingId;
      }

      id = ViewId.btnDeleteAccount2;
      TextView btnDeleteAccount2 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (btnDeleteAccount2 == null) {
        break missingId;
      }

      id = ViewId.btnHaveCode;
      TextView btnHaveCode = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (btnHaveCode == null) {
        break missingId;
      }

      id = ViewId.btnLogout;
      TextView btnLogout = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (btnLogout == null) {
        break missingId;
      }

      id = ViewId.btnLogout2;
      TextView btnLogout2 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (btnLogout2 == null) {
        break missingId;
      }

      id = ViewId.btnRefund;
      TextView btnRefund = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (btnRefund == null) {
        break missingId;
      }

      id = ViewId.btnSearch;
      TextView btnSearch = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (btnSearch == null) {
        break missingId;
      }

      id = ViewId.contentColumn;
      LinearLayout contentColumn = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (contentColumn == null) {
        break missingId;
      }

      id = ViewId.etCode;
      // A plain TextView carrying the etCode id fails this cast with ClassCastException, because
      // it is not an EditText.
      EditText etCode = (EditText) ViewBindings.findChildViewById(rootView, id);
      if (etCode == null) {
        break missingId;
      }

      id = ViewId.tvDate;
      TextView tvDate = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvDate == null) {
        break missingId;
      }

      id = ViewId.tvDayStr;
      TextView tvDayStr = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvDayStr == null) {
        break missingId;
      }

      id = ViewId.tvPromo;
      TextView tvPromo = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvPromo == null) {
        break missingId;
      }

      id = ViewId.tvTipMsg;
      TextView tvTipMsg = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvTipMsg == null) {
        break missingId;
      }

      id = ViewId.wrapperDays;
      LinearLayout wrapperDays = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (wrapperDays == null) {
        break missingId;
      }

      id = ViewId.wrapperExpired;
      LinearLayout wrapperExpired = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (wrapperExpired == null) {
        break missingId;
      }

      id = ViewId.wrapperInput;
      LinearLayout wrapperInput = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (wrapperInput == null) {
        break missingId;
      }

      // The root is cast unchecked, so a non-FrameLayout root throws ClassCastException only here,
      // after all lookups.
      return new DialogVipModalBinding((FrameLayout) rootView, btnCancel, btnClose, btnCustomer,
          btnDeleteAccount, btnDeleteAccount2, btnHaveCode, btnLogout, btnLogout2, btnRefund,
          btnSearch, contentColumn, etCode, tvDate, tvDayStr, tvPromo, tvTipMsg, wrapperDays,
          wrapperExpired, wrapperInput);
    }
    // getResourceName gives the "package:id/name" form of the missing id. It throws
    // Resources.NotFoundException if the id has no name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
