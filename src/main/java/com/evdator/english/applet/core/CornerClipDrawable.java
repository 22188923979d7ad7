/*
 * Wraps another drawable while reporting no intrinsic size and a zero minimum size, so views size
 * it only from the bounds they give it and not from the wrapped drawable's own dimensions.
 */
package com.evdator.english.applet.core;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.DrawableWrapper;

public final class CornerClipDrawable extends DrawableWrapper {

    public final int kind;

    public CornerClipDrawable(Drawable drawable, int kind) {
        super(drawable);
        this.kind = kind;
    }

    @Override
    public final int getIntrinsicHeight() {
        // Every kind returns -1, the Drawable value for having no intrinsic size, so kind does not
        // change the result here or in getIntrinsicWidth.
        switch (this.kind) {
            case 0: {
                return -1;
            }
            default: {
                return -1;
            }
        }
    }

    @Override
    public final int getIntrinsicWidth() {
        switch (this.kind) {
            case 0: {
                return -1;
            }
            default: {
                return -1;
            }
        }
    }

    @Override
    public final int getMinimumHeight() {
        // Zero for every kind, here and in getMinimumWidth, so the wrapped drawable's own minimum
        // never forces a larger view.
        switch (this.kind) {
            case 0: {
                return 0;
            }
            default: {
                return 0;
            }
        }
    }

    @Override
    public final int getMinimumWidth() {
        switch (this.kind) {
            case 0: {
                return 0;
            }
            default: {
                return 0;
            }
        }
    }
}
