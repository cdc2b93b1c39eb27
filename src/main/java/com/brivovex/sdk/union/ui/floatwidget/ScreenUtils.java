/*
 * Fills a new Point from the default display through WindowManager; x is the width and y the
 * height in pixels, following the current rotation.
 */
package com.brivovex.sdk.union.ui.floatwidget;

import android.content.Context;
import android.graphics.Point;
import android.view.WindowManager;

public class ScreenUtils {

    /**
     * The whole display in pixels, bars included.
     */
    public static Point getRealResolution(Context context) {
        Point point = new Point();
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRealSize(point);
        return point;
    }
}
