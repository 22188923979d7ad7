/*
 * Holds typed references to a content LinearLayout, a ScrollView and a nested nav bar binding, all
 * found under a FrameLayout root. Both inflate overloads end in bind, which looks up every
 * required child by id in a fixed order. It either builds the holder or throws an exception naming
 * the first id it could not find. The fields are final and public, so callers read them directly
 * once bind has returned.
 */
package com.evdator.english.applet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.viewbinding.ViewBindings;
import com.tortator.applet.ViewId;
import com.tortator.applet.LayoutId;

import androidx.viewbinding.ViewBinding;

public final class ActivityDataIntroductionBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout llContent;

  @NonNull
  public final ViewNavBarBinding navBar;

  @NonNull
  public final ScrollView svContent;

  /**
   * Private, so an instance only comes from bind, after every view has been found non-null.
   */
  private ActivityDataIntroductionBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout llContent, @NonNull ViewNavBarBinding navBar,
      @NonNull ScrollView svContent) {
    this.rootView = rootView;
    this.llContent = llContent;
    this.navBar = navBar;
    this.svContent = svContent;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDataIntroductionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDataIntroductionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while attachToParent is false lets LayoutInflater take the root's layout
    // params from parent without adding it yet. When attachToParent is true, parent must be
    // non-null because addView is called on it.
    View root = inflater.inflate(LayoutId.activity_data_introduction, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDataIntroductionBinding bind(@NonNull View rootView) {
    // A missing view leaves the block with its id still in "id" for the error message.
    int id;
    missingId: {
      id = ViewId.llContent;
      LinearLayout llContent = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (llContent == null) {
        break missingId;
      }

      id = ViewId.navBar;
      View navBar = ViewBindings.findChildViewById(rootView, id);
      if (navBar == null) {
        break missingId;
      }
      // The nav bar field holds this nested binding rather than the raw view, and the nested bind
      // runs before svContent is searched.
      ViewNavBarBinding binding_navBar = ViewNavBarBinding.bind(navBar);

      id = ViewId.svContent;
      ScrollView svContent = (ScrollView) ViewBindings.findChildViewById(rootView, id);
      if (svContent == null) {
        break missingId;
      }

      // This cast requires the layout's top view to be a FrameLayout; any other root type fails
      // here with ClassCastException.
      return new ActivityDataIntroductionBinding((FrameLayout) rootView, llContent,
          binding_navBar, svContent);
    }
    // getResourceName turns the numeric id into its package:type/entry form so the message is
    // readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
