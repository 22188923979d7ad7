/*
 * Binds the views of the activity_video_list layout to typed fields, so callers reach them without
 * lookups. Either inflate overload builds the view tree and passes its root to bind. bind finds
 * four required children below that root, wraps the navBar child in its own ViewNavBarBinding, and
 * calls the private constructor. A missing child ends in NullPointerException; a non-FrameLayout
 * root, or a child whose class does not match its field, ends in ClassCastException.
 */
package com.evdator.english.applet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBindings;
import com.tortator.applet.ViewId;
import com.tortator.applet.LayoutId;

import androidx.viewbinding.ViewBinding;

public final class ActivityVideoListBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout llBody;

  @NonNull
  public final ViewNavBarBinding navBar;

  @NonNull
  public final RecyclerView rvBooks;

  @NonNull
  public final TextView tvSeries;

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityVideoListBinding inflate(@NonNull LayoutInflater inflater) {
    // The parent is null and attaching is off, so the root comes back detached and the null parent
    // is never dereferenced.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVideoListBinding inflate(@NonNull LayoutInflater inflater,
                                                 @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach. parent, when present, only supplies layout params,
    // and attaching is done by addView, which needs a non-null parent whenever attachToParent is
    // true.
    View root = inflater.inflate(LayoutId.activity_video_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public FrameLayout getRootView() {
    return rootView;
  }

  private ActivityVideoListBinding(@NonNull FrameLayout rootView, @NonNull LinearLayout llBody,
                                   @NonNull ViewNavBarBinding navBar, @NonNull RecyclerView rvBooks,
                                   @NonNull TextView tvSeries) {
    this.rootView = rootView;
    this.llBody = llBody;
    this.navBar = navBar;
    this.rvBooks = rvBooks;
    this.tvSeries = tvSeries;
  }

  @NonNull
  public static ActivityVideoListBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by its resource name.
    int id;
    // The only normal exit from this labeled block is the return, so any break falls through to
    // the throw. Lookups run in alphabetical order of field name: if rvBooks and tvSeries were
    // both missing, only rvBooks would be reported.
    missingId: {
      id = ViewId.llBody;
      LinearLayout llBody = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (llBody == null) {
        break missingId;
      }

      id = ViewId.navBar;
      View navBar = ViewBindings.findChildViewById(rootView, id);
      if (navBar == null) {
        break missingId;
      }
      // The field keeps this nested binding, not the raw navBar view.
      ViewNavBarBinding binding_navBar = ViewNavBarBinding.bind(navBar);

      id = ViewId.rvBooks;
      RecyclerView rvBooks = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (rvBooks == null) {
        break missingId;
      }

      id = ViewId.tvSeries;
      TextView tvSeries = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvSeries == null) {
        break missingId;
      }

      return new ActivityVideoListBinding((FrameLayout) rootView, llBody, binding_navBar, rvBooks,
          tvSeries);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
