// Stand-in for org.litepal.crud.DataSupport of the LitePal ORM (not obtainable from a registry), written from the
// app's callers. Each model is one table named by its simple class name; its non-static, non-transient fields are
// the columns (int/long and java.util.Date as integer, the Date in epoch ms; String as text; id the primary key).
// All tables live in the application's "xaccount.db", opened on the first call and shared under one lock.
package org.litepal.crud;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.litepal.LitePalApplication;

public class DataSupport {

    private static final String DB_NAME = "xaccount.db";

    /** The mapped classes, as assets/litepal.xml lists them. */
    private static final String[] MODELS = {"AccountDB", "BudgetDB", "CategoryDB", "InformationDB", "NoteBookDB"};

    private static SQLiteDatabase db;

    private static Context dbContext;

    /** The fields that setToDefault named: update writes their default value. */
    private final List<String> fieldsToSetToDefault = new ArrayList<String>();

    /** The shared database, (re)opened when the Context changed or the file is gone; callers hold DataSupport.class. */
    private static SQLiteDatabase db() {
        Context c = LitePalApplication.getContext();
        File file = c.getDatabasePath(DB_NAME);
        if (db != null && (c != dbContext || !file.exists() || !file.getPath().equals(db.getPath()))) {
            try {
                db.close();
            } catch (RuntimeException e) {
                // a handle already closed elsewhere is dropped all the same
            }
            db = null;
        }
        if (db == null) {
            SQLiteDatabase d = c.openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
            d.disableWriteAheadLogging();
            try {
                for (String m : MODELS) {
                    Class<?> k = Class.forName("com.jalrelia.xaccount.db." + m);
                    StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS " + m + " (id integer primary key autoincrement");
                    for (Field f : fields(k)) {
                        if (!f.getName().equals("id")) {
                            sql.append(", ").append(f.getName()).append(f.getType() == String.class ? " text" : " integer");
                        }
                    }
                    d.execSQL(sql.append(")").toString());
                }
            } catch (ClassNotFoundException e) {
                d.close();
                throw new IllegalStateException(e);
            }
            db = d;
            dbContext = c;
        }
        return db;
    }

    private static List<Field> fields(Class<?> c) {
        List<Field> list = new ArrayList<Field>();
        for (Field f : c.getDeclaredFields()) {
            if (!Modifier.isStatic(f.getModifiers()) && !Modifier.isTransient(f.getModifiers())) {
                f.setAccessible(true);
                list.add(f);
            }
        }
        return list;
    }

    private static String clause(String[] conditions) {
        return conditions == null || conditions.length == 0 ? null : conditions[0];
    }

    private static String[] rest(String[] conditions) {
        return conditions == null || conditions.length < 2 ? null : Arrays.copyOfRange(conditions, 1, conditions.length);
    }

    static synchronized <T> List<T> query(Class<T> c, String[] columns, String where, String[] args, String order, String limit) {
        Map<String, Field> byName = new HashMap<String, Field>();
        for (Field f : fields(c)) {
            byName.put(f.getName().toLowerCase(Locale.ROOT), f);
        }
        List<T> list = new ArrayList<T>();
        Cursor cursor = db().query(c.getSimpleName(), columns, where, args, null, null, order == null ? "id" : order, limit);
        try {
            while (cursor.moveToNext()) {
                T o = c.getDeclaredConstructor().newInstance();
                for (int i = 0; i < cursor.getColumnCount(); i++) {
                    Field f = byName.get(cursor.getColumnName(i).toLowerCase(Locale.ROOT));
                    if (f == null || cursor.isNull(i)) {
                        continue;
                    }
                    Class<?> t = f.getType();
                    f.set(o, t == int.class ? (Object) cursor.getInt(i) : t == long.class ? (Object) cursor.getLong(i)
                            : t == Date.class ? (Object) new Date(cursor.getLong(i)) : cursor.getString(i));
                }
                list.add(o);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        } finally {
            cursor.close();
        }
        return list;
    }

    /** The single number "SELECT expression FROM table WHERE ..." gives; 0 for NULL. */
    static synchronized long number(Class<?> c, String expression, String where, String[] args) {
        Cursor cursor = db().rawQuery("SELECT " + expression + " FROM " + c.getSimpleName()
                + (where == null ? "" : " WHERE " + where), args);
        try {
            return cursor.moveToFirst() && !cursor.isNull(0) ? cursor.getLong(0) : 0;
        } finally {
            cursor.close();
        }
    }

    public static synchronized int delete(Class<?> modelClass, long id) {
        return db().delete(modelClass.getSimpleName(), "id = ?", new String[] {String.valueOf(id)});
    }

    /** No conditions: every row; otherwise [0] is the WHERE text and the rest its arguments. */
    public static synchronized int deleteAll(Class<?> modelClass, String... conditions) {
        return db().delete(modelClass.getSimpleName(), clause(conditions), rest(conditions));
    }

    public static <T> T find(Class<T> modelClass, long id) {
        List<T> list = query(modelClass, null, "id = ?", new String[] {String.valueOf(id)}, null, null);
        return list.isEmpty() ? null : list.get(0);
    }

    public static <T> T findLast(Class<T> modelClass) {
        List<T> list = query(modelClass, null, null, null, "id desc", "1");
        return list.isEmpty() ? null : list.get(0);
    }

    /** The rows with these ids, or every row when none are given; id ascending. */
    public static <T> List<T> findAll(Class<T> modelClass, long... ids) {
        if (ids == null || ids.length == 0) {
            return query(modelClass, null, null, null, null, null);
        }
        StringBuilder in = new StringBuilder();
        String[] args = new String[ids.length];
        for (int i = 0; i < ids.length; i++) {
            in.append(i == 0 ? "?" : ", ?");
            args[i] = String.valueOf(ids[i]);
        }
        return query(modelClass, null, "id IN (" + in + ")", args, null, null);
    }

    /** [0] is the WHERE text, the rest its arguments in order. */
    public static ClusterQuery where(String... conditions) {
        ClusterQuery q = new ClusterQuery();
        q.where = clause(conditions);
        q.args = rest(conditions);
        return q;
    }

    public static ClusterQuery order(String column) {
        return new ClusterQuery().order(column);
    }

    /** Loads only these columns and id; other fields keep their Java defaults. */
    public static ClusterQuery select(String... columns) {
        ClusterQuery q = new ClusterQuery();
        q.columns = Arrays.copyOf(columns, columns.length + 1);
        q.columns[columns.length] = "id";
        return q;
    }

    /** This object's fields but id as column values: all, or those not at their default (0, null) and the setToDefault ones. */
    private ContentValues values(boolean all) {
        ContentValues v = new ContentValues();
        try {
            for (Field f : fields(getClass())) {
                Object o = f.get(this);
                String name = f.getName();
                if (!all && fieldsToSetToDefault.contains(name)) {
                    o = f.getType() == int.class ? (Object) 0 : f.getType() == long.class ? (Object) 0L : null;
                } else if (name.equals("id") || !all && (o == null || o.equals(0) || o.equals(0L))) {
                    continue;
                }
                if (o == null) {
                    v.putNull(name);
                } else if (o instanceof String) {
                    v.put(name, (String) o);
                } else {
                    v.put(name, o instanceof Date ? ((Date) o).getTime() : ((Number) o).longValue());
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return v;
    }

    /** Inserts every field (zeros and nulls included) and sets the new id; false if that fails. */
    public boolean save() {
        try {
            long id;
            synchronized (DataSupport.class) {
                id = db().insert(getClass().getSimpleName(), null, values(true));
            }
            if (id == -1) {
                return false;
            }
            Field f = getClass().getDeclaredField("id");
            f.setAccessible(true);
            f.setInt(this, (int) id);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /** Makes update and updateAll write this field's default value (0 or null), which they otherwise skip. */
    public void setToDefault(String fieldName) {
        fieldsToSetToDefault.add(fieldName);
    }

    /** Writes the non-default fields into row id; the number of rows matched. */
    public int update(long id) {
        return write("id = ?", new String[] {String.valueOf(id)});
    }

    /** Writes the non-default fields into every row, or where [0] holds with the rest as its arguments. */
    public int updateAll(String... conditions) {
        return write(clause(conditions), rest(conditions));
    }

    private int write(String where, String[] args) {
        ContentValues v = values(false);
        if (v.size() == 0) {
            return 0;
        }
        synchronized (DataSupport.class) {
            return db().update(getClass().getSimpleName(), v, where, args);
        }
    }
}
