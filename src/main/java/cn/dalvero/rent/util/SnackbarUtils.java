/*
 * Shows plain Material snackbars of short or long duration on the current activity's decor view,
 * optionally with a callback. Each method looks up the current activity from AppManager and does
 * nothing when there is none. In that case the text is dropped and the callback is never invoked.
 */
package cn.dalvero.rent.util;

import android.app.Activity;
import android.support.design.widget.Snackbar;

import cn.dalvero.rent.AppManager;

/**
 * @Title: SnackbarUtils
 */
public class SnackbarUtils {

    public static void showShort(String text) {
        Activity activity = AppManager.getInstance().getCurrentActivity();

        if (activity != null) {
            Snackbar.make(activity.getWindow().getDecorView(), text, Snackbar.LENGTH_SHORT).show();
        }
    }

    /**
     * The callback is set before show(), so it receives both the shown and the dismissed events of
     * this snackbar.
     */
    public static void showShortWithCallback(String text, Snackbar.Callback callback) {
        Activity activity = AppManager.getInstance().getCurrentActivity();

        if (activity != null) {
            Snackbar.make(activity.getWindow().getDecorView(), text, Snackbar.LENGTH_SHORT)
                    .setCallback(callback)
                    .show();
        }
    }

    /**
     * Same as showShort, with the long duration.
     */
    public static void showLong(String text) {
        Activity activity = AppManager.getInstance().getCurrentActivity();

        if (activity != null) {
            Snackbar.make(activity.getWindow().getDecorView(), text, Snackbar.LENGTH_LONG).show();
        }
    }

    /**
     * Same as showShortWithCallback, with the long duration.
     */
    public static void showLongWithCallback(String text, Snackbar.Callback callback) {
        Activity activity = AppManager.getInstance().getCurrentActivity();

        if (activity != null) {
            Snackbar.make(activity.getWindow().getDecorView(), text, Snackbar.LENGTH_LONG)
                    .setCallback(callback)
                    .show();
        }
    }
}
