package display;

import android.content.Context;
import android.util.DisplayMetrics;

public class DisplayUtils {

    private static float getScale(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Uses physical horizontal dpi, not the density bucket: at 320 xdpi, 10 dp gives 20 px.
        return metrics.xdpi / (float)DisplayMetrics.DENSITY_DEFAULT;
    }

    public static int dpToPx(Context context, int dps) {
        return Math.round((float)(dps) * getScale(context));
    }

}
