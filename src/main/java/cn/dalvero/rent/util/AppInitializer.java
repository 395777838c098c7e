/*
 * init remembers the instance it last ran for and returns early on a repeat call with that same
 * instance. Otherwise it sets the APK directory, then initialises the database, the network
 * receiver and JPush, in that order.
 */
package cn.dalvero.rent.util;

import cn.dalvero.rent.ApkPaths;
import cn.dalvero.rent.MyApplication;
import cn.dalvero.rent.db.DatabaseManager;
import cn.dalvero.rent.util.netstate.NetworkStateReceiver;

import cn.jpush.android.api.JPushInterface;

import java.io.File;

/**
 * 应用初始化：每个 Application 只执行一次
 */
public class AppInitializer {

    private static MyApplication initialized;

    public static synchronized void init(MyApplication app) {
        if (initialized == app) {
            return;
        }
        initialized = app;
        File dir = app.getExternalFilesDir(null);
        // Falls back to the cache dir when getExternalFilesDir returns null. The result is either
        // <external files>/apk or <cache>/apk.
        ApkPaths.apkDirectory = new File(dir != null ? dir : app.getCacheDir(), "apk").getPath();
        DatabaseManager.init(app);
        NetworkStateReceiver.register(app);
        JPushInterface.init(app);
    }
}
