/*
 * Binds the views of the item_game_video layout to typed fields. Both inflate overloads inflate
 * the layout and pass the root to bind, which takes panel from the root itself, looks up
 * subtitleBlock and videoStage, and throws naming the first one missing. So panel and getRoot
 * always return the same FrameLayout object.
 */
package com.evdator.english.applet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.viewbinding.ViewBindings;
import com.evdator.english.applet.game.play.subtitle.SubtitleBlockView;
import com.evdator.english.applet.game.play.video.VideoStageView;
import com.tortator.applet.LayoutId;
import com.tortator.applet.ViewId;

import androidx.viewbinding.ViewBinding;

public final class ItemGameVideoBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Same object as rootView, never looked up by id, so a layout cannot leave it out, but its root
   * must be a FrameLayout.
   */
  @NonNull
  public final FrameLayout panel;

  @NonNull
  public final SubtitleBlockView subtitleBlock;

  @NonNull
  public final VideoStageView videoStage;

  private ItemGameVideoBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout panel,
      @NonNull SubtitleBlockView subtitleBlock, @NonNull VideoStageView videoStage) {
    this.rootView = rootView;
    this.panel = panel;
    this.subtitleBlock = subtitleBlock;
    this.videoStage = videoStage;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemGameVideoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemGameVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; attaching is done by hand so bind receives the
    // layout's own root.
    View root = inflater.inflate(LayoutId.item_game_video, parent, false);
    // With attachToParent true, a null parent throws at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemGameVideoBinding bind(@NonNull View rootView) {
    // The root view itself serves as the panel; the other children are looked up in turn.
    FrameLayout panel = (FrameLayout) rootView;
    int id;
    missingId: {
      // If this lookup fails, id keeps ViewId.subtitleBlock and the message names it; if it
      // succeeds but videoStage is missing, id has moved on and videoStage is named instead.
      id = ViewId.subtitleBlock;
      // A view with this id that is not a SubtitleBlockView makes the cast throw
      // ClassCastException instead of breaking.
      SubtitleBlockView subtitleBlock = (SubtitleBlockView) ViewBindings.findChildViewById(rootView, id);
      if (subtitleBlock == null) {
        break missingId;
      }

      id = ViewId.videoStage;
      VideoStageView videoStage = (VideoStageView) ViewBindings.findChildViewById(rootView, id);
      if (videoStage == null) {
        break missingId;
      }

      // Both lookups passed; the root appears twice, as rootView and as panel.
      return new ItemGameVideoBinding((FrameLayout) rootView, panel, subtitleBlock, videoStage);
    }
    // Reached only through a break; getResourceName gives the failed id's package:type/entry name
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
