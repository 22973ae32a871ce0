package com.eldavik.appupdater.util;

/**
 * patch is implemented in native code. Its library must be loaded before the first call, or the
 * call throws UnsatisfiedLinkError.
 */
public class PatchUtils {

    /**
     * 将差分包和当前所运行的apk进行合成
     *
     * @param oldApkPath 当前所运行的apk的路径
     * @param newApkPath 合成后所需产生的新的apk的路径
     * @param patchPath  差分包的路径
     * @return 0表示成功
     */
    public static native int patch(String oldApkPath, String newApkPath, String patchPath);
}
