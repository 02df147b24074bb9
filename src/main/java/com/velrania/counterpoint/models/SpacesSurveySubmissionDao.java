/*
 * Stores SpacesSurveySubmission objects in one SQLite table and reads them back, for greenDAO's
 * AbstractDao. The Properties ordinals fix the column order, and createTable, both bindValues
 * overloads and both readEntity methods must keep that order. attachEntity gives each entity the
 * session its getValues relation and its delete, update and refresh need. The submission date is
 * kept as an INTEGER count of milliseconds since the epoch, alongside a separate TIMEZONE text.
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
 * DAO for table "SPACES_SURVEY_SUBMISSION".
*/
public class SpacesSurveySubmissionDao extends AbstractDao<SpacesSurveySubmission, Long> {

    public static final String TABLENAME = "SPACES_SURVEY_SUBMISSION";

    /**
     * Properties of entity SpacesSurveySubmission.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The ordinal is the column position, from internalId at 0 to date at 7. Only InternalId,
         * on column "_id", is the primary key; ID is an ordinary column that may repeat or be
         * null.
         */
        public final static Property InternalId = new Property(0, Long.class, "internalId", true, "_id");
        public final static Property Id = new Property(1, Long.class, "id", false, "ID");
        public final static Property UserId = new Property(2, Long.class, "userId", false, "USER_ID");
        public final static Property CounterpointId = new Property(3, Long.class, "counterpointId", false, "COUNTERPOINT_ID");
        public final static Property FormId = new Property(4, Long.class, "formId", false, "FORM_ID");
        public final static Property TeamId = new Property(5, Long.class, "teamId", false, "TEAM_ID");
        public final static Property Timezone = new Property(6, String.class, "timezone", false, "TIMEZONE");
        public final static Property Date = new Property(7, java.util.Date.class, "date", false, "DATE");
    }

    /**
     * Null when the one-argument constructor is used; attachEntity then passes null and the entity
     * stays detached.
     */
    private DaoSession daoSession;

    public SpacesSurveySubmissionDao(DaoConfig config) {
        super(config);
    }
    
    public SpacesSurveySubmissionDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // AUTOINCREMENT keeps SQLite from handing out a key that an earlier row held, even after
        // that row is deleted. No column has a NOT NULL constraint, so any field may be stored as
        // NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"SPACES_SURVEY_SUBMISSION\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: internalId
                "\"ID\" INTEGER," + // 1: id
                "\"USER_ID\" INTEGER," + // 2: userId
                "\"COUNTERPOINT_ID\" INTEGER," + // 3: counterpointId
                "\"FORM_ID\" INTEGER," + // 4: formId
                "\"TEAM_ID\" INTEGER," + // 5: teamId
                "\"TIMEZONE\" TEXT," + // 6: timezone
                "\"DATE\" INTEGER);"); // 7: date
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SPACES_SURVEY_SUBMISSION\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SpacesSurveySubmission entity) {
        // Bindings persist on a reused statement, so clearing them keeps a null field of this
        // entity from inheriting the previous entity's value.
        stmt.clearBindings();
 
        Long internalId = entity.getInternalId();
        if (internalId != null) {
            // Slots are 1-based: ordinal 0 binds to slot 1, and so on up to date in slot 8.
            // Leaving internalId unbound lets SQLite pick the key on insert.
            stmt.bindLong(1, internalId);
        }
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(2, id);
        }
 
        Long userId = entity.getUserId();
        if (userId != null) {
            stmt.bindLong(3, userId);
        }
 
        Long counterpointId = entity.getCounterpointId();
        if (counterpointId != null) {
            stmt.bindLong(4, counterpointId);
        }
 
        Long formId = entity.getFormId();
        if (formId != null) {
            stmt.bindLong(5, formId);
        }
 
        Long teamId = entity.getTeamId();
        if (teamId != null) {
            stmt.bindLong(6, teamId);
        }
 
        String timezone = entity.getTimezone();
        if (timezone != null) {
            stmt.bindString(7, timezone);
        }
 
        java.util.Date date = entity.getDate();
        if (date != null) {
            // A Date is bound as its getTime() milliseconds, so a Date 1500 ms past the epoch is
            // stored as 1500. That number carries no zone, so the TIMEZONE text in slot 7 is the
            // only zone kept with the row.
            stmt.bindLong(8, date.getTime());
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, SpacesSurveySubmission entity) {
        // Mirrors the DatabaseStatement overload for Android's SQLiteStatement; the two must stay
        // in step, slot for slot.
        stmt.clearBindings();
 
        Long internalId = entity.getInternalId();
        if (internalId != null) {
            stmt.bindLong(1, internalId);
        }
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(2, id);
        }
 
        Long userId = entity.getUserId();
        if (userId != null) {
            stmt.bindLong(3, userId);
        }
 
        Long counterpointId = entity.getCounterpointId();
        if (counterpointId != null) {
            stmt.bindLong(4, counterpointId);
        }
 
        Long formId = entity.getFormId();
        if (formId != null) {
            stmt.bindLong(5, formId);
        }
 
        Long teamId = entity.getTeamId();
        if (teamId != null) {
            stmt.bindLong(6, teamId);
        }
 
        String timezone = entity.getTimezone();
        if (timezone != null) {
            stmt.bindString(7, timezone);
        }
 
        java.util.Date date = entity.getDate();
        if (date != null) {
            stmt.bindLong(8, date.getTime());
        }
    }

    @Override
    protected final void attachEntity(SpacesSurveySubmission entity) {
        super.attachEntity(entity);
        // Runs after the base class bookkeeping; without this session, getValues, delete, update
        // and refresh throw the detached error.
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public SpacesSurveySubmission readEntity(Cursor cursor, int offset) {
        // Reads columns offset through offset+7, so a non-zero offset lets these columns follow
        // another table's in a joined row. NULL columns give null fields, and the DATE number
        // becomes a Date with the same milliseconds.
        SpacesSurveySubmission entity = new SpacesSurveySubmission( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // internalId
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // id
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // userId
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // counterpointId
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4), // formId
            cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5), // teamId
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // timezone
            cursor.isNull(offset + 7) ? null : new java.util.Date(cursor.getLong(offset + 7)) // date
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, SpacesSurveySubmission entity, int offset) {
        // Refills an existing instance and sets a field to null where its column is NULL, rather
        // than leaving the old value.
        entity.setInternalId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setUserId(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setCounterpointId(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setFormId(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        entity.setTeamId(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
        entity.setTimezone(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setDate(cursor.isNull(offset + 7) ? null : new java.util.Date(cursor.getLong(offset + 7)));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(SpacesSurveySubmission entity, long rowId) {
        // rowId is the key SQLite chose for the new row; storing it makes hasKey true and lets
        // update and delete target this row.
        entity.setInternalId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(SpacesSurveySubmission entity) {
        // A null entity gives null here instead of throwing, unlike hasKey below.
        if(entity != null) {
            return entity.getInternalId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(SpacesSurveySubmission entity) {
        return entity.getInternalId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
