package cn.dalvero.rent.util;

import android.app.Activity;
import android.support.design.widget.Snackbar;
import android.support.design.widget.as;

import cn.dalvero.rent.AppManager;

/**
 * @Title: SnackbarUtils
 */
public class SnackbarUtils {

    /**
     * All four methods do nothing when AppManager has no current activity, and anchor the bar to
     * that activity's decor view.
     */
    public static void showShort(String text) {
        Activity activity = AppManager.getInstance().getCurrentActivity();

        if (activity != null) {
            Snackbar.a(activity.getWindow().getDecorView(), text, 0).a();
        }
    }

    public static void showShortWithCallback(String text, as callback) {
        Activity activity = AppManager.getInstance().getCurrentActivity();

        if (activity != null) {
            Snackbar.a(activity.getWindow().getDecorView(), text, 0)
                    .a(callback)
                    .a();
        }
    }

    /**
     * Same as showShort, except that the duration argument is -1 instead of 0.
     */
    public static void showLong(String text) {
        Activity activity = AppManager.getInstance().getCurrentActivity();

        if (activity != null) {
            Snackbar.a(activity.getWindow().getDecorView(), text, -1).a();
        }
    }

    /**
     * Same as showShortWithCallback, except that the duration argument is -1.
     */
    public static void showLongWithCallback(String text, as callback) {
        Activity activity = AppManager.getInstance().getCurrentActivity();

        if (activity != null) {
            Snackbar.a(activity.getWindow().getDecorView(), text, -1)
                    .a(callback)
                    .a();
        }
    }
}
