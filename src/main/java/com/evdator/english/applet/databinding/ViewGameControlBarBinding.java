/*
 * Binds the children of the view_game_control_bar layout, which is inflated straight into a
 * caller-supplied parent rather than into a root of its own. inflate adds the layout's views to
 * parent and then binds parent itself, so the binding's root is that parent and its type is plain
 * View. bind checks twelve required children in a fixed order and throws a NullPointerException
 * naming the first one that is absent. Otherwise it returns a holder whose public fields are all
 * non-null.
 */
package com.evdator.english.applet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import androidx.viewbinding.ViewBindings;
import com.tortator.applet.LayoutId;
import com.tortator.applet.ViewId;

import androidx.viewbinding.ViewBinding;

public final class ViewGameControlBarBinding implements ViewBinding {
  /**
   * Plain View rather than a layout class, since bind stores whatever view it is given without
   * casting.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final LinearLayout colNext;

  @NonNull
  public final LinearLayout colPlay;

  @NonNull
  public final LinearLayout colPrev;

  @NonNull
  public final LinearLayout colSpeed;

  @NonNull
  public final LinearLayout colSubtitle;

  @NonNull
  public final ImageView ivPlay;

  @NonNull
  public final ImageView ivSpeed;

  @NonNull
  public final ImageView ivSubtitle;

  @NonNull
  public final TextView tvPlay;

  @NonNull
  public final TextView tvSpeed;

  @NonNull
  public final TextView tvSubtitle;

  @NonNull
  public final TextView tvTipCount;

  /**
   * Private; bind is the only caller and passes views it has already checked for null.
   */
  private ViewGameControlBarBinding(@NonNull View rootView, @NonNull LinearLayout colNext,
      @NonNull LinearLayout colPlay, @NonNull LinearLayout colPrev, @NonNull LinearLayout colSpeed,
      @NonNull LinearLayout colSubtitle, @NonNull ImageView ivPlay, @NonNull ImageView ivSpeed,
      @NonNull ImageView ivSubtitle, @NonNull TextView tvPlay, @NonNull TextView tvSpeed,
      @NonNull TextView tvSubtitle, @NonNull TextView tvTipCount) {
    this.rootView = rootView;
    this.colNext = colNext;
    this.colPlay = colPlay;
    this.colPrev = colPrev;
    this.colSpeed = colSpeed;
    this.colSubtitle = colSubtitle;
    this.ivPlay = ivPlay;
    this.ivSpeed = ivSpeed;
    this.ivSubtitle = ivSubtitle;
    this.tvPlay = tvPlay;
    this.tvSpeed = tvSpeed;
    this.tvSubtitle = tvSubtitle;
    this.tvTipCount = tvTipCount;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * No overload without a parent exists, because the inflated views are always added to one.
   */
  @NonNull
  public static ViewGameControlBarBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Checked explicitly because the annotation alone does not stop a null at run time; failing
    // here gives a clear message before inflation starts.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the inflated views to parent, so they become children of
    // parent and can be found beneath it.
    inflater.inflate(LayoutId.view_game_control_bar, parent);
    // Binding parent rather than the inflated result lets the lookups below search parent's
    // children; getRoot later returns parent.
    return bind(parent);
  }

  @NonNull
  public static ViewGameControlBarBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by resource name.
    int id;
    // The first null lookup breaks out with id naming that view; for example, if the five
    // LinearLayouts and ivPlay are found but ivSpeed is not, id is ViewId.ivSpeed and the five
    // lookups after it never run.
    missingId: {
      id = ViewId.colNext;
      LinearLayout colNext = ViewBindings.findChildViewById(rootView, id);
      if (colNext == null) {
        break missingId;
      }

      id = ViewId.colPlay;
      LinearLayout colPlay = ViewBindings.findChildViewById(rootView, id);
      if (colPlay == null) {
        break missingId;
      }

      id = ViewId.colPrev;
      LinearLayout colPrev = ViewBindings.findChildViewById(rootView, id);
      if (colPrev == null) {
        break missingId;
      }

      id = ViewId.colSpeed;
      LinearLayout colSpeed = ViewBindings.findChildViewById(rootView, id);
      if (colSpeed == null) {
        break missingId;
      }

      id = ViewId.colSubtitle;
      LinearLayout colSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (colSubtitle == null) {
        break missingId;
      }

      id = ViewId.ivPlay;
      ImageView ivPlay = ViewBindings.findChildViewById(rootView, id);
      if (ivPlay == null) {
        break missingId;
      }

      id = ViewId.ivSpeed;
      ImageView ivSpeed = ViewBindings.findChildViewById(rootView, id);
      if (ivSpeed == null) {
        break missingId;
      }

      id = ViewId.ivSubtitle;
      ImageView ivSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (ivSubtitle == null) {
        break missingId;
      }

      id = ViewId.tvPlay;
      TextView tvPlay = ViewBindings.findChildViewById(rootView, id);
      if (tvPlay == null) {
        break missingId;
      }

      id = ViewId.tvSpeed;
      TextView tvSpeed = ViewBindings.findChildViewById(rootView, id);
      if (tvSpeed == null) {
        break missingId;
      }

      id = ViewId.tvSubtitle;
      TextView tvSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSubtitle == null) {
        break missingId;
      }

      id = ViewId.tvTipCount;
      TextView tvTipCount = ViewBindings.findChildViewById(rootView, id);
      if (tvTipCount == null) {
        break missingId;
      }

      // No cast is made, so any view type is accepted as root here, as long as the lookups above
      // found their children beneath it.
      return new ViewGameControlBarBinding(rootView, colNext, colPlay, colPrev, colSpeed,
          colSubtitle, ivPlay, ivSpeed, ivSubtitle, tvPlay, tvSpeed, tvSubtitle, tvTipCount);
    }
    // Resolves the id left by the break to its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
