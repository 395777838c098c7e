/*
 * Static helpers read version data through the application context's PackageManager and launch the
 * system installer for an APK file. Lookup failures return 0 or an empty string instead of
 * throwing the checked exception.
 */
package cn.dalvero.rent.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;

import cn.dalvero.rent.MyApplication;

import java.io.File;

/**
 * 版本号和安装包的安装
 */
public class ApkInstaller {

    /**
     * 已安装的包的 versionCode，没装时为 0
     */
    public static int getVersionCode(String packageName) {
        try {
            // Flags of 0 request no extra package data; only versionCode is read.
            return MyApplication.getAppContext().getPackageManager().getPackageInfo(packageName, 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // 0 stands for "not installed", so any installed versionCode above 0 compares greater.
            return 0;
        }
    }

    /**
     * 本应用的 versionName
     */
    public static String getVersionName() {
        Context context = MyApplication.getAppContext();
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // The empty string spares callers from handling the checked exception.
            return "";
        }
    }

    /**
     * 打开系统的安装界面；7.0 起文件经 FileProvider 交出
     */
    public static void install(Context context, File apk) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK lets a non-activity context start the installer.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // The authority is the package name plus ".fileprovider". It must match a declared
            // provider, or getUriForFile throws IllegalArgumentException.
            uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", apk);
            // Without this grant the installer cannot open the content URI.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(apk);
        }
        // This MIME type routes the intent to the package installer.
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        context.startActivity(intent);
    }
}
