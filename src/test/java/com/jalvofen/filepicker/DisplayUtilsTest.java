/*
 * Checks that dpToPx multiplies by the display density and ignores the physical xdpi.
 */
package com.jalvofen.filepicker;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.util.DisplayMetrics;

import display.DisplayUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DisplayUtilsTest {

    @Test
    public void dpToPxScalesByTheDensityNotThePhysicalDpi() {
        Context context = RuntimeEnvironment.getApplication();
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        metrics.density = 2f;
        // If xdpi were used, 10 dp would come to 10 × 250 / 160 ≈ 16 px, so getting 20 shows
        // density 2 is the factor.
        metrics.xdpi = 250f;
        assertEquals(20, DisplayUtils.dpToPx(context, 10));
    }
}
