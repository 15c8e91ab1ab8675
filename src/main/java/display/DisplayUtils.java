package display;

import android.content.Context;
import android.util.DisplayMetrics;

public class DisplayUtils {

    private static float getScale(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // The logical density: at 320 dpi (density 2), 10 dp gives 20 px.
        return metrics.density;
    }

    public static int dpToPx(Context context, int dps) {
        return Math.round(dps * getScale(context));
    }

}
