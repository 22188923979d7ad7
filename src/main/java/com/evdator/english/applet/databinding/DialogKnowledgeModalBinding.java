/*
 * Binds the twenty-one required children of the dialog_knowledge_modal layout, plus its root, to
 * public final fields. Unlike the FrameLayout-rooted bindings above, this root is cast to
 * LinearLayout, and getRootView returns that type. Either inflate overload inflates the layout and
 * hands the root to bind, which finds each child below the root in alphabetical order of field
 * name, casts it, and passes all of them to the private constructor. Several fields use
 * NotchedCardLayout, MaxHeightScrollView or Space, so the layout must hold those classes or
 * subclasses under those ids.
 */
package com.evdator.english.applet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.viewbinding.ViewBindings;
import com.evdator.english.applet.core.MaxHeightScrollView;
import com.evdator.english.applet.game.play.dialog.NotchedCardLayout;
import com.tortator.applet.ViewId;
import com.tortator.applet.LayoutId;

import androidx.viewbinding.ViewBinding;

public final class DialogKnowledgeModalBinding implements ViewBinding {
  /**
   * The view handed to bind, cast to LinearLayout only after every child lookup has succeeded.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * bind casts both this and btnReplay to TextView, so whatever view class the layout uses there
   * must be TextView or extend it.
   */
  @NonNull
  public final TextView btnContinue;

  @NonNull
  public final TextView btnReplay;

  @NonNull
  public final ImageView ivBadge;

  @NonNull
  public final LinearLayout llButtons;

  /**
   * bind casts the found view to NotchedCardLayout, so any view under this id that is not that
   * class or a subclass throws ClassCastException.
   */
  @NonNull
  public final NotchedCardLayout llCard;

  @NonNull
  public final LinearLayout llExampleRow;

  @NonNull
  public final LinearLayout llHeader;

  @NonNull
  public final LinearLayout llKpTitleRow;

  @NonNull
  public final LinearLayout llPitfallRow;

  @NonNull
  public final LinearLayout llRuleRow;

  @NonNull
  public final LinearLayout llWhite;

  /**
   * A Space, cast as such in bind. It is required like every other field, so removing it from the
   * layout makes bind throw.
   */
  @NonNull
  public final Space spBtnGap;

  /**
   * Cast to MaxHeightScrollView in bind, so the layout must use that class, or a subclass, under
   * this id.
   */
  @NonNull
  public final MaxHeightScrollView svContent;

  @NonNull
  public final TextView tvExampleLine;

  @NonNull
  public final TextView tvExplainLine;

  @NonNull
  public final TextView tvKpChip;

  @NonNull
  public final TextView tvKpTitle;

  @NonNull
  public final TextView tvPitfallLine;

  @NonNull
  public final TextView tvQuestion;

  @NonNull
  public final TextView tvRuleLine;

  @NonNull
  public final TextView tvTitle;

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogKnowledgeModalBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the root comes back detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogKnowledgeModalBinding inflate(@NonNull LayoutInflater inflater,
                                                    @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent never reaches the inflater. Attaching happens through addView below, which
    // needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(LayoutId.dialog_knowledge_modal, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Same object as getRoot, typed as the LinearLayout that bind cast it to.
   */
  @NonNull
  public LinearLayout getRootView() {
    return rootView;
  }

  /**
   * Private, so instances come only from bind, where each argument has already been checked
   * non-null.
   */
  private DialogKnowledgeModalBinding(@NonNull LinearLayout rootView, @NonNull TextView btnContinue,
                                      @NonNull TextView btnReplay, @NonNull ImageView ivBadge,
                                      @NonNull LinearLayout llButtons, @NonNull NotchedCardLayout llCard,
                                      @NonNull LinearLayout llExampleRow, @NonNull LinearLayout llHeader,
                                      @NonNull LinearLayout llKpTitleRow, @NonNull LinearLayout llPitfallRow,
                                      @NonNull LinearLayout llRuleRow, @NonNull LinearLayout llWhite,
                                      @NonNull Space spBtnGap, @NonNull MaxHeightScrollView svContent,
                                      @NonNull TextView tvExampleLine, @NonNull TextView tvExplainLine,
                                      @NonNull TextView tvKpChip, @NonNull TextView tvKpTitle,
                                      @NonNull TextView tvPitfallLine, @NonNull TextView tvQuestion,
                                      @NonNull TextView tvRuleLine, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnContinue = btnContinue;
    this.btnReplay = btnReplay;
    this.ivBadge = ivBadge;
    this.llButtons = llButtons;
    this.llCard = llCard;
    this.llExampleRow = llExampleRow;
    this.llHeader = llHeader;
    this.llKpTitleRow = llKpTitleRow;
    this.llPitfallRow = llPitfallRow;
    this.llRuleRow = llRuleRow;
    this.llWhite = llWhite;
    this.spBtnGap = spBtnGap;
    this.svContent = svContent;
    this.tvExampleLine = tvExampleLine;
    this.tvExplainLine = tvExplainLine;
    this.tvKpChip = tvKpChip;
    this.tvKpTitle = tvKpTitle;
    this.tvPitfallLine = tvPitfallLine;
    this.tvQuestion = tvQuestion;
    this.tvRuleLine = tvRuleLine;
    this.tvTitle = tvTitle;
  }

  @NonNull
  public static DialogKnowledgeModalBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by its resource name.
    int id;
    // Each lookup stores its id first, so a break leaves id holding the child that failed and no
    // later child is looked up. If only llWhite and tvTitle were absent, the message would name
    // llWhite, since it is checked eleventh and tvTitle twenty-first.
    missingId: {
      id = ViewId.btnContinue;
      TextView btnContinue = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (btnContinue == null) {
        break missingId;
      }

      id = ViewId.btnReplay;
      TextView btnReplay = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (btnReplay == null) {
        break missingId;
      }

      id = ViewId.ivBadge;
      ImageView ivBadge = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivBadge == null) {
        break missingId;
      }

      id = ViewId.llButtons;
      LinearLayout llButtons = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (llButtons == null) {
        break missingId;
      }

      id = ViewId.llCard;
      // If this id holds a view of another class, the cast throws ClassCastException before any
      // later lookup runs.
      NotchedCardLayout llCard = (NotchedCardLayout) ViewBindings.findChildViewById(rootView, id);
      if (llCard == null) {
        break missingId;
      }

      id = ViewId.llExampleRow;
      LinearLayout llExampleRow = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (llExampleRow == null) {
        break missingId;
      }

      id = ViewId.llHeader;
      LinearLayout llHeader = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (llHeader == null) {
        break missingId;
      }

      id = ViewId.llKpTitleRow;
      LinearLayout llKpTitleRow = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (llKpTitleRow == null) {
        break missingId;
      }

      id = ViewId.llPitfallRow;
      LinearLayout llPitfallRow = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (llPitfallRow == null) {
        break missingId;
      }

      id = ViewId.llRuleRow;
      LinearLayout llRuleRow = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (llRuleRow == null) {
        break missingId;
      }

      id = ViewId.llWhite;
      LinearLayout llWhite = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (llWhite == null) {
        break missingId;
      }

      id = ViewId.spBtnGap;
      Space spBtnGap = (Space) ViewBindings.findChildViewById(rootView, id);
      if (spBtnGap == null) {
        break missingId;
      }

      id = ViewId.svContent;
      MaxHeightScrollView svContent = (MaxHeightScrollView) ViewBindings.findChildViewById(rootView, id);
      if (svContent == null) {
        break missingId;
      }

      id = ViewId.tvExampleLine;
      TextView tvExampleLine = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvExampleLine == null) {
        break missingId;
      }

      id = ViewId.tvExplainLine;
      TextView tvExplainLine = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvExplainLine == null) {
        break missingId;
      }

      id = ViewId.tvKpChip;
      TextView tvKpChip = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvKpChip == null) {
        break missingId;
      }

      id = ViewId.tvKpTitle;
      TextView tvKpTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvKpTitle == null) {
        break missingId;
      }

      id = ViewId.tvPitfallLine;
      TextView tvPitfallLine = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvPitfallLine == null) {
        break missingId;
      }

      id = ViewId.tvQuestion;
      TextView tvQuestion = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvQuestion == null) {
        break missingId;
      }

      id = ViewId.tvRuleLine;
      TextView tvRuleLine = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvRuleLine == null) {
        break missingId;
      }

      id = ViewId.tvTitle;
      TextView tvTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only after all twenty-one lookups pass. The root cast here is the last check, so a
      // root that is not a LinearLayout fails only once every child has been found.
      return new DialogKnowledgeModalBinding((LinearLayout) rootView, btnContinue, btnReplay, ivBadge,
          llButtons, llCard, llExampleRow, llHeader, llKpTitleRow, llPitfallRow, llRuleRow, llWhite,
          spBtnGap, svContent, tvExampleLine, tvExplainLine, tvKpChip, tvKpTitle, tvPitfallLine,
          tvQuestion, tvRuleLine, tvTitle);
    }
    // getResourceName gives the package:type/entry name of the failing id, and the message is the
    // fixed prefix followed by that name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
