/*
 * Keeps one lazily built open helper for the external download database and counts the callers
 * that hold it open. Only the first open fetches the writable database, and only the last close
 * shuts it. So each openExternalDb call must be paired with one closeExternalDb call.
 */
package com.draratra.engine.download;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.draratra.engine.ContextEngine;

import java.util.concurrent.atomic.AtomicInteger;

class DlDbHelper {
    public static final int DATABASE_VERSION = 1;

    /**
     * Volatile so the double-checked locking in getInstance never publishes a half-built object.
     */
    private volatile static DlDbHelper instance;
    private SQLiteDatabase mExternalDb = null;
    private AtomicInteger mExternalOpenCounter;
    private SQLiteOpenHelper mExternalDbHelper;


    private DlDbHelper() {
        mExternalOpenCounter = new AtomicInteger();
        // The path is fixed here, so DL.init must have set it before this first call.
        mExternalDbHelper = new DlDbExternalHelper(ContextEngine.Danlimoshi().mApplicationContext, DL.EXTERNAL_DB_NAME, null, DATABASE_VERSION);
    }

    public static DlDbHelper getInstance() {
        if (instance == null) {
            synchronized (DlDbHelper.class) {
                if (instance == null) {
                    instance = new DlDbHelper();
                }
            }
        }
        return instance;

    }

    public synchronized SQLiteDatabase openExternalDb() {
        // Later callers get the same connection without reopening it.
        if (mExternalOpenCounter.incrementAndGet() == 1) {
            try {
                mExternalDb = mExternalDbHelper.getWritableDatabase();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return mExternalDb;
    }

    public synchronized void closeExternalDb() {
        // After two opens and one close the count is 1 and the database stays open.
        if (mExternalOpenCounter.decrementAndGet() == 0) {
            try {
                mExternalDb.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
