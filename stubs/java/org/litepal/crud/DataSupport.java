/*
 * Stand-in for the LitePal ORM (not served by Maven): DataSupport, the base class of the beans
 * that are stored in the local database. Each subclass is one SQLite table named after the class,
 * with one column per non-static, non-transient field of type String, int, long, short, double,
 * float or boolean (or their boxed forms), plus the row key column "_id". The row key is kept apart
 * from any "id" field a bean has. Tables and missing columns are created on first use.
 */
package org.litepal.crud;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.litepal.LitePalApplication;
import org.litepal.crud.async.AsyncExecutor;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class DataSupport {

    private static final String DB_NAME = "litepal.db";
    private static final String ID_COLUMN = "_id";

    /** Opened for sDatabaseContext; reopened when the application context changes. */
    private static SQLiteDatabase sDatabase;
    private static Context sDatabaseContext;
    /** Tables of sDatabase already created and brought up to the fields of their class. */
    private static final Set<String> sCheckedTables = new HashSet<>();

    /** Row key of this object, 0 while it is not saved; transient so Gson and Serializable skip it. */
    private transient long baseObjId;

    /**
     * Inserts this object as a new row, or updates its row when it was saved or found before.
     */
    public boolean save() {
        synchronized (DataSupport.class) {
            SQLiteDatabase db = tableFor(getClass());
            String table = quote(getClass().getSimpleName());
            ContentValues values = toValues(this);
            if (baseObjId > 0 && db.update(table, values, ID_COLUMN + " = ?",
                    new String[]{String.valueOf(baseObjId)}) > 0) {
                return true;
            }
            long id = db.insert(table, null, values);
            if (id > 0) baseObjId = id;
            return id > 0;
        }
    }

    /**
     * Deletes the row of this object; returns the number of rows deleted (0 when it was not saved).
     */
    public int delete() {
        synchronized (DataSupport.class) {
            if (baseObjId <= 0) return 0;
            int rows = tableFor(getClass()).delete(quote(getClass().getSimpleName()),
                    ID_COLUMN + " = ?", new String[]{String.valueOf(baseObjId)});
            baseObjId = 0;
            return rows;
        }
    }

    public static <T extends DataSupport> List<T> findAll(Class<T> modelClass) {
        return find(modelClass, null, null);
    }

    /** The first saved row of the table, or null when it is empty. */
    public static <T extends DataSupport> T findFirst(Class<T> modelClass) {
        List<T> list = find(modelClass, null, "1");
        return list.isEmpty() ? null : list.get(0);
    }

    /**
     * conditions: a where clause with ? placeholders followed by the values bound to them, e.g.
     * ("username = ?", name); no conditions deletes every row. Returns the number of rows deleted.
     */
    public static int deleteAll(Class<?> modelClass, String... conditions) {
        synchronized (DataSupport.class) {
            return tableFor(modelClass).delete(quote(modelClass.getSimpleName()),
                    selection(conditions), selectionArgs(conditions));
        }
    }

    /** Deletes every row at once; the executor hands the number of rows deleted to its listener. */
    public static AsyncExecutor<Integer> deleteAllAsync(Class<?> modelClass) {
        // This runs deleteAll on the calling thread before returning, whereas LitePal does the
        // work on a background thread. The listener only gets the count already computed.
        return new AsyncExecutor<>(deleteAll(modelClass));
    }

    /** Saves every object in one transaction; returns the number of objects saved. */
    public static <T extends DataSupport> int saveAll(Collection<T> collection) {
        synchronized (DataSupport.class) {
            if (collection == null || collection.isEmpty()) return 0;
            SQLiteDatabase db = tableFor(collection.iterator().next().getClass());
            int saved = 0;
            db.beginTransaction();
            try {
                for (T model : collection) {
                    if (model.save()) saved++;
                }
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
            return saved;
        }
    }

    /** Saves at once; the executor hands the number of objects saved to its listener. */
    public static <T extends DataSupport> AsyncExecutor<Integer> saveAllAsync(Collection<T> collection) {
        // Every object is saved on the calling thread before this returns, unlike LitePal, which
        // saves on a background thread.
        return new AsyncExecutor<>(saveAll(collection));
    }

    /** conditions as in deleteAll; the query runs on find(modelClass). */
    public static ClusterQuery where(String... conditions) {
        return new ClusterQuery(conditions);
    }

    static <T extends DataSupport> List<T> find(Class<T> modelClass, String[] conditions, String limit) {
        synchronized (DataSupport.class) {
            SQLiteDatabase db = tableFor(modelClass);
            List<Field> fields = columns(modelClass);
            List<T> list = new ArrayList<>();
            try (Cursor cursor = db.query(quote(modelClass.getSimpleName()), null,
                    selection(conditions), selectionArgs(conditions), null, null, ID_COLUMN, limit)) {
                Constructor<T> constructor = modelClass.getDeclaredConstructor();
                constructor.setAccessible(true);
                while (cursor.moveToNext()) {
                    T model = constructor.newInstance();
                    ((DataSupport) model).baseObjId = cursor.getLong(cursor.getColumnIndexOrThrow(ID_COLUMN));
                    for (Field field : fields) {
                        int index = cursor.getColumnIndexOrThrow(field.getName());
                        if (!cursor.isNull(index)) field.set(model, read(cursor, index, field.getType()));
                    }
                    list.add(model);
                }
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("cannot read " + modelClass.getName(), e);
            }
            return list;
        }
    }

    private static String selection(String[] conditions) {
        return conditions == null || conditions.length == 0 ? null : conditions[0];
    }

    private static String[] selectionArgs(String[] conditions) {
        return conditions == null || conditions.length < 2 ? null
                : Arrays.copyOfRange(conditions, 1, conditions.length);
    }

    private static String quote(String name) {
        return "\"" + name + "\"";
    }

    /** The database of the current application, with the table of modelClass ready. */
    private static SQLiteDatabase tableFor(Class<?> modelClass) {
        Context context = LitePalApplication.getContext();
        if (sDatabase == null || sDatabaseContext != context || !sDatabase.isOpen()) {
            if (sDatabase != null && sDatabase.isOpen()) sDatabase.close();
            sDatabase = context.openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
            sDatabaseContext = context;
            sCheckedTables.clear();
        }
        String table = modelClass.getSimpleName();
        // Tables and new columns are made here on first use. LitePal makes them from litepal.xml
        // and changes them only when the version number set there rises.
        if (sCheckedTables.add(table)) {
            List<Field> fields = columns(modelClass);
            StringBuilder create = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(quote(table))
                    .append(" (").append(ID_COLUMN).append(" INTEGER PRIMARY KEY AUTOINCREMENT");
            for (Field field : fields) {
                create.append(", ").append(quote(field.getName())).append(' ').append(sqlType(field.getType()));
            }
            sDatabase.execSQL(create.append(')').toString());
            // A table made by an older version of the bean gets the columns added since.
            Set<String> existing = new HashSet<>();
            try (Cursor info = sDatabase.rawQuery("PRAGMA table_info(" + quote(table) + ")", null)) {
                while (info.moveToNext()) existing.add(info.getString(info.getColumnIndexOrThrow("name")).toLowerCase());
            }
            for (Field field : fields) {
                if (!existing.contains(field.getName().toLowerCase())) {
                    sDatabase.execSQL("ALTER TABLE " + quote(table) + " ADD COLUMN "
                            + quote(field.getName()) + ' ' + sqlType(field.getType()));
                }
            }
        }
        return sDatabase;
    }

    /** The stored fields of modelClass and its superclasses below DataSupport. */
    private static List<Field> columns(Class<?> modelClass) {
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = modelClass; c != null && c != DataSupport.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers) || field.isSynthetic()
                        || sqlType(field.getType()) == null) continue;
                field.setAccessible(true);
                fields.add(field);
            }
        }
        return fields;
    }

    /**
     * Fields of other types, such as java.util.Date, get no column and are not stored, although
     * LitePal does store Date fields.
     */
    private static String sqlType(Class<?> type) {
        if (type == String.class) return "TEXT";
        if (type == int.class || type == Integer.class || type == long.class || type == Long.class
                || type == short.class || type == Short.class
                || type == boolean.class || type == Boolean.class) return "INTEGER";
        if (type == double.class || type == Double.class || type == float.class || type == Float.class) return "REAL";
        return null;
    }

    private static ContentValues toValues(DataSupport model) {
        ContentValues values = new ContentValues();
        try {
            for (Field field : columns(model.getClass())) {
                Object value = field.get(model);
                String name = field.getName();
                if (value == null) values.putNull(name);
                else if (value instanceof String) values.put(name, (String) value);
                else if (value instanceof Boolean) values.put(name, (Boolean) value ? 1 : 0);
                else if (value instanceof Double || value instanceof Float) values.put(name, ((Number) value).doubleValue());
                else values.put(name, ((Number) value).longValue());
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException("cannot store " + model.getClass().getName(), e);
        }
        return values;
    }

    private static Object read(Cursor cursor, int index, Class<?> type) {
        if (type == String.class) return cursor.getString(index);
        if (type == int.class || type == Integer.class) return cursor.getInt(index);
        if (type == long.class || type == Long.class) return cursor.getLong(index);
        if (type == short.class || type == Short.class) return cursor.getShort(index);
        if (type == boolean.class || type == Boolean.class) return cursor.getInt(index) != 0;
        if (type == float.class || type == Float.class) return cursor.getFloat(index);
        return cursor.getDouble(index);
    }
}
