// Stands in for GreenDaoUpgradeHelper's MigrationHelper: recreates all tables for a new schema, keeping the rows of the given DAOs' tables.
package com.github.yuweiguocn.library.greendao;

import android.database.Cursor;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public final class MigrationHelper {

    /** Drops and creates every table of the schema (the app's DaoMaster does it). */
    public interface ReCreateAllTableListener {
        void onCreateAllTables(Database db, boolean ifNotExists);

        void onDropAllTables(Database db, boolean ifExists);
    }

    private MigrationHelper() {
    }

    /**
     * Copies each given DAO's table to a temp table, drops and recreates all tables through the
     * listener, copies back the columns both versions have (a new NOT NULL column without a
     * default gets 0 or an empty text) and drops the temp tables. Tables of other DAOs start
     * empty.
     */
    @SafeVarargs
    public static void migrate(Database db, ReCreateAllTableListener listener, Class<? extends AbstractDao<?, ?>>... daoClasses) {
        List<String> saved = new ArrayList<>();
        for (Class<? extends AbstractDao<?, ?>> daoClass : daoClasses) {
            String table = new DaoConfig(db, daoClass).tablename;
            if (!tableExists(db, table)) {
                continue;
            }
            db.execSQL("DROP TABLE IF EXISTS " + quote(table + "_TEMP"));
            db.execSQL("CREATE TABLE " + quote(table + "_TEMP") + " AS SELECT * FROM " + quote(table));
            saved.add(table);
        }

        listener.onDropAllTables(db, true);
        listener.onCreateAllTables(db, false);

        for (String table : saved) {
            String temp = table + "_TEMP";
            Set<String> oldColumns = new HashSet<>();
            try (Cursor cursor = db.rawQuery("PRAGMA table_info(" + quote(temp) + ")", null)) {
                while (cursor.moveToNext()) {
                    oldColumns.add(cursor.getString(cursor.getColumnIndexOrThrow("name")));
                }
            }
            List<String> into = new ArrayList<>();
            List<String> from = new ArrayList<>();
            try (Cursor cursor = db.rawQuery("PRAGMA table_info(" + quote(table) + ")", null)) {
                while (cursor.moveToNext()) {
                    String name = cursor.getString(cursor.getColumnIndexOrThrow("name"));
                    boolean required = cursor.getInt(cursor.getColumnIndexOrThrow("notnull")) == 1
                            && cursor.isNull(cursor.getColumnIndexOrThrow("dflt_value"));
                    if (oldColumns.contains(name)) {
                        into.add(quote(name));
                        from.add(quote(name));
                    } else if (required) {
                        String type = cursor.getString(cursor.getColumnIndexOrThrow("type")).toUpperCase(Locale.ROOT);
                        into.add(quote(name));
                        from.add(type.contains("INT") || type.contains("REAL") ? "0" : "''");
                    }
                }
            }
            if (!into.isEmpty()) {
                db.execSQL("INSERT INTO " + quote(table) + " (" + String.join(", ", into) + ") SELECT "
                        + String.join(", ", from) + " FROM " + quote(temp));
            }
            db.execSQL("DROP TABLE " + quote(temp));
        }
    }

    private static boolean tableExists(Database db, String table) {
        try (Cursor cursor = db.rawQuery("SELECT COUNT(*) FROM sqlite_master WHERE type = 'table' AND name = ?", new String[]{table})) {
            return cursor.moveToFirst() && cursor.getInt(0) > 0;
        }
    }

    private static String quote(String identifier) {
        return "\"" + identifier + "\"";
    }
}
