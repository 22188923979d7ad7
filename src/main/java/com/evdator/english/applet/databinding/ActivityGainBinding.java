/*
 * Holds typed references to twenty-three views of a FrameLayout-rooted layout, plus the root
 * itself. These include TextViews, ImageViews, FrameLayouts, LinearLayouts, plain Views, a
 * ScrollView, a nested nav bar binding and the project's DayStarStripView. Both inflate overloads
 * build the view tree and pass its root to bind. bind searches for every id in the order the
 * fields are declared and either constructs the holder or throws at the first id it cannot find.
 * An instance only exposes final references and getRoot, so a holder stays tied to the one view
 * tree it was bound from.
 */
package com.evdator.english.applet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.viewbinding.ViewBindings;
import com.evdator.english.applet.gain.DayStarStripView;
import com.tortator.applet.ViewId;
import com.tortator.applet.LayoutId;

import androidx.viewbinding.ViewBinding;

/**
 * Three groups of similarly named views follow, such as ivBadgeRead/ivBadgeRight/ivBadgeWords,
 * pRead/pRight/pWords, tRead/tRight/tWords and trackRead/trackRight/trackWords. Each name maps to
 * its own id, so mixing two of them up compiles silently.
 */
public final class ActivityGainBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView btnAgain;

  @NonNull
  public final FrameLayout flTopBar;

  @NonNull
  public final ImageView ivBadgeRead;

  @NonNull
  public final ImageView ivBadgeRight;

  @NonNull
  public final ImageView ivBadgeWords;

  @NonNull
  public final LinearLayout llBody;

  @NonNull
  public final LinearLayout llCard;

  @NonNull
  public final ViewNavBarBinding navBar;

  /**
   * pRead, pRight and pWords are kept as plain View, so bind applies no cast and accepts a view of
   * any class under these ids.
   */
  @NonNull
  public final View pRead;

  @NonNull
  public final View pRight;

  @NonNull
  public final View pWords;

  /**
   * bind casts to DayStarStripView, so the layout must create that class for this id or binding
   * fails with ClassCastException.
   */
  @NonNull
  public final DayStarStripView stripDays;

  @NonNull
  public final ScrollView svContent;

  @NonNull
  public final TextView tRead;

  @NonNull
  public final TextView tRight;

  @NonNull
  public final TextView tWords;

  /**
   * tabLine is also a plain View with no cast, unlike the three TextView tabs that follow it.
   */
  @NonNull
  public final View tabLine;

  @NonNull
  public final TextView tabMistake;

  @NonNull
  public final TextView tabNew;

  @NonNull
  public final TextView tabOld;

  @NonNull
  public final FrameLayout trackRead;

  @NonNull
  public final FrameLayout trackRight;

  @NonNull
  public final FrameLayout trackWords;

  /**
   * Takes twenty-four references in field order, with the root first. Many share a type, for
   * example seven TextViews and five FrameLayouts counting the root. Swapping two arguments such
   * as tRead and tRight would compile but wire the wrong view, so the order here and in bind's
   * call must match.
   */
  private ActivityGainBinding(@NonNull FrameLayout rootView, @NonNull TextView btnAgain,
      @NonNull FrameLayout flTopBar, @NonNull ImageView ivBadgeRead,
      @NonNull ImageView ivBadgeRight, @NonNull ImageView ivBadgeWords,
      @NonNull LinearLayout llBody, @NonNull LinearLayout llCard,
      @NonNull ViewNavBarBinding navBar, @NonNull View pRead, @NonNull View pRight,
      @NonNull View pWords, @NonNull DayStarStripView stripDays, @NonNull ScrollView svContent,
      @NonNull TextView tRead, @NonNull TextView tRight, @NonNull TextView tWords,
      @NonNull View tabLine, @NonNull TextView tabMistake, @NonNull TextView tabNew,
      @NonNull TextView tabOld, @NonNull FrameLayout trackRead, @NonNull FrameLayout trackRight,
      @NonNull FrameLayout trackWords) {
    this.rootView = rootView;
    this.btnAgain = btnAgain;
    this.flTopBar = flTopBar;
    this.ivBadgeRead = ivBadgeRead;
    this.ivBadgeRight = ivBadgeRight;
    this.ivBadgeWords = ivBadgeWords;
    this.llBody = llBody;
    this.llCard = llCard;
    this.navBar = navBar;
    this.pRead = pRead;
    this.pRight = pRight;
    this.pWords = pWords;
    this.stripDays = stripDays;
    this.svContent = svContent;
    this.tRead = tRead;
    this.tRight = tRight;
    this.tWords = tWords;
    this.tabLine = tabLine;
    this.tabMistake = tabMistake;
    this.tabNew = tabNew;
    this.tabOld = tabOld;
    this.trackRead = trackRead;
    this.trackRight = trackRight;
    this.trackWords = trackWords;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityGainBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching. The returned root has no parent layout params
    // until the caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only to derive layout params, and the root is attached below by addView when
    // requested. A true attachToParent therefore needs a non-null parent.
    View root = inflater.inflate(LayoutId.activity_gain, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityGainBinding bind(@NonNull View rootView) {
    // A missing view leaves the block with its id still in "id" for the error message.
    int id;
    missingId: {
      // The sequence follows field declaration order and decides which id the error reports. If
      // both tabNew and trackWords are absent, the break happens at tabNew and trackWords is never
      // searched.
      id = ViewId.btnAgain;
      TextView btnAgain = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (btnAgain == null) {
        break missingId;
      }

      id = ViewId.flTopBar;
      FrameLayout flTopBar = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (flTopBar == null) {
        break missingId;
      }

      id = ViewId.ivBadgeRead;
      ImageView ivBadgeRead = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivBadgeRead == null) {
        break missingId;
      }

      id = ViewId.ivBadgeRight;
      ImageView ivBadgeRight = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivBadgeRight == null) {
        break missingId;
      }

      id = ViewId.ivBadgeWords;
      ImageView ivBadgeWords = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivBadgeWords == null) {
        break missingId;
      }

      id = ViewId.llBody;
      LinearLayout llBody = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (llBody == null) {
        break missingId;
      }

      id = ViewId.llCard;
      LinearLayout llCard = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (llCard == null) {
        break missingId;
      }

      id = ViewId.navBar;
      View navBar = ViewBindings.findChildViewById(rootView, id);
      if (navBar == null) {
        break missingId;
      }
      // The nested bind runs here, before the remaining fifteen ids are checked, so any failure
      // inside it comes ahead of theirs.
      ViewNavBarBinding binding_navBar = ViewNavBarBinding.bind(navBar);

      id = ViewId.pRead;
      // Stored without a cast, as for pRight, pWords and tabLine.
      View pRead = ViewBindings.findChildViewById(rootView, id);
      if (pRead == null) {
        break missingId;
      }

      id = ViewId.pRight;
      View pRight = ViewBindings.findChildViewById(rootView, id);
      if (pRight == null) {
        break missingId;
      }

      id = ViewId.pWords;
      View pWords = ViewBindings.findChildViewById(rootView, id);
      if (pWords == null) {
        break missingId;
      }

      id = ViewId.stripDays;
      // A view under this id that is not a DayStarStripView throws ClassCastException here, not
      // the missing-view NullPointerException.
      DayStarStripView stripDays = (DayStarStripView) ViewBindings.findChildViewById(rootView, id);
      if (stripDays == null) {
        break missingId;
      }

      id = ViewId.svContent;
      ScrollView svContent = (ScrollView) ViewBindings.findChildViewById(rootView, id);
      if (svContent == null) {
        break missingId;
      }

      id = ViewId.tRead;
      TextView tRead = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tRead == null) {
        break missingId;
      }

      id = ViewId.tRight;
      TextView tRight = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tRight == null) {
        break missingId;
      }

      id = ViewId.tWords;
      TextView tWords = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tWords == null) {
        break missingId;
      }

      // The lookups from here onward are the last eight of twenty-three, so a missing trackWords
      // is discovered only after twenty-two successful lookups and the nav bar bind.
      id = ViewId.tabLine;
      View tabLine = ViewBindings.findChildViewById(rootView, id);
      if (tabLine == null) {
        break missingId;
      }

      id = ViewId.tabMistake;
      TextView tabMistake = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tabMistake == null) {
        break missingId;
      }

      id = ViewId.tabNew;
      TextView tabNew = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tabNew == null) {
        break missingId;
      }

      id = ViewId.tabOld;
      TextView tabOld = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tabOld == null) {
        break missingId;
      }

      id = ViewId.trackRead;
      FrameLayout trackRead = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (trackRead == null) {
        break missingId;
      }

      id = ViewId.trackRight;
      FrameLayout trackRight = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (trackRight == null) {
        break missingId;
      }

      id = ViewId.trackWords;
      FrameLayout trackWords = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (trackWords == null) {
        break missingId;
      }

      // Reached only when every lookup returned non-null. The root cast requires the layout's top
      // view to be a FrameLayout.
      return new ActivityGainBinding((FrameLayout) rootView, btnAgain, flTopBar, ivBadgeRead,
          ivBadgeRight, ivBadgeWords, llBody, llCard, binding_navBar, pRead, pRight, pWords,
          stripDays, svContent, tRead, tRight, tWords, tabLine, tabMistake, tabNew, tabOld,
          trackRead, trackRight, trackWords);
    }
    // Converts the id left in id into its package:type/entry resource name. The exception then
    // names the first absent view instead of a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
