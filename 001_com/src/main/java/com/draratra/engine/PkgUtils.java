/*
 * Static helpers around Android packages: cleaning up a package name, installing an APK file,
 * launching an app, reading its label and checking whether it is installed. Every name-based
 * method first passes the name through checkPKG and gives false or null when that returns null.
 * All methods except checkPKG take the application context from ContextEngine's shared instance.
 * isAppInstalled tries three PackageManager lookups in turn and stops at the first that finds the
 * package.
 */
package com.draratra.engine;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;

import java.io.File;
import java.util.List;

public class PkgUtils {

    private static final String TAG = "PkgUtils";

    /**
     * 修复系统出现不规范包名包名的修复
     * @param aPkgName
     *            包名（有一定概率是错误的包名）
     * @return 处理后的包名，若是不合法包名则返回null
     */
    public static String checkPKG(String aPkgName) {
        // Null stays null. '["com.a.b"]' and '[com.a.b]' both become "com.a.b". A '[' with no
        // matching ']' is no package name and gives null.
        if (aPkgName != null) {
            try {
                if (aPkgName.indexOf("[\"") != -1) {
                    aPkgName = aPkgName.substring(aPkgName.indexOf("[\"") + 2,
                            aPkgName.indexOf("\"]"));
                } else if (aPkgName.indexOf("[") != -1) {
                    aPkgName = aPkgName.substring(aPkgName.indexOf("[") + 1,
                            aPkgName.indexOf("]"));
                }
            } catch (StringIndexOutOfBoundsException e) {
                return null;
            }

            // A name with no dot is rejected, e.g. "abc" gives null, while "com.a.b" passes
            // unchanged.
            if (!aPkgName.contains(".")) {
                LogEngine.e(TAG, "checkPKG()包名错误=" + aPkgName);
                aPkgName = null;
            }
        }
        return aPkgName;
    }

    /**
     * 安装指定路径下的程序
     * @param aTargetFile
     *            安装包文件
     * @return false表示异常了，true表示安装程序已激活
     */
    public static boolean installApk(File aTargetFile) {
        // A null file throws on the next line and ends in the catch with false.
        try {
            LogEngine.d(TAG, "installApk(start)" + aTargetFile.getAbsolutePath());
            // A missing file gives false without starting anything.
            boolean bRet = aTargetFile.exists();
            if (bRet) {
                Context aContext = ContextEngine.Danlimoshi().mApplicationContext;
                Intent aIntent = new Intent(Intent.ACTION_VIEW);
                //启动一个新的task来启动该Activity
                aIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){//判断手机系统版本是否大于Android7.0
                    aIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);//授予权限
                    // Must match a FileProvider declared in the app manifest, and the file must
                    // lie under that provider's configured paths; otherwise getUriForFile throws
                    // and the method returns false.
                    String authority = "com.dordavex.gamebox.provider";
                    Uri contentUri = FileProvider.getUriForFile(aContext,authority,aTargetFile);//将路径转换成URI格式
                    aIntent.setDataAndType(contentUri,"application/vnd.android.package-archive");
                }else {
                    aIntent.setDataAndType(Uri.fromFile(aTargetFile), "application/vnd.android.package-archive");                //得到要安装的应用程序的绝对路径
                }
                aContext.startActivity(aIntent);
            } else {
                LogEngine.e(TAG, "installApk() NOT EXISTS");
            }
            // True means the installer was asked to open the file, not that the install finished.
            return bRet;
        } catch (Exception e) {
            LogEngine.e(TAG, "installApk()" + e.toString());
        }
        return false;
    }

    /**
     * 获取版本号
     * @return 返回本应用的版本号
     */
    public static int getVersionCode(){
        Context context = ContextEngine.Danlimoshi().mApplicationContext;
        PackageInfo packInfo = null;
        try {
            // Looks up this app's own package; on failure packInfo stays null and 0 is returned.
            packInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if(packInfo != null){
            return packInfo.versionCode;
        }
        return 0;
    }

    /**
     * 找到指定包名所在应用程序，并用默认行为打开
     * @param aPkg
     *            指定包名
     * @return 是否已启动
     */
    public static boolean startAppByPkg(String aPkg) {
        boolean bRet = false;
        try {
            aPkg = checkPKG(aPkg);
            if (aPkg == null) return bRet;
            Context aContext = ContextEngine.Danlimoshi().mApplicationContext;
            // The launch intent can be null when the package has no launcher entry; any exception
            // while starting gives false.
            Intent localIntent = aContext.getPackageManager()
                    .getLaunchIntentForPackage(aPkg);
            aContext.startActivity(localIntent);
            bRet = true;
        } catch (Exception e) {
            LogEngine.e(TAG, "startAppByPkg()" + e.toString());
        }
        return bRet;
    }

    /**
     * @param aPkg
     *            指定包名
     * @return 找到指定包的所对应的程序名字，没有返回NULL
     */
    public static String getAppNameByPkg(String aPkg) {
        String aRet = null;
        try {
            aPkg = checkPKG(aPkg);
            if (aPkg == null) return aRet;
            PackageManager aPackageManager = ContextEngine.Danlimoshi().mApplicationContext.getPackageManager();
            // GET_UNINSTALLED_PACKAGES also matches apps removed with their data kept, so a label
            // may come back for such a package.
            ApplicationInfo aAppInfo = aPackageManager.getApplicationInfo(aPkg, PackageManager.GET_UNINSTALLED_PACKAGES);
            // The label is trimmed, e.g. " Game " gives "Game".
            aRet = aAppInfo.loadLabel(aPackageManager).toString().trim();
        } catch (Exception e) {
            LogEngine.e(TAG, "getAppNameByPkg()" + e.toString());
        }
        return aRet;
    }

    /**
     * 检测指定软件是否已经安装，多种方式来推导是否安装<br>
     *
     * @param aPkgName
     *            准备检测是否已安装的包名
     * @return 安装返回ture未安装返回false<br>
     */
    public static boolean isAppInstalled(String aPkgName) {
        boolean bRet = false;

        LogEngine.d(TAG, "isAppInstalled()" + aPkgName);
        // Normalized here; each helper runs checkPKG again, which leaves an already clean name
        // unchanged.
        aPkgName = checkPKG(aPkgName);
        if (aPkgName == null) return bRet;
        // 依次尝试各种方式
        if (!bRet) bRet = isAppInstalledWithErgodic(aPkgName);

        if (!bRet) bRet = isAppInstalledWithAppInfo(aPkgName);

        if (!bRet) bRet = isAppInstalledWithPkgInfo(aPkgName);

        LogEngine.d(TAG, "isAppInstalled(" + aPkgName + ")return " + bRet);
        return bRet;
    }

    /**
     * 所有已安装的应用进行查找<br>
     *
     * @param aPkgName
     *            准备检测是否已安装的包名
     * @return 安装返回ture未安装返回false，系统应用查到也返回ture<br>
     */
    private static boolean isAppInstalledWithErgodic(String aPkgName) {
        boolean bRet = false;

        aPkgName = checkPKG(aPkgName);
        if (aPkgName == null) return bRet;
        try {
            PackageManager aPackageManager = ContextEngine.Danlimoshi().mApplicationContext.getPackageManager();

            // Flags 0 request basic info only; the full list, system apps included, is scanned for
            // an exact name match.
            List<PackageInfo> aPackageList = aPackageManager.getInstalledPackages(0);
            if (aPackageList != null) {
                for (int i = 0; i < aPackageList.size(); i++) {
                    if (aPackageList.get(i).packageName.equals(aPkgName)) {
                        bRet = true;
                        break;
                    }
                }
            }

            // 在已安装列表中未找到的情况下去查看应用列表，此处效率很低
            if (!bRet) {
                List<ApplicationInfo> aAppsList = aPackageManager.getInstalledApplications(PackageManager.GET_UNINSTALLED_PACKAGES);
                // 查找第三方应用程序，若有完全一致的则直接判定
                for (ApplicationInfo aTempAppInfo : aAppsList) {
                    // This second pass skips system apps, so a system package is found only by the
                    // first pass.
                    if ((aTempAppInfo.flags & ApplicationInfo.FLAG_SYSTEM) > 0) {// 跳过系统应用程序
                        continue;
                    }

                    if (aTempAppInfo.packageName.equals(aPkgName)) {
                        bRet = true;
                        break;
                    }
                }
            }

        } catch (Exception e) {
            // Any exception, including one from ContextEngine, is logged and counts as not
            // installed.
            LogEngine.e(TAG, "isAppInstalledWithErgodic()" + e.toString());
        }
        return bRet;
    }

    /**
     * 得到指定的ApplicationInfo<br>
     *
     * @param aPkgName
     *            准备检测是否已安装的包名
     * @return 安装返回ture未安装返回false，系统应用查到也返回ture<br>
     */
    private static boolean isAppInstalledWithAppInfo(String aPkgName) {
        boolean bRet = false;

        aPkgName = checkPKG(aPkgName);
        if (aPkgName == null) return bRet;

        try {
            PackageManager aPackageManager = ContextEngine.Danlimoshi().mApplicationContext.getPackageManager();
            // An unknown package throws NameNotFoundException, which the empty catch turns into
            // false.
            ApplicationInfo aTheApplicationInfo = aPackageManager.getApplicationInfo(aPkgName, PackageManager.GET_UNINSTALLED_PACKAGES);
            if (aTheApplicationInfo != null) {
                bRet = true;
            }
        } catch (Exception e) {
            // 捕捉异常时视为未安装
        }
        return bRet;
    }

    /**
     * 获取指定的包信息<br>
     *
     * @param aPkgName
     *            准备检测是否已安装的包名
     * @return 安装返回ture未安装返回false，系统应用查到也返回ture<br>
     */
    private static boolean isAppInstalledWithPkgInfo(String aPkgName) {
        boolean bRet = false;
        PackageInfo aThePackageInfo = null;

        try {
            aPkgName = checkPKG(aPkgName);
            if (aPkgName == null) return bRet;
            PackageManager aPackageManager = ContextEngine.Danlimoshi().mApplicationContext.getPackageManager();
            // With flags 0 this lookup excludes packages removed with their data kept, unlike the
            // ApplicationInfo lookup. Only NameNotFoundException is caught, so other exceptions
            // reach the caller of isAppInstalled.
            aThePackageInfo = aPackageManager.getPackageInfo(aPkgName, 0);
        } catch (PackageManager.NameNotFoundException e) {
        }
        if (aThePackageInfo != null) {
            bRet = true;
        }
        return bRet;
    }
}
