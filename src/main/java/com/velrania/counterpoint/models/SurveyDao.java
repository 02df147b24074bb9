/*
 * Maps Survey objects to the SURVEY table for greenDAO: it creates and drops the table, binds
 * entity fields to statement parameters for inserts and updates, and rebuilds entities from cursor
 * rows. Column order is fixed by the ordinals in Properties. The bind indexes (ordinal + 1), the
 * cursor offsets (offset + ordinal) and the CREATE TABLE column order all follow it. It also
 * serves SurveySession.getSurveys with a cached query that lists one session's surveys by
 * timestamp.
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
 * DAO for table "SURVEY".
*/
public class SurveyDao extends AbstractDao<Survey, Long> {

    public static final String TABLENAME = "SURVEY";

    /**
     * Properties of entity Survey.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 with the true flag marks internalId as the primary key, mapped to _id; every
         * bind and cursor index below derives from these ordinals.
         */
        public final static Property InternalId = new Property(0, Long.class, "internalId", true, "_id");
        public final static Property Id = new Property(1, Long.class, "id", false, "ID");
        public final static Property Timestamp = new Property(2, java.util.Date.class, "timestamp", false, "TIMESTAMP");
        public final static Property SurveySessionId = new Property(3, Long.class, "surveySessionId", false, "SURVEY_SESSION_ID");
        public final static Property SurveyFormSubmissionId = new Property(4, Long.class, "surveyFormSubmissionId", false, "SURVEY_FORM_SUBMISSION_ID");
    }

    private DaoSession daoSession;

    /**
     * Built once on first use and then reused; it is guarded by this DAO's monitor.
     */
    private Query<Survey> surveySession_SurveysQuery;

    public SurveyDao(DaoConfig config) {
        super(config);
    }
    
    public SurveyDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        // Kept so that attachEntity can give each loaded or inserted Survey this session for
        // resolving relations.
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Dates are stored as INTEGER epoch milliseconds; the two link columns are plain INTEGER
        // columns with no SQL constraint tying them to other tables.
        db.execSQL("CREATE TABLE " + constraint + "\"SURVEY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: internalId
                "\"ID\" INTEGER," + // 1: id
                "\"TIMESTAMP\" INTEGER," + // 2: timestamp
                "\"SURVEY_SESSION_ID\" INTEGER," + // 3: surveySessionId
                "\"SURVEY_FORM_SUBMISSION_ID\" INTEGER);"); // 4: surveyFormSubmissionId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SURVEY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Survey entity) {
        // The statement is reused and a null field is left unbound below, so clearing first makes
        // it NULL instead of keeping the previous entity's value.
        stmt.clearBindings();
 
        Long internalId = entity.getInternalId();
        if (internalId != null) {
            // Parameter indexes are 1-based, one more than the Properties ordinal.
            stmt.bindLong(1, internalId);
        }
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(2, id);
        }
 
        java.util.Date timestamp = entity.getTimestamp();
        if (timestamp != null) {
            // getTime turns the Date into milliseconds since the epoch; readEntity turns them back
            // with new Date.
            stmt.bindLong(3, timestamp.getTime());
        }
 
        Long surveySessionId = entity.getSurveySessionId();
        if (surveySessionId != null) {
            stmt.bindLong(4, surveySessionId);
        }
 
        Long surveyFormSubmissionId = entity.getSurveyFormSubmissionId();
        if (surveyFormSubmissionId != null) {
            stmt.bindLong(5, surveyFormSubmissionId);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Survey entity) {
        // Same bindings as the DatabaseStatement overload, but on Android's SQLiteStatement; both
        // overloads must keep identical indexes.
        stmt.clearBindings();
 
        Long internalId = entity.getInternalId();
        if (internalId != null) {
            stmt.bindLong(1, internalId);
        }
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(2, id);
        }
 
        java.util.Date timestamp = entity.getTimestamp();
        if (timestamp != null) {
            stmt.bindLong(3, timestamp.getTime());
        }
 
        Long surveySessionId = entity.getSurveySessionId();
        if (surveySessionId != null) {
            stmt.bindLong(4, surveySessionId);
        }
 
        Long surveyFormSubmissionId = entity.getSurveyFormSubmissionId();
        if (surveyFormSubmissionId != null) {
            stmt.bindLong(5, surveyFormSubmissionId);
        }
    }

    @Override
    protected final void attachEntity(Survey entity) {
        super.attachEntity(entity);
        // Hands the session to the entity so that its relation getters and delete, update and
        // refresh can run.
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset lets the entity's columns start partway into a cursor row; the key is the first
        // column of that block.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public Survey readEntity(Cursor cursor, int offset) {
        // Reads columns offset+0 to offset+4 in Properties order; each isNull check keeps a SQL
        // NULL as a Java null instead of 0.
        Survey entity = new Survey( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // internalId
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // id
            cursor.isNull(offset + 2) ? null : new java.util.Date(cursor.getLong(offset + 2)), // timestamp
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // surveySessionId
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4) // surveyFormSubmissionId
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, Survey entity, int offset) {
        // Overwrites every field of an existing instance in place, using the same column layout as
        // the constructor call above.
        entity.setInternalId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setTimestamp(cursor.isNull(offset + 2) ? null : new java.util.Date(cursor.getLong(offset + 2)));
        entity.setSurveySessionId(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setSurveyFormSubmissionId(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(Survey entity, long rowId) {
        // Writes the SQLite row id back as internalId, so after insert the entity carries its key
        // and hasKey returns true.
        entity.setInternalId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(Survey entity) {
        // A null entity yields a null key rather than an exception.
        if(entity != null) {
            return entity.getInternalId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Survey entity) {
        // True only once internalId is set, for example by updateKeyAfterInsert or readEntity.
        return entity.getInternalId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Allows update() on SURVEY rows.
        return true;
    }
    
    /** Internal query to resolve the "surveys" to-many relationship of SurveySession. */
    public List<Survey> _querySurveySession_Surveys(Long surveySessionId) {
        synchronized (this) {
            if (surveySession_SurveysQuery == null) {
                QueryBuilder<Survey> queryBuilder = queryBuilder();
                // eq(null) only reserves parameter 0; the real session key is set on each call.
                queryBuilder.where(Properties.SurveySessionId.eq(null));
                // Orders by the TIMESTAMP column of the builder's main-table alias T, oldest
                // first.
                queryBuilder.orderRaw("T.'TIMESTAMP' ASC");
                surveySession_SurveysQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives this thread its own query instance, so setting the parameter here
        // does not disturb other threads sharing the cached query.
        Query<Survey> query = surveySession_SurveysQuery.forCurrentThread();
        // The argument is matched against SURVEY_SESSION_ID, which holds the owning session's
        // internalId as written by Survey.setSurveySession.
        query.setParameter(0, surveySessionId);
        return query.list();
    }

}
