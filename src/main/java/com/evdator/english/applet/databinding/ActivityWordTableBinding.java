/*
 * Binds the views of the activity_word_table layout to typed fields. Either inflate overload
 * inflates the layout and passes its root to bind. bind looks up five required children below that
 * root, wraps navBar in a ViewNavBarBinding, and passes everything to the private constructor. A
 * missing child ends in NullPointerException; a mismatched view class or a non-FrameLayout root
 * ends in ClassCastException.
 */
package com.evdator.english.applet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBindings;
import com.tortator.applet.ViewId;
import com.tortator.applet.LayoutId;

import androidx.viewbinding.ViewBinding;

public final class ActivityWordTableBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView btnStart;

  @NonNull
  public final FrameLayout flNavBar;

  @NonNull
  public final ViewNavBarBinding navBar;

  @NonNull
  public final RecyclerView rvList;

  @NonNull
  public final TextView tvEmpty;

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWordTableBinding inflate(@NonNull LayoutInflater inflater) {
    // There is no parent and no attaching, so the caller gets a detached root and must add it to a
    // hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWordTableBinding inflate(@NonNull LayoutInflater inflater,
                                                 @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is handled by the addView below rather than by the inflater, so a true value
    // with a null parent fails there with NullPointerException.
    View root = inflater.inflate(LayoutId.activity_word_table, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public FrameLayout getRootView() {
    return rootView;
  }

  private ActivityWordTableBinding(@NonNull FrameLayout rootView, @NonNull TextView btnStart,
                                   @NonNull FrameLayout flNavBar, @NonNull ViewNavBarBinding navBar,
                                   @NonNull RecyclerView rvList, @NonNull TextView tvEmpty) {
    this.rootView = rootView;
    this.btnStart = btnStart;
    this.flNavBar = flNavBar;
    this.navBar = navBar;
    this.rvList = rvList;
    this.tvEmpty = tvEmpty;
  }

  @NonNull
  public static ActivityWordTableBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by its resource name.
    int id;
    // id is updated before each lookup, so when a break jumps past the return, the throw reports
    // the child that failed. With btnStart present and both rvList and tvEmpty missing, the
    // message names rvList and tvEmpty is never looked up.
    missingId: {
      id = ViewId.btnStart;
      TextView btnStart = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (btnStart == null) {
        break missingId;
      }

      id = ViewId.flNavBar;
      FrameLayout flNavBar = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (flNavBar == null) {
        break missingId;
      }

      id = ViewId.navBar;
      View navBar = ViewBindings.findChildViewById(rootView, id);
      if (navBar == null) {
        break missingId;
      }
      // flNavBar and navBar are separate required ids; finding one does not satisfy the other.
      ViewNavBarBinding binding_navBar = ViewNavBarBinding.bind(navBar);

      id = ViewId.rvList;
      RecyclerView rvList = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (rvList == null) {
        break missingId;
      }

      id = ViewId.tvEmpty;
      TextView tvEmpty = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvEmpty == null) {
        break missingId;
      }

      return new ActivityWordTableBinding((FrameLayout) rootView, btnStart, flNavBar, binding_navBar,
          rvList, tvEmpty);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
