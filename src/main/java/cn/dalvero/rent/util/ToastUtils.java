package cn.dalvero.rent.util;

import android.view.Gravity;
import android.widget.Toast;

import cn.dalvero.rent.MyApplication;

/**
 * @Title: ToastUtils
 */
public class ToastUtils {

    /**
     * The context comes from MyApplication.getAppContext(). The duration is LENGTH_LONG
     * here too.
     */
    public static void showShort(String message) {
        Toast.makeText(MyApplication.getAppContext(), message, Toast.LENGTH_LONG).show();
    }

    /**
     * The toast is centred on screen with no offset.
     */
    public static void showCenter(String message) {
        Toast toast = Toast.makeText(MyApplication.getAppContext(), message, Toast.LENGTH_LONG);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

}
