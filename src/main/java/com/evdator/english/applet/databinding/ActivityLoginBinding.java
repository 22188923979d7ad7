/*
 * Gives callers typed, non-null references to the eleven views of the LayoutId.activity_login
 * layout, including two EditText fields and a CheckBox. The inflate overloads produce the root and
 * pass it to bind. bind resolves each ViewId in a fixed order, casts it, and throws through
 * missingId at the first one that is absent. It builds the instance only when every lookup has
 * passed.
 */
package com.evdator.english.applet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import androidx.viewbinding.ViewBindings;
import com.tortator.applet.LayoutId;
import com.tortator.applet.ViewId;

public final class ActivityLoginBinding implements ViewBinding {
    private final FrameLayout rootView;

    @NonNull public final TextView btnCode;
    @NonNull public final TextView btnLogin;
    @NonNull public final CheckBox cbAgree;
    @NonNull public final EditText etCode;
    @NonNull public final EditText etMobile;
    @NonNull public final FrameLayout flTitle;
    @NonNull public final ImageView ivBgTop;
    @NonNull public final ScrollView svForm;
    @NonNull public final TextView tvOneKey;
    @NonNull public final TextView tvProtocol;
    @NonNull public final TextView tvTitle;

    /**
     * Five parameters are TextViews and two are EditTexts, so the arguments must stay in step with
     * the call in bind; a swap still compiles but binds the wrong views.
     */
    private ActivityLoginBinding(@NonNull FrameLayout root,
                                 @NonNull TextView btnCode, @NonNull TextView btnLogin,
                                 @NonNull CheckBox cbAgree, @NonNull EditText etCode,
                                 @NonNull EditText etMobile, @NonNull FrameLayout flTitle,
                                 @NonNull ImageView ivBgTop, @NonNull ScrollView svForm,
                                 @NonNull TextView tvOneKey, @NonNull TextView tvProtocol,
                                 @NonNull TextView tvTitle) {
        this.rootView = root;
        this.btnCode = btnCode;
        this.btnLogin = btnLogin;
        this.cbAgree = cbAgree;
        this.etCode = etCode;
        this.etMobile = etMobile;
        this.flTitle = flTitle;
        this.ivBgTop = ivBgTop;
        this.svForm = svForm;
        this.tvOneKey = tvOneKey;
        this.tvProtocol = tvProtocol;
        this.tvTitle = tvTitle;
    }

    @Override @NonNull public FrameLayout getRoot() { return rootView; }

    @NonNull
    public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent and no attaching, so the caller must add getRoot() to a container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
                                               @Nullable ViewGroup parent, boolean attach) {
        // Attach is always false at inflation, so the returned view is the layout root and not
        // parent; parent only informs the layout params.
        View root = inflater.inflate(LayoutId.activity_login, parent, false);
        // attach true needs a non-null parent, because addView is called on it without a check.
        if (attach) parent.addView(root);
        return bind(root);
    }

    @NonNull
    public static ActivityLoginBinding bind(@NonNull View rootView) {
        // Checks run in field order from btnCode to tvTitle; a layout missing both etCode and
        // tvTitle reports etCode, the fourth lookup, and never reaches the eleventh.
        int id;
        id = ViewId.btnCode;
        TextView btnCode = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (btnCode == null) throw missingId(rootView, id);
        id = ViewId.btnLogin;
        TextView btnLogin = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (btnLogin == null) throw missingId(rootView, id);
        id = ViewId.cbAgree;
        CheckBox cbAgree = (CheckBox) ViewBindings.findChildViewById(rootView, id);
        if (cbAgree == null) throw missingId(rootView, id);
        id = ViewId.etCode;
        // The cast needs an EditText or a subclass; a plain TextView carrying this id throws
        // ClassCastException.
        EditText etCode = (EditText) ViewBindings.findChildViewById(rootView, id);
        if (etCode == null) throw missingId(rootView, id);
        id = ViewId.etMobile;
        EditText etMobile = (EditText) ViewBindings.findChildViewById(rootView, id);
        if (etMobile == null) throw missingId(rootView, id);
        id = ViewId.flTitle;
        FrameLayout flTitle = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
        if (flTitle == null) throw missingId(rootView, id);
        id = ViewId.ivBgTop;
        ImageView ivBgTop = (ImageView) ViewBindings.findChildViewById(rootView, id);
        if (ivBgTop == null) throw missingId(rootView, id);
        id = ViewId.svForm;
        ScrollView svForm = (ScrollView) ViewBindings.findChildViewById(rootView, id);
        if (svForm == null) throw missingId(rootView, id);
        id = ViewId.tvOneKey;
        TextView tvOneKey = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (tvOneKey == null) throw missingId(rootView, id);
        id = ViewId.tvProtocol;
        TextView tvProtocol = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (tvProtocol == null) throw missingId(rootView, id);
        id = ViewId.tvTitle;
        TextView tvTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (tvTitle == null) throw missingId(rootView, id);
        // rootView is cast after all eleven child checks, so a root that is not a FrameLayout
        // fails here with ClassCastException rather than with the missing-view message.
        return new ActivityLoginBinding((FrameLayout) rootView,
                btnCode, btnLogin, cbAgree, etCode, etMobile, flTitle, ivBgTop, svForm,
                tvOneKey, tvProtocol, tvTitle);
    }

    @NonNull
    private static NullPointerException missingId(@NonNull View r, int id) {
        // n takes the package:type/entry name of the id; an id absent from the resources makes
        // getResourceName throw Resources.NotFoundException.
        String n = r.getResources().getResourceName(id);
        return new NullPointerException("Missing required view with ID: " + n);
    }
}
