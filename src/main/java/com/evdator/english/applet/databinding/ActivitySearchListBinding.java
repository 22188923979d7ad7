/*
 * Binds a FrameLayout-rooted list layout: a text view, three LinearLayouts, a RecyclerView and an
 * included nav bar wrapped as a ViewNavBarBinding. Both inflate methods finish in bind. bind
 * resolves the six required ids one after another and constructs the holder only when every one is
 * present; otherwise it throws with the name of the first missing id.
 */
package com.evdator.english.applet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBindings;
import com.tortator.applet.ViewId;
import com.tortator.applet.LayoutId;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

public final class ActivitySearchListBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * This view is typed as TextView, so bind casts to that class and a view of another class under
   * this id throws ClassCastException.
   */
  @NonNull
  public final TextView btnModify;

  @NonNull
  public final LinearLayout llBody;

  @NonNull
  public final LinearLayout llTags;

  @NonNull
  public final LinearLayout llTagsRow;

  @NonNull
  public final ViewNavBarBinding navBar;

  /**
   * bind only locates this RecyclerView; nothing shown here attaches an adapter or a layout
   * manager to it.
   */
  @NonNull
  public final RecyclerView rvBooks;

  private ActivitySearchListBinding(@NonNull FrameLayout rootView, @NonNull TextView btnModify,
      @NonNull LinearLayout llBody, @NonNull LinearLayout llTags, @NonNull LinearLayout llTagsRow,
      @NonNull ViewNavBarBinding navBar, @NonNull RecyclerView rvBooks) {
    this.rootView = rootView;
    this.btnModify = btnModify;
    this.llBody = llBody;
    this.llTags = llTags;
    this.llTagsRow = llTagsRow;
    this.navBar = navBar;
    this.rvBooks = rvBooks;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySearchListBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the inflater creates no LayoutParams for the root, so those must be
    // provided when the view is later added to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySearchListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the inflater returns the inflated root rather than the
    // parent. addView then attaches it only on request, which requires parent to be non-null.
    View root = inflater.inflate(LayoutId.activity_search_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySearchListBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported below.
    int id;
    // A failed check breaks out of the labeled block and skips the return; the code after the
    // block turns the current id into an error.
    missingId: {
      id = ViewId.btnModify;
      TextView btnModify = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (btnModify == null) {
        break missingId;
      }

      id = ViewId.llBody;
      LinearLayout llBody = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (llBody == null) {
        break missingId;
      }

      id = ViewId.llTags;
      LinearLayout llTags = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (llTags == null) {
        break missingId;
      }

      id = ViewId.llTagsRow;
      LinearLayout llTagsRow = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (llTagsRow == null) {
        break missingId;
      }

      id = ViewId.navBar;
      View navBar = ViewBindings.findChildViewById(rootView, id);
      if (navBar == null) {
        break missingId;
      }
      // The nav bar include is wrapped in its own binding, and only that binding is stored in this
      // holder.
      ViewNavBarBinding binding_navBar = ViewNavBarBinding.bind(navBar);

      id = ViewId.rvBooks;
      RecyclerView rvBooks = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (rvBooks == null) {
        break missingId;
      }

      // The root is reused by cast because findChildViewById only searches beneath it; a root that
      // is not a FrameLayout throws ClassCastException.
      return new ActivitySearchListBinding((FrameLayout) rootView, btnModify, llBody, llTags,
          llTagsRow, binding_navBar, rvBooks);
    }
    // Example: if btnModify exists but llBody does not, the second check breaks with id equal to
    // ViewId.llBody, so the exception names that resource and the found btnModify is dropped.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
