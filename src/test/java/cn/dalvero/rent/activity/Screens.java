package cn.dalvero.rent.activity;

import android.app.Activity;
import android.content.Intent;

import org.robolectric.Robolectric;

/**
 * Starts a screen laid out before its first answer from the server arrives, as on a device (the
 * rent lists read their spinners' selection, which a layout sets, when the answer comes).
 */
public class Screens {

    public static <T extends Activity> T show(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).create().start().postCreate(null)
                .visible().resume().topActivityResumed(true).get();
    }
}
