/*
 * Stores SpacesSurveySubmissionValue objects in one SQLite table and reads them back, for
 * greenDAO's AbstractDao. The Properties ordinals fix the columns, and createTable, both
 * bindValues overloads and both readEntity methods repeat that order. attachEntity gives each
 * entity the session that getSubmission, delete, update and refresh rely on.
 * _querySpacesSurveySubmission_Values serves SpacesSurveySubmission.getValues. It lists each value
 * whose SUBMISSION_ID equals the submission's internalId, using one query built on first use and
 * shared across threads through per-thread copies.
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
 * DAO for table "SPACES_SURVEY_SUBMISSION_VALUE".
*/
public class SpacesSurveySubmissionValueDao extends AbstractDao<SpacesSurveySubmissionValue, Long> {

    public static final String TABLENAME = "SPACES_SURVEY_SUBMISSION_VALUE";

    /**
     * Properties of entity SpacesSurveySubmissionValue.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property InternalId = new Property(0, Long.class, "internalId", true, "_id");
        public final static Property Id = new Property(1, Long.class, "id", false, "ID");
        public final static Property SubmissionId = new Property(2, Long.class, "submissionId", false, "SUBMISSION_ID");
        /**
         * ROW_ID is an ordinary column of the entity. It is distinct from the rowId parameter of
         * updateKeyAfterInsert, which is SQLite's key for the inserted row.
         */
        public final static Property RowId = new Property(3, Long.class, "rowId", false, "ROW_ID");
        public final static Property Key = new Property(4, String.class, "key", false, "KEY");
        public final static Property Value = new Property(5, String.class, "value", false, "VALUE");
    }

    /**
     * Null when the DAO is built with the one-argument constructor; it is then passed to entities
     * as null, which leaves them detached.
     */
    private DaoSession daoSession;

    private Query<SpacesSurveySubmissionValue> spacesSurveySubmission_ValuesQuery;

    public SpacesSurveySubmissionValueDao(DaoConfig config) {
        super(config);
    }
    
    public SpacesSurveySubmissionValueDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // AUTOINCREMENT keeps SQLite from reusing the key of a deleted row. No constraint ties
        // SUBMISSION_ID to the submission table, and any column may hold NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"SPACES_SURVEY_SUBMISSION_VALUE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: internalId
                "\"ID\" INTEGER," + // 1: id
                "\"SUBMISSION_ID\" INTEGER," + // 2: submissionId
                "\"ROW_ID\" INTEGER," + // 3: rowId
                "\"KEY\" TEXT," + // 4: key
                "\"VALUE\" TEXT);"); // 5: value
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SPACES_SURVEY_SUBMISSION_VALUE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SpacesSurveySubmissionValue entity) {
        // Clearing first matters because the statement is reused: otherwise a null key or value
        // would keep the string bound for the previous entity.
        stmt.clearBindings();
 
        Long internalId = entity.getInternalId();
        if (internalId != null) {
            // Each slot is the ordinal plus one, from internalId in slot 1 to value in slot 6. An
            // unbound key lets SQLite assign one on insert.
            stmt.bindLong(1, internalId);
        }
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(2, id);
        }
 
        Long submissionId = entity.getSubmissionId();
        if (submissionId != null) {
            stmt.bindLong(3, submissionId);
        }
 
        Long rowId = entity.getRowId();
        if (rowId != null) {
            stmt.bindLong(4, rowId);
        }
 
        String key = entity.getKey();
        if (key != null) {
            stmt.bindString(5, key);
        }
 
        String value = entity.getValue();
        if (value != null) {
            stmt.bindString(6, value);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, SpacesSurveySubmissionValue entity) {
        // Uses the same slots as the DatabaseStatement overload, for Android's SQLiteStatement;
        // keep the two in step.
        stmt.clearBindings();
 
        Long internalId = entity.getInternalId();
        if (internalId != null) {
            stmt.bindLong(1, internalId);
        }
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(2, id);
        }
 
        Long submissionId = entity.getSubmissionId();
        if (submissionId != null) {
            stmt.bindLong(3, submissionId);
        }
 
        Long rowId = entity.getRowId();
        if (rowId != null) {
            stmt.bindLong(4, rowId);
        }
 
        String key = entity.getKey();
        if (key != null) {
            stmt.bindString(5, key);
        }
 
        String value = entity.getValue();
        if (value != null) {
            stmt.bindString(6, value);
        }
    }

    @Override
    protected final void attachEntity(SpacesSurveySubmissionValue entity) {
        super.attachEntity(entity);
        // Runs after the base class call. Once the session is set, getSubmission can load the
        // parent, and delete, update and refresh stop throwing the detached error.
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public SpacesSurveySubmissionValue readEntity(Cursor cursor, int offset) {
        // Columns are read from offset onward so they can follow another table's columns in a
        // joined row; with offset 4, key comes from column 8 and value from column 9. SQL NULL
        // gives a null field.
        SpacesSurveySubmissionValue entity = new SpacesSurveySubmissionValue( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // internalId
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // id
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // submissionId
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // rowId
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // key
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5) // value
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, SpacesSurveySubmissionValue entity, int offset) {
        // Overwrites all six fields of an existing instance. If submissionId changes, the cached
        // key no longer matches, so the next getSubmission reloads the parent.
        entity.setInternalId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setSubmissionId(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setRowId(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setKey(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setValue(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(SpacesSurveySubmissionValue entity, long rowId) {
        // rowId here is SQLite's key for the new row; it is written back as internalId so that
        // hasKey turns true and later update and delete find this row.
        entity.setInternalId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(SpacesSurveySubmissionValue entity) {
        if(entity != null) {
            return entity.getInternalId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(SpacesSurveySubmissionValue entity) {
        return entity.getInternalId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    /** Internal query to resolve the "values" to-many relationship of SpacesSurveySubmission. */
    public List<SpacesSurveySubmissionValue> _querySpacesSurveySubmission_Values(Long submissionId) {
        synchronized (this) {
            if (spacesSurveySubmission_ValuesQuery == null) {
                QueryBuilder<SpacesSurveySubmissionValue> queryBuilder = queryBuilder();
                // The eq(null) is only a placeholder for parameter 0, which is set on each call
                // below. No ordering is given, so this query does not fix the order of the
                // returned values.
                queryBuilder.where(Properties.SubmissionId.eq(null));
                spacesSurveySubmission_ValuesQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives this thread its own copy of the shared query, so setting the
        // parameter cannot disturb a list running on another thread.
        Query<SpacesSurveySubmissionValue> query = spacesSurveySubmission_ValuesQuery.forCurrentThread();
        query.setParameter(0, submissionId);
        return query.list();
    }

}
