/*
 * Gives typed access to the views of the view_game_bottom_blank layout. inflate builds the view
 * tree and hands it to bind, which resolves nine required children by id and wraps them, with the
 * root, in one immutable holder. A binding is either complete or never created, because bind
 * throws at the first child it cannot find. Callers keep the binding and reach each child through
 * its public final fields, while getRoot gives the LinearLayout to place on screen.
 */
package com.evdator.english.applet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.viewbinding.ViewBindings;
import com.tortator.applet.LayoutId;
import com.tortator.applet.ViewId;
import com.evdator.english.applet.game.play.prop.PropBarView;
import com.evdator.english.applet.game.play.ui.GameControlBarView;

import androidx.viewbinding.ViewBinding;

public final class ViewGameBottomBlankBinding implements ViewBinding {
  /**
   * Typed as LinearLayout because bind casts the root to that class, so getRoot can return it
   * without a cast at the caller.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnOpt1;

  @NonNull
  public final TextView btnOpt2;

  @NonNull
  public final GameControlBarView controlBar;

  @NonNull
  public final FrameLayout flOpt1;

  @NonNull
  public final FrameLayout flOpt2;

  @NonNull
  public final FrameLayout flPropInline;

  @NonNull
  public final LinearLayout llOptions;

  @NonNull
  public final PropBarView propBar;

  /**
   * Shares the PropBarView type with propBar, so the two are told apart only by the id each is
   * looked up with.
   */
  @NonNull
  public final PropBarView tipBar;

  /**
   * Private so that every instance comes from bind, which has already checked each argument for
   * null.
   */
  private ViewGameBottomBlankBinding(@NonNull LinearLayout rootView, @NonNull TextView btnOpt1,
      @NonNull TextView btnOpt2, @NonNull GameControlBarView controlBar,
      @NonNull FrameLayout flOpt1, @NonNull FrameLayout flOpt2,
      @NonNull FrameLayout flPropInline, @NonNull LinearLayout llOptions,
      @NonNull PropBarView propBar, @NonNull PropBarView tipBar) {
    this.rootView = rootView;
    this.btnOpt1 = btnOpt1;
    this.btnOpt2 = btnOpt2;
    this.controlBar = controlBar;
    this.flOpt1 = flOpt1;
    this.flOpt2 = flOpt2;
    this.flPropInline = flPropInline;
    this.llOptions = llOptions;
    this.propBar = propBar;
    this.tipBar = tipBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewGameBottomBlankBinding inflate(@NonNull LayoutInflater inflater) {
    // Builds a detached tree with no parent, so the caller must add getRoot to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewGameBottomBlankBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while the attach flag is false lets LayoutInflater build layout params suited
    // to that parent without adding the view, so the root is sized as the parent expects.
    View root = inflater.inflate(LayoutId.view_game_bottom_blank, parent, false);
    if (attachToParent) {
      // Adding happens after inflation so the same root object is attached and then bound; parent
      // must be non-null whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewGameBottomBlankBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by resource name.
    int id;
    // id is declared outside the labeled block so that after any break it still holds the id whose
    // lookup returned null; for example, if both buttons are found but controlBar is not, the
    // third check breaks with id equal to ViewId.controlBar.
    missingId: {
      id = ViewId.btnOpt1;
      TextView btnOpt1 = ViewBindings.findChildViewById(rootView, id);
      if (btnOpt1 == null) {
        break missingId;
      }

      id = ViewId.btnOpt2;
      TextView btnOpt2 = ViewBindings.findChildViewById(rootView, id);
      if (btnOpt2 == null) {
        break missingId;
      }

      id = ViewId.controlBar;
      GameControlBarView controlBar = ViewBindings.findChildViewById(rootView, id);
      if (controlBar == null) {
        break missingId;
      }

      id = ViewId.flOpt1;
      FrameLayout flOpt1 = ViewBindings.findChildViewById(rootView, id);
      if (flOpt1 == null) {
        break missingId;
      }

      id = ViewId.flOpt2;
      FrameLayout flOpt2 = ViewBindings.findChildViewById(rootView, id);
      if (flOpt2 == null) {
        break missingId;
      }

      id = ViewId.flPropInline;
      FrameLayout flPropInline = ViewBindings.findChildViewById(rootView, id);
      if (flPropInline == null) {
        break missingId;
      }

      id = ViewId.llOptions;
      LinearLayout llOptions = ViewBindings.findChildViewById(rootView, id);
      if (llOptions == null) {
        break missingId;
      }

      id = ViewId.propBar;
      PropBarView propBar = ViewBindings.findChildViewById(rootView, id);
      if (propBar == null) {
        break missingId;
      }

      id = ViewId.tipBar;
      PropBarView tipBar = ViewBindings.findChildViewById(rootView, id);
      if (tipBar == null) {
        break missingId;
      }

      // Reached only when all nine lookups succeed; the cast throws ClassCastException if the root
      // is not a LinearLayout.
      return new ViewGameBottomBlankBinding((LinearLayout) rootView, btnOpt1, btnOpt2, controlBar,
          flOpt1, flOpt2, flPropInline, llOptions, propBar, tipBar);
    }
    // Turns the numeric id into its full resource name, so the message names the absent view
    // rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
