/*
 * Maps Counterpoint objects to rows of the COUNTERPOINT table for greenDAO's AbstractDao, keyed by
 * the internalId property in column _id. The Properties ordinals, the column order in createTable,
 * the 1-based bind indexes in bindValues and the cursor offsets in readEntity all describe the
 * same 13 positions, so a column change must be made in each of them. Writes go through
 * bindValues, after an insert updateKeyAfterInsert copies the row id back into the entity, and
 * reads go through readKey and readEntity. attachEntity hands the stored DaoSession to each entity
 * so its active methods and relation loading work.
 */
package com.velrania.counterpoint.models;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.velrania.counterpoint.managers.DaoSession;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "COUNTERPOINT".
*/
public class CounterpointDao extends AbstractDao<Counterpoint, Long> {

    /**
     * Unquoted table name; the SQL built in this class adds the quotes itself.
     */
    public static final String TABLENAME = "COUNTERPOINT";

    /**
     * Properties of entity Counterpoint.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is the primary key, mapped to _id; each ordinal equals the cursor offset and
         * is one less than the bind index, e.g. Name is ordinal 2, offset 2, bind index 3.
         */
        public final static Property InternalId = new Property(0, Long.class, "internalId", true, "_id");
        public final static Property Id = new Property(1, Long.class, "id", false, "ID");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
        public final static Property Latitude = new Property(3, double.class, "latitude", false, "LATITUDE");
        public final static Property Longitude = new Property(4, double.class, "longitude", false, "LONGITUDE");
        public final static Property NearestIntersection = new Property(5, String.class, "nearestIntersection", false, "NEAREST_INTERSECTION");
        public final static Property Street1 = new Property(6, String.class, "street1", false, "STREET1");
        public final static Property Street2 = new Property(7, String.class, "street2", false, "STREET2");
        public final static Property Comments = new Property(8, String.class, "comments", false, "COMMENTS");
        public final static Property UserId = new Property(9, long.class, "userId", false, "USER_ID");
        public final static Property Banned = new Property(10, boolean.class, "banned", false, "BANNED");
        public final static Property ImageURL = new Property(11, String.class, "imageURL", false, "IMAGE_URL");
        public final static Property ModifiedDate = new Property(12, java.util.Date.class, "modifiedDate", false, "MODIFIED_DATE");
    }

    /**
     * Stays null when the single-argument constructor is used, in which case attached entities
     * receive a null session and remain detached.
     */
    private DaoSession daoSession;

    public CounterpointDao(DaoConfig config) {
        super(config);
    }
    
    public CounterpointDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement succeeds on an existing table instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The primitive fields latitude, longitude, userId and banned get NOT NULL columns because
        // bindValues binds them unconditionally; the other columns accept NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"COUNTERPOINT\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: internalId
                "\"ID\" INTEGER," + // 1: id
                "\"NAME\" TEXT," + // 2: name
                "\"LATITUDE\" REAL NOT NULL ," + // 3: latitude
                "\"LONGITUDE\" REAL NOT NULL ," + // 4: longitude
                "\"NEAREST_INTERSECTION\" TEXT," + // 5: nearestIntersection
                "\"STREET1\" TEXT," + // 6: street1
                "\"STREET2\" TEXT," + // 7: street2
                "\"COMMENTS\" TEXT," + // 8: comments
                "\"USER_ID\" INTEGER NOT NULL ," + // 9: userId
                "\"BANNED\" INTEGER NOT NULL ," + // 10: banned
                "\"IMAGE_URL\" TEXT," + // 11: imageURL
                "\"MODIFIED_DATE\" INTEGER);"); // 12: modifiedDate
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists true a missing table is not an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"COUNTERPOINT\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Counterpoint entity) {
        // Statements may be reused across entities, so clearing first makes every field skipped
        // below bind as NULL rather than keep a previous entity's value.
        stmt.clearBindings();
 
        Long internalId = entity.getInternalId();
        // A null key leaves _id NULL, and SQLite then assigns the rowid for an INTEGER PRIMARY KEY
        // column on insert.
        if (internalId != null) {
            stmt.bindLong(1, internalId);
        }
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(2, id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
        stmt.bindDouble(4, entity.getLatitude());
        stmt.bindDouble(5, entity.getLongitude());
 
        String nearestIntersection = entity.getNearestIntersection();
        if (nearestIntersection != null) {
            stmt.bindString(6, nearestIntersection);
        }
 
        String street1 = entity.getStreet1();
        if (street1 != null) {
            stmt.bindString(7, street1);
        }
 
        String street2 = entity.getStreet2();
        if (street2 != null) {
            stmt.bindString(8, street2);
        }
 
        String comments = entity.getComments();
        if (comments != null) {
            stmt.bindString(9, comments);
        }
        stmt.bindLong(10, entity.getUserId());
        // Booleans become 1 or 0 to fit the INTEGER column.
        stmt.bindLong(11, entity.getBanned() ? 1L: 0L);
 
        String imageURL = entity.getImageURL();
        if (imageURL != null) {
            stmt.bindString(12, imageURL);
        }
 
        java.util.Date modifiedDate = entity.getModifiedDate();
        if (modifiedDate != null) {
            // Stored as epoch milliseconds, e.g. a Date whose getTime() is 1000 is stored as 1000.
            stmt.bindLong(13, modifiedDate.getTime());
        }
    }

    /**
     * Same binding as the DatabaseStatement overload, for the Android statement type; the two must
     * bind identical indexes and values.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Counterpoint entity) {
        stmt.clearBindings();
 
        Long internalId = entity.getInternalId();
        if (internalId != null) {
            stmt.bindLong(1, internalId);
        }
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(2, id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
        stmt.bindDouble(4, entity.getLatitude());
        stmt.bindDouble(5, entity.getLongitude());
 
        String nearestIntersection = entity.getNearestIntersection();
        if (nearestIntersection != null) {
            stmt.bindString(6, nearestIntersection);
        }
 
        String street1 = entity.getStreet1();
        if (street1 != null) {
            stmt.bindString(7, street1);
        }
 
        String street2 = entity.getStreet2();
        if (street2 != null) {
            stmt.bindString(8, street2);
        }
 
        String comments = entity.getComments();
        if (comments != null) {
            stmt.bindString(9, comments);
        }
        stmt.bindLong(10, entity.getUserId());
        stmt.bindLong(11, entity.getBanned() ? 1L: 0L);
 
        String imageURL = entity.getImageURL();
        if (imageURL != null) {
            stmt.bindString(12, imageURL);
        }
 
        java.util.Date modifiedDate = entity.getModifiedDate();
        if (modifiedDate != null) {
            stmt.bindLong(13, modifiedDate.getTime());
        }
    }

    @Override
    protected final void attachEntity(Counterpoint entity) {
        // The superclass work runs first, then the entity gets the session so delete, update,
        // refresh and getCountSessions stop throwing.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor row, so the same reader works
        // on wider result sets; the key sits at offset + 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public Counterpoint readEntity(Cursor cursor, int offset) {
        // Reads columns positionally from offset, e.g. with offset 5 the name comes from cursor
        // column 7. Nullable columns are checked with isNull first; the NOT NULL primitive columns
        // are read directly.
        Counterpoint entity = new Counterpoint( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // internalId
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // id
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // name
            cursor.getDouble(offset + 3), // latitude
            cursor.getDouble(offset + 4), // longitude
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // nearestIntersection
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // street1
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // street2
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // comments
            cursor.getLong(offset + 9), // userId
            cursor.getShort(offset + 10) != 0, // banned
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // imageURL
            cursor.isNull(offset + 12) ? null : new java.util.Date(cursor.getLong(offset + 12)) // modifiedDate
        );
        return entity;
    }
     
    /**
     * Overwrites every field of an existing instance from the cursor, so an object already in use
     * is refreshed rather than replaced.
     */
    @Override
    public void readEntity(Cursor cursor, Counterpoint entity, int offset) {
        entity.setInternalId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setLatitude(cursor.getDouble(offset + 3));
        entity.setLongitude(cursor.getDouble(offset + 4));
        entity.setNearestIntersection(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setStreet1(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setStreet2(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setComments(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setUserId(cursor.getLong(offset + 9));
        // Any nonzero stored value reads as true.
        entity.setBanned(cursor.getShort(offset + 10) != 0);
        entity.setImageURL(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setModifiedDate(cursor.isNull(offset + 12) ? null : new java.util.Date(cursor.getLong(offset + 12)));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(Counterpoint entity, long rowId) {
        // Receives SQLite's new row id after an insert; storing it makes hasKey true and lets
        // later update and delete calls find the row.
        entity.setInternalId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(Counterpoint entity) {
        // A null entity yields a null key instead of failing.
        if(entity != null) {
            return entity.getInternalId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Counterpoint entity) {
        // An entity without internalId counts as not yet persisted.
        return entity.getInternalId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Declares that Counterpoint instances may be updated in place by this DAO.
        return true;
    }
    
}
