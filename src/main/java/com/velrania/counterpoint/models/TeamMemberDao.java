/*
 * Maps TeamMember objects to TEAM_MEMBER rows through greenDAO's AbstractDao, keyed by _id, which
 * mirrors internalId. The property ordinals fix the column order used by createTable, by the
 * bindValues overloads (slot is ordinal plus one) and by the readEntity overloads (cursor column
 * is offset plus ordinal). Unlike the Team and User DAOs it keeps no session and does not override
 * attachEntity, since TeamMember holds no session. It also serves Team.getMembers through
 * _queryTeam_Members, which lazily builds one shared query on TEAM_ID and runs a per-thread copy
 * of it for each lookup.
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
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

/** 
 * DAO for table "TEAM_MEMBER".
*/
public class TeamMemberDao extends AbstractDao<TeamMember, Long> {

    public static final String TABLENAME = "TEAM_MEMBER";

    /**
     * Properties of entity TeamMember.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Only InternalId is flagged as primary key; it maps to _id, and Id is an independent
         * nullable column.
         */
        public final static Property InternalId = new Property(0, Long.class, "internalId", true, "_id");
        public final static Property Id = new Property(1, Long.class, "id", false, "ID");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
        /**
         * TeamId holds the owning Team's internalId and is the column the members query filters
         * on.
         */
        public final static Property TeamId = new Property(3, Long.class, "teamId", false, "TEAM_ID");
        public final static Property ProfileImageURL = new Property(4, String.class, "profileImageURL", false, "PROFILE_IMAGE_URL");
    }

    /**
     * Built on first use by _queryTeam_Members and then reused; its creation is guarded by this
     * DAO's monitor.
     */
    private Query<TeamMember> team_MembersQuery;

    public TeamMemberDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * The session goes only to the base class, since TeamMember has nothing to attach it to.
     */
    public TeamMemberDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // TEAM_ID is a plain INTEGER column and no column is NOT NULL, so every field may be
        // stored as NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"TEAM_MEMBER\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: internalId
                "\"ID\" INTEGER," + // 1: id
                "\"NAME\" TEXT," + // 2: name
                "\"TEAM_ID\" INTEGER," + // 3: teamId
                "\"PROFILE_IMAGE_URL\" TEXT);"); // 4: profileImageURL
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TEAM_MEMBER\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, TeamMember entity) {
        // All slots are cleared before binding because the statement is reused; a null field
        // skipped below must end up NULL, not the previous member's value.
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
 
        // TeamId binds to slot 4, its ordinal 3 plus one.
        Long teamId = entity.getTeamId();
        if (teamId != null) {
            stmt.bindLong(4, teamId);
        }
 
        String profileImageURL = entity.getProfileImageURL();
        if (profileImageURL != null) {
            stmt.bindString(5, profileImageURL);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, TeamMember entity) {
        // Mirrors the DatabaseStatement overload for Android's SQLiteStatement; keep both in step.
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
 
        Long teamId = entity.getTeamId();
        if (teamId != null) {
            stmt.bindLong(4, teamId);
        }
 
        String profileImageURL = entity.getProfileImageURL();
        if (profileImageURL != null) {
            stmt.bindString(5, profileImageURL);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // isNull is checked first so a NULL _id is returned as null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public TeamMember readEntity(Cursor cursor, int offset) {
        // Reads five columns starting at offset and turns each NULL into null.
        TeamMember entity = new TeamMember( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // internalId
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // id
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // name
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // teamId
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4) // profileImageURL
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, TeamMember entity, int offset) {
        // Refills an existing TeamMember in place, in the same column order.
        entity.setInternalId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setTeamId(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setProfileImageURL(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(TeamMember entity, long rowId) {
        // Writes SQLite's generated row id back into internalId after an insert.
        entity.setInternalId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(TeamMember entity) {
        // A null entity yields a null key.
        if(entity != null) {
            return entity.getInternalId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(TeamMember entity) {
        // A missing internalId means the member is not stored yet.
        return entity.getInternalId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    /** Internal query to resolve the "members" to-many relationship of Team. */
    public List<TeamMember> _queryTeam_Members(Long teamId) {
        // The lock covers only the creation of the shared query, so two threads calling at once
        // still build it only once.
        synchronized (this) {
            if (team_MembersQuery == null) {
                QueryBuilder<TeamMember> queryBuilder = queryBuilder();
                // eq(null) only reserves parameter 0 for the TEAM_ID condition; the real team id
                // is set on each call below.
                queryBuilder.where(Properties.TeamId.eq(null));
                team_MembersQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives this thread its own Query instance, so setting the parameter does
        // not change another thread's lookup.
        Query<TeamMember> query = team_MembersQuery.forCurrentThread();
        // Team.getMembers passes its internalId here; with 3, the list holds every row whose
        // TEAM_ID is 3.
        query.setParameter(0, teamId);
        return query.list();
    }

}
