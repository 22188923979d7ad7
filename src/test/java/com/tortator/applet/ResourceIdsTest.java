/*
 * Checks the classes ViewId, LayoutId, LayoutIds, DrawableResources and ColorIds against the app's
 * resources. One test inflates a layout through LayoutId and finds a view through ViewId; the
 * other reads every static int field of each table by reflection and checks that the resource's
 * type and entry name match the table's type and the field's name.
 */
package com.tortator.applet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.content.res.Resources;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Every screen finds its layouts and views by the numbers held in the id tables. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ResourceIdsTest {
    /**
     * The app theme is wrapped around the application context so that inflated layouts can resolve
     * their theme attributes.
     */
    private final Context context =
            new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.Theme_CiynEnglishApplet);

    @Test
    public void layoutInflatedThroughLayoutIdHoldsViewsFoundThroughViewId() {
        View root = LayoutInflater.from(context).inflate(LayoutId.dialog_feedback_tip, null, false);
        assertTrue(root.findViewById(ViewId.btnConfirm) instanceof TextView);
    }

    @Test
    public void everyTableNumberNamesTheResourceOfItsFieldName() throws Exception {
        Resources res = context.getResources();
        // tables and types are parallel arrays: index i pairs a table with its resource type, for
        // example LayoutIds with "array".
        Class<?>[] tables = {ViewId.class, LayoutId.class, LayoutIds.class, DrawableResources.class, ColorIds.class};
        String[] types = {"id", "layout", "array", "drawable", "color"};
        for (int i = 0; i < tables.length; i++) {
            for (Field f : tables[i].getDeclaredFields()) {
                // Only static int fields hold resource numbers; every other field is skipped.
                if (!Modifier.isStatic(f.getModifiers()) || f.getType() != int.class) continue;
                int value = f.getInt(null);
                // The field name is the failure message, so a mismatch names the wrong entry.
                assertEquals(f.getName(), types[i], res.getResourceTypeName(value));
                assertEquals(f.getName(), f.getName(), res.getResourceEntryName(value));
            }
        }
    }
}
