/*
 * Holds typed handles for a FrameLayout-rooted layout, with several levels of nesting. Three
 * includes are bound to the same ViewSubCardBinding type, one more to ViewNavBarBinding, and the
 * remaining children are plain widgets and containers. inflate produces the tree and passes it to
 * bind. bind walks the ids in a fixed order, building each nested binding as soon as its include
 * is found, and either returns a complete holder or throws naming the first absent id. rootSub is
 * not a separate view: it aliases the root.
 */
package com.evdator.english.applet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBindings;
import com.tortator.applet.ViewId;
import com.tortator.applet.LayoutId;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

public final class ActivitySubIndexBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView btnLevel;

  /**
   * This is one of three bindings of the same ViewSubCardBinding type, each over a different
   * include found under its own id, so the cards are addressed separately through identical field
   * sets.
   */
  @NonNull
  public final ViewSubCardBinding cardBlank;

  @NonNull
  public final FrameLayout cardContainer;

  @NonNull
  public final ViewSubCardBinding cardMid;

  @NonNull
  public final ViewSubCardBinding cardSegment;

  @NonNull
  public final FrameLayout flBubble;

  @NonNull
  public final ImageView ivLevelIcon;

  @NonNull
  public final FrameLayout levelWrapper;

  @NonNull
  public final LinearLayout llBody;

  @NonNull
  public final LinearLayout llLevelContent;

  @NonNull
  public final LinearLayout llStars;

  @NonNull
  public final ViewNavBarBinding navBar;

  /**
   * This is the same object as rootView, because bind assigns it by casting the root.
   */
  @NonNull
  public final FrameLayout rootSub;

  @NonNull
  public final TextView tvBubbleTime;

  @NonNull
  public final TextView tvLevelInfo;

  @NonNull
  public final TextView tvLevelLv;

  @NonNull
  public final TextView tvLevelNum;

  /**
   * The constructor is private, so only bind creates instances, and it does so only after every
   * lookup has returned non-null.
   */
  private ActivitySubIndexBinding(@NonNull FrameLayout rootView, @NonNull TextView btnLevel,
      @NonNull ViewSubCardBinding cardBlank, @NonNull FrameLayout cardContainer,
      @NonNull ViewSubCardBinding cardMid, @NonNull ViewSubCardBinding cardSegment,
      @NonNull FrameLayout flBubble, @NonNull ImageView ivLevelIcon,
      @NonNull FrameLayout levelWrapper, @NonNull LinearLayout llBody,
      @NonNull LinearLayout llLevelContent, @NonNull LinearLayout llStars,
      @NonNull ViewNavBarBinding navBar, @NonNull FrameLayout rootSub, @NonNull TextView tvBubbleTime,
      @NonNull TextView tvLevelInfo, @NonNull TextView tvLevelLv, @NonNull TextView tvLevelNum) {
    this.rootView = rootView;
    this.btnLevel = btnLevel;
    this.cardBlank = cardBlank;
    this.cardContainer = cardContainer;
    this.cardMid = cardMid;
    this.cardSegment = cardSegment;
    this.flBubble = flBubble;
    this.ivLevelIcon = ivLevelIcon;
    this.levelWrapper = levelWrapper;
    this.llBody = llBody;
    this.llLevelContent = llLevelContent;
    this.llStars = llStars;
    this.navBar = navBar;
    this.rootSub = rootSub;
    this.tvBubbleTime = tvBubbleTime;
    this.tvLevelInfo = tvLevelInfo;
    this.tvLevelLv = tvLevelLv;
    this.tvLevelNum = tvLevelNum;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySubIndexBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent means the root element's layout attributes are not turned into LayoutParams, so
    // the caller provides them when adding the view.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySubIndexBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A non-null parent supplies layout params without attaching the view. Attaching happens below
    // only if asked for, and then parent must not be null.
    View root = inflater.inflate(LayoutId.activity_sub_index, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySubIndexBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported below.
    int id;
    // Each null lookup breaks out of this block, and id keeps the value of the id that failed, for
    // the message after the block.
    missingId: {
      id = ViewId.btnLevel;
      TextView btnLevel = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (btnLevel == null) {
        break missingId;
      }

      id = ViewId.cardBlank;
      View cardBlank = ViewBindings.findChildViewById(rootView, id);
      if (cardBlank == null) {
        break missingId;
      }
      // The include root is wrapped as soon as it is found, so this nested bind runs before
      // cardContainer is looked up. A later missing id still throws after this nested bind has
      // already run.
      ViewSubCardBinding binding_cardBlank = ViewSubCardBinding.bind(cardBlank);

      id = ViewId.cardContainer;
      FrameLayout cardContainer = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (cardContainer == null) {
        break missingId;
      }

      id = ViewId.cardMid;
      View cardMid = ViewBindings.findChildViewById(rootView, id);
      if (cardMid == null) {
        break missingId;
      }
      ViewSubCardBinding binding_cardMid = ViewSubCardBinding.bind(cardMid);

      id = ViewId.cardSegment;
      View cardSegment = ViewBindings.findChildViewById(rootView, id);
      if (cardSegment == null) {
        break missingId;
      }
      ViewSubCardBinding binding_cardSegment = ViewSubCardBinding.bind(cardSegment);

      id = ViewId.flBubble;
      FrameLayout flBubble = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (flBubble == null) {
        break missingId;
      }

      id = ViewId.ivLevelIcon;
      // The cast to ImageView throws ClassCastException for a view of another class; only a null
      // result is reported as missing.
      ImageView ivLevelIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivLevelIcon == null) {
        break missingId;
      }

      id = ViewId.levelWrapper;
      FrameLayout levelWrapper = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (levelWrapper == null) {
        break missingId;
      }

      id = ViewId.llBody;
      LinearLayout llBody = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (llBody == null) {
        break missingId;
      }

      id = ViewId.llLevelContent;
      LinearLayout llLevelContent = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (llLevelContent == null) {
        break missingId;
      }

      id = ViewId.llStars;
      LinearLayout llStars = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (llStars == null) {
        break missingId;
      }

      id = ViewId.navBar;
      View navBar = ViewBindings.findChildViewById(rootView, id);
      if (navBar == null) {
        break missingId;
      }
      ViewNavBarBinding binding_navBar = ViewNavBarBinding.bind(navBar);

      // This step needs no lookup and cannot return null, so it leaves id untouched; id still
      // holds ViewId.navBar until the tvBubbleTime lookup sets it.
      FrameLayout rootSub = (FrameLayout) rootView;

      id = ViewId.tvBubbleTime;
      TextView tvBubbleTime = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvBubbleTime == null) {
        break missingId;
      }

      id = ViewId.tvLevelInfo;
      TextView tvLevelInfo = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvLevelInfo == null) {
        break missingId;
      }

      id = ViewId.tvLevelLv;
      TextView tvLevelLv = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvLevelLv == null) {
        break missingId;
      }

      id = ViewId.tvLevelNum;
      TextView tvLevelNum = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvLevelNum == null) {
        break missingId;
      }

      // The root is passed twice, as rootView and as rootSub, so both getRoot and the rootSub
      // field return the same FrameLayout.
      return new ActivitySubIndexBinding((FrameLayout) rootView, btnLevel, binding_cardBlank,
          cardContainer, binding_cardMid, binding_cardSegment, flBubble, ivLevelIcon, levelWrapper,
          llBody, llLevelContent, llStars, binding_navBar, rootSub, tvBubbleTime, tvLevelInfo,
          tvLevelLv, tvLevelNum);
    }
    // Example: with every view up to tvLevelInfo found but tvLevelLv missing, the break happens
    // with id equal to ViewId.tvLevelLv. The three card bindings and the nav bar binding built so
    // far are then discarded.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
