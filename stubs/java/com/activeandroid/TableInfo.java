package com.activeandroid;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Part of the ActiveAndroid stand-in (see Model): the table of a Model class, read from its
 * annotations. int/long/boolean fields are INTEGER columns, double REAL, String and enums (by
 * name) TEXT. The table is created in ActiveAndroid's database when first used.
 */
public final class TableInfo {
    /** The autoincrement row id column. */
    public static final String ID = "Id";

    private static final Map<Class<?>, TableInfo> INFOS = new HashMap<>();
    private static final Set<String> CREATED = new HashSet<>();
    private static SQLiteDatabase createdIn;

    private final String name;
    private final Constructor<? extends Model> constructor;
    private final List<Field> fields = new ArrayList<>();
    private final List<String> columns = new ArrayList<>();

    private TableInfo(Class<? extends Model> type) {
        Table table = type.getAnnotation(Table.class);
        if (table == null) {
            throw new IllegalArgumentException(type.getName() + " has no @Table");
        }
        name = table.name();
        try {
            constructor = type.getDeclaredConstructor();
            constructor.setAccessible(true);
        } catch (NoSuchMethodException e) {
            throw new IllegalArgumentException(type.getName() + " has no no-arg constructor", e);
        }
        for (Class<?> c = type; c != Model.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                Column column = field.getAnnotation(Column.class);
                if (column != null) {
                    // Only int, long, boolean, double, String and enum fields pass; others throw,
                    // including Model references, which ActiveAndroid stores by id.
                    sqlType(field.getType());
                    field.setAccessible(true);
                    fields.add(field);
                    columns.add(column.name());
                }
            }
        }
    }

    public static synchronized TableInfo of(Class<? extends Model> type) {
        TableInfo info = INFOS.get(type);
        if (info == null) {
            info = new TableInfo(type);
            INFOS.put(type, info);
        }
        return info;
    }

    /**
     * ActiveAndroid's TableInfo calls this getTableName.
     */
    public String getName() {
        return name;
    }

    List<String> getColumns() {
        return columns;
    }

    /**
     * ActiveAndroid's database, with this table created in it if it was not yet.
     */
    public SQLiteDatabase database() {
        SQLiteDatabase db = ActiveAndroid.getDatabase();
        synchronized (TableInfo.class) {
            // Tables are made lazily, once per opened database, where ActiveAndroid creates every
            // model's table when it creates the database.
            if (db != createdIn) {
                CREATED.clear();
                createdIn = db;
            }
            if (!CREATED.contains(name)) {
                StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS \"").append(name)
                        .append("\" (\"").append(ID).append("\" INTEGER PRIMARY KEY AUTOINCREMENT");
                for (int i = 0; i < fields.size(); i++) {
                    sql.append(", \"").append(columns.get(i)).append("\" ")
                            .append(sqlType(fields.get(i).getType()));
                }
                db.execSQL(sql.append(')').toString());
                CREATED.add(name);
            }
        }
        return db;
    }

    /**
     * A value as stored: booleans as 1/0, enums by name, other numbers as Long or Double.
     */
    public static Object toSqlValue(Object value) {
        if (value instanceof Boolean) {
            return (Boolean) value ? 1L : 0L;
        }
        if (value instanceof Enum) {
            return ((Enum<?>) value).name();
        }
        if (value instanceof Integer || value instanceof Long) {
            return ((Number) value).longValue();
        }
        return value;
    }

    ContentValues toValues(Model model) {
        ContentValues values = new ContentValues();
        for (int i = 0; i < fields.size(); i++) {
            Object value = toSqlValue(get(fields.get(i), model));
            String column = columns.get(i);
            if (value == null) {
                values.putNull(column);
            } else if (value instanceof Long) {
                values.put(column, (Long) value);
            } else if (value instanceof Double) {
                values.put(column, (Double) value);
            } else {
                values.put(column, value.toString());
            }
        }
        return values;
    }

    /**
     * A new model holding the cursor's current row: its id and its columns (a NULL leaves a
     * primitive field at its default).
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public <T extends Model> T read(Cursor cursor) {
        try {
            // Each read gives a new instance, where ActiveAndroid hands back the one it caches for
            // that row id.
            Model model = constructor.newInstance();
            model.mId = cursor.getLong(cursor.getColumnIndexOrThrow(ID));
            for (int i = 0; i < fields.size(); i++) {
                Field field = fields.get(i);
                Class<?> type = field.getType();
                int index = cursor.getColumnIndexOrThrow(columns.get(i));
                if (cursor.isNull(index)) {
                    if (!type.isPrimitive()) {
                        field.set(model, null);
                    }
                } else if (type == int.class || type == Integer.class) {
                    field.set(model, cursor.getInt(index));
                } else if (type == long.class || type == Long.class) {
                    field.set(model, cursor.getLong(index));
                } else if (type == boolean.class || type == Boolean.class) {
                    field.set(model, cursor.getLong(index) != 0);
                } else if (type == double.class || type == Double.class) {
                    field.set(model, cursor.getDouble(index));
                } else if (type.isEnum()) {
                    field.set(model, Enum.valueOf((Class) type, cursor.getString(index)));
                } else {
                    field.set(model, cursor.getString(index));
                }
            }
            return (T) model;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot read a row of " + name, e);
        }
    }

    private static Object get(Field field, Model model) {
        try {
            return field.get(model);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String sqlType(Class<?> type) {
        if (type == int.class || type == Integer.class || type == long.class || type == Long.class
                || type == boolean.class || type == Boolean.class) {
            return "INTEGER";
        }
        if (type == double.class || type == Double.class) {
            return "REAL";
        }
        if (type == String.class || type.isEnum()) {
            return "TEXT";
        }
        throw new IllegalArgumentException("No column type for " + type.getName());
    }
}
