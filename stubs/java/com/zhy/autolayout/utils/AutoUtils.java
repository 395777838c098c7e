// Stand-in for AutoLayout's AutoUtils: scales design px (750x1334, the manifest's design_width/design_height) to the screen's px; auto(View) leaves views as inflated, since this project's layouts are sized in dp.
package com.zhy.autolayout.utils;

import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.View;

public class AutoUtils {
    private static final int DESIGN_WIDTH = 750;
    private static final int DESIGN_HEIGHT = 1334;

    public static void auto(View view) {
        // Layouts here are written in dp and were already sized by the inflater: nothing to convert.
    }

    public static int getPercentWidthSize(int designPx) {
        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        return scale(designPx, metrics.widthPixels, DESIGN_WIDTH);
    }

    public static int getPercentHeightSize(int designPx) {
        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        return scale(designPx, metrics.heightPixels, DESIGN_HEIGHT);
    }

    private static int scale(int designPx, int screenPx, int designSize) {
        return (int) ((long) designPx * screenPx / designSize);
    }
}
