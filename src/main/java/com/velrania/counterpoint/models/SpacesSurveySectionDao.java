/*
 * Maps SpacesSurveySection objects to rows of one SQLite table and back, for greenDAO's
 * AbstractDao. The Properties ordinals fix each column's position. createTable declares the
 * columns in that order, bindValues writes the fields to the matching 1-based statement slots, and
 * readEntity reads them back from cursor offsets. attachEntity hands the session to each entity so
 * its getRows, delete, update and refresh work. The sections query lists the sections whose
 * FORM_ID matches a given value, sorted by SORT_ORDER.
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
 * DAO for table "SPACES_SURVEY_SECTION".
*/
public class SpacesSurveySectionDao extends AbstractDao<SpacesSurveySection, Long> {

    public static final String TABLENAME = "SPACES_SURVEY_SECTION";

    /**
     * Properties of entity SpacesSurveySection.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property InternalId = new Property(0, Long.class, "internalId", true, "_id");
        public final static Property Id = new Property(1, Long.class, "id", false, "ID");
        public final static Property FormId = new Property(2, Long.class, "formId", false, "FORM_ID");
        public final static Property TitleKey = new Property(3, String.class, "titleKey", false, "TITLE_KEY");
        public final static Property SortOrder = new Property(4, Long.class, "sortOrder", false, "SORT_ORDER");
    }

    /**
     * Stays null when the one-argument constructor is used, so attachEntity then passes null and
     * the entity remains detached.
     */
    private DaoSession daoSession;

    /**
     * Built once, on the first call of the sections query, under this DAO's lock, and reused
     * afterwards.
     */
    private Query<SpacesSurveySection> spacesSurveyForm_SectionsQuery;

    public SpacesSurveySectionDao(DaoConfig config) {
        super(config);
    }
    
    public SpacesSurveySectionDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Without AUTOINCREMENT, SQLite gives a new row the largest current key plus one, so a key
        // freed by deleting the last row can be handed out again.
        db.execSQL("CREATE TABLE " + constraint + "\"SPACES_SURVEY_SECTION\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: internalId
                "\"ID\" INTEGER," + // 1: id
                "\"FORM_ID\" INTEGER," + // 2: formId
                "\"TITLE_KEY\" TEXT," + // 3: titleKey
                "\"SORT_ORDER\" INTEGER);"); // 4: sortOrder
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SPACES_SURVEY_SECTION\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SpacesSurveySection entity) {
        // The statement is reused across entities, so clearing first makes each field that is null
        // here bind as SQL NULL instead of keeping the previous entity's value.
        stmt.clearBindings();
 
        Long internalId = entity.getInternalId();
        if (internalId != null) {
            // Each slot is the property ordinal plus one: internalId (ordinal 0) goes to slot 1
            // and sortOrder (ordinal 4) to slot 5. A null internalId leaves the key unbound, so
            // SQLite assigns one on insert.
            stmt.bindLong(1, internalId);
        }
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(2, id);
        }
 
        Long formId = entity.getFormId();
        if (formId != null) {
            stmt.bindLong(3, formId);
        }
 
        String titleKey = entity.getTitleKey();
        if (titleKey != null) {
            stmt.bindString(4, titleKey);
        }
 
        Long sortOrder = entity.getSortOrder();
        if (sortOrder != null) {
            stmt.bindLong(5, sortOrder);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, SpacesSurveySection entity) {
        // Binds the same slots as the DatabaseStatement overload, for Android's SQLiteStatement; a
        // column change must go into both overloads at the same slot.
        stmt.clearBindings();
 
        Long internalId = entity.getInternalId();
        if (internalId != null) {
            stmt.bindLong(1, internalId);
        }
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(2, id);
        }
 
        Long formId = entity.getFormId();
        if (formId != null) {
            stmt.bindLong(3, formId);
        }
 
        String titleKey = entity.getTitleKey();
        if (titleKey != null) {
            stmt.bindString(4, titleKey);
        }
 
        Long sortOrder = entity.getSortOrder();
        if (sortOrder != null) {
            stmt.bindLong(5, sortOrder);
        }
    }

    @Override
    protected final void attachEntity(SpacesSurveySection entity) {
        // The base class bookkeeping runs first; then the session is passed on, so getRows,
        // delete, update and refresh stop throwing the detached error.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public SpacesSurveySection readEntity(Cursor cursor, int offset) {
        // offset is where this table's columns begin in the cursor row. If they start at column 5
        // of a joined query, internalId comes from column 5 and sortOrder from column 9. SQL NULL
        // becomes a null field, not 0.
        SpacesSurveySection entity = new SpacesSurveySection( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // internalId
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // id
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // formId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // titleKey
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4) // sortOrder
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, SpacesSurveySection entity, int offset) {
        // Overwrites every field of an existing instance, so a NULL column clears the field it
        // maps to.
        entity.setInternalId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setFormId(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setTitleKey(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setSortOrder(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(SpacesSurveySection entity, long rowId) {
        // rowId is the key SQLite gave the inserted row; writing it back lets later update and
        // delete, and getRows, find this row.
        entity.setInternalId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(SpacesSurveySection entity) {
        if(entity != null) {
            return entity.getInternalId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(SpacesSurveySection entity) {
        return entity.getInternalId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    /** Internal query to resolve the "sections" to-many relationship of SpacesSurveyForm. */
    public List<SpacesSurveySection> _querySpacesSurveyForm_Sections(Long formId) {
        synchronized (this) {
            if (spacesSurveyForm_SectionsQuery == null) {
                // FORM_ID is compared with a placeholder whose value is set on each call below.
                // The T prefix is the alias greenDAO's query builder gives this table. In
                // ascending order, SQLite puts rows with a NULL SORT_ORDER first.
                QueryBuilder<SpacesSurveySection> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.FormId.eq(null));
                queryBuilder.orderRaw("T.'SORT_ORDER' ASC");
                spacesSurveyForm_SectionsQuery = queryBuilder.build();
            }
        }
        // forCurrentThread yields this thread's own copy of the shared query, so setting the
        // parameter cannot change a list that another thread is running.
        Query<SpacesSurveySection> query = spacesSurveyForm_SectionsQuery.forCurrentThread();
        query.setParameter(0, formId);
        return query.list();
    }

}
