package com.activeandroid;

import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

/**
 * Stand-in for ActiveAndroid's Model: an instance is a row of the table its class names with
 * {@link com.activeandroid.annotation.Table}, one column per
 * {@link com.activeandroid.annotation.Column} field plus the autoincrement "Id" column, in the
 * database that ActiveAndroid.initialize opens. Subclasses need a no-arg constructor.
 */
public abstract class Model {
    private static final String TAG = "Model";

    /** Row id, null until the first save (or set when the row is read back). */
    Long mId;

    public final Long getId() {
        return mId;
    }

    /**
     * Inserts the row on the first save, then updates that row; a row deleted since is not
     * brought back.
     */
    public final void save() {
        TableInfo table = TableInfo.of(getClass());
        SQLiteDatabase db = table.database();
        if (mId == null) {
            // A failed insert throws here, where ActiveAndroid's save calls insert and keeps its
            // -1.
            mId = db.insertOrThrow(table.getName(), TableInfo.ID, table.toValues(this));
            Log.d(TAG, "[save] inserted " + table.getName() + " " + mId);
        } else if (!table.getColumns().isEmpty()) {
            db.update(table.getName(), table.toValues(this), TableInfo.ID + " = ?",
                    new String[]{mId.toString()});
        }
    }

    /**
     * Same table and same row id; an unsaved model equals only itself.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Model) || mId == null) {
            return false;
        }
        Model other = (Model) o;
        return mId.equals(other.mId)
                && TableInfo.of(getClass()).getName().equals(TableInfo.of(other.getClass()).getName());
    }

    @Override
    public int hashCode() {
        if (mId == null) {
            return System.identityHashCode(this);
        }
        return 31 * TableInfo.of(getClass()).getName().hashCode() + mId.hashCode();
    }

    @Override
    public String toString() {
        return TableInfo.of(getClass()).getName() + "@" + mId;
    }
}
