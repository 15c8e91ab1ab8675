package com.jalvofen.filepicker;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import display.DisplayUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DisplayUtilsTest {

    @Test
    public void dpToPxScalesByTheHorizontalDpi() {
        Context context = RuntimeEnvironment.getApplication();
        context.getResources().getDisplayMetrics().xdpi = 320f;
        assertEquals(20, DisplayUtils.dpToPx(context, 10));
        context.getResources().getDisplayMetrics().xdpi = 250f;
        assertEquals(16, DisplayUtils.dpToPx(context, 10));
    }
}
