package org.jalvino.gifex.util;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.WindowManager;

public class DisplayUtils {

    /**
     * Converts the specified dp value to px for the device's current display.
     *
     * @param context The context.
     * @param dpValue The dp value to be converted into px.
     */
    public static int dpToPx(Context context, int dpValue) {
        // Uses the metrics of the default display of the window service, not the resources of the
        // context.
        DisplayMetrics displayMetrics = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        display.getMetrics(displayMetrics);
        return dpToPx(displayMetrics, dpValue);
    }

    /**
     * Truncates, and never returns less than 1. For example, 5 dp at density 1.5 gives 7.5, which
     * becomes 7, and 0 dp gives 1.
     */
    public static int dpToPx(DisplayMetrics displayMetrics, int dpValue) {
        float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue, displayMetrics);
        return (int) (px < 1 ? 1 : px);
    }
}
