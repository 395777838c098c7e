package cn.dalvero.rent.util;

import cn.dalvero.rent.ApkPaths;
import cn.dalvero.rent.MyApplication;
import cn.dalvero.rent.util.netstate.NetworkStateReceiver;

import java.io.File;

/**
 * 应用初始化：只执行一次
 */
public class AppInitializer {

    private static boolean initialized;

    public static synchronized void init(MyApplication app) {
        if (initialized) {
            return;
        }
        initialized = true;
        File dir = app.getExternalFilesDir(null);
        ApkPaths.apkDirectory = new File(dir != null ? dir : app.getCacheDir(), "apk").getPath();
        NetworkStateReceiver.register(app);
    }
}
