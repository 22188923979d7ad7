/*
 * Binds the subtitle block, whose only named view is a SubtitleStackView. inflate adds the
 * layout's views directly into a required parent, and bind then uses that parent as the root.
 * getRoot therefore returns the caller's container, and subtitleStack is found among its children.
 */
package com.evdator.english.applet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.viewbinding.ViewBindings;
import com.tortator.applet.LayoutId;
import com.tortator.applet.ViewId;
import com.evdator.english.applet.game.play.subtitle.SubtitleStackView;

import androidx.viewbinding.ViewBinding;

public final class ViewSubtitleBlockBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final SubtitleStackView subtitleStack;

  private ViewSubtitleBlockBinding(@NonNull View rootView,
      @NonNull SubtitleStackView subtitleStack) {
    this.rootView = rootView;
    this.subtitleStack = subtitleStack;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewSubtitleBlockBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent) {
    // The parent is mandatory despite @Nullable, because the inflated views are placed into it
    // rather than into a root of their own.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(LayoutId.view_subtitle_block, parent);
    // The parent, not the inflate result, is bound, so the lookup runs over the views just
    // attached there.
    return bind(parent);
  }

  @NonNull
  public static ViewSubtitleBlockBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = ViewId.subtitleStack;
      SubtitleStackView subtitleStack = (SubtitleStackView) ViewBindings.findChildViewById(rootView, id);
      if (subtitleStack == null) {
        break missingId;
      }

      // Built only after subtitleStack is found; a view under that ID that is not a
      // SubtitleStackView fails earlier at the cast.
      return new ViewSubtitleBlockBinding(rootView, subtitleStack);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
