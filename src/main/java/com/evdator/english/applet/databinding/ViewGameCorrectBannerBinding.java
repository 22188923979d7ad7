/*
 * Binds the view_game_correct_banner layout, whose root FrameLayout is itself exposed as
 * correctBanner beside a single looked-up TextView. inflate builds the root and bind wraps it,
 * throwing a NullPointerException named after tvCorrectVal if that child is absent.
 */
package com.evdator.english.applet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.viewbinding.ViewBindings;
import com.tortator.applet.LayoutId;
import com.tortator.applet.ViewId;

import androidx.viewbinding.ViewBinding;

public final class ViewGameCorrectBannerBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Holds the same object as rootView, since bind uses the root itself for this field.
   */
  @NonNull
  public final FrameLayout correctBanner;

  @NonNull
  public final TextView tvCorrectVal;

  private ViewGameCorrectBannerBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout correctBanner, @NonNull TextView tvCorrectVal) {
    this.rootView = rootView;
    this.correctBanner = correctBanner;
    this.tvCorrectVal = tvCorrectVal;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewGameCorrectBannerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewGameCorrectBannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(LayoutId.view_game_correct_banner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewGameCorrectBannerBinding bind(@NonNull View rootView) {
    // The root itself is the banner; only the value text has to be looked up.
    int id;
    missingId: {
      // The cast comes before any lookup, so a root that is not a FrameLayout fails with
      // ClassCastException and never reaches the missing-view message.
      FrameLayout correctBanner = (FrameLayout) rootView;
      id = ViewId.tvCorrectVal;
      TextView tvCorrectVal = ViewBindings.findChildViewById(rootView, id);
      if (tvCorrectVal == null) {
        break missingId;
      }

      return new ViewGameCorrectBannerBinding((FrameLayout) rootView, correctBanner, tvCorrectVal);
    }
    // Only tvCorrectVal can be missing at this point, so the message always names that id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
