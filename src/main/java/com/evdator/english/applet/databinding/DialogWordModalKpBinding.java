/*
 * Binds the views of the dialog_word_modal_kp layout to typed public fields. Both inflate
 * overloads inflate the layout and pass the root to bind, which finds each child by id in a fixed
 * order, casts it and hands all of them to the private constructor. Unlike the other word dialog
 * binding, this one has a LinearLayout root and no optional children: every field must be found,
 * or bind throws naming the first missing id. An instance holds only view references and keeps no
 * other state.
 */
package com.evdator.english.applet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.viewbinding.ViewBindings;
import com.evdator.english.applet.core.MaxHeightScrollView;
import com.evdator.english.applet.game.play.dialog.NotchedCardLayout;
import com.tortator.applet.LayoutId;
import com.tortator.applet.ViewId;

import androidx.viewbinding.ViewBinding;

import com.google.android.flexbox.FlexboxLayout;

public final class DialogWordModalKpBinding implements ViewBinding {
  /**
   * Root of the inflated tree, returned by getRoot; bind casts the given view to LinearLayout only
   * once every child lookup has passed.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnAction;

  @NonNull
  public final ImageView ivAudio;

  @NonNull
  public final ImageView ivBadge;

  @NonNull
  public final ImageView ivBaseAudio;

  /**
   * Typed as NotchedCardLayout, so the view with this id must be that class or a subclass, or the
   * cast in bind throws ClassCastException.
   */
  @NonNull
  public final NotchedCardLayout llCard;

  @NonNull
  public final LinearLayout llHeader;

  @NonNull
  public final LinearLayout llTransList;

  @NonNull
  public final LinearLayout llWhite;

  @NonNull
  public final FlexboxLayout rowBaseWord;

  @NonNull
  public final FlexboxLayout rowWord;

  @NonNull
  public final MaxHeightScrollView svContent;

  @NonNull
  public final TextView tvBaseWord;

  @NonNull
  public final TextView tvGrade;

  @NonNull
  public final TextView tvKpChip;

  @NonNull
  public final TextView tvNoTrans;

  @NonNull
  public final TextView tvSentence;

  @NonNull
  public final TextView tvSentenceTrans;

  @NonNull
  public final TextView tvSymbols;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvWord;

  /**
   * Called only from bind, after every lookup has returned non-null, so no argument here is null;
   * it just stores the references.
   */
  private DialogWordModalKpBinding(@NonNull LinearLayout rootView, @NonNull TextView btnAction,
      @NonNull ImageView ivAudio, @NonNull ImageView ivBadge, @NonNull ImageView ivBaseAudio,
      @NonNull NotchedCardLayout llCard, @NonNull LinearLayout llHeader,
      @NonNull LinearLayout llTransList, @NonNull LinearLayout llWhite,
      @NonNull FlexboxLayout rowBaseWord, @NonNull FlexboxLayout rowWord,
      @NonNull MaxHeightScrollView svContent, @NonNull TextView tvBaseWord,
      @NonNull TextView tvGrade, @NonNull TextView tvKpChip, @NonNull TextView tvNoTrans,
      @NonNull TextView tvSentence, @NonNull TextView tvSentenceTrans,
      @NonNull TextView tvSymbols, @NonNull TextView tvTitle, @NonNull TextView tvWord) {
    this.rootView = rootView;
    this.btnAction = btnAction;
    this.ivAudio = ivAudio;
    this.ivBadge = ivBadge;
    this.ivBaseAudio = ivBaseAudio;
    this.llCard = llCard;
    this.llHeader = llHeader;
    this.llTransList = llTransList;
    this.llWhite = llWhite;
    this.rowBaseWord = rowBaseWord;
    this.rowWord = rowWord;
    this.svContent = svContent;
    this.tvBaseWord = tvBaseWord;
    this.tvGrade = tvGrade;
    this.tvKpChip = tvKpChip;
    this.tvNoTrans = tvNoTrans;
    this.tvSentence = tvSentence;
    this.tvSentenceTrans = tvSentenceTrans;
    this.tvSymbols = tvSymbols;
    this.tvTitle = tvTitle;
    this.tvWord = tvWord;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the same view bind received, typed as LinearLayout so callers need no cast.
    return rootView;
  }

  @NonNull
  public static DialogWordModalKpBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent the root gets no layout params from a container and stays unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogWordModalKpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given only for layout params; attach stays false so the inflater returns the
    // layout's root, not the parent, and bind searches the right tree.
    View root = inflater.inflate(LayoutId.dialog_word_modal_kp, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind checks the children whether or not the root was attached above.
    return bind(root);
  }

  @NonNull
  public static DialogWordModalKpBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one leaves its id in id.
    int id;
    // A failed lookup breaks out of this labeled block past the return, leaving id set to that
    // lookup's id. For example, if btnAction, ivAudio and ivBadge are found but ivBaseAudio is
    // not, id holds ViewId.ivBaseAudio and that name is reported.
    missingId: {
      id = ViewId.btnAction;
      // findChildViewById searches under the root and gives null when no view has the id; a view
      // of another class makes the cast throw rather than break.
      TextView btnAction = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (btnAction == null) {
        break missingId;
      }

      id = ViewId.ivAudio;
      ImageView ivAudio = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivAudio == null) {
        break missingId;
      }

      id = ViewId.ivBadge;
      ImageView ivBadge = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivBadge == null) {
        break missingId;
      }

      id = ViewId.ivBaseAudio;
      ImageView ivBaseAudio = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivBaseAudio == null) {
        break missingId;
      }

      id = ViewId.llCard;
      NotchedCardLayout llCard = (NotchedCardLayout) ViewBindings.findChildViewById(rootView, id);
      if (llCard == null) {
        break missingId;
      }

      id = ViewId.llHeader;
      LinearLayout llHeader = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (llHeader == null) {
        break missingId;
      }

      id = ViewId.llTransList;
      LinearLayout llTransList = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (llTransList == null) {
        break missingId;
      }

      id = ViewId.llWhite;
      LinearLayout llWhite = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (llWhite == null) {
        break missingId;
      }

      id = ViewId.rowBaseWord;
      FlexboxLayout rowBaseWord = (FlexboxLayout) ViewBindings.findChildViewById(rootView, id);
      if (rowBaseWord == null) {
        break missingId;
      }

      id = ViewId.rowWord;
      FlexboxLayout rowWord = (FlexboxLayout) ViewBindings.findChildViewById(rootView, id);
      if (rowWord == null) {
        break missingId;
      }

      id = ViewId.svContent;
      MaxHeightScrollView svContent = (MaxHeightScrollView) ViewBindings.findChildViewById(rootView, id);
      if (svContent == null) {
        break missingId;
      }

      id = ViewId.tvBaseWord;
      TextView tvBaseWord = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvBaseWord == null) {
        break missingId;
      }

      id = ViewId.tvGrade;
      TextView tvGrade = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvGrade == null) {
        break missingId;
      }

      id = ViewId.tvKpChip;
      TextView tvKpChip = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvKpChip == null) {
        break missingId;
      }

      id = ViewId.tvNoTrans;
      TextView tvNoTrans = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvNoTrans == null) {
        break missingId;
      }

      id = ViewId.tvSentence;
      TextView tvSentence = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvSentence == null) {
        break missingId;
      }

      id = ViewId.tvSentenceTrans;
      TextView tvSentenceTrans = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvSentenceTrans == null) {
        break missingId;
      }

      id = ViewId.tvSymbols;
      TextView tvSymbols = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvSymbols == null) {
        break missingId;
      }

      id = ViewId.tvTitle;
      TextView tvTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = ViewId.tvWord;
      TextView tvWord = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvWord == null) {
        break missingId;
      }

      // Every required child was found; only now is the root cast to LinearLayout and the binding
      // built.
      return new DialogWordModalKpBinding((LinearLayout) rootView, btnAction, ivAudio, ivBadge,
          ivBaseAudio, llCard, llHeader, llTransList, llWhite, rowBaseWord, rowWord, svContent,
          tvBaseWord, tvGrade, tvKpChip, tvNoTrans, tvSentence, tvSentenceTrans, tvSymbols, tvTitle,
          tvWord);
    }
    // Reached only through a break, so id is the lookup that failed; getResourceName yields its
    // package:type/entry name.
    String missingId = rootView.getResources().getResourceName(id);
    // A layout missing any of these views fails on the first bind, with the missing view's name,
    // rather than later at a field access.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
