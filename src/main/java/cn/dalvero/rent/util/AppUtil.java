package cn.dalvero.rent.util;

import android.content.Context;

import cn.dalvero.rent.AppManager;

public class AppUtil {

    /**
     * The app's own process asks: its task is alive while AppManager holds a live activity.
     */
    public static boolean isAppAlive(Context context, String packageName) {
        return context.getPackageName().equals(packageName)
                && AppManager.getInstance().getCurrentActivity() != null;
    }
}
