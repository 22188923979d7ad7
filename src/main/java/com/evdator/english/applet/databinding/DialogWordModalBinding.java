/*
 * Binds the views of the dialog_word_modal layout to typed public fields, so callers reach every
 * child without repeated lookups. Both inflate overloads inflate the layout and hand the root to
 * bind, which finds each child by id, casts it to its declared type and passes all of them to the
 * private constructor. Every field must be found or bind throws, naming the first id that is
 * missing; the exceptions are the two column layouts, which are stored as null when absent. An
 * instance holds only view references and keeps no other state.
 */
package com.evdator.english.applet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.viewbinding.ViewBindings;
import com.evdator.english.applet.core.MaxHeightScrollView;
import com.tortator.applet.LayoutId;
import com.tortator.applet.ViewId;

import androidx.viewbinding.ViewBinding;

import com.google.android.flexbox.FlexboxLayout;

public final class DialogWordModalBinding implements ViewBinding {
  /**
   * Root of the inflated tree, returned by getRoot; bind casts the given view to FrameLayout only
   * after every required child is found, so a root of another type fails late, with a
   * ClassCastException.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView btnAction;

  @NonNull
  public final ImageView ivAudio;

  @NonNull
  public final ImageView ivBaseAudio;

  /**
   * May be null: bind stores whatever the lookup returns for this id without a check, so callers
   * must test it before use, and the same holds for llColRight.
   */
  @Nullable
  public final LinearLayout llColLeft;

  @Nullable
  public final LinearLayout llColRight;

  @NonNull
  public final LinearLayout llError;

  @NonNull
  public final LinearLayout llPhonetic;

  @NonNull
  public final LinearLayout llSentence;

  @NonNull
  public final LinearLayout llTransList;

  @NonNull
  public final FlexboxLayout rowBaseWord;

  @NonNull
  public final FlexboxLayout rowWord;

  @NonNull
  public final MaxHeightScrollView svContent;

  @NonNull
  public final TextView tvBaseWord;

  @NonNull
  public final TextView tvErrorWord;

  @NonNull
  public final TextView tvGrade;

  @NonNull
  public final TextView tvSentence;

  @NonNull
  public final TextView tvSentenceTitle;

  @NonNull
  public final TextView tvSentenceTrans;

  @NonNull
  public final TextView tvSymbols;

  @NonNull
  public final TextView tvTense;

  @NonNull
  public final TextView tvWord;

  private DialogWordModalBinding(@NonNull FrameLayout rootView, @NonNull TextView btnAction,
      @NonNull ImageView ivAudio, @NonNull ImageView ivBaseAudio, @Nullable LinearLayout llColLeft,
      @Nullable LinearLayout llColRight, @NonNull LinearLayout llError,
      @NonNull LinearLayout llPhonetic, @NonNull LinearLayout llSentence,
      @NonNull LinearLayout llTransList, @NonNull FlexboxLayout rowBaseWord,
      @NonNull FlexboxLayout rowWord, @NonNull MaxHeightScrollView svContent,
      @NonNull TextView tvBaseWord, @NonNull TextView tvErrorWord, @NonNull TextView tvGrade,
      @NonNull TextView tvSentence, @NonNull TextView tvSentenceTitle,
      @NonNull TextView tvSentenceTrans, @NonNull TextView tvSymbols, @NonNull TextView tvTense,
      @NonNull TextView tvWord) {
    this.rootView = rootView;
    this.btnAction = btnAction;
    this.ivAudio = ivAudio;
    this.ivBaseAudio = ivBaseAudio;
    this.llColLeft = llColLeft;
    this.llColRight = llColRight;
    this.llError = llError;
    this.llPhonetic = llPhonetic;
    this.llSentence = llSentence;
    this.llTransList = llTransList;
    this.rowBaseWord = rowBaseWord;
    this.rowWord = rowWord;
    this.svContent = svContent;
    this.tvBaseWord = tvBaseWord;
    this.tvErrorWord = tvErrorWord;
    this.tvGrade = tvGrade;
    this.tvSentence = tvSentence;
    this.tvSentenceTitle = tvSentenceTitle;
    this.tvSentenceTrans = tvSentenceTrans;
    this.tvSymbols = tvSymbols;
    this.tvTense = tvTense;
    this.tvWord = tvWord;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    // Returns the same view bind received, typed as FrameLayout so callers need no cast.
    return rootView;
  }

  @NonNull
  public static DialogWordModalBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent means the root gets no layout params from a container and is left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogWordModalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for the root; attach is
    // kept false and done by hand below, so the inflater returns the layout's own root rather than
    // the parent, and bind searches the right tree.
    View root = inflater.inflate(LayoutId.dialog_word_modal, parent, false);
    // With attachToParent true, parent must be non-null, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogWordModalBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one leaves its id in id.
    int id;
    // Each failed lookup breaks out of this labeled block, skipping the return, so any code after
    // the block runs only when a required view is absent. For example, if btnAction and ivAudio
    // are found but ivBaseAudio is not, id still holds ViewId.ivBaseAudio when the break lands,
    // and that name is reported.
    missingId: {
      id = ViewId.btnAction;
      // findChildViewById looks under the root and returns null when no view carries the id; if
      // the view found has another class, the cast throws ClassCastException instead of breaking.
      TextView btnAction = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (btnAction == null) {
        break missingId;
      }

      id = ViewId.ivAudio;
      ImageView ivAudio = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivAudio == null) {
        break missingId;
      }

      id = ViewId.ivBaseAudio;
      ImageView ivBaseAudio = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivBaseAudio == null) {
        break missingId;
      }

      // Optional children: not required to be present.
      LinearLayout llColLeft = (LinearLayout) ViewBindings.findChildViewById(rootView, ViewId.llColLeft);

      // Like llColLeft, this lookup neither sets id nor checks for null, so a missing right column
      // never stops the bind and is never named in the error.
      LinearLayout llColRight = (LinearLayout) ViewBindings.findChildViewById(rootView, ViewId.llColRight);

      id = ViewId.llError;
      LinearLayout llError = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (llError == null) {
        break missingId;
      }

      id = ViewId.llPhonetic;
      LinearLayout llPhonetic = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (llPhonetic == null) {
        break missingId;
      }

      id = ViewId.llSentence;
      LinearLayout llSentence = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (llSentence == null) {
        break missingId;
      }

      id = ViewId.llTransList;
      LinearLayout llTransList = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (llTransList == null) {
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

      id = ViewId.tvErrorWord;
      TextView tvErrorWord = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvErrorWord == null) {
        break missingId;
      }

      id = ViewId.tvGrade;
      TextView tvGrade = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvGrade == null) {
        break missingId;
      }

      id = ViewId.tvSentence;
      TextView tvSentence = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvSentence == null) {
        break missingId;
      }

      id = ViewId.tvSentenceTitle;
      TextView tvSentenceTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvSentenceTitle == null) {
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

      id = ViewId.tvTense;
      TextView tvTense = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvTense == null) {
        break missingId;
      }

      id = ViewId.tvWord;
      TextView tvWord = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvWord == null) {
        break missingId;
      }

      // All required lookups passed; the root is cast to FrameLayout here and every reference goes
      // to the constructor.
      return new DialogWordModalBinding((FrameLayout) rootView, btnAction, ivAudio, ivBaseAudio,
          llColLeft, llColRight, llError, llPhonetic, llSentence, llTransList, rowBaseWord, rowWord,
          svContent, tvBaseWord, tvErrorWord, tvGrade, tvSentence, tvSentenceTitle, tvSentenceTrans,
          tvSymbols, tvTense, tvWord);
    }
    // Reached only through a break, so id holds the lookup that failed; getResourceName turns it
    // into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // A layout that drops or renames a required view thus fails on the first bind, with the view's
    // resource name, rather than later at a field access.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
