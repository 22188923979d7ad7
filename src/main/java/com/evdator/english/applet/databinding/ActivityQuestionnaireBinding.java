/*
 * Gives typed, non-null handles to nine views under a FrameLayout root: a FrameLayout, three plain
 * views, two LinearLayouts, a ScrollView and two more plain views. inflate creates the tree and
 * hands it to bind. bind locates each child by id under the root and builds the holder only once
 * all nine are found; otherwise it throws, naming the first absent id.
 */
package com.evdator.english.applet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.viewbinding.ViewBindings;
import com.tortator.applet.ViewId;
import com.tortator.applet.LayoutId;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

public final class ActivityQuestionnaireBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout btnFeedback;

  /**
   * These are typed only as View, and bind does not cast them, so any view class under these ids
   * is accepted.
   */
  @NonNull
  public final View dot1;

  @NonNull
  public final View dot2;

  @NonNull
  public final View dot3;

  @NonNull
  public final LinearLayout llBody;

  @NonNull
  public final LinearLayout llChat;

  @NonNull
  public final ScrollView svChat;

  @NonNull
  public final View vProgressFill;

  @NonNull
  public final View vProgressTrack;

  private ActivityQuestionnaireBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout btnFeedback, @NonNull View dot1, @NonNull View dot2, @NonNull View dot3,
      @NonNull LinearLayout llBody, @NonNull LinearLayout llChat, @NonNull ScrollView svChat,
      @NonNull View vProgressFill, @NonNull View vProgressTrack) {
    this.rootView = rootView;
    this.btnFeedback = btnFeedback;
    this.dot1 = dot1;
    this.dot2 = dot2;
    this.dot3 = dot3;
    this.llBody = llBody;
    this.llChat = llChat;
    this.svChat = svChat;
    this.vProgressFill = vProgressFill;
    this.vProgressTrack = vProgressTrack;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityQuestionnaireBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the inflater builds no LayoutParams from the root element's layout
    // attributes, so the caller must set them when placing the view.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityQuestionnaireBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A non-null parent only supplies layout params here. The explicit addView below does the
    // attaching, and it needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(LayoutId.activity_questionnaire, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityQuestionnaireBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported below.
    int id;
    // Each failed check breaks straight to the error path after the block. Reaching the return
    // inside the block is the only way out without an exception.
    missingId: {
      id = ViewId.btnFeedback;
      // The cast throws ClassCastException if a view with this id exists but is not a FrameLayout;
      // only a null result counts as missing.
      FrameLayout btnFeedback = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (btnFeedback == null) {
        break missingId;
      }

      id = ViewId.dot1;
      View dot1 = ViewBindings.findChildViewById(rootView, id);
      if (dot1 == null) {
        break missingId;
      }

      id = ViewId.dot2;
      View dot2 = ViewBindings.findChildViewById(rootView, id);
      if (dot2 == null) {
        break missingId;
      }

      id = ViewId.dot3;
      View dot3 = ViewBindings.findChildViewById(rootView, id);
      if (dot3 == null) {
        break missingId;
      }

      id = ViewId.llBody;
      LinearLayout llBody = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (llBody == null) {
        break missingId;
      }

      id = ViewId.llChat;
      LinearLayout llChat = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (llChat == null) {
        break missingId;
      }

      id = ViewId.svChat;
      ScrollView svChat = (ScrollView) ViewBindings.findChildViewById(rootView, id);
      if (svChat == null) {
        break missingId;
      }

      id = ViewId.vProgressFill;
      View vProgressFill = ViewBindings.findChildViewById(rootView, id);
      if (vProgressFill == null) {
        break missingId;
      }

      id = ViewId.vProgressTrack;
      View vProgressTrack = ViewBindings.findChildViewById(rootView, id);
      if (vProgressTrack == null) {
        break missingId;
      }

      // The root is cast rather than looked up, because findChildViewById does not match the root
      // itself.
      return new ActivityQuestionnaireBinding((FrameLayout) rootView, btnFeedback, dot1, dot2, dot3,
          llBody, llChat, svChat, vProgressFill, vProgressTrack);
    }
    // Example: if btnFeedback and dot1 are present but dot2 is absent, id still holds ViewId.dot2,
    // so the message is built from that id's resource name, which Android gives in
    // package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
