/*
 * Holds typed references to thirteen views of a FrameLayout-rooted layout, among them an EditText,
 * three FrameLayouts, four LinearLayouts, a FlexboxLayout from the Google flexbox library, a
 * ScrollView and a nested nav bar binding. The inflate overloads create the view tree and pass its
 * root to bind. bind resolves every required id in field order and hands the results to the
 * private constructor. If any id is absent, it throws a NullPointerException whose message carries
 * that id's resource name. Nothing is stored beyond these final references, so a holder stays tied
 * to the one view tree it was bound from.
 */
package com.evdator.english.applet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.viewbinding.ViewBindings;
import com.tortator.applet.ViewId;
import com.tortator.applet.LayoutId;
import com.google.android.flexbox.FlexboxLayout;

import androidx.viewbinding.ViewBinding;

public final class ActivityFeedbackBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView btnSubmit;

  @NonNull
  public final EditText etInput;

  @NonNull
  public final FrameLayout itemAnimation;

  @NonNull
  public final FrameLayout itemFunction;

  @NonNull
  public final FrameLayout itemSuggestion;

  @NonNull
  public final LinearLayout llBottom;

  @NonNull
  public final LinearLayout llDetail;

  /**
   * Typed as a FlexboxLayout; bind casts to that class, so the layout must declare this id on a
   * FlexboxLayout or binding fails with ClassCastException.
   */
  @NonNull
  public final FlexboxLayout llMedia;

  @NonNull
  public final LinearLayout llTags;

  @NonNull
  public final LinearLayout llTypeList;

  /**
   * Holds the nested binding built from the view found by navBar's id, not the view itself.
   */
  @NonNull
  public final ViewNavBarBinding navBar;

  @NonNull
  public final ScrollView svContent;

  @NonNull
  public final TextView tvMediaTitle;

  /**
   * Takes fourteen references in field order, every one already checked non-null by bind. Several
   * share a type, such as the three FrameLayouts and four LinearLayouts, so a swapped argument
   * would compile but point a field at the wrong view.
   */
  private ActivityFeedbackBinding(@NonNull FrameLayout rootView, @NonNull TextView btnSubmit,
      @NonNull EditText etInput, @NonNull FrameLayout itemAnimation,
      @NonNull FrameLayout itemFunction, @NonNull FrameLayout itemSuggestion,
      @NonNull LinearLayout llBottom, @NonNull LinearLayout llDetail,
      @NonNull FlexboxLayout llMedia, @NonNull LinearLayout llTags,
      @NonNull LinearLayout llTypeList, @NonNull ViewNavBarBinding navBar,
      @NonNull ScrollView svContent, @NonNull TextView tvMediaTitle) {
    this.rootView = rootView;
    this.btnSubmit = btnSubmit;
    this.etInput = etInput;
    this.itemAnimation = itemAnimation;
    this.itemFunction = itemFunction;
    this.itemSuggestion = itemSuggestion;
    this.llBottom = llBottom;
    this.llDetail = llDetail;
    this.llMedia = llMedia;
    this.llTags = llTags;
    this.llTypeList = llTypeList;
    this.navBar = navBar;
    this.svContent = svContent;
    this.tvMediaTitle = tvMediaTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFeedbackBinding inflate(@NonNull LayoutInflater inflater) {
    // Gives a detached root with no parent layout params; the caller must add it to a container
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFeedbackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only so the inflater can build layout params for the root, and the root is
    // added separately below. A true attachToParent with a null parent fails at addView.
    View root = inflater.inflate(LayoutId.activity_feedback, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFeedbackBinding bind(@NonNull View rootView) {
    // A missing view leaves the block with its id still in "id" for the error message.
    int id;
    missingId: {
      // Order matters for the error message. If itemFunction is absent, btnSubmit, etInput and
      // itemAnimation are found first, the fourth lookup breaks out with id equal to
      // ViewId.itemFunction, and the nine later ids are never searched.
      id = ViewId.btnSubmit;
      TextView btnSubmit = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (btnSubmit == null) {
        break missingId;
      }

      id = ViewId.etInput;
      EditText etInput = (EditText) ViewBindings.findChildViewById(rootView, id);
      if (etInput == null) {
        break missingId;
      }

      id = ViewId.itemAnimation;
      FrameLayout itemAnimation = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (itemAnimation == null) {
        break missingId;
      }

      id = ViewId.itemFunction;
      FrameLayout itemFunction = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (itemFunction == null) {
        break missingId;
      }

      id = ViewId.itemSuggestion;
      FrameLayout itemSuggestion = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (itemSuggestion == null) {
        break missingId;
      }

      id = ViewId.llBottom;
      LinearLayout llBottom = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (llBottom == null) {
        break missingId;
      }

      id = ViewId.llDetail;
      LinearLayout llDetail = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (llDetail == null) {
        break missingId;
      }

      id = ViewId.llMedia;
      // The cast targets FlexboxLayout, unlike the LinearLayout casts around it; a different class
      // under this id throws here.
      FlexboxLayout llMedia = (FlexboxLayout) ViewBindings.findChildViewById(rootView, id);
      if (llMedia == null) {
        break missingId;
      }

      id = ViewId.llTags;
      LinearLayout llTags = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (llTags == null) {
        break missingId;
      }

      id = ViewId.llTypeList;
      LinearLayout llTypeList = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (llTypeList == null) {
        break missingId;
      }

      id = ViewId.navBar;
      View navBar = ViewBindings.findChildViewById(rootView, id);
      if (navBar == null) {
        break missingId;
      }
      // The nested bind runs before svContent and tvMediaTitle are looked up, so any failure
      // inside it is reported ahead of theirs.
      ViewNavBarBinding binding_navBar = ViewNavBarBinding.bind(navBar);

      id = ViewId.svContent;
      ScrollView svContent = (ScrollView) ViewBindings.findChildViewById(rootView, id);
      if (svContent == null) {
        break missingId;
      }

      id = ViewId.tvMediaTitle;
      TextView tvMediaTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvMediaTitle == null) {
        break missingId;
      }

      // Reached only after all thirteen lookups succeed. The root cast requires the layout's top
      // view to be a FrameLayout.
      return new ActivityFeedbackBinding((FrameLayout) rootView, btnSubmit, etInput, itemAnimation,
          itemFunction, itemSuggestion, llBottom, llDetail, llMedia, llTags, llTypeList,
          binding_navBar, svContent, tvMediaTitle);
    }
    // getResourceName converts the int id into its package:type/entry name, so the exception names
    // the view rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
