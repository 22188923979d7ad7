/*
 * Binds the views of the item_gain_word layout to typed fields. Both inflate overloads inflate the
 * layout and pass the root to bind, which finds each of the five children in turn and throws,
 * naming the first one missing; otherwise it wraps them with the LinearLayout root.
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
import com.tortator.applet.LayoutId;
import com.tortator.applet.ViewId;

import androidx.viewbinding.ViewBinding;

public final class ItemGainWordBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind casts the given view to LinearLayout only after every child is
   * found.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Held as a plain View, so the layout may use any view class for this id.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final ImageView ivSpeaker;

  @NonNull
  public final LinearLayout rowBody;

  @NonNull
  public final TextView tvMeaning;

  @NonNull
  public final TextView tvWord;

  private ItemGainWordBinding(@NonNull LinearLayout rootView, @NonNull View divider,
      @NonNull ImageView ivSpeaker, @NonNull LinearLayout rowBody, @NonNull TextView tvMeaning,
      @NonNull TextView tvWord) {
    this.rootView = rootView;
    this.divider = divider;
    this.ivSpeaker = ivSpeaker;
    this.rowBody = rowBody;
    this.tvMeaning = tvMeaning;
    this.tvWord = tvWord;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemGainWordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemGainWordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; attaching is done by hand below, so bind gets the
    // layout's root rather than the parent.
    View root = inflater.inflate(LayoutId.item_gain_word, parent, false);
    // With attachToParent true, parent must be non-null, as addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemGainWordBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one leaves its id in id.
    int id;
    // A failed lookup breaks out of this block past the return, leaving id set to it; if rowBody
    // is absent, for example, the message names rowBody even though divider and ivSpeaker were
    // found.
    missingId: {
      id = ViewId.divider;
      // No cast here, so any view carrying this id is accepted; the lookups after it throw
      // ClassCastException if their view is of another class.
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = ViewId.ivSpeaker;
      ImageView ivSpeaker = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivSpeaker == null) {
        break missingId;
      }

      id = ViewId.rowBody;
      LinearLayout rowBody = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (rowBody == null) {
        break missingId;
      }

      id = ViewId.tvMeaning;
      TextView tvMeaning = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvMeaning == null) {
        break missingId;
      }

      id = ViewId.tvWord;
      TextView tvWord = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvWord == null) {
        break missingId;
      }

      // All five children were found; the root is cast to LinearLayout and the binding built.
      return new ItemGainWordBinding((LinearLayout) rootView, divider, ivSpeaker, rowBody,
          tvMeaning, tvWord);
    }
    // Reached only through a break; getResourceName gives the failed id's package:type/entry name
    // for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
