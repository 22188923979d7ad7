package com.evdator.english.applet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.d_2;
import com.tortator.applet.LayoutId;
import com.tortator.applet.ViewId;
import com.evdator.english.applet.game.play.subtitle.SubtitleView;

import binding.ViewBinding;

/**
 * The root is the parent given to inflate or bind. Six children are required, including the custom
 * SubtitleView.
 */
public final class ViewSubtitleStackBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final FrameLayout flCard;

  @NonNull
  public final FrameLayout flHistory;

  @NonNull
  public final LinearLayout llHistory;

  @NonNull
  public final SubtitleView subtitleView;

  @NonNull
  public final ScrollView svHistory;

  @NonNull
  public final View vHistoryMask;

  private ViewSubtitleStackBinding(@NonNull View rootView, @NonNull FrameLayout flCard,
      @NonNull FrameLayout flHistory, @NonNull LinearLayout llHistory,
      @NonNull SubtitleView subtitleView, @NonNull ScrollView svHistory,
      @NonNull View vHistoryMask) {
    this.rootView = rootView;
    this.flCard = flCard;
    this.flHistory = flHistory;
    this.llHistory = llHistory;
    this.subtitleView = subtitleView;
    this.svHistory = svHistory;
    this.vHistoryMask = vHistoryMask;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewSubtitleStackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent) {
    // Parent is mandatory because it both receives the layout's views and serves as the root.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The returned value is parent, so it is not stored.
    inflater.inflate(LayoutId.view_subtitle_stack, parent);
    return bind(parent);
  }

  @NonNull
  public static ViewSubtitleStackBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = ViewId.flCard;
      FrameLayout flCard = (FrameLayout) d_2.y(id, rootView);
      if (flCard == null) {
        break missingId;
      }

      id = ViewId.flHistory;
      FrameLayout flHistory = (FrameLayout) d_2.y(id, rootView);
      if (flHistory == null) {
        break missingId;
      }

      id = ViewId.llHistory;
      LinearLayout llHistory = (LinearLayout) d_2.y(id, rootView);
      if (llHistory == null) {
        break missingId;
      }

      id = ViewId.subtitleView;
      // Throws ClassCastException if the view with this ID is not a SubtitleView.
      SubtitleView subtitleView = (SubtitleView) d_2.y(id, rootView);
      if (subtitleView == null) {
        break missingId;
      }

      id = ViewId.svHistory;
      ScrollView svHistory = (ScrollView) d_2.y(id, rootView);
      if (svHistory == null) {
        break missingId;
      }

      id = ViewId.vHistoryMask;
      // There is no cast here: vHistoryMask is typed as plain View, so a view of any type with
      // this ID is accepted.
      View vHistoryMask = d_2.y(id, rootView);
      if (vHistoryMask == null) {
        break missingId;
      }

      return new ViewSubtitleStackBinding(rootView, flCard, flHistory, llHistory, subtitleView,
          svHistory, vHistoryMask);
    }
    // The message names the first ID, in field order, that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
