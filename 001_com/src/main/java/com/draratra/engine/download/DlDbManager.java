/*
 * Stores download tasks in one SQLite table and converts its rows to and from DlTaskData objects.
 * Each row is one task, looked up by the task's own id column. Every public method except
 * queryTask gets the database from the DlDbHelper singleton with openExternalDb and releases it
 * with closeExternalDb in its finally block, so each call is a full open, use and close cycle.
 * queryTask instead works on a database the caller already holds. Failures are logged through
 * LogEngine and never thrown, so callers get null, -1, an empty list or an unchanged object
 * instead.
 */
package com.draratra.engine.download;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.draratra.engine.LogEngine;

import java.util.ArrayList;

class DlDbManager {

    private static final String TAG = "DlDbManager";

    public static final String TABLE_NAME = "dl_table";

    public static final String CL_ID = "id";
    public static final String CL_URL = "cl_url";
    public static final String CL_MD5 = "cl_md5";
    public static final String CL_FILE = "cl_file";
    public static final String CL_PATH = "cl_path";
    public static final String CL_OTHER = "cl_other";

    public static final String COL_FILE_LENGTH = "file_length";
    public static final String COL_DOWNLOAD_STATE = "download_state";
    public static final String COL_DOWNLOAD_PROGRESS = "download_progress";

    /**
     * The autoincrement _id is only SQLite's row key. Every lookup, update and delete here matches
     * the separate id column, which has no unique constraint, so insertTask's existence check is
     * what keeps one row per id. file_length has CHAR type and therefore text affinity, and
     * getLong converts it back to a number when read.
     */
    public static final String CREATE_TABLE = "CREATE TABLE " + TABLE_NAME + "(_id INTEGER PRIMARY KEY AUTOINCREMENT, "
            + "id INTEGER, "
            + CL_URL + " CHAR, "
            + CL_MD5 + " CHAR, "
            + CL_FILE + " CHAR, "
            + CL_PATH + " CHAR, "
            + CL_OTHER + " CHAR, "
            + COL_FILE_LENGTH + " CHAR, "
            + COL_DOWNLOAD_STATE + " INTEGER,"
            + COL_DOWNLOAD_PROGRESS + " INTEGER)";

    /**
     * Copies all nine mapped columns of the cursor's current row into data. The cursor must
     * already be positioned on a row and must include every one of these columns, which the SELECT
     * * queries here provide.
     */
    private static void getDataFromCursor(DlTaskData data, Cursor cursor) {
        data.id = cursor.getInt(cursor.getColumnIndex(CL_ID));

        data.url = cursor.getString(cursor.getColumnIndex(CL_URL));
        data.md5 = cursor.getString(cursor.getColumnIndex(CL_MD5));
        data.file = cursor.getString(cursor.getColumnIndex(CL_FILE));
        data.path = cursor.getString(cursor.getColumnIndex(CL_PATH));
        data.other = cursor.getString(cursor.getColumnIndex(CL_OTHER));

        data.filelength = cursor.getLong(cursor.getColumnIndex(COL_FILE_LENGTH));
        data.downloadstate = cursor.getInt(cursor.getColumnIndex(COL_DOWNLOAD_STATE));
        data.downloadprogress = cursor.getInt(cursor.getColumnIndex(COL_DOWNLOAD_PROGRESS));
    }

    public static void insertTask(DlTaskData data) {
        Cursor cursor = null;
        try {
            SQLiteDatabase db = DlDbHelper.getInstance().openExternalDb();
            // The id is bound as text, so 42 becomes "42". Because the id column has INTEGER
            // affinity, SQLite converts the bound text before comparing, and it still matches the
            // stored integer 42.
            cursor = db.rawQuery("SELECT * FROM " + TABLE_NAME + " WHERE id=?", new String[]{"" + data.id});
            // Only insert when no row with this id exists yet
            if (!cursor.moveToFirst()) {
                // When a row with this id already exists nothing is written, so a second call with
                // changed fields leaves the stored row as it was. Use the update methods to change
                // an existing task.
                db.execSQL("INSERT INTO " + TABLE_NAME + "("
                                + CL_ID + ", "
                                + CL_URL + ", "
                                + CL_MD5 + ", "
                                + CL_FILE + ", "
                                + CL_PATH + ", "
                                + CL_OTHER + ", "
                                + COL_FILE_LENGTH + ", "
                                + COL_DOWNLOAD_STATE + ", "
                                + COL_DOWNLOAD_PROGRESS + ") values (?,?,?,?,?,?,?,?,?)",
                        new Object[]{data.id,
                                data.url,
                                data.md5,
                                data.file,
                                data.path,
                                data.other,
                                data.filelength,
                                data.downloadstate,
                                data.downloadprogress});
            }
        } catch (Exception e) {
            LogEngine.e(TAG, "insertTask()" + e.toString());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            // Runs even when opening or querying threw, so each call ends with a close whether or
            // not it succeeded.
            DlDbHelper.getInstance().closeExternalDb();
        }
    }

    /**
     * Leaves the supplied database open, so it can run inside work that already holds a
     * connection. Returns null when no row has this id or when the query fails.
     */
    public static DlTaskData queryTask(SQLiteDatabase db, int id) {
        Cursor cursor = null;
        DlTaskData data = null;
        try {
            cursor = db.rawQuery("SELECT * FROM " + TABLE_NAME + " WHERE id=?", new String[]{"" + id});
            if (cursor.moveToFirst()) {
                data = new DlTaskData();
                getDataFromCursor(data, cursor);
            }
        } catch (Exception e) {
            LogEngine.e(TAG, "queryTask()" + e.toString());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return data;
    }

    public static DlTaskData queryTaskById(int id) {
        DlTaskData data = null;
        Cursor cursor = null;
        try {
            // Unlike queryTask, this opens and closes the external database itself. Returns null
            // for a missing id or a failed query.
            cursor = DlDbHelper.getInstance().openExternalDb().rawQuery("SELECT * FROM " + TABLE_NAME + " WHERE id=?", new String[]{"" + id});
            if (cursor.moveToFirst()) {
                data = new DlTaskData();
                getDataFromCursor(data, cursor);
            }
        } catch (Exception e) {
            LogEngine.e(TAG, "queryTaskById()" + e.toString());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            DlDbHelper.getInstance().closeExternalDb();
        }
        return data;
    }

    /**
     * The four synchronized writers share the class lock, so their statements run one at a time
     * with respect to each other. An id with no row changes nothing and raises no error.
     */
    public static synchronized void updateTaskProgress(int id, long length) {
        try {
            DlDbHelper.getInstance().openExternalDb().execSQL("UPDATE " + TABLE_NAME + " SET " + COL_DOWNLOAD_PROGRESS + "=? WHERE " + CL_ID + "=?", new Object[]{length, id});
        } catch (Exception e) {
            LogEngine.e(TAG, "updateTaskProgress()" + e.toString());
        } finally {
            DlDbHelper.getInstance().closeExternalDb();
        }
    }

    /**
     * Because file_length has text affinity, the long is stored as its decimal text, so 1048576 is
     * kept as "1048576".
     */
    public static synchronized void updateTaskLength(int id, long length) {
        try {
            DlDbHelper.getInstance().openExternalDb().execSQL("UPDATE " + TABLE_NAME + " SET " + COL_FILE_LENGTH + "=? WHERE " + CL_ID + "=?", new Object[]{length, id});
        } catch (Exception e) {
            LogEngine.e(TAG, "updateTaskLength()" + e.toString());
        } finally {
            DlDbHelper.getInstance().closeExternalDb();
        }
    }

    public static synchronized void updateTaskState(int id, int downloadstate) {
        try {
            DlDbHelper.getInstance().openExternalDb().execSQL("UPDATE " + TABLE_NAME + " SET " + COL_DOWNLOAD_STATE + "=? WHERE " + CL_ID + "=?", new Object[]{downloadstate, id});
        } catch (Exception e) {
            LogEngine.e(TAG, "updateTaskState()" + e.toString());
        } finally {
            DlDbHelper.getInstance().closeExternalDb();
        }
    }

    /**
     * Removes every row carrying this id, not only the first one.
     */
    public static synchronized void deleteTask(int id) {
        try {
            DlDbHelper.getInstance().openExternalDb().execSQL("DELETE FROM " + TABLE_NAME + " WHERE " + CL_ID + "=?", new Object[]{id});
        } catch (Exception e) {
            LogEngine.e(TAG, "deleteTask()" + e.toString());
        } finally {
            DlDbHelper.getInstance().closeExternalDb();
        }
    }

    /**
     * Returns the id of the first matching row, or -1 when nothing matches or the query fails. If
     * several rows share the same other value, the query does not fix which one comes first. "" +
     * other turns a null argument into the text "null", so a null argument only matches rows that
     * store that literal text.
     */
    public static int queryTaskIdByOther(String other) {
        int id = -1;
        Cursor cursor = null;
        try {
            cursor = DlDbHelper.getInstance().openExternalDb().rawQuery("SELECT " + CL_ID + " FROM " + TABLE_NAME + " WHERE " + CL_OTHER + "=?", new String[]{"" + other});
            if (cursor.moveToFirst()) {
                id = cursor.getInt(cursor.getColumnIndex(CL_ID));
            }
        } catch (Exception e) {
            LogEngine.e(TAG, "queryTaskIdByOther()" + e.toString());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            DlDbHelper.getInstance().closeExternalDb();
        }
        return id;
    }

    public static ArrayList<DlTaskData> queryTaskList(int state) {
        ArrayList<DlTaskData> list = new ArrayList<>();
        Cursor cursor = null;
        try {
            // Exact match on the state value, with the state bound as text like the id lookups.
            // Returns an empty list when no row matches.
            cursor = DlDbHelper.getInstance().openExternalDb().rawQuery("SELECT * FROM " + TABLE_NAME + " WHERE " + COL_DOWNLOAD_STATE + "=?", new String[]{"" + state});
            while (cursor.moveToNext()) {
                DlTaskData data = new DlTaskData();
                getDataFromCursor(data, cursor);
                list.add(data);
            }
        } catch (Exception e) {
            LogEngine.e(TAG, "queryTaskList()" + e.toString());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            DlDbHelper.getInstance().closeExternalDb();
        }
        return list;
    }

    public static ArrayList<DlTaskData> queryUnfinishTaskList() {
        ArrayList<DlTaskData> list = new ArrayList<>();
        Cursor cursor = null;
        try {
            // Selects rows whose state is below zero. Together with queryFinishTaskList, which
            // takes state 1 only, rows with state 0 or above 1 appear in neither list.
            cursor = DlDbHelper.getInstance().openExternalDb().rawQuery("SELECT * FROM " + TABLE_NAME + " WHERE download_state<0", null);
            while (cursor.moveToNext()) {
                DlTaskData data = new DlTaskData();
                getDataFromCursor(data, cursor);
                list.add(data);
            }
        } catch (Exception e) {
            LogEngine.e(TAG, "queryUnfinishTaskList()" + e.toString());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            DlDbHelper.getInstance().closeExternalDb();
        }
        return list;
    }

    public static ArrayList<DlTaskData> queryFinishTaskList() {
        ArrayList<DlTaskData> list = new ArrayList<>();
        Cursor cursor = null;
        try {
            // Returns only rows whose state is exactly 1, or an empty list on none or on failure.
            cursor = DlDbHelper.getInstance().openExternalDb().rawQuery("SELECT * FROM " + TABLE_NAME + " WHERE download_state=1", null);
            while (cursor.moveToNext()) {
                DlTaskData data = new DlTaskData();
                getDataFromCursor(data, cursor);
                list.add(data);
            }
        } catch (Exception e) {
            LogEngine.e(TAG, "queryFinishTaskList()" + e.toString());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            DlDbHelper.getInstance().closeExternalDb();
        }
        return list;
    }

    // Refreshes the download state of every task in the list from the database
    public static void updateTaskList(ArrayList<DlTaskData> list) {
        try {
            // One open serves the whole loop. The inner try means a failed lookup for one task is
            // logged and the loop moves on to the next. A task whose id has no row keeps its
            // in-memory state. An empty list still opens and closes the database once.
            SQLiteDatabase db = DlDbHelper.getInstance().openExternalDb();
            for (DlTaskData taskData : list) {
                Cursor cursor = null;
                try {
                    // Reads only download_state, so every other field of each task stays as it is
                    // in memory.
                    cursor = db.rawQuery("SELECT download_state FROM " + TABLE_NAME + " WHERE " + CL_ID + "=?", new String[]{"" + taskData.id});
                    if (cursor.moveToNext()) {
                        taskData.downloadstate = cursor.getInt(cursor.getColumnIndex(COL_DOWNLOAD_STATE));
                    }
                } catch (Exception e) {
                    LogEngine.e(TAG, "updateTaskList(2)" + e.toString());
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
            }
        } catch (Exception e) {
            LogEngine.e(TAG, "updateTaskList()" + e.toString());
        } finally {
            DlDbHelper.getInstance().closeExternalDb();
        }
    }

    // Refreshes the download state of the task from the database
    public static void updateTask(DlTaskData data) {
        Cursor cursor = null;
        try {
            // Only download_state is copied into data. All other fields are left untouched, and
            // data stays entirely unchanged when the id has no row or the query fails.
            cursor = DlDbHelper.getInstance().openExternalDb().rawQuery("SELECT download_state FROM " + TABLE_NAME + " WHERE " + CL_ID + "=?", new String[]{"" + data.id});
            if (cursor.moveToNext()) {
                data.downloadstate = cursor.getInt(cursor.getColumnIndex(COL_DOWNLOAD_STATE));
            }
        } catch (Exception e) {
            LogEngine.e(TAG, "updateTask()" + e.toString());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            DlDbHelper.getInstance().closeExternalDb();
        }
    }

}
