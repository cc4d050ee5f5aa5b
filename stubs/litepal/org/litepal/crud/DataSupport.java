// Stand-in for the LitePal library (written from its callers): a model saved as a row of the table named after its class.
package org.litepal.crud;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import org.litepal.tablemanager.Connector;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DataSupport {
    private long baseObjId;

    /** Inserts this object as a row, or updates its row once saved; false when the database refuses it. */
    public synchronized boolean save() {
        try {
            Class<?> model = getClass();
            SQLiteDatabase db = Connector.getDatabase(model);
            ContentValues values = new ContentValues();
            for (Field f : Connector.columns(model)) {
                Object v = f.get(this);
                String column = f.getName().toLowerCase();
                if (v == null) {
                    values.putNull(column);
                } else if (v instanceof String) {
                    values.put(column, (String) v);
                } else if (v instanceof Boolean) {
                    values.put(column, (Boolean) v ? 1L : 0L);
                } else if (v instanceof Float || v instanceof Double) {
                    values.put(column, ((Number) v).doubleValue());
                } else {
                    // A Date or char field reaches this cast to Number and throws, so this stub's
                    // save returns false through the catch below, whereas LitePal stores both
                    // types.
                    values.put(column, ((Number) v).longValue());
                }
            }
            String table = Connector.tableName(model);
            if (baseObjId > 0 && db.update(table, values, "id = ?", new String[]{String.valueOf(baseObjId)}) > 0) {
                return true;
            }
            long id = db.insert(table, null, values);
            if (id == -1) {
                return false;
            }
            setId(this, id);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public static ClusterQuery where(String... conditions) {
        return new ClusterQuery(conditions);
    }

    public static <T> List<T> findAll(Class<T> modelClass) {
        return query(modelClass, null);
    }

    /** Deletes the rows that match conditions (a where clause, then its ? values); all rows without one. */
    public static int deleteAll(Class<?> modelClass, String... conditions) {
        SQLiteDatabase db = Connector.getDatabase(modelClass);
        return db.delete(Connector.tableName(modelClass), clause(conditions), args(conditions));
    }

    public static int count(Class<?> modelClass) {
        SQLiteDatabase db = Connector.getDatabase(modelClass);
        return (int) DatabaseUtils.queryNumEntries(db, Connector.tableName(modelClass));
    }

    static <T> List<T> query(Class<T> modelClass, String[] conditions) {
        SQLiteDatabase db = Connector.getDatabase(modelClass);
        List<T> list = new ArrayList<>();
        try (Cursor cursor = db.query(Connector.tableName(modelClass), null, clause(conditions), args(conditions),
                null, null, "id")) {
            Constructor<T> constructor = modelClass.getDeclaredConstructor();
            constructor.setAccessible(true);
            List<Field> fields = Connector.columns(modelClass);
            while (cursor.moveToNext()) {
                T item = constructor.newInstance();
                for (Field f : fields) {
                    int i = cursor.getColumnIndex(f.getName().toLowerCase());
                    if (i >= 0 && !cursor.isNull(i)) {
                        f.set(item, read(cursor, i, f.getType()));
                    }
                }
                setId(item, cursor.getLong(cursor.getColumnIndexOrThrow("id")));
                list.add(item);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot build " + modelClass.getName() + ": " + e, e);
        }
        return list;
    }

    private static Object read(Cursor cursor, int i, Class<?> t) {
        if (t == String.class) {
            return cursor.getString(i);
        } else if (t == int.class || t == Integer.class) {
            return cursor.getInt(i);
        } else if (t == long.class || t == Long.class) {
            return cursor.getLong(i);
        } else if (t == short.class || t == Short.class) {
            return cursor.getShort(i);
        } else if (t == byte.class || t == Byte.class) {
            return (byte) cursor.getInt(i);
        } else if (t == boolean.class || t == Boolean.class) {
            return cursor.getInt(i) != 0;
        } else if (t == float.class || t == Float.class) {
            return cursor.getFloat(i);
        }
        return cursor.getDouble(i);
    }

    /** Keeps the row id, also in a model field named id. */
    private static void setId(Object item, long id) throws IllegalAccessException {
        ((DataSupport) item).baseObjId = id;
        for (Class<?> c = item.getClass(); c != DataSupport.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                if ("id".equalsIgnoreCase(f.getName())) {
                    f.setAccessible(true);
                    if (f.getType() == long.class || f.getType() == Long.class) {
                        f.set(item, id);
                    } else if (f.getType() == int.class || f.getType() == Integer.class) {
                        f.set(item, (int) id);
                    }
                    return;
                }
            }
        }
    }

    private static String clause(String[] conditions) {
        return conditions == null || conditions.length == 0 ? null : conditions[0];
    }

    private static String[] args(String[] conditions) {
        return conditions == null || conditions.length < 2 ? null : Arrays.copyOfRange(conditions, 1, conditions.length);
    }
}
