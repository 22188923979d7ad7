/*
 * A Kotlin no-argument function with two unrelated uses chosen by id. Id 0 answers whether the
 * media preview pager may be dragged. Other ids handle a failed one-key login prefetch by logging
 * a warning and showing a fallback through the login callback, and each case casts the three
 * untyped fields differently.
 */
package com.evdator.english.applet.feedback;

import com.tortator.applet.AppStrings;
import com.evdator.english.applet.core.SlsLogger;
import com.evdator.english.applet.databinding.DialogMediaPreviewBinding;
import com.evdator.english.applet.login.EnvBlockHandler;
import com.evdator.english.applet.login.LoginListener;
import com.evdator.english.applet.login.OneKeyLoginManager;

import java.io.Serializable;
import java.util.ArrayList;

import kotlin.Pair;

public final class PreviewOrPrefetchSupplier implements kotlin.jvm.functions.Function0<Object> {
    public final int id;
    public final Object source;
    public final Serializable payload;
    public final Object owner;

    public PreviewOrPrefetchSupplier(Object obj, Serializable serializable, Object obj2, int i) {
        this.id = i;
        this.source = obj;
        this.payload = serializable;
        this.owner = obj2;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.id) {
            case 0:
                // id 0: source is the preview binding, owner the adapter, payload the list of
                // preview items.
                // The preview's canDrag: videos always, images only when not zoomed.
                int current = ((DialogMediaPreviewBinding) this.source).vpPreview.getCurrentItem();
                ArrayList<?> items = (ArrayList<?>) this.payload;
                // An out-of-range position gives null instead of throwing, so the check falls
                // through to the zoom test. For example, with 3 items a position of 3 gives null.
                MediaPreviewItem item = current >= 0 && current < items.size() ? (MediaPreviewItem) items.get(current) : null;
                if (item != null && item.isVideo()) return true;
                com.evdator.english.applet.widget.ZoomImageView zoom = ((MediaPreviewAdapter) this.owner).getZoomView(current);
                // A page with no zoom view counts as not zoomed, so dragging is allowed.
                return zoom == null || !zoom.isZoomed();
            default:
                // In this case source is the vendor string, payload the return code and owner the
                // OneKeyLoginManager; the four pairs are logged together as one warning.
                Pair[] pairs = {new Pair<>("message", "一键登录预取号失败"), new Pair<>("vendor", (String) this.source), new Pair<>("ret", (String) this.payload), new Pair<>("from", "OneKeyLogin.prefetch")};
                SlsLogger.logWarn(pairs);
                OneKeyLoginManager oneKeyLoginManager = (OneKeyLoginManager) this.owner;
                LoginListener loginListener = OneKeyLoginManager.getCallback(oneKeyLoginManager);
                String string = OneKeyLoginManager.getActivity(oneKeyLoginManager).getString(AppStrings.onekey_toast_timeout);
                String str = (String) this.payload;
                ((EnvBlockHandler) loginListener).showFallback(string, "prefetch:" + str);
                return kotlin.Unit.INSTANCE;
        }
    }
}
