package com.draratra.engine.download;

import android.content.Context;
import android.content.Intent;

import com.draratra.engine.ContextEngine;
import com.draratra.engine.FileEngine;
import com.draratra.engine.LogEngine;

import java.io.File;
import java.util.ArrayList;

public class DL {
	private final static String TAG = "DL";
	/** 下载临时文件缓存目录 */
	public static String TEMP_DOWNLOAD_DIR;
	/**
	 * 外部数据库文件名称,包含需要永久保存的数据
	 */
	public static String EXTERNAL_DB_NAME;

	static {
		// These defaults apply only until init() runs, which moves both paths under a per-package
		// folder. Anything that reads them before init() gets the shared locations.
		TEMP_DOWNLOAD_DIR = FileEngine.getRootPath(null) + File.separator + "tTemp";
		EXTERNAL_DB_NAME = FileEngine.getRootPath(null) + File.separator + "tExternal.db";
	}

	/** 初始化服务 **/
	public static void init(Object context) {
		new ContextEngine(context);
		Context mContext = ContextEngine.getApplicationContext();
		// This path ends with a separator. For package "a.b", it becomes <root>/Ta.b/tTemp/.
		TEMP_DOWNLOAD_DIR = FileEngine.getRootPath(null) + File.separator + "T" + mContext.getPackageName() + File.separator + "tTemp" + File.separator;
		LogEngine.d(TAG, "TEMP_DOWNLOAD_DIR=" + TEMP_DOWNLOAD_DIR);
		File file = new File(TEMP_DOWNLOAD_DIR);
		file.mkdirs();
		EXTERNAL_DB_NAME = FileEngine.getRootPath(null) + File.separator + "T" + mContext.getPackageName() + File.separator + "tExternal.db";
		LogEngine.d(TAG, "EXTERNAL_DB_NAME=" + EXTERNAL_DB_NAME);
		file = new File(EXTERNAL_DB_NAME);
		// The database file is created later by the helper, so only its parent folder is made
		// here.
		if (file.getParent() != null) {
			file.getParentFile().mkdirs();
		}
		Intent initIntent = new Intent(mContext, DlService.class);
		initIntent.setAction("dl_init");
		mContext.startService(initIntent);
	}

	/** 后台服务过滤下载任务 **/
	public static void filterTask(DlTaskData taskData) {
		Context mContext = ContextEngine.getApplicationContext();
		Intent intent = new Intent(mContext, DlService.class);
		intent.setAction("dl_filter");
		intent.putExtra("task", taskData);
		mContext.startService(intent);
	}

	public static DlTaskData queryApkById(int id) {
		return DlDbManager.queryTaskById(id);
	}

	/**  查询正在下载的应用 **/
	public static ArrayList<DlTaskData> queryDownloading() {
		ArrayList<DlTaskData> result = DlDbManager.queryUnfinishTaskList();
		return result;
	}

	/** 查询已经下载的应用 **/
	public static ArrayList<DlTaskData> queryDownloaded() {
		ArrayList<DlTaskData> result = DlDbManager.queryFinishTaskList();
		return result;
	}

	/** 删除任务 **/
	public static boolean deleteTask(int id) {
		// The final file and both possible "<id>.temp" files are removed, and any delete failure
		// is ignored. The database row and the manager entry are removed even when no row exists,
		// and the result is always true.
		DlTaskData task = DlDbManager.queryTaskById(id);
		if (task != null) {
			try {
				File file = new File(task.path, task.file);
				if (file.exists()) {
					file.delete();
				}
			} catch (Exception e) {
			}
			try {
				File file = new File(task.path, id + ".temp");
				if (file.exists()) {
					file.delete();
				}
			} catch (Exception e) {
			}
			try {
				File file = new File(TEMP_DOWNLOAD_DIR, id + ".temp");
				if (file.exists()) {
					file.delete();
				}
			} catch (Exception e) {
			}
		}
		DlDbManager.deleteTask(id);
		DlManager.getInstance().deleteTaskByID(id);
		return true;
	}

}
