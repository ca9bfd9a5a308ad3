/*
 * Tests NotchScreenTool2's notch detection and its saved notch flag on the Robolectric application
 * context. The first test shows two sources, the window cutout and the vendor feature, and the
 * vendor feature wins: 80 is returned even when a 60-pixel cutout is given.
 */
package com.lanmera.kp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Insets;
import android.graphics.Rect;
import android.view.DisplayCutout;
import android.view.WindowInsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NotchScreenTool2Test {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void vendorFeatureAndCutoutGiveNotchAndHeight() {
        // A 60-pixel top inset whose bounding rect spans 100x60 at the top edge.
        WindowInsets cutout = new WindowInsets.Builder()
                .setDisplayCutout(new DisplayCutout(Insets.of(0, 60, 0, 0), null, new Rect(0, 0, 100, 60), null, null)).build();
        assertTrue(NotchScreenTool2.IsNotchScreen(context, cutout));
        assertEquals(60, NotchScreenTool2.getNotchScreenHigh(context, cutout));
        // With neither a cutout nor the feature, no notch is reported.
        assertFalse(NotchScreenTool2.IsNotchScreen(context, null));
        shadowOf(context.getPackageManager()).setSystemFeature("com.oppo.feature.screen.heteromorphism", true);
        assertTrue(NotchScreenTool2.IsNotchScreen(context, null));
        assertEquals(80, NotchScreenTool2.getNotchScreenHigh(context, null));
        assertEquals(80, NotchScreenTool2.getNotchScreenHigh(context, cutout));
    }

    /**
     * Once true is saved, a later false does not undo it; with nothing saved, the flag reads
     * false.
     */
    @Test
    public void savedNotchFlagNeverGoesBackFromTrue() {
        assertFalse(NotchScreenTool2.getScreenType(context));
        NotchScreenTool2.saveScreen(context, false);
        NotchScreenTool2.saveScreen(context, true);
        NotchScreenTool2.saveScreen(context, false);
        assertTrue(NotchScreenTool2.getScreenType(context));
    }
}
