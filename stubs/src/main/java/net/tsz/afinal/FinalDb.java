// Stand-in for afinal's net.tsz.afinal.FinalDb: saves plain objects in Android's SQLite.
package net.tsz.afinal;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import net.tsz.afinal.exception.DbException;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

/**
 * One database file per name. Each entity class gets a table named after the class
 * (dots as underscores) with a column per field of a plain type (text, numbers, booleans). A
 * field named "id" or "_id" is the key; a numeric key is given by the database on save. Where
 * strings are SQL conditions on those column names.
 */
public class FinalDb {

    private static final HashMap<String, FinalDb> DATABASES = new HashMap<String, FinalDb>();

    private final SQLiteDatabase db;
    private final HashSet<Class<?>> tables = new HashSet<Class<?>>();

    private FinalDb(Context context, String dbName) {
        db = new SQLiteOpenHelper(context.getApplicationContext(), dbName, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        }.getWritableDatabase();
    }

    public static synchronized FinalDb create(Context context, String dbName) {
        FinalDb finalDb = DATABASES.get(dbName);
        if (finalDb == null || !finalDb.db.isOpen()) {
            finalDb = new FinalDb(context, dbName);
            DATABASES.put(dbName, finalDb);
        }
        return finalDb;
    }

    public void save(Object entity) {
        Class<?> clazz = entity.getClass();
        checkTable(clazz);
        Field id = idField(clazz);
        ContentValues values = new ContentValues();
        for (Field field : columns(clazz)) {
            Object value = read(field, entity);
            if (field.equals(id) && isAutoId(field) && (value == null || ((Number) value).longValue() == 0)) {
                continue;
            }
            putValue(values, field.getName(), value);
        }
        try {
            long rowId = db.insertOrThrow(tableName(clazz), null, values);
            // The key the database gave is written back into the object here, which afinal does
            // only in saveBindId; its save leaves the object's key field as it was.
            if (id != null && isAutoId(id) && !values.containsKey(id.getName())) {
                write(id, entity, rowId);
            }
        } catch (SQLException e) {
            throw new DbException(e);
        }
    }

    public <T> List<T> findAll(Class<T> clazz) {
        return findAllByWhere(clazz, null);
    }

    public <T> List<T> findAllByWhere(Class<T> clazz, String strWhere) {
        checkTable(clazz);
        String sql = "SELECT * FROM " + tableName(clazz) + (TextUtils.isEmpty(strWhere) ? "" : " WHERE " + strWhere);
        List<T> list = new ArrayList<T>();
        try (Cursor cursor = db.rawQuery(sql, null)) {
            while (cursor.moveToNext()) {
                T entity = newInstance(clazz);
                for (Field field : columns(clazz)) {
                    int index = cursor.getColumnIndex(field.getName());
                    if (index >= 0 && !cursor.isNull(index)) {
                        write(field, entity, columnValue(cursor, index, field.getType()));
                    }
                }
                list.add(entity);
            }
        } catch (SQLException e) {
            throw new DbException(e);
        }
        return list;
    }

    public void deleteByWhere(Class<?> clazz, String strWhere) {
        checkTable(clazz);
        try {
            db.execSQL("DELETE FROM " + tableName(clazz) + (TextUtils.isEmpty(strWhere) ? "" : " WHERE " + strWhere));
        } catch (SQLException e) {
            throw new DbException(e);
        }
    }

    private synchronized void checkTable(Class<?> clazz) {
        if (tables.contains(clazz)) {
            return;
        }
        Field id = idField(clazz);
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(tableName(clazz)).append(" (");
        String separator = "";
        for (Field field : columns(clazz)) {
            sql.append(separator).append('"').append(field.getName()).append('"');
            if (field.equals(id)) {
                sql.append(isAutoId(id) ? " INTEGER PRIMARY KEY AUTOINCREMENT" : " PRIMARY KEY");
            }
            separator = ", ";
        }
        try {
            db.execSQL(sql.append(')').toString());
        } catch (SQLException e) {
            throw new DbException(e);
        }
        tables.add(clazz);
    }

    private static String tableName(Class<?> clazz) {
        return clazz.getName().replace('.', '_');
    }

    private static List<Field> columns(Class<?> clazz) {
        List<Field> fields = new ArrayList<Field>();
        for (Field field : clazz.getDeclaredFields()) {
            int modifiers = field.getModifiers();
            if (!Modifier.isStatic(modifiers) && !Modifier.isTransient(modifiers) && !field.isSynthetic()
                    && isPlain(field.getType())) {
                field.setAccessible(true);
                fields.add(field);
            }
        }
        return fields;
    }

    /**
     * Date fields, which afinal stores, are not columns in this stub, so they are neither saved
     * nor read back.
     */
    private static boolean isPlain(Class<?> type) {
        return type.isPrimitive() || type == String.class || type == Boolean.class || type == Integer.class
                || type == Long.class || type == Short.class || type == Byte.class || type == Float.class
                || type == Double.class;
    }

    private static Field idField(Class<?> clazz) {
        Field id = null;
        for (Field field : columns(clazz)) {
            // The key is chosen by field name alone; afinal first looks for a field marked with
            // its Id annotation and uses the names only when there is none.
            if (field.getName().equals("_id") || (id == null && field.getName().equals("id"))) {
                id = field;
            }
        }
        return id;
    }

    private static boolean isAutoId(Field id) {
        Class<?> type = id.getType();
        return type == int.class || type == Integer.class || type == long.class || type == Long.class;
    }

    private static void putValue(ContentValues values, String column, Object value) {
        if (value == null) {
            values.putNull(column);
        } else if (value instanceof Boolean) {
            values.put(column, (Boolean) value ? 1 : 0);
        } else if (value instanceof Float || value instanceof Double) {
            values.put(column, ((Number) value).doubleValue());
        } else if (value instanceof Number) {
            values.put(column, ((Number) value).longValue());
        } else {
            values.put(column, value.toString());
        }
    }

    private static Object columnValue(Cursor cursor, int index, Class<?> type) {
        if (type == String.class) {
            return cursor.getString(index);
        } else if (type == boolean.class || type == Boolean.class) {
            return cursor.getInt(index) != 0;
        } else if (type == int.class || type == Integer.class) {
            return cursor.getInt(index);
        } else if (type == long.class || type == Long.class) {
            return cursor.getLong(index);
        } else if (type == short.class || type == Short.class) {
            return cursor.getShort(index);
        } else if (type == byte.class || type == Byte.class) {
            return (byte) cursor.getInt(index);
        } else if (type == float.class || type == Float.class) {
            return cursor.getFloat(index);
        } else if (type == double.class || type == Double.class) {
            return cursor.getDouble(index);
        }
        return cursor.getString(index).charAt(0);
    }

    private static Object read(Field field, Object entity) {
        try {
            return field.get(entity);
        } catch (IllegalAccessException e) {
            throw new DbException(e);
        }
    }

    private static void write(Field field, Object entity, Object value) {
        try {
            if (value instanceof Long && (field.getType() == int.class || field.getType() == Integer.class)) {
                value = ((Long) value).intValue();
            }
            field.set(entity, value);
        } catch (IllegalAccessException e) {
            throw new DbException(e);
        }
    }

    private static <T> T newInstance(Class<T> clazz) {
        try {
            Constructor<T> constructor = clazz.getDeclaredConstructor();
            constructor.setAccessible(true);
            return constructor.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new DbException(e);
        }
    }
}
