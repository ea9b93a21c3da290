/*
 * Static entry point for the download module: init sets the storage paths, creates their folders
 * and starts DlService, and filterTask hands one task to that service by intent. The query methods
 * read straight from DlDbManager. deleteTask clears a task's files, then its database record and
 * its DlManager entry. The other methods use the same application context that init reads, so init
 * runs first.
 */
package com.draratra.engine.download;

import android.content.Context;
import android.content.Intent;

import com.draratra.engine.ContextEngine;
import com.draratra.engine.FileEngine;
import com.draratra.engine.LogEngine;

import java.io.File;
import java.util.ArrayList;

public class DL {
    private static final String TAG = "DL";
    /**
     * 外部数据库文件名称,包含需要永久保存的数据; 下载临时文件缓存目录.
     * These are defaults until init moves both paths under a "T"+package-name folder.
     */
    public static String EXTERNAL_DB_NAME = FileEngine.getRootPath(null) + File.separator + "tExternal.db";
    public static String TEMP_DOWNLOAD_DIR = FileEngine.getRootPath(null) + File.separator + "tTemp";

    /** 初始化服务 **/
    public static void init(Object object) {
        // The new instance is not kept; it is only built before getApplicationContext is read on
        // the next line.
        new ContextEngine(object);
        Context context = ContextEngine.getApplicationContext();
        // For package "a.b" this gives root/Ta.b/tTemp/, with a trailing separator, so the app's
        // files stay apart from the defaults above.
        TEMP_DOWNLOAD_DIR = FileEngine.getRootPath(null) + File.separator + "T" + context.getPackageName() + File.separator + "tTemp" + File.separator;
        LogEngine.d(TAG, "TEMP_DOWNLOAD_DIR=" + TEMP_DOWNLOAD_DIR);
        // mkdirs also creates the missing "T" parent folder.
        new File(TEMP_DOWNLOAD_DIR).mkdirs();
        // DlDbHelper reads this field once, when its singleton is built, so it must be set before
        // the first database access.
        EXTERNAL_DB_NAME = FileEngine.getRootPath(null) + File.separator + "T" + context.getPackageName() + File.separator + "tExternal.db";
        LogEngine.d(TAG, "EXTERNAL_DB_NAME=" + EXTERNAL_DB_NAME);
        File file = new File(EXTERNAL_DB_NAME);
        // The database folder must exist before the open helper can create the file in it.
        if (null != file.getParent()) {
            File dir = file.getParentFile();
            dir.mkdirs();
        }
        Intent startIntent = new Intent(context, DlService.class);
        startIntent.setAction(DlAction.DL_DLSERVICE_ACTION_INIT);
        context.startService(startIntent);
    }

    /** 后台服务过滤下载任务 **/
    public static void filterTask(DlTaskData task) {
        Context context = ContextEngine.getApplicationContext();
        Intent startIntent = new Intent(context, DlService.class);
        startIntent.setAction(DlAction.DL_DLSERVICE_ACTION_FILTER);
        // The task travels as an intent extra, so DlTaskData must be Parcelable or Serializable.
        startIntent.putExtra(DlAction.DL_TASK, task);
        context.startService(startIntent);
    }

    public static DlTaskData queryApkById(int mTaskID) {
        return DlDbManager.queryTaskById(mTaskID);
    }

    /**  查询正在下载的应用 **/
    public static ArrayList<DlTaskData> queryDownloading() {
        return DlDbManager.queryUnfinishTaskList();
    }

    /** 查询已经下载的应用 **/
    public static ArrayList<DlTaskData> queryDownloaded() {
        return DlDbManager.queryFinishTaskList();
    }

    /**
     * 删除任务.
     * Returns true whether or not the files or the record existed.
     */
    public static boolean deleteTask(int mTaskID) {
        boolean result = true;
        DlTaskData taskData = DlDbManager.queryTaskById(mTaskID);
        if (null != taskData) {
            try {
                // Each of the three deletes has its own try block, so a failure on one file still
                // lets the others and the record removal below go ahead.
                File file = new File(taskData.path, taskData.file);
                if (file.exists()) {
                    file.delete();
                }
            } catch (Exception e) {
            }
            try {
                // Task 7 leaves "7.temp" both beside its final file and in TEMP_DOWNLOAD_DIR, so
                // both places are checked.
                File temp = new File(taskData.path, mTaskID + ".temp");
                if (temp.exists()) {
                    temp.delete();
                }
            } catch (Exception e) {
            }
            try {
                File temp_1 = new File(TEMP_DOWNLOAD_DIR, mTaskID + ".temp");
                if (temp_1.exists()) {
                    temp_1.delete();
                }
            } catch (Exception e) {
            }
        }
        // Runs even when no record was found, so the manager entry is still removed.
        DlDbManager.deleteTask(mTaskID);
        DlManager.getInstance().deleteTaskByID(mTaskID);
        return result;
    }


}
