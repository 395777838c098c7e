/*
 * Runs on the thread whose looper it was created with and turns message code 1001 into a JPush
 * alias registration. The message's payload becomes the alias, and the login screen's shared
 * callback receives the result. Any other code is ignored.
 */
package cn.dalvero.rent.activity;

import android.os.Handler;
import android.os.Message;

import cn.jpush.android.api.JPushInterface;
import cn.dalvero.rent.MyApplication;
import cn.dalvero.rent.util.Logger;

public class JPushAliasHandler extends Handler {
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1001: //设置推送别名
                Logger.logCaller("setalias");
                // msg.obj must hold a String or null; any other payload type throws
                // ClassCastException on this cast.
                JPushInterface.setAliasAndTags(MyApplication.getAppContext(),
                        (String) msg.obj,
                        null,
                        LoginActivity.aliasCallback);
                break;
            default:
                break;
        }
    }
}
