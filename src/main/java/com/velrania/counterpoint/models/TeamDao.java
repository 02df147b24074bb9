/*
 * Maps Team objects to and from rows of the TEAM table through greenDAO's AbstractDao, keyed by
 * the _id column that mirrors Team.internalId. Properties fixes each field's ordinal and column
 * name. createTable lays out the columns in that order, the bindValues overloads write fields to
 * statement slots at ordinal plus one, and the readEntity overloads read cursor columns at offset
 * plus ordinal. On insert a null internalId lets SQLite pick the row id, which
 * updateKeyAfterInsert copies back into the entity. attachEntity hands the DAO's session to each
 * Team so its members getter and its delete, update and refresh calls can reach the database.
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
 * DAO for table "TEAM".
*/
public class TeamDao extends AbstractDao<Team, Long> {

    public static final String TABLENAME = "TEAM";

    /**
     * Properties of entity Team.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * InternalId is the only property flagged as primary key (fourth argument true) and maps
         * to _id; Id is a separate nullable column, so the two numbers need not match.
         */
        public final static Property InternalId = new Property(0, Long.class, "internalId", true, "_id");
        public final static Property Id = new Property(1, Long.class, "id", false, "ID");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
        public final static Property Location = new Property(3, String.class, "location", false, "LOCATION");
        public final static Property TeamTypeString = new Property(4, String.class, "teamTypeString", false, "TEAM_TYPE_STRING");
        public final static Property Password = new Property(5, String.class, "password", false, "PASSWORD");
        /**
         * Banned is the one primitive property: it has no null state and is stored as 0 or 1 in a
         * NOT NULL column.
         */
        public final static Property Banned = new Property(6, boolean.class, "banned", false, "BANNED");
    }

    /**
     * Set only by the two-argument constructor; under the one-argument constructor it stays null,
     * attachEntity passes null to each Team, and the Team stays detached.
     */
    private DaoSession daoSession;

    public TeamDao(DaoConfig config) {
        super(config);
    }
    
    public TeamDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS and does nothing
        // when the table exists; without it an existing table makes SQLite report an error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is INTEGER PRIMARY KEY, so SQLite uses it as the row id and fills it in when an
        // insert leaves it unbound.
        db.execSQL("CREATE TABLE " + constraint + "\"TEAM\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: internalId
                "\"ID\" INTEGER," + // 1: id
                "\"NAME\" TEXT," + // 2: name
                "\"LOCATION\" TEXT," + // 3: location
                "\"TEAM_TYPE_STRING\" TEXT," + // 4: teamTypeString
                "\"PASSWORD\" TEXT," + // 5: password
                "\"BANNED\" INTEGER NOT NULL );"); // 6: banned
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TEAM\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Team entity) {
        // The statement is reused across entities; clearing first sets every slot to NULL, so a
        // field skipped below because it is null cannot keep the previous entity's value.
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
 
        String location = entity.getLocation();
        if (location != null) {
            stmt.bindString(4, location);
        }
 
        String teamTypeString = entity.getTeamTypeString();
        if (teamTypeString != null) {
            stmt.bindString(5, teamTypeString);
        }
 
        // Slot numbers are the property ordinal plus one: Password has ordinal 5 and binds to slot
        // 6.
        String password = entity.getPassword();
        if (password != null) {
            stmt.bindString(6, password);
        }
        // Banned is always bound, as 1 for true and 0 for false, which keeps the NOT NULL column
        // satisfied.
        stmt.bindLong(7, entity.getBanned() ? 1L: 0L);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Team entity) {
        // Same bindings as the DatabaseStatement overload, for Android's SQLiteStatement; both
        // must change together when a column changes.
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
 
        String location = entity.getLocation();
        if (location != null) {
            stmt.bindString(4, location);
        }
 
        String teamTypeString = entity.getTeamTypeString();
        if (teamTypeString != null) {
            stmt.bindString(5, teamTypeString);
        }
 
        String password = entity.getPassword();
        if (password != null) {
            stmt.bindString(6, password);
        }
        stmt.bindLong(7, entity.getBanned() ? 1L: 0L);
    }

    @Override
    protected final void attachEntity(Team entity) {
        // The base attach runs first, then the Team receives this DAO's session; with a null
        // session its getMembers, delete, update and refresh throw DaoException.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // isNull is checked first so a NULL key comes back as null rather than as a number.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public Team readEntity(Cursor cursor, int offset) {
        // Builds a new Team from the row starting at offset; each nullable column goes through
        // isNull so NULL becomes null, while banned is read as a short and any nonzero value means
        // true.
        Team entity = new Team( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // internalId
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // id
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // name
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // location
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // teamTypeString
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // password
            cursor.getShort(offset + 6) != 0 // banned
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, Team entity, int offset) {
        // Refills an existing Team in place in the same column order as the constructor-based
        // overload; the cached members list is not touched.
        entity.setInternalId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setLocation(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setTeamTypeString(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setPassword(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setBanned(cursor.getShort(offset + 6) != 0);
     }
    
    @Override
    protected final Long updateKeyAfterInsert(Team entity, long rowId) {
        // After an insert the SQLite row id is written back into internalId, so a Team inserted
        // with a null key ends up holding its generated _id.
        entity.setInternalId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(Team entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getInternalId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Team entity) {
        // A Team without an internalId counts as not yet stored.
        return entity.getInternalId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Team has a setter for every column, so instances can be changed in place; returning true
        // tells AbstractDao so.
        return true;
    }
    
}
