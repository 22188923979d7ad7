/*
 * Holds typed references to two LinearLayouts, a RecyclerView and a nested nav bar binding found
 * under a FrameLayout root. Inflation goes through inflate and then bind. bind checks llBody,
 * llTabs, navBar and rvBooks in that order and stops at the first one that is absent. Only a fully
 * resolved set of views reaches the private constructor, so every field of a returned instance is
 * non-null.
 */
package com.evdator.english.applet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBindings;
import com.tortator.applet.ViewId;
import com.tortator.applet.LayoutId;

import androidx.viewbinding.ViewBinding;

public final class ActivityDataListBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout llBody;

  @NonNull
  public final LinearLayout llTabs;

  @NonNull
  public final ViewNavBarBinding navBar;

  /**
   * Handed back as the RecyclerView itself; nothing here sets an adapter or layout manager on it.
   */
  @NonNull
  public final RecyclerView rvBooks;

  private ActivityDataListBinding(@NonNull FrameLayout rootView, @NonNull LinearLayout llBody,
      @NonNull LinearLayout llTabs, @NonNull ViewNavBarBinding navBar,
      @NonNull RecyclerView rvBooks) {
    this.rootView = rootView;
    this.llBody = llBody;
    this.llTabs = llTabs;
    this.navBar = navBar;
    this.rvBooks = rvBooks;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDataListBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater ignores the root's own layout_ attributes until the view is
    // later added to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDataListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only so layout params can be built; it is attached separately below. parent
    // must be non-null whenever attachToParent is true.
    View root = inflater.inflate(LayoutId.activity_data_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDataListBinding bind(@NonNull View rootView) {
    // A missing view leaves the block with its id still in "id" for the error message.
    int id;
    missingId: {
      id = ViewId.llBody;
      LinearLayout llBody = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (llBody == null) {
        break missingId;
      }

      id = ViewId.llTabs;
      LinearLayout llTabs = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (llTabs == null) {
        break missingId;
      }

      id = ViewId.navBar;
      // Looked up as a plain View with no cast, then handed to ViewNavBarBinding.bind; any error
      // from that nested bind surfaces before rvBooks is checked.
      View navBar = ViewBindings.findChildViewById(rootView, id);
      if (navBar == null) {
        break missingId;
      }
      ViewNavBarBinding binding_navBar = ViewNavBarBinding.bind(navBar);

      // Example: if only rvBooks is absent, llBody, llTabs and the nav bar are already resolved,
      // id still holds ViewId.rvBooks at the break, and the message names rvBooks.
      id = ViewId.rvBooks;
      RecyclerView rvBooks = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (rvBooks == null) {
        break missingId;
      }

      // The cast means the layout's top view must be a FrameLayout.
      return new ActivityDataListBinding((FrameLayout) rootView, llBody, llTabs, binding_navBar,
          rvBooks);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
