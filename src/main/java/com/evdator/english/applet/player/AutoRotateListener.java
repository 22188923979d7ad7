/*
 * Watches device rotation for VideoModalDialog and calls its resetOrientation once the device
 * reaches the target pose: upright when natural is true, sideways when it is false.
 */
package com.evdator.english.applet.player;

import android.view.OrientationEventListener;

import androidx.appcompat.app.AppCompatActivity;

public final class AutoRotateListener
        extends OrientationEventListener {

    final boolean natural;

    final VideoModalDialog owner;

    public AutoRotateListener(boolean natural, VideoModalDialog owner, AppCompatActivity activity) {
        super(activity);
        this.natural = natural;
        this.owner = owner;
    }

    @Override
    public final void onOrientationChanged(int orientation) {
        // -1 means the angle is unknown, for example when the device lies flat.
        if (orientation == -1) {
            return;
        } else {
            // sideways: around 90° or 270°
            boolean landscape = 60 <= orientation && orientation < 121 || 240 <= orientation && orientation < 301;
            // upright: around 0° or 180°
            boolean portrait = (orientation <= 30 || orientation >= 330) || 150 <= orientation && orientation < 211;
            // Angles in the gaps, such as 45, match neither pose and do nothing. With natural
            // false, an angle of 95 counts as landscape and triggers a reset.
            if ((portrait && this.natural) || (landscape && !this.natural)) {
                this.owner.resetOrientation();
            }
        }
    }
}
