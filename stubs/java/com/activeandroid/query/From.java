package com.activeandroid.query;

import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteCursorDriver;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteProgram;
import android.database.sqlite.SQLiteQuery;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

import com.activeandroid.Model;
import com.activeandroid.TableInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for ActiveAndroid's From: the table and conditions of a Select or a Delete. Each
 * where/and clause is SQL as the caller writes it, the clauses joined with AND; their arguments
 * are bound as parameters (booleans as 1/0, enums by name).
 */
public final class From {
    private static final String TAG = "From";

    private final TableInfo table;
    private final boolean delete;
    private final StringBuilder where = new StringBuilder();
    private final List<Object> args = new ArrayList<>();
    private int limit = -1;

    From(Class<? extends Model> type, boolean delete) {
        this.table = TableInfo.of(type);
        this.delete = delete;
    }

    public From where(String clause, Object... args) {
        return and(clause, args);
    }

    public From and(String clause, Object... args) {
        if (where.length() > 0) {
            where.append(" AND ");
        }
        where.append('(').append(clause).append(')');
        for (Object arg : args) {
            this.args.add(TableInfo.toSqlValue(arg));
        }
        return this;
    }

    public From limit(int limit) {
        this.limit = limit;
        return this;
    }

    /**
     * The matching rows as models, in table order; a Delete deletes them and returns an empty
     * list.
     */
    public <T extends Model> List<T> execute() {
        SQLiteDatabase db = table.database();
        String condition = where.length() > 0 ? " WHERE " + where : "";
        List<T> rows = new ArrayList<>();
        if (delete) {
            SQLiteStatement statement = db.compileStatement(
                    "DELETE FROM \"" + table.getName() + "\"" + condition);
            try {
                bind(statement);
                Log.d(TAG, "[execute] deleted " + statement.executeUpdateDelete() + " from "
                        + table.getName());
            } finally {
                statement.close();
            }
            // A Delete returns an empty list here; ActiveAndroid's returns null.
            return rows;
        }
        String sql = "SELECT * FROM \"" + table.getName() + "\"" + condition
                + (limit >= 0 ? " LIMIT " + limit : "");
        Cursor cursor = db.rawQueryWithFactory(new SQLiteDatabase.CursorFactory() {
            @Override
            public Cursor newCursor(SQLiteDatabase db, SQLiteCursorDriver driver, String editTable,
                                    SQLiteQuery query) {
                bind(query);
                return new SQLiteCursor(driver, editTable, query);
            }
        }, sql, null, null);
        try {
            while (cursor.moveToNext()) {
                rows.add(table.<T>read(cursor));
            }
        } finally {
            cursor.close();
        }
        return rows;
    }

    /**
     * The first matching row, or null.
     */
    public <T extends Model> T executeSingle() {
        // A Delete's executeSingle removes every matching row here, where ActiveAndroid's removes
        // only the first.
        if (!delete) {
            limit = 1;
        }
        List<T> rows = execute();
        return rows.isEmpty() ? null : rows.get(0);
    }

    private void bind(SQLiteProgram program) {
        for (int i = 0; i < args.size(); i++) {
            DatabaseUtils.bindObjectToProgram(program, i + 1, args.get(i));
        }
    }
}
