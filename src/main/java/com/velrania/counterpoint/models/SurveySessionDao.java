/*
 * Maps SurveySession objects to the nine-column SURVEY_SESSION table for greenDAO: it creates and
 * drops the table, binds fields to statement parameters on insert and update, and rebuilds
 * entities from cursor rows. The Properties ordinals fix the layout, and the CREATE TABLE order,
 * the 1-based bind indexes and the cursor offsets all follow it. Adding or moving a column
 * therefore means changing all four together. Attaching an entity passes it the DaoSession, which
 * it needs to resolve its Counterpoint, form, user and surveys. Dates are stored as epoch
 * milliseconds and the timezone as text.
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

/** 
 * DAO for table "SURVEY_SESSION".
*/
public class SurveySessionDao extends AbstractDao<SurveySession, Long> {

    public static final String TABLENAME = "SURVEY_SESSION";

    /**
     * Properties of entity SurveySession.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 with the primary-key flag maps internalId to _id; ordinal n is bind index n+1
         * and cursor column offset+n.
         */
        public final static Property InternalId = new Property(0, Long.class, "internalId", true, "_id");
        public final static Property Id = new Property(1, Long.class, "id", false, "ID");
        public final static Property StartDate = new Property(2, java.util.Date.class, "startDate", false, "START_DATE");
        public final static Property EndDate = new Property(3, java.util.Date.class, "endDate", false, "END_DATE");
        /**
         * The only String column: it is bound with bindString and read with getString, while every
         * other column is a long.
         */
        public final static Property Timezone = new Property(4, String.class, "timezone", false, "TIMEZONE");
        public final static Property CounterpointId = new Property(5, Long.class, "counterpointId", false, "COUNTERPOINT_ID");
        public final static Property TeamId = new Property(6, Long.class, "teamId", false, "TEAM_ID");
        public final static Property UserId = new Property(7, Long.class, "userId", false, "USER_ID");
        public final static Property FormId = new Property(8, Long.class, "formId", false, "FORM_ID");
    }

    /**
     * Null when the one-argument constructor is used; attachEntity then hands null to entities,
     * which leaves them detached.
     */
    private DaoSession daoSession;

    public SurveySessionDao(DaoConfig config) {
        super(config);
    }
    
    public SurveySessionDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id uses AUTOINCREMENT, and START_DATE and END_DATE hold epoch milliseconds.
        // COUNTERPOINT_ID, TEAM_ID, USER_ID and FORM_ID are plain INTEGER columns with no SQL
        // constraint.
        db.execSQL("CREATE TABLE " + constraint + "\"SURVEY_SESSION\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: internalId
                "\"ID\" INTEGER," + // 1: id
                "\"START_DATE\" INTEGER," + // 2: startDate
                "\"END_DATE\" INTEGER," + // 3: endDate
                "\"TIMEZONE\" TEXT," + // 4: timezone
                "\"COUNTERPOINT_ID\" INTEGER," + // 5: counterpointId
                "\"TEAM_ID\" INTEGER," + // 6: teamId
                "\"USER_ID\" INTEGER," + // 7: userId
                "\"FORM_ID\" INTEGER);"); // 8: formId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that does not exist makes execSQL fail instead of
        // doing nothing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SURVEY_SESSION\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SurveySession entity) {
        // Clears the reused statement so that each null field below ends up as SQL NULL instead of
        // keeping a previous row's value.
        stmt.clearBindings();
 
        Long internalId = entity.getInternalId();
        if (internalId != null) {
            // Index 1 is the key; it is bound only when set, so on insert it stays NULL and SQLite
            // assigns a new rowid.
            stmt.bindLong(1, internalId);
        }
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(2, id);
        }
 
        java.util.Date startDate = entity.getStartDate();
        if (startDate != null) {
            // getTime gives epoch milliseconds; readEntity rebuilds an equal Date from them,
            // keeping millisecond precision.
            stmt.bindLong(3, startDate.getTime());
        }
 
        java.util.Date endDate = entity.getEndDate();
        if (endDate != null) {
            stmt.bindLong(4, endDate.getTime());
        }
 
        String timezone = entity.getTimezone();
        if (timezone != null) {
            // The timezone text is stored exactly as given, with no checking.
            stmt.bindString(5, timezone);
        }
 
        Long counterpointId = entity.getCounterpointId();
        if (counterpointId != null) {
            stmt.bindLong(6, counterpointId);
        }
 
        Long teamId = entity.getTeamId();
        if (teamId != null) {
            stmt.bindLong(7, teamId);
        }
 
        Long userId = entity.getUserId();
        if (userId != null) {
            stmt.bindLong(8, userId);
        }
 
        Long formId = entity.getFormId();
        if (formId != null) {
            stmt.bindLong(9, formId);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, SurveySession entity) {
        // Same bindings as the DatabaseStatement overload, on Android's SQLiteStatement; keep both
        // overloads in step.
        stmt.clearBindings();
 
        Long internalId = entity.getInternalId();
        if (internalId != null) {
            stmt.bindLong(1, internalId);
        }
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(2, id);
        }
 
        java.util.Date startDate = entity.getStartDate();
        if (startDate != null) {
            stmt.bindLong(3, startDate.getTime());
        }
 
        java.util.Date endDate = entity.getEndDate();
        if (endDate != null) {
            stmt.bindLong(4, endDate.getTime());
        }
 
        String timezone = entity.getTimezone();
        if (timezone != null) {
            stmt.bindString(5, timezone);
        }
 
        Long counterpointId = entity.getCounterpointId();
        if (counterpointId != null) {
            stmt.bindLong(6, counterpointId);
        }
 
        Long teamId = entity.getTeamId();
        if (teamId != null) {
            stmt.bindLong(7, teamId);
        }
 
        Long userId = entity.getUserId();
        if (userId != null) {
            stmt.bindLong(8, userId);
        }
 
        Long formId = entity.getFormId();
        if (formId != null) {
            stmt.bindLong(9, formId);
        }
    }

    @Override
    protected final void attachEntity(SurveySession entity) {
        super.attachEntity(entity);
        // Hands the session to the entity; after this, its relation getters and delete, update and
        // refresh can run.
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is column offset+0; offset lets the entity's columns sit after other columns in
        // a joined cursor.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public SurveySession readEntity(Cursor cursor, int offset) {
        // Reads columns offset+0 to offset+8 in Properties order; the isNull checks keep a SQL
        // NULL as a Java null instead of 0.
        SurveySession entity = new SurveySession( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // internalId
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // id
            cursor.isNull(offset + 2) ? null : new java.util.Date(cursor.getLong(offset + 2)), // startDate
            cursor.isNull(offset + 3) ? null : new java.util.Date(cursor.getLong(offset + 3)), // endDate
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // timezone
            cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5), // counterpointId
            cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6), // teamId
            cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7), // userId
            cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8) // formId
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, SurveySession entity, int offset) {
        // Refreshes an existing instance in place with the same layout. Cached relation objects
        // are not cleared, but each to-one getter reloads when its id differs from the cached key,
        // and the surveys list stays until resetSurveys.
        entity.setInternalId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setStartDate(cursor.isNull(offset + 2) ? null : new java.util.Date(cursor.getLong(offset + 2)));
        entity.setEndDate(cursor.isNull(offset + 3) ? null : new java.util.Date(cursor.getLong(offset + 3)));
        entity.setTimezone(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setCounterpointId(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
        entity.setTeamId(cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6));
        entity.setUserId(cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7));
        entity.setFormId(cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(SurveySession entity, long rowId) {
        // Stores the new row id as internalId, so the entity is keyed right after insert.
        entity.setInternalId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(SurveySession entity) {
        // A null entity gives a null key rather than an exception.
        if(entity != null) {
            return entity.getInternalId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(SurveySession entity) {
        // True once internalId is set, whether by insert or by reading the row.
        return entity.getInternalId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Lets update() run for this table.
        return true;
    }
    
}
