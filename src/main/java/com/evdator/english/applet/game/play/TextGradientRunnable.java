/*
 * Runnable that paints a TextView's text with a two-color linear gradient sized from the view's
 * current dimensions, then invalidates the view so it redraws. Kind picks the colors and
 * direction. Each branch does nothing while the size it needs is zero, as it is before the view
 * has been laid out.
 */
package com.evdator.english.applet.game.play;

public final class TextGradientRunnable implements Runnable {
    public final int kind;
    public final android.widget.TextView view;

    public TextGradientRunnable(android.widget.TextView view, int kind) {
        this.kind = kind;
        this.view = view;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                android.widget.TextView view = this.view;
                // Kind 0 boxes the height and replaces it with null unless it is positive. A null
                // skips the shader, the same test the other kinds make with an early return.
                Float boxed = (float) view.getHeight();
                if (!(boxed.floatValue() > 0.0f)) {
                    boxed = null;
                }
                if (boxed != null) {
                    float floatValue = boxed.floatValue();
                    // Runs from the bottom edge (y = height) up to the top at fixed x, so color
                    // changes only vertically. For height 40 the first color sits at y 40 and the
                    // second at y 0.
                    view.getPaint().setShader(new android.graphics.LinearGradient(
                            0.0f, floatValue, 0.0f, 0.0f,
                            android.graphics.Color.parseColor("#FFFDE4"),
                            android.graphics.Color.parseColor("#FFE272"),
                            android.graphics.Shader.TileMode.CLAMP));
                    // Replacing the paint's shader does not redraw the view by itself, so
                    // invalidate is needed for the change to show.
                    view.invalidate();
                }
                return;
            }
            case 1: {
                android.widget.TextView view = this.view;
                float height = view.getHeight();
                if (height <= 0.0f) return;
                // Same bottom-to-top layout as kind 0, but the colors are color resources resolved
                // through ContextCompat against the view's context.
                view.getPaint().setShader(new android.graphics.LinearGradient(
                        0.0f, height, 0.0f, 0.0f,
                        androidx.core.content.ContextCompat.getColor(view.getContext(), com.tortator.applet.ColorIds.sky_blue),
                        androidx.core.content.ContextCompat.getColor(view.getContext(), com.tortator.applet.ColorIds.lavender),
                        android.graphics.Shader.TileMode.CLAMP));
                view.invalidate();
                return;
            }
            case 2: {
                android.widget.TextView view = this.view;
                float width = view.getWidth();
                float height = view.getHeight();
                // Kind 2 checks both dimensions because its gradient is diagonal and uses width as
                // well as height.
                if (width <= 0.0f) return;
                if (height <= 0.0f) return;
                // Diagonal from the top-right corner (width, 0) to the bottom-left (0, height).
                // For a 100 by 40 view the first color starts at (100, 0) and the second ends at
                // (0, 40).
                view.getPaint().setShader(new android.graphics.LinearGradient(
                        width, 0.0f, 0.0f, height,
                        androidx.core.content.ContextCompat.getColor(view.getContext(), com.tortator.applet.ColorIds.brand_pink),
                        androidx.core.content.ContextCompat.getColor(view.getContext(), com.tortator.applet.ColorIds.brand_purple),
                        android.graphics.Shader.TileMode.CLAMP));
                view.invalidate();
                return;
            }
            default: {
                android.widget.TextView view = this.view;
                float height = view.getHeight();
                if (height <= 0.0f) return;
                // Every other kind is vertical like kind 1 but uses the same two color resources
                // as kind 2.
                view.getPaint().setShader(new android.graphics.LinearGradient(
                        0.0f, height, 0.0f, 0.0f,
                        androidx.core.content.ContextCompat.getColor(view.getContext(), com.tortator.applet.ColorIds.brand_pink),
                        androidx.core.content.ContextCompat.getColor(view.getContext(), com.tortator.applet.ColorIds.brand_purple),
                        android.graphics.Shader.TileMode.CLAMP));
                view.invalidate();
                return;
            }
        }
    }
}
