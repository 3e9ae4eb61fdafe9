/*
 * Part of the ActiveAndroid stand-in: the table name and @Column fields of a Model subclass,
 * read by reflection, and the conversions between models, ContentValues and cursor rows.
 */
package com.activeandroid;

import android.content.ContentValues;
import android.database.Cursor;

import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public final class TableInfo {

    private static final Map<Class<?>, TableInfo> cache = new HashMap<>();

    private final Class<? extends Model> type;
    private final String name;
    /** Column name to field, in declaration order. */
    private final Map<String, Field> columns = new LinkedHashMap<>();

    public static synchronized TableInfo of(Class<? extends Model> type) {
        TableInfo info = cache.get(type);
        if (info == null) {
            info = new TableInfo(type);
            cache.put(type, info);
        }
        return info;
    }

    private TableInfo(Class<? extends Model> type) {
        this.type = type;
        Table table = type.getAnnotation(Table.class);
        name = table != null ? table.name() : type.getSimpleName();
        for (Class<?> c = type; c != null && c != Model.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                Column column = field.getAnnotation(Column.class);
                if (column == null || Modifier.isStatic(field.getModifiers())) {
                    continue;
                }
                sqlType(field);
                field.setAccessible(true);
                if (!columns.containsKey(column.name())) {
                    columns.put(column.name(), field);
                }
            }
        }
    }

    public String getName() {
        return name;
    }

    public String getQuotedName() {
        return quote(name);
    }

    String createTableSql() {
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ")
                .append(quote(name)).append(" (")
                .append(quote(Model.ID_COLUMN)).append(" INTEGER PRIMARY KEY AUTOINCREMENT");
        for (Map.Entry<String, Field> column : columns.entrySet()) {
            sql.append(", ").append(quote(column.getKey())).append(' ').append(sqlType(column.getValue()));
        }
        return sql.append(')').toString();
    }

    ContentValues toValues(Model model) {
        ContentValues values = new ContentValues();
        for (Map.Entry<String, Field> column : columns.entrySet()) {
            String key = column.getKey();
            Object value = get(column.getValue(), model);
            if (value == null) {
                values.putNull(key);
            } else if (value instanceof Boolean) {
                values.put(key, ((Boolean) value) ? 1 : 0);
            } else if (value instanceof Integer) {
                values.put(key, (Integer) value);
            } else if (value instanceof Long) {
                values.put(key, (Long) value);
            } else if (value instanceof Float) {
                values.put(key, (Float) value);
            } else if (value instanceof Double) {
                values.put(key, (Double) value);
            } else {
                values.put(key, value.toString());
            }
        }
        return values;
    }

    /** Builds a new model through its public no-argument constructor from the cursor's current row. */
    public Model fromCursor(Cursor cursor) {
        Model model;
        try {
            model = type.getConstructor().newInstance();
        } catch (Exception e) {
            throw new IllegalStateException(type.getName() + " needs a public no-argument constructor", e);
        }
        for (int i = 0; i < cursor.getColumnCount(); i++) {
            String column = cursor.getColumnName(i);
            if (Model.ID_COLUMN.equalsIgnoreCase(column)) {
                model.id = cursor.isNull(i) ? null : cursor.getLong(i);
                continue;
            }
            Field field = columns.get(column);
            if (field == null) {
                continue;
            }
            Class<?> t = field.getType();
            Object value;
            if (cursor.isNull(i)) {
                if (t.isPrimitive()) {
                    continue;
                }
                value = null;
            } else if (t == int.class || t == Integer.class) {
                value = cursor.getInt(i);
            } else if (t == long.class || t == Long.class) {
                value = cursor.getLong(i);
            } else if (t == boolean.class || t == Boolean.class) {
                value = cursor.getInt(i) != 0;
            } else if (t == float.class || t == Float.class) {
                value = cursor.getFloat(i);
            } else if (t == double.class || t == Double.class) {
                value = cursor.getDouble(i);
            } else {
                value = cursor.getString(i);
            }
            set(field, model, value);
        }
        return model;
    }

    public static String quote(String identifier) {
        return '"' + identifier.replace("\"", "\"\"") + '"';
    }

    private static String sqlType(Field field) {
        Class<?> t = field.getType();
        if (t == int.class || t == Integer.class || t == long.class || t == Long.class
                || t == boolean.class || t == Boolean.class) {
            return "INTEGER";
        }
        if (t == float.class || t == Float.class || t == double.class || t == Double.class) {
            return "REAL";
        }
        if (t == String.class) {
            return "TEXT";
        }
        // Only int, long, boolean, float, double, their boxed types and String are accepted here.
        // ActiveAndroid also stores other types, such as enums, references to other models (by id)
        // and, through its type serializers, dates, where this stub throws.
        throw new IllegalArgumentException("Unsupported column type " + t.getName() + " of field "
                + field.getDeclaringClass().getName() + "." + field.getName());
    }

    private static Object get(Field field, Model model) {
        try {
            return field.get(model);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void set(Field field, Model model, Object value) {
        try {
            field.set(model, value);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
