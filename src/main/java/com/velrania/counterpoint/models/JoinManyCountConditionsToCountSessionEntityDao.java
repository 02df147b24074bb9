/*
 * Maps link entities to the JOIN_MANY_COUNT_CONDITIONS_TO_COUNT_SESSION_ENTITY table of three
 * INTEGER columns, keyed by id in _id. bindValues writes the fields, updateKeyAfterInsert copies
 * the new row id back, and readKey and readEntity read them positionally from a cursor offset.
 * Unlike CounterpointDao it keeps no DaoSession field and does not override attachEntity, as the
 * entity has no active methods.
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
 * DAO for table "JOIN_MANY_COUNT_CONDITIONS_TO_COUNT_SESSION_ENTITY".
*/
public class JoinManyCountConditionsToCountSessionEntityDao extends AbstractDao<JoinManyCountConditionsToCountSessionEntity, Long> {

    public static final String TABLENAME = "JOIN_MANY_COUNT_CONDITIONS_TO_COUNT_SESSION_ENTITY";

    /**
     * Properties of entity JoinManyCountConditionsToCountSessionEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0 to 2 match the cursor offsets and are one less than the bind indexes used in
         * bindValues.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property InternalIdCountSession = new Property(1, Long.class, "internalIdCountSession", false, "INTERNAL_ID_COUNT_SESSION");
        public final static Property InternalIdCountCondition = new Property(2, Long.class, "internalIdCountCondition", false, "INTERNAL_ID_COUNT_CONDITION");
    }

    public JoinManyCountConditionsToCountSessionEntityDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * The session is passed only to the superclass; this class stores no reference of its own.
     */
    public JoinManyCountConditionsToCountSessionEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The two reference columns carry no NOT NULL, foreign key or unique constraint, so null
        // links and duplicate pairs are accepted as separate rows.
        db.execSQL("CREATE TABLE " + constraint + "\"JOIN_MANY_COUNT_CONDITIONS_TO_COUNT_SESSION_ENTITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"INTERNAL_ID_COUNT_SESSION\" INTEGER," + // 1: internalIdCountSession
                "\"INTERNAL_ID_COUNT_CONDITION\" INTEGER);"); // 2: internalIdCountCondition
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"JOIN_MANY_COUNT_CONDITIONS_TO_COUNT_SESSION_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, JoinManyCountConditionsToCountSessionEntity entity) {
        // Clearing makes any null field bind as SQL NULL instead of a value left from a previous
        // entity; a null id lets SQLite assign the rowid.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long internalIdCountSession = entity.getInternalIdCountSession();
        if (internalIdCountSession != null) {
            stmt.bindLong(2, internalIdCountSession);
        }
 
        Long internalIdCountCondition = entity.getInternalIdCountCondition();
        if (internalIdCountCondition != null) {
            stmt.bindLong(3, internalIdCountCondition);
        }
    }

    /**
     * Must bind the same indexes as the DatabaseStatement overload above.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, JoinManyCountConditionsToCountSessionEntity entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long internalIdCountSession = entity.getInternalIdCountSession();
        if (internalIdCountSession != null) {
            stmt.bindLong(2, internalIdCountSession);
        }
 
        Long internalIdCountCondition = entity.getInternalIdCountCondition();
        if (internalIdCountCondition != null) {
            stmt.bindLong(3, internalIdCountCondition);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column of this entity's block, at offset itself.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public JoinManyCountConditionsToCountSessionEntity readEntity(Cursor cursor, int offset) {
        // Every column is nullable, so each is checked with isNull; e.g. with offset 0 the session
        // id comes from column 1 and the condition id from column 2.
        JoinManyCountConditionsToCountSessionEntity entity = new JoinManyCountConditionsToCountSessionEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // internalIdCountSession
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2) // internalIdCountCondition
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, JoinManyCountConditionsToCountSessionEntity entity, int offset) {
        // Overwrites an existing instance in place instead of allocating a new one.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setInternalIdCountSession(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setInternalIdCountCondition(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(JoinManyCountConditionsToCountSessionEntity entity, long rowId) {
        // Stores SQLite's row id so hasKey becomes true after the insert.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(JoinManyCountConditionsToCountSessionEntity entity) {
        // A null entity gives a null key.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(JoinManyCountConditionsToCountSessionEntity entity) {
        // Without an id the row is treated as not yet inserted.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
