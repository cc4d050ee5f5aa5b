// Stand-in for the LitePal library (written from its callers): opens the database named in assets litepal.xml and makes the tables of mapped classes.
package org.litepal.tablemanager;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Xml;

import com.sellalia.app.QlMobileApp;

import org.litepal.crud.DataSupport;
import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class Connector {
    private static SQLiteOpenHelper helper;
    private static final List<String> mappings = new ArrayList<>();
    private static final Set<Class<?>> tables = new HashSet<>();
    private static final Map<Class<?>, List<Field>> columns = new HashMap<>();

    /** The writable database, with a table for every class that litepal.xml maps. */
    public static synchronized SQLiteDatabase getDatabase() {
        if (helper == null) {
            Context context = QlMobileApp.getInstance();
            String dbname = null;
            int version = 1;
            try (InputStream in = context.getAssets().open("litepal.xml")) {
                XmlPullParser parser = Xml.newPullParser();
                parser.setInput(in, "UTF-8");
                for (int ev = parser.getEventType(); ev != XmlPullParser.END_DOCUMENT; ev = parser.next()) {
                    if (ev != XmlPullParser.START_TAG) {
                        continue;
                    }
                    if ("dbname".equals(parser.getName())) {
                        dbname = parser.getAttributeValue(null, "value");
                    } else if ("version".equals(parser.getName())) {
                        version = Integer.parseInt(parser.getAttributeValue(null, "value").trim());
                    } else if ("mapping".equals(parser.getName())) {
                        mappings.add(parser.getAttributeValue(null, "class").trim());
                    }
                }
            } catch (Exception e) {
                throw new IllegalStateException("litepal.xml: " + e, e);
            }
            if (dbname == null || dbname.trim().isEmpty()) {
                throw new IllegalStateException("litepal.xml names no dbname");
            }
            dbname = dbname.trim();
            helper = new SQLiteOpenHelper(context, dbname.endsWith(".db") ? dbname : dbname + ".db", null, version) {
                // Both hooks do nothing, so a higher version in litepal.xml alters no table here.
                // LitePal's own helper creates the mapped tables in onCreate and upgrades them to
                // the current models in onUpgrade.
                @Override
                public void onCreate(SQLiteDatabase db) {
                }

                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                }
            };
            SQLiteDatabase db = helper.getWritableDatabase();
            for (String name : mappings) {
                try {
                    createTable(db, Class.forName(name));
                } catch (ClassNotFoundException e) {
                    throw new IllegalStateException("litepal.xml maps a missing class " + name, e);
                }
            }
        }
        return helper.getWritableDatabase();
    }

    /** The writable database with the table of model made. */
    public static synchronized SQLiteDatabase getDatabase(Class<?> model) {
        SQLiteDatabase db = getDatabase();
        createTable(db, model);
        return db;
    }

    public static String tableName(Class<?> model) {
        return model.getSimpleName();
    }

    /** The stored fields of model: non-static fields of the types a column can hold, id excepted. */
    public static synchronized List<Field> columns(Class<?> model) {
        List<Field> list = columns.get(model);
        if (list == null) {
            list = new ArrayList<>();
            for (Class<?> c = model; c != null && c != DataSupport.class && c != Object.class; c = c.getSuperclass()) {
                for (Field f : c.getDeclaredFields()) {
                    if (!Modifier.isStatic(f.getModifiers()) && !f.isSynthetic() && columnType(f.getType()) != null
                            && !"id".equalsIgnoreCase(f.getName())) {
                        f.setAccessible(true);
                        list.add(f);
                    }
                }
            }
            columns.put(model, list);
        }
        return list;
    }

    public static String columnType(Class<?> t) {
        if (t == String.class) {
            return "TEXT";
        }
        if (t == int.class || t == long.class || t == short.class || t == byte.class || t == boolean.class
                || t == Integer.class || t == Long.class || t == Short.class || t == Byte.class || t == Boolean.class) {
            return "INTEGER";
        }
        if (t == float.class || t == double.class || t == Float.class || t == Double.class) {
            return "REAL";
        }
        // Other field types, such as java.util.Date, give null here and are not stored, whereas
        // LitePal maps Date fields to columns as well.
        return null;
    }

    private static void createTable(SQLiteDatabase db, Class<?> model) {
        if (!tables.add(model)) {
            return;
        }
        // IF NOT EXISTS leaves an existing table as it stands, so a field added to a model later
        // gets no column in this stub.
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(tableName(model))
                .append(" (id INTEGER PRIMARY KEY AUTOINCREMENT");
        for (Field f : columns(model)) {
            sql.append(", ").append(f.getName().toLowerCase()).append(' ').append(columnType(f.getType()));
        }
        db.execSQL(sql.append(')').toString());
    }
}
