package cn.dalvero.rent;

/**
 * 安装包下载目录，由 AppInitializer 设置
 */
public class ApkPaths {
    public static String apkDirectory;
}
