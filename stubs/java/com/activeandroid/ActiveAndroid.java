package com.activeandroid;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

/**
 * Stand-in for ActiveAndroid's entry point: initialize opens, at the app's start, the SQLite
 * database that the ActiveAndroid stand-in keeps its tables in; dispose closes it.
 */
public final class ActiveAndroid {
    private static final String TAG = "ActiveAndroid";
    private static final String DATABASE_NAME = "Application.db";

    private static SQLiteDatabase database;

    private ActiveAndroid() {
    }

    public static synchronized void initialize(Context context) {
        // A repeat call reopens the database; ActiveAndroid ignores a second initialize.
        dispose();
        database = context.getApplicationContext()
                .openOrCreateDatabase(DATABASE_NAME, Context.MODE_PRIVATE, null);
        Log.d(TAG, "[initialize] " + database.getPath());
    }

    public static synchronized void dispose() {
        if (database != null) {
            Log.d(TAG, "[dispose]");
            database.close();
            database = null;
        }
    }

    /**
     * The open database; initialize must have been called.
     */
    public static synchronized SQLiteDatabase getDatabase() {
        if (database == null) {
            throw new IllegalStateException("ActiveAndroid.initialize(Context) was not called");
        }
        return database;
    }
}
