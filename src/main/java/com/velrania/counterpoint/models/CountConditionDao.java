/*
 * Maps CountCondition objects to the COUNT_CONDITION table, which has three columns: _id (the
 * primary key), NAME and IMAGE_URL. greenDAO's AbstractDao calls bindValues to fill insert and
 * update statements, and calls readKey and readEntity to rebuild objects from cursor rows starting
 * at a given column offset. After an insert, the generated row id is written back into the entity.
 * It also resolves the conditions linked to a CountSession through the join entity, building that
 * query once and reusing it for each thread.
 */
package com.velrania.counterpoint.models;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.velrania.counterpoint.managers.DaoSession;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.query.Join;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * DAO for table "COUNT_CONDITION".
*/
public class CountConditionDao extends AbstractDao<CountCondition, Long> {

    public static final String TABLENAME = "COUNT_CONDITION";

    /**
     * Properties of entity CountCondition.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinals 0 to 2 are the cursor column offsets used in readEntity; statement bind
         * positions are these plus one.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property ImageURL = new Property(2, String.class, "imageURL", false, "IMAGE_URL");
    }

    /**
     * Lazily built, shared join query; guarded by synchronizing on this DAO.
     */
    private Query<CountCondition> countSession_CountConditionsQuery;

    public CountConditionDao(DaoConfig config) {
        super(config);
    }
    
    public CountConditionDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists set, creating an existing table is a no-op rather than an SQL error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"COUNT_CONDITION\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"NAME\" TEXT," + // 1: name
                "\"IMAGE_URL\" TEXT);"); // 2: imageURL
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists set, dropping a missing table does not fail.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"COUNT_CONDITION\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, CountCondition entity) {
        // The statement is reused across entities, so clearing first ensures that a null field is
        // written as SQL NULL instead of keeping the previous entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // A null id is left unbound, so SQLite assigns a new rowid on insert.
            stmt.bindLong(1, id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        String imageURL = entity.getImageURL();
        if (imageURL != null) {
            stmt.bindString(3, imageURL);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, CountCondition entity) {
        // Same binding as the DatabaseStatement overload, for the platform SQLiteStatement type.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        String imageURL = entity.getImageURL();
        if (imageURL != null) {
            stmt.bindString(3, imageURL);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column at offset; a NULL column yields a null id.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public CountCondition readEntity(Cursor cursor, int offset) {
        // Reads three consecutive columns starting at offset; for example, offset 3 reads columns
        // 3, 4 and 5 as id, name and imageURL. NULL columns become null fields.
        CountCondition entity = new CountCondition( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // imageURL
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, CountCondition entity, int offset) {
        // Overwrites all three fields of an existing instance in place, using the same column
        // layout as the constructor path.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setImageURL(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(CountCondition entity, long rowId) {
        // Because _id is an INTEGER PRIMARY KEY, SQLite's rowid is the column value, so it becomes
        // the entity's id.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(CountCondition entity) {
        // A null entity gives a null key instead of failing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(CountCondition entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Entities can be written back with update.
        return true;
    }
    
    /** Internal query to resolve the "countConditions" to-many relationship of CountSession. */
    public List<CountCondition> _queryCountSession_CountConditions(Long countSessionId) {
        // Synchronizing on this DAO ensures that only one thread builds and caches the shared
        // query.
        synchronized (this) {
            if (countSession_CountConditionsQuery == null) {
                QueryBuilder<CountCondition> queryBuilder = queryBuilder();

                // Joins each condition's key to the join row's InternalIdCountCondition and keeps
                // only rows whose InternalIdCountSession equals the session id. The id given on
                // the first call is baked in as parameter 0.
                Join<CountCondition, JoinManyCountConditionsToCountSessionEntity> joinBuilder = queryBuilder.join(JoinManyCountConditionsToCountSessionEntity.class, JoinManyCountConditionsToCountSessionEntityDao.Properties.InternalIdCountCondition);
                joinBuilder.where(JoinManyCountConditionsToCountSessionEntityDao.Properties.InternalIdCountSession.eq(countSessionId));
                countSession_CountConditionsQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives this thread its own query copy, so setting parameter 0 to this
        // call's session id does not affect other threads using the cached query.
        Query<CountCondition> query = countSession_CountConditionsQuery.forCurrentThread();
        query.setParameter(0, countSessionId);
        return query.list();
    }

}
