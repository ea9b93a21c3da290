/*
 * Serializable record describing an APK: display name, icon, file path and size, package name,
 * version name and code, and an install state. Fields are public and also reachable through
 * getters and setters that assign without checks. toString prints all of them.
 */
package com.draratra.engine;

import java.io.Serializable;

public class MyApk implements Serializable {

    /**
     * Stored as a string as given; its format is set by whoever fills it.
     */
    public String Apk_icon;
    public String ApkName;
    public String FilePath;
    public String VersionName;
    public String PackageName;
    public int VersionCode;
    /**
     * Held as a long, so sizes above 2 GB fit.
     */
    public long FileLength;
    /**
     * An int code; the meaning of each value is set by the code that writes it.
     */
    public int Installed;//判断安装状态

    public String getApkName() {
        return ApkName;
    }

    public void setApkName(String apkName) {
        ApkName = apkName;
    }

    public long getFileLength() {
        return FileLength;
    }

    public void setFileLength(long fileLength) {
        FileLength = fileLength;
    }

    public String getPackageName() {return PackageName;}

    public void setPackageName(String packageName) {
        PackageName = packageName;
    }

    public String getApk_icon() {
        return Apk_icon;
    }

    public void setApk_icon(String apk_icon) {
        Apk_icon = apk_icon;
    }

    public String getFilePath() {
        return FilePath;
    }

    public void setFilePath(String filePath) {
        FilePath = filePath;
    }

    public String getVersionName() {
        return VersionName;
    }

    public void setVersionName(String versionName) {
        VersionName = versionName;
    }

    public int getVersionCode() {
        return VersionCode;
    }

    public void setVersionCode(int versionCode) {
        VersionCode = versionCode;
    }

    public int getInstalled() {
        return Installed;
    }

    public void setInstalled(int installed) {
        Installed = installed;
    }

    @Override
    public String toString() {
        // Each of the eight fields appears once, though not in declaration order.
        return "MyApk [apkName=" + ApkName + ", PackageName=" + PackageName
                + ", Apk_icon=" + Apk_icon + ", FilePath="
                + FilePath + ", VersionName=" + VersionName + ", VersionCode="
                + VersionCode +", Installed=" + Installed +", FileLength=" + FileLength
                + "]";
    }

}
