/*
 * Maps LocalizedConfiguration entities to the LOCALIZED_CONFIGURATION SQLite table through
 * greenDAO, one row per configuration key with one text column per language. Properties describes
 * each column, createTable and dropTable manage the schema, the bindValues pair writes an entity
 * into an insert or update statement, and the readEntity forms and readKey turn cursor rows back
 * into entities. All of these share one ordering: a property's ordinal is its column position in
 * CREATE TABLE, its cursor offset when reading, and one less than its bind index when writing.
 * Adding or reordering a column means changing every one of these places together.
 */
package com.velrania.counterpoint.managers;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import java.util.Date;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class LocalizedConfigurationDao extends AbstractDao<LocalizedConfiguration, Long> {

    /**
     * Matches the quoted table name that createTable and dropTable hard-code, so a rename has to
     * change all three.
     */
    public static final String TABLENAME = "LOCALIZED_CONFIGURATION";

    /**
     * Properties of entity LocalizedConfiguration.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first Property argument is the ordinal shared by the schema, cursor reads and binds.
         * The true flag marks id as the primary key, stored in column _id.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property InternalId = new Property(1, Long.class, "internalId", false, "INTERNAL_ID");
        public final static Property Key = new Property(2, String.class, "key", false, "KEY");
        /**
         * Typed as Date in Java but stored in an INTEGER column as milliseconds since the epoch;
         * see bindValues and readEntity for the conversion.
         */
        public final static Property Modified = new Property(3, java.util.Date.class, "modified", false, "MODIFIED");
        public final static Property Da = new Property(4, String.class, "da", false, "DA");
        public final static Property En = new Property(5, String.class, "en", false, "EN");
        public final static Property Fi = new Property(6, String.class, "fi", false, "FI");
        public final static Property Fr = new Property(7, String.class, "fr", false, "FR");
        public final static Property De = new Property(8, String.class, "de", false, "DE");
        public final static Property Es = new Property(9, String.class, "es", false, "ES");
        public final static Property Nl = new Property(10, String.class, "nl", false, "NL");
        /**
         * The column name has a doubled underscore, NL__BE, so raw SQL must use that name, not the
         * property name nl_BE.
         */
        public final static Property Nl_BE = new Property(11, String.class, "nl_BE", false, "NL__BE");
    }


    public LocalizedConfigurationDao(DaoConfig config) {
        super(config);
    }

    public LocalizedConfigurationDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // The same prefix goes on the table and on both indexes, so a repeated call with
        // ifNotExists true leaves an existing schema alone instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is an autoincrementing primary key, so a row inserted with a NULL id gets the next
        // id from SQLite. Every other column is nullable.
        db.execSQL("CREATE TABLE " + constraint + "\"LOCALIZED_CONFIGURATION\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"INTERNAL_ID\" INTEGER," + // 1: internalId
                "\"KEY\" TEXT," + // 2: key
                "\"MODIFIED\" INTEGER," + // 3: modified
                "\"DA\" TEXT," + // 4: da
                "\"EN\" TEXT," + // 5: en
                "\"FI\" TEXT," + // 6: fi
                "\"FR\" TEXT," + // 7: fr
                "\"DE\" TEXT," + // 8: de
                "\"ES\" TEXT," + // 9: es
                "\"NL\" TEXT," + // 10: nl
                "\"NL__BE\" TEXT);"); // 11: nl_BE
        // Add Indexes
        db.execSQL("CREATE INDEX " + constraint + "IDX_LOCALIZED_CONFIGURATION_INTERNAL_ID ON \"LOCALIZED_CONFIGURATION\"" +
                " (\"INTERNAL_ID\" ASC);");
        // Neither index is unique, so several rows may share an INTERNAL_ID or a KEY. The indexes
        // only speed up lookups by those columns.
        db.execSQL("CREATE INDEX " + constraint + "IDX_LOCALIZED_CONFIGURATION_KEY ON \"LOCALIZED_CONFIGURATION\"" +
                " (\"KEY\" ASC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // SQLite drops a table's indexes along with it, so the two indexes need no separate
        // statements.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"LOCALIZED_CONFIGURATION\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, LocalizedConfiguration entity) {
        // Statements are reused across entities. Clearing first keeps a null field from inheriting
        // the previous entity's value, because an unbound parameter is read as NULL.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id stays unbound and becomes NULL, which lets SQLite assign the next
        // autoincrement value on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }

        Long internalId = entity.getInternalId();
        if (internalId != null) {
            stmt.bindLong(2, internalId);
        }

        String key = entity.getKey();
        if (key != null) {
            stmt.bindString(3, key);
        }

        java.util.Date modified = entity.getModified();
        if (modified != null) {
            // Stored as getTime() milliseconds; for example, a Date one second after the epoch
            // binds as 1000.
            stmt.bindLong(4, modified.getTime());
        }

        String da = entity.getDa();
        if (da != null) {
            stmt.bindString(5, da);
        }

        String en = entity.getEn();
        if (en != null) {
            stmt.bindString(6, en);
        }

        String fi = entity.getFi();
        if (fi != null) {
            stmt.bindString(7, fi);
        }

        String fr = entity.getFr();
        if (fr != null) {
            stmt.bindString(8, fr);
        }

        String de = entity.getDe();
        if (de != null) {
            stmt.bindString(9, de);
        }

        String es = entity.getEs();
        if (es != null) {
            stmt.bindString(10, es);
        }

        String nl = entity.getNl();
        if (nl != null) {
            stmt.bindString(11, nl);
        }

        String nl_BE = entity.getNl_BE();
        if (nl_BE != null) {
            // Bind indices start at 1, so property ordinal 11 binds at 12.
            stmt.bindString(12, nl_BE);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, LocalizedConfiguration entity) {
        // Does the same mapping as the DatabaseStatement overload, but for a raw SQLiteStatement;
        // keep the two in step when columns change.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        Long internalId = entity.getInternalId();
        if (internalId != null) {
            stmt.bindLong(2, internalId);
        }

        String key = entity.getKey();
        if (key != null) {
            stmt.bindString(3, key);
        }

        java.util.Date modified = entity.getModified();
        if (modified != null) {
            stmt.bindLong(4, modified.getTime());
        }

        String da = entity.getDa();
        if (da != null) {
            stmt.bindString(5, da);
        }

        String en = entity.getEn();
        if (en != null) {
            stmt.bindString(6, en);
        }

        String fi = entity.getFi();
        if (fi != null) {
            stmt.bindString(7, fi);
        }

        String fr = entity.getFr();
        if (fr != null) {
            stmt.bindString(8, fr);
        }

        String de = entity.getDe();
        if (de != null) {
            stmt.bindString(9, de);
        }

        String es = entity.getEs();
        if (es != null) {
            stmt.bindString(10, es);
        }

        String nl = entity.getNl();
        if (nl != null) {
            stmt.bindString(11, nl);
        }

        String nl_BE = entity.getNl_BE();
        if (nl_BE != null) {
            stmt.bindString(12, nl_BE);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor row, so _id sits at offset +
        // 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public LocalizedConfiguration readEntity(Cursor cursor, int offset) {
        // Builds a new entity with the constructor arguments in column order. Each isNull check
        // turns SQL NULL into a Java null.
        LocalizedConfiguration entity = new LocalizedConfiguration( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // internalId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // key
            cursor.isNull(offset + 3) ? null : new java.util.Date(cursor.getLong(offset + 3)), // modified
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // da
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // en
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // fi
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // fr
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // de
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // es
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // nl
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11) // nl_BE
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, LocalizedConfiguration entity, int offset) {
        // Overwrites every field of an existing instance in place. Columns that are NULL set the
        // matching field to null rather than keeping its old value.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setInternalId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setKey(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setModified(cursor.isNull(offset + 3) ? null : new java.util.Date(cursor.getLong(offset + 3)));
        entity.setDa(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setEn(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setFi(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setFr(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setDe(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setEs(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setNl(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setNl_BE(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(LocalizedConfiguration entity, long rowId) {
        // SQLite's row id becomes the entity's id, so later updates and deletes of this instance
        // find the inserted row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(LocalizedConfiguration entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(LocalizedConfiguration entity) {
        // True once an id has been set, either by updateKeyAfterInsert or by reading the row. The
        // entity itself must not be null.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Returns true, so the base class treats these entities as updateable.
        return true;
    }

}
