package com.lifecycle;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

/**
 * Stand-in for the app's lifecycle library: init opens, at the app's start, the SQLite database
 * that the ActiveAndroid stand-in (com.activeandroid) keeps its tables in; terminate closes it.
 */
public final class LifecycleManager {
    private static final String TAG = "LifecycleManager";
    private static final String DATABASE_NAME = "Application.db";

    private static SQLiteDatabase database;

    private LifecycleManager() {
    }

    public static synchronized void init(Context context) {
        terminate();
        database = context.getApplicationContext()
                .openOrCreateDatabase(DATABASE_NAME, Context.MODE_PRIVATE, null);
        Log.d(TAG, "[init] " + database.getPath());
    }

    public static synchronized void terminate() {
        if (database != null) {
            Log.d(TAG, "[terminate]");
            database.close();
            database = null;
        }
    }

    /**
     * The open database; init must have been called.
     */
    public static synchronized SQLiteDatabase getDatabase() {
        if (database == null) {
            throw new IllegalStateException("LifecycleManager.init(Context) was not called");
        }
        return database;
    }
}
