/*
 * Binds the view_game_bottom_common layout: inflate creates the root and passes it to bind, which
 * must find a GameControlBarView and a PropBarView beneath it before the holder is built. bind
 * throws a NullPointerException naming the first absent child, so a returned binding always has
 * both fields set.
 */
package com.evdator.english.applet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.viewbinding.ViewBindings;
import com.tortator.applet.LayoutId;
import com.tortator.applet.ViewId;
import com.evdator.english.applet.game.play.prop.PropBarView;
import com.evdator.english.applet.game.play.ui.GameControlBarView;

import androidx.viewbinding.ViewBinding;

public final class ViewGameBottomCommonBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final GameControlBarView controlBar;

  @NonNull
  public final PropBarView propBar;

  private ViewGameBottomCommonBinding(@NonNull LinearLayout rootView,
      @NonNull GameControlBarView controlBar, @NonNull PropBarView propBar) {
    this.rootView = rootView;
    this.controlBar = controlBar;
    this.propBar = propBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewGameBottomCommonBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is neither attached nor given parent-specific layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewGameBottomCommonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; the view is attached by the explicit addView
    // below when asked.
    View root = inflater.inflate(LayoutId.view_game_bottom_common, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewGameBottomCommonBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by resource name.
    int id;
    // If controlBar is absent, the block breaks with id still equal to ViewId.controlBar, and
    // propBar is never looked up.
    missingId: {
      id = ViewId.controlBar;
      GameControlBarView controlBar = ViewBindings.findChildViewById(rootView, id);
      if (controlBar == null) {
        break missingId;
      }

      id = ViewId.propBar;
      PropBarView propBar = ViewBindings.findChildViewById(rootView, id);
      if (propBar == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a LinearLayout; any other root class fails here
      // with ClassCastException.
      return new ViewGameBottomCommonBinding((LinearLayout) rootView, controlBar, propBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
