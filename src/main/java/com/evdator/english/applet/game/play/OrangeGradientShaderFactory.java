/*
 * Shader factory for a ShapeDrawable that builds a new horizontal three-stop gradient whenever the
 * drawable is resized.
 */
package com.evdator.english.applet.game.play;

import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.drawable.ShapeDrawable;

public final class OrangeGradientShaderFactory extends ShapeDrawable.ShaderFactory {
    @Override
    public final Shader resize(int width, int height) {
        float widthFloat = width;
        int[] colors = {
                android.graphics.Color.parseColor("#FFC17A"),
                android.graphics.Color.parseColor("#FFE9C1"),
                android.graphics.Color.parseColor("#FFC07A")
        };
        float[] positions = {0.0f, 0.57f, 1.0f};
        // The gradient spans x from 0 to the width with y fixed, so color varies only across. The
        // middle stop sits at 57 percent, and CLAMP holds the end colors.
        return new LinearGradient(0.0f, 0.0f, widthFloat, 0.0f, colors, positions, Shader.TileMode.CLAMP);
    }
}
