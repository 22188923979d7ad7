/*
 * Binds the subtitle stack layout: a card frame with a SubtitleView, and a history area made of a
 * frame, a ScrollView wrapping a LinearLayout, and a mask view. inflate adds the layout's views
 * into a required parent, and bind then uses that parent as the root. bind resolves the six
 * children in a fixed order and throws on the first one missing. The binding therefore holds
 * either every view or none.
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
import com.tortator.applet.LayoutId;
import com.tortator.applet.ViewId;
import com.evdator.english.applet.game.play.subtitle.SubtitleView;

import androidx.viewbinding.ViewBinding;

public final class ViewSubtitleStackBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final FrameLayout flCard;

  @NonNull
  public final FrameLayout flHistory;

  /**
   * The LinearLayout inside svHistory; history entries added here scroll within that ScrollView.
   */
  @NonNull
  public final LinearLayout llHistory;

  @NonNull
  public final SubtitleView subtitleView;

  @NonNull
  public final ScrollView svHistory;

  /**
   * Kept as a plain View, so any widget type under this ID is accepted.
   */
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
    // Although the parameter is @Nullable, the parent is required: the inflated views become its
    // children and it is the binding's root.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(LayoutId.view_subtitle_stack, parent);
    // Binding the parent means lookups search the container that now holds the attached layout
    // views.
    return bind(parent);
  }

  @NonNull
  public static ViewSubtitleStackBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out with id still set to that view's ID; e.g. if flCard is found
    // but flHistory is not, the error names flHistory.
    missingId: {
      id = ViewId.flCard;
      FrameLayout flCard = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (flCard == null) {
        break missingId;
      }

      id = ViewId.flHistory;
      FrameLayout flHistory = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (flHistory == null) {
        break missingId;
      }

      id = ViewId.llHistory;
      LinearLayout llHistory = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (llHistory == null) {
        break missingId;
      }

      id = ViewId.subtitleView;
      SubtitleView subtitleView = (SubtitleView) ViewBindings.findChildViewById(rootView, id);
      if (subtitleView == null) {
        break missingId;
      }

      id = ViewId.svHistory;
      ScrollView svHistory = (ScrollView) ViewBindings.findChildViewById(rootView, id);
      if (svHistory == null) {
        break missingId;
      }

      id = ViewId.vHistoryMask;
      // No cast is needed here, unlike the other lookups, so this step can fail only when the view
      // is absent, never on type.
      View vHistoryMask = ViewBindings.findChildViewById(rootView, id);
      if (vHistoryMask == null) {
        break missingId;
      }

      return new ViewSubtitleStackBinding(rootView, flCard, flHistory, llHistory, subtitleView,
          svHistory, vHistoryMask);
    }
    // Reached only via a break; getResourceName turns the stored ID into a readable name and
    // throws if these resources do not know the ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
