package com.draratra.engine.download;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens the task database at the full path DL.EXTERNAL_DB_NAME, outside the app's private
 * folder, so the task list outlives a reinstall.
 */
class DlDbExternalHelper extends SQLiteOpenHelper {

    public DlDbExternalHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(DlDbManager.CREATE_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Only version 1 exists.
    }
}
