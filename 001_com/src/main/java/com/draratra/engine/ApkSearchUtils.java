/*
 * Walks a directory tree and sorts what it finds into three groups: APK archives, log files, and
 * directories whose names end in "cache". FindAllAPKFile builds a MyApk record for each archive
 * (name, saved icon, package, version, install state, size) and a MyFile record for each log file
 * or cache directory. addAllSize makes the same traversal but records only byte counts, in apkSize
 * and otherFileSize. All four lists are instance state that only grows, and callers read them
 * through the getters once a traversal has returned.
 */
package com.draratra.engine;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.util.Log;

import com.dordavex.gamebox.appsinfo.BitmapUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ApkSearchUtils {
	
	/**
	 * Type tags that FindAllAPKFile stores on each MyFile: FILELOG for a log file and CACHE for a
	 * cache directory.
	 */
	public static final int FILELOG = 3;
	public static final int CACHE = 4;
	
	/**
	 *  已安装
	 */
	private final static int  INSTALLED = 0;
	/**
	 *  未安装
	 */
	private final static int  UNINSTALLED = 1;
	/**
	 *  已安装，但有更新版本
	 */
	private final static int  INSTALLED_UPDATE = 2;
	
	
	/**
	 * Filled by FindAllAPKFile and never cleared, so scanning the same tree twice with one
	 * instance lists its files twice.
	 */
	private List<MyApk> myAPKs = new ArrayList<MyApk>();
	private List<MyFile> myFiles = new ArrayList<MyFile>();
	/**
	 * Filled by addAllSize in traversal order: apkSize gets one length per APK, otherFileSize one
	 * per log file or cache directory.
	 */
	private List<Long> apkSize = new ArrayList<Long>();
	private List<Long> otherFileSize = new ArrayList<Long>();
	
	private Context context;

	public ApkSearchUtils(Context context) {
		this.context = context;
	}
	
	public List<MyApk> getMyApks() {
		return myAPKs;
	}
	
	public List<MyFile> getMyFiles() {
		return myFiles;
	}
	
	public List<Long> getApkSize() {
		return apkSize;
	}
	
	public List<Long> getOtherFileSize() {
		return otherFileSize;
	}
	
	/**
	 * Recursive scan in which the order of the checks matters. A plain file is classified by its
	 * extension. A directory whose lowercased name ends in "cache" is recorded whole and not
	 * entered, and any other directory is recursed into. For example, a tree holding a.apk and
	 * app/cache/x.log yields one MyApk for a.apk and one CACHE entry for app/cache whose length
	 * includes x.log, but no FILELOG entry for x.log.
	 */
	public void FindAllAPKFile(File file) {

		if (file.isFile()) {
			if (file.getName().toLowerCase().endsWith(".apk")) {

				MyApk apk = new MyApk();
				
				String apkPath = file.getAbsolutePath();
				
				try {
					PackageManager pm = context.getPackageManager();
					// getPackageArchiveInfo returns null for a file it cannot parse. The
					// dereference below then throws, the catch prints it, and that archive is left
					// out of myAPKs.
					PackageInfo info = pm.getPackageArchiveInfo(apkPath, PackageManager.GET_ACTIVITIES);

					ApplicationInfo appInfo = info.applicationInfo;
					
					String apkName = file.getName();
					apk.setApkName(apkName);
					
					
					LogEngine.d("kk", apkName);
					
					// 获取apk的图标
					appInfo.sourceDir = apkPath;
					// The archive is not installed, so both source paths must point at the file
					// for loadIcon to read the icon from its resources.
					appInfo.publicSourceDir = apkPath;
					Drawable icon = appInfo.loadIcon(pm);
					String imgName = apkName+".png";
					// The icon is written out under the APK's name plus ".png", and the name that
					// drawable2File returns is the one stored.
					imgName = BitmapUtil.drawable2File(icon, imgName);
					apk.setApk_icon(imgName);
					// 获取包名
					String packageName = info.packageName; 
					apk.setPackageName(packageName);
					// 文件路径和版本名
					apk.setFilePath(file.getAbsolutePath());
					String versionName = info.versionName;
					apk.setVersionName(versionName);
					// 获取版本号
					int versionCode = info.versionCode;
					apk.setVersionCode(versionCode);
					// 是否安装
					int type = doType(pm, packageName, versionCode);
					apk.setInstalled(type);
					
					apk.setFileLength(file.length());
					
					// The record is added only after every field is set, so a failure partway
					// through leaves no partial entry.
					myAPKs.add(apk);
					
				} catch (Exception e) {
					e.printStackTrace();
				}
				
			} else if (file.getName().toLowerCase().endsWith(".log") || file.getName().toLowerCase().equals("log.txt")) {
				// Matches names ending in ".log" in any case, and also a file named log.txt in any
				// case.
				String filePath = file.getAbsolutePath();
				MyFile mFile = new MyFile();
				mFile.setFileType(FILELOG);
				mFile.setFilePath(filePath);
				mFile.setFileName(file.getName());
				mFile.setFileLength(file.length());
				myFiles.add(mFile);
			}
		} else if(file.getName().toLowerCase().endsWith("cache") && file.isDirectory()){
			String filePath = file.getAbsolutePath();
			MyFile mFile = new MyFile();
			mFile.setFileType(CACHE);
			mFile.setFilePath(filePath);
			mFile.setFileName(file.getName());
			// The size is the recursive total of every file under the directory, not the directory
			// entry's own length.
			mFile.setFileLength(dirLength(file));
			myFiles.add(mFile);
			
		} else if (file.isDirectory()) {
			File[] childFile = file.listFiles();
			// listFiles returns null for a directory that cannot be read; a null or empty listing
			// ends this branch.
			if (childFile == null || childFile.length <= 0) {
				return;
			}
			for (File f : childFile) {
				FindAllAPKFile(f);
			}
		}
	}

	
	/**
	 * 判断安装类型
	 */
	private int doType(PackageManager pm, String packageName, int versionCode) {
		// 获取手机里安装的所有软件
		List<PackageInfo> infoPager = pm
				.getInstalledPackages(PackageManager.GET_UNINSTALLED_PACKAGES);
		// 遍历所有软件
		for (PackageInfo cInfo : infoPager) {
			// 获取包名
			String sysPackageName = cInfo.packageName;
			// 获取版本号
			int sysVersionCode = cInfo.versionCode;
			// 判断包名是否相同
			if (packageName.equals(sysPackageName) ){
				// 判断已安装的版本是否不低于安装包
				if(versionCode <= sysVersionCode){
					// The first package whose name matches decides the result. Archive version 5
					// against installed version 7 gives INSTALLED, and archive version 8 against
					// installed version 7 gives INSTALLED_UPDATE.
					Log.i("test", "已经安装，不用更新，可以卸载该应用");
					return INSTALLED;
				}else if(versionCode>sysVersionCode){
					Log.i("test", "已经安装，有更新");
					return INSTALLED_UPDATE;
				}
			}
		}
		// Reached only when no installed package has the same name. The full installed list is
		// fetched again on each call, which means once per archive found.
		Log.i("test", "未安装该应用，可以安装");
		return UNINSTALLED;
	}
	
	/**
	 * 目录里所有文件的长度之和
	 */
	private long dirLength(File dir) {
		// Sums file lengths through every level of subdirectory, and a directory that cannot be
		// listed adds 0. For example, a 10-byte file plus a subdirectory holding a 5-byte file
		// gives 15.
		long length = 0;
		File[] childFile = dir.listFiles();
		if (childFile != null) {
			for (File f : childFile) {
				length += f.isDirectory() ? dirLength(f) : f.length();
			}
		}
		return length;
	}

	/**
	 * 获取各个文件的长度
	 * @param file　文件夹
	 */
	public void addAllSize(File file){

		// Uses the same classification and the same order as FindAllAPKFile, including not
		// entering cache directories. apkSize counts every archive the walk meets, including ones
		// that fail to parse, so it need not match myAPKs one to one.
		if (file.isFile()) {
			if (file.getName().toLowerCase().endsWith(".apk")) {
				
				try {
					long apklength = file.length();
					LogEngine.d("kk", "apklength" + " =" + apklength);
					apkSize.add(apklength);
				} catch (Exception e) {
					e.printStackTrace();
				}

			}else if (file.getName().toLowerCase().endsWith(".log") || file.getName().toLowerCase().equals("log.txt")) {
				try {
					Long fileLength = file.length();
					LogEngine.d("kk", fileLength+"");
					otherFileSize.add(fileLength);
				} catch (Exception e) {
				}
			}
		} else if(file.getName().toLowerCase().endsWith("cache") && file.isDirectory()){
			try {
				Long fileLength = dirLength(file);
				LogEngine.d("kk", fileLength+"");
				otherFileSize.add(fileLength);
			} catch (Exception e) {
			}
		} else if (file.isDirectory()) {
			File[] childFile = file.listFiles();
			if (childFile == null || childFile.length <= 0) {
				return;
			}
			for (File f : childFile) {
				addAllSize(f);
			}
		}
	
	}
}
