/*
 * Collects typed references to the views of a FrameLayout-rooted screen. The views include an
 * AppBarLayout, a CoordinatorLayout, a NestedScrollView, a FlexboxLayout, several LinearLayout
 * groups and text views, plus the app's own DotsIndicatorView, HotSeriesCarousel and
 * LoadingFooterView. The nav bar include is held as a nested ViewNavBarBinding rather than as a
 * raw view. Construction is all or nothing: inflate hands the new tree to bind, and bind resolves
 * every id in a fixed order. It builds the instance only after the last lookup succeeds, and
 * otherwise throws a NullPointerException naming the first unresolved id.
 */
package com.evdator.english.applet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;

import androidx.viewbinding.ViewBindings;
import com.evdator.english.applet.core.LoadingFooterView;
import com.tortator.applet.ViewId;
import com.tortator.applet.LayoutId;
import com.evdator.english.applet.search.DotsIndicatorView;
import com.evdator.english.applet.search.HotSeriesCarousel;
import com.google.android.flexbox.FlexboxLayout;
import com.google.android.material.appbar.AppBarLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

public final class ActivitySearchBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final CoordinatorLayout clContent;

  /**
   * App-specific view classes such as this one are matched only by cast, so a different class
   * under the same id makes bind throw ClassCastException rather than report a missing view.
   */
  @NonNull
  public final DotsIndicatorView dots;

  @NonNull
  public final FlexboxLayout flBooks;

  @NonNull
  public final FrameLayout flNavBar;

  @NonNull
  public final LinearLayout llCarousel;

  @NonNull
  public final LinearLayout llEducationTags;

  @NonNull
  public final LinearLayout llInterestTags;

  @NonNull
  public final LinearLayout llSeriesMeta;

  @NonNull
  public final LinearLayout llSheet;

  @NonNull
  public final LinearLayout llTagsBar;

  /**
   * This is a binding over the included nav bar, built from the view found under ViewId.navBar.
   * The raw view itself is not stored. It is separate from flNavBar, which is looked up under its
   * own id.
   */
  @NonNull
  public final ViewNavBarBinding navBar;

  @NonNull
  public final HotSeriesCarousel rvSeries;

  @NonNull
  public final NestedScrollView svContent;

  @NonNull
  public final LoadingFooterView tvFooter;

  @NonNull
  public final TextView tvNavTitle;

  @NonNull
  public final TextView tvSeriesDesc;

  @NonNull
  public final TextView tvSeriesName;

  /**
   * The constructor is private, so instances come only from bind, which has already checked every
   * argument for null.
   */
  private ActivitySearchBinding(@NonNull FrameLayout rootView, @NonNull AppBarLayout appBar,
      @NonNull CoordinatorLayout clContent, @NonNull DotsIndicatorView dots,
      @NonNull FlexboxLayout flBooks, @NonNull FrameLayout flNavBar,
      @NonNull LinearLayout llCarousel, @NonNull LinearLayout llEducationTags,
      @NonNull LinearLayout llInterestTags, @NonNull LinearLayout llSeriesMeta,
      @NonNull LinearLayout llSheet, @NonNull LinearLayout llTagsBar,
      @NonNull ViewNavBarBinding navBar, @NonNull HotSeriesCarousel rvSeries,
      @NonNull NestedScrollView svContent, @NonNull LoadingFooterView tvFooter,
      @NonNull TextView tvNavTitle, @NonNull TextView tvSeriesDesc, @NonNull TextView tvSeriesName) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.clContent = clContent;
    this.dots = dots;
    this.flBooks = flBooks;
    this.flNavBar = flNavBar;
    this.llCarousel = llCarousel;
    this.llEducationTags = llEducationTags;
    this.llInterestTags = llInterestTags;
    this.llSeriesMeta = llSeriesMeta;
    this.llSheet = llSheet;
    this.llTagsBar = llTagsBar;
    this.navBar = navBar;
    this.rvSeries = rvSeries;
    this.svContent = svContent;
    this.tvFooter = tvFooter;
    this.tvNavTitle = tvNavTitle;
    this.tvSeriesDesc = tvSeriesDesc;
    this.tvSeriesName = tvSeriesName;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySearchBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is passed, so layout attributes on the root element produce no LayoutParams;
    // whoever adds the returned root to a container supplies them.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent lends layout params without being attached, and addView below attaches only on
    // request. A null parent combined with attachToParent true throws NullPointerException there.
    View root = inflater.inflate(LayoutId.activity_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySearchBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported below.
    int id;
    // The lookups run in the order of the field list, and the first one that returns null breaks
    // out of this block with id still set to the id being sought.
    missingId: {
      id = ViewId.appBar;
      AppBarLayout appBar = (AppBarLayout) ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = ViewId.clContent;
      // Each typed lookup casts its result, so a view of the wrong class under an id fails with
      // ClassCastException instead of the missing-view message.
      CoordinatorLayout clContent = (CoordinatorLayout) ViewBindings.findChildViewById(rootView, id);
      if (clContent == null) {
        break missingId;
      }

      id = ViewId.dots;
      DotsIndicatorView dots = (DotsIndicatorView) ViewBindings.findChildViewById(rootView, id);
      if (dots == null) {
        break missingId;
      }

      id = ViewId.flBooks;
      FlexboxLayout flBooks = (FlexboxLayout) ViewBindings.findChildViewById(rootView, id);
      if (flBooks == null) {
        break missingId;
      }

      id = ViewId.flNavBar;
      FrameLayout flNavBar = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (flNavBar == null) {
        break missingId;
      }

      id = ViewId.llCarousel;
      LinearLayout llCarousel = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (llCarousel == null) {
        break missingId;
      }

      id = ViewId.llEducationTags;
      LinearLayout llEducationTags = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (llEducationTags == null) {
        break missingId;
      }

      id = ViewId.llInterestTags;
      LinearLayout llInterestTags = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (llInterestTags == null) {
        break missingId;
      }

      id = ViewId.llSeriesMeta;
      LinearLayout llSeriesMeta = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (llSeriesMeta == null) {
        break missingId;
      }

      id = ViewId.llSheet;
      LinearLayout llSheet = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (llSheet == null) {
        break missingId;
      }

      id = ViewId.llTagsBar;
      LinearLayout llTagsBar = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (llTagsBar == null) {
        break missingId;
      }

      id = ViewId.navBar;
      // The include is found as a plain View and then passed on. Any exception thrown by
      // ViewNavBarBinding.bind escapes unchanged and is not reported as a missing id here.
      View navBar = ViewBindings.findChildViewById(rootView, id);
      if (navBar == null) {
        break missingId;
      }
      ViewNavBarBinding binding_navBar = ViewNavBarBinding.bind(navBar);

      id = ViewId.rvSeries;
      HotSeriesCarousel rvSeries = (HotSeriesCarousel) ViewBindings.findChildViewById(rootView, id);
      if (rvSeries == null) {
        break missingId;
      }

      id = ViewId.svContent;
      NestedScrollView svContent = (NestedScrollView) ViewBindings.findChildViewById(rootView, id);
      if (svContent == null) {
        break missingId;
      }

      id = ViewId.tvFooter;
      LoadingFooterView tvFooter = (LoadingFooterView) ViewBindings.findChildViewById(rootView, id);
      if (tvFooter == null) {
        break missingId;
      }

      id = ViewId.tvNavTitle;
      TextView tvNavTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvNavTitle == null) {
        break missingId;
      }

      id = ViewId.tvSeriesDesc;
      TextView tvSeriesDesc = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvSeriesDesc == null) {
        break missingId;
      }

      id = ViewId.tvSeriesName;
      TextView tvSeriesName = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvSeriesName == null) {
        break missingId;
      }

      // The root is cast rather than searched for, because findChildViewById does not match the
      // root itself; a root of another class throws ClassCastException.
      return new ActivitySearchBinding((FrameLayout) rootView, appBar, clContent, dots, flBooks,
          flNavBar, llCarousel, llEducationTags, llInterestTags, llSeriesMeta, llSheet, llTagsBar,
          binding_navBar, rvSeries, svContent, tvFooter, tvNavTitle, tvSeriesDesc, tvSeriesName);
    }
    // Example: if appBar through rvSeries all resolve but svContent does not, the break leaves id
    // at ViewId.svContent. The exception text then ends with that id's resource name, and the
    // views found earlier, including the nav bar binding, are discarded.
    String missingId = rootView.getResources().getResourceName(id);
    // concat appends the resource name directly after the fixed prefix, giving a message of the
    // form prefix plus package:type/entry.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
