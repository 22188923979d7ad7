/*
 * Binds the views of the item_media_preview layout to typed fields: a ZoomImageView, a play
 * ImageView and a media3 PlayerView under a FrameLayout root. Both inflate overloads inflate the
 * layout and pass the root to bind, which finds ivPage, ivPlay and playerView in that order and
 * throws, naming the first one missing; otherwise it wraps them with the root.
 */
package com.evdator.english.applet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.media3.ui.PlayerView;

import androidx.viewbinding.ViewBindings;
import com.tortator.applet.LayoutId;
import com.tortator.applet.ViewId;
import com.evdator.english.applet.widget.ZoomImageView;

import androidx.viewbinding.ViewBinding;

public final class ItemMediaPreviewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ZoomImageView ivPage;

  @NonNull
  public final ImageView ivPlay;

  /**
   * The media3 PlayerView from the layout; this binding only holds the reference and never
   * attaches a player to it.
   */
  @NonNull
  public final PlayerView playerView;

  private ItemMediaPreviewBinding(@NonNull FrameLayout rootView, @NonNull ZoomImageView ivPage,
      @NonNull ImageView ivPlay, @NonNull PlayerView playerView) {
    this.rootView = rootView;
    this.ivPage = ivPage;
    this.ivPlay = ivPlay;
    this.playerView = playerView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMediaPreviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMediaPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; attaching is done by hand below, so bind gets the
    // layout's own root.
    View root = inflater.inflate(LayoutId.item_media_preview, parent, false);
    // With attachToParent true, parent must be non-null, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMediaPreviewBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one leaves its id in id.
    int id;
    // A missing child breaks out past the return with id still set to it; if only playerView is
    // absent, for example, both image lookups pass and the message names playerView.
    missingId: {
      id = ViewId.ivPage;
      // The view with this id must be a ZoomImageView or a subclass, or the cast throws
      // ClassCastException.
      ZoomImageView ivPage = (ZoomImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivPage == null) {
        break missingId;
      }

      id = ViewId.ivPlay;
      ImageView ivPlay = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivPlay == null) {
        break missingId;
      }

      id = ViewId.playerView;
      PlayerView playerView = (PlayerView) ViewBindings.findChildViewById(rootView, id);
      if (playerView == null) {
        break missingId;
      }

      // All three children were found; only here is the root cast to FrameLayout.
      return new ItemMediaPreviewBinding((FrameLayout) rootView, ivPage, ivPlay, playerView);
    }
    // Reached only through a break; getResourceName gives the failed id's package:type/entry name
    // for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
