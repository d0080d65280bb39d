/*
 * Tells whether a shown, attached view has at least a given percent of its area on screen, by
 * comparing its global visible rectangle with its full size.
 */
package org.jalvino.gifex.util;

import android.graphics.Rect;
import android.view.View;

public class ViewUtils {
    public static boolean isVisibleEnough(View view, int targetVisibility) {
        boolean visible = false;

        if (view != null && view.getVisibility() == View.VISIBLE && view.getParent() != null) {
            Rect rect = new Rect();
            if (view.getGlobalVisibleRect(rect)) {
                long visibleArea = (long) rect.height() * rect.width();
                long viewArea = (long) view.getHeight() * view.getWidth();
                //noinspection SimplifiableIfStatement
                if (viewArea > 0) {
                    // Percent test done without division. For example, 40x50 = 2000 px visible of
                    // 100x100 = 10000 at target 10 gives 200000 >= 100000, so the view counts as
                    // visible.
                    visible = (visibleArea * 100) >= (viewArea * targetVisibility);
                }
            }
        }
        return visible;
    }
}
