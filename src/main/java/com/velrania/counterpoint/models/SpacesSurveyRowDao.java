/*
 * Maps SpacesSurveyRow objects to the SPACES_SURVEY_ROW table through greenDAO's AbstractDao, and
 * also runs the query that loads the rows of one section. The base class calls bindValues when
 * writing and readEntity when loading cursor rows. After an insert it calls updateKeyAfterInsert
 * and then attachEntity, so the entity gets its rowid and the shared DaoSession.
 * _querySpacesSurveySection_Rows builds one parameterised query on first use; each later call
 * takes a per-thread copy, binds the section id and returns the matching rows sorted by sort
 * order. Property ordinals, table columns, bind indexes and cursor offsets must stay in one order.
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
 * DAO for table "SPACES_SURVEY_ROW".
*/
public class SpacesSurveyRowDao extends AbstractDao<SpacesSurveyRow, Long> {

    public static final String TABLENAME = "SPACES_SURVEY_ROW";

    /**
     * Properties of entity SpacesSurveyRow.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property InternalId = new Property(0, Long.class, "internalId", true, "_id");
        public final static Property Id = new Property(1, Long.class, "id", false, "ID");
        /**
         * _querySpacesSurveySection_Rows filters on this column with whatever value its caller
         * passes.
         */
        public final static Property SectionId = new Property(2, Long.class, "sectionId", false, "SECTION_ID");
        public final static Property TitleKey = new Property(3, String.class, "titleKey", false, "TITLE_KEY");
        public final static Property Type = new Property(4, String.class, "type", false, "TYPE");
        public final static Property SortOrder = new Property(5, Long.class, "sortOrder", false, "SORT_ORDER");
    }

    private DaoSession daoSession;

    /**
     * Built once, on the first relation query, then reused for every section. It is read and
     * assigned only while holding this DAO's monitor.
     */
    private Query<SpacesSurveyRow> spacesSurveySection_RowsQuery;

    public SpacesSurveyRowDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Only this constructor keeps a session; with the other, attachEntity passes null and entities
     * stay detached.
     */
    public SpacesSurveyRowDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // SECTION_ID has no REFERENCES clause, so the database neither checks that the section
        // exists nor removes rows when a section is deleted.
        db.execSQL("CREATE TABLE " + constraint + "\"SPACES_SURVEY_ROW\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: internalId
                "\"ID\" INTEGER," + // 1: id
                "\"SECTION_ID\" INTEGER," + // 2: sectionId
                "\"TITLE_KEY\" TEXT," + // 3: titleKey
                "\"TYPE\" TEXT," + // 4: type
                "\"SORT_ORDER\" INTEGER);"); // 5: sortOrder
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SPACES_SURVEY_ROW\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SpacesSurveyRow entity) {
        // Clearing matters because statements are reused: without it, a null field would keep the
        // previous entity's value instead of becoming NULL.
        stmt.clearBindings();
 
        Long internalId = entity.getInternalId();
        if (internalId != null) {
            stmt.bindLong(1, internalId);
        }
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(2, id);
        }
 
        // A row saved with a null sectionId gets SECTION_ID NULL. SECTION_ID = ? is never true for
        // NULL, so no section query returns that row.
        Long sectionId = entity.getSectionId();
        if (sectionId != null) {
            stmt.bindLong(3, sectionId);
        }
 
        String titleKey = entity.getTitleKey();
        if (titleKey != null) {
            stmt.bindString(4, titleKey);
        }
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(5, type);
        }
 
        Long sortOrder = entity.getSortOrder();
        if (sortOrder != null) {
            stmt.bindLong(6, sortOrder);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, SpacesSurveyRow entity) {
        // Must bind the same six columns at the same indexes as the DatabaseStatement overload
        // above.
        stmt.clearBindings();
 
        Long internalId = entity.getInternalId();
        if (internalId != null) {
            stmt.bindLong(1, internalId);
        }
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(2, id);
        }
 
        Long sectionId = entity.getSectionId();
        if (sectionId != null) {
            stmt.bindLong(3, sectionId);
        }
 
        String titleKey = entity.getTitleKey();
        if (titleKey != null) {
            stmt.bindString(4, titleKey);
        }
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(5, type);
        }
 
        Long sortOrder = entity.getSortOrder();
        if (sortOrder != null) {
            stmt.bindLong(6, sortOrder);
        }
    }

    @Override
    protected final void attachEntity(SpacesSurveyRow entity) {
        super.attachEntity(entity);
        // Gives the row the session it needs for getRowOptions, which reaches
        // SpacesSurveyRowOptionDao through it.
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public SpacesSurveyRow readEntity(Cursor cursor, int offset) {
        // Each getter index equals offset plus the Property ordinal. With offset 0, type comes
        // from column 4 and sortOrder from column 5.
        SpacesSurveyRow entity = new SpacesSurveyRow( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // internalId
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // id
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // sectionId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // titleKey
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // type
            cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5) // sortOrder
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, SpacesSurveyRow entity, int offset) {
        entity.setInternalId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setSectionId(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setTitleKey(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setType(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setSortOrder(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(SpacesSurveyRow entity, long rowId) {
        // The rowid from SQLite equals "_id" here, so it becomes internalId and is returned as the
        // key.
        entity.setInternalId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(SpacesSurveyRow entity) {
        if(entity != null) {
            return entity.getInternalId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(SpacesSurveyRow entity) {
        // An entity whose internalId is null is treated as new.
        return entity.getInternalId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Tells the base class this entity has setters it may write, such as the key set after
        // insert.
        return true;
    }
    
    /** Internal query to resolve the "rows" to-many relationship of SpacesSurveySection. */
    public List<SpacesSurveyRow> _querySpacesSurveySection_Rows(Long sectionId) {
        // Locking keeps two threads that call at the same moment from both building the shared
        // query.
        synchronized (this) {
            if (spacesSurveySection_RowsQuery == null) {
                QueryBuilder<SpacesSurveyRow> queryBuilder = queryBuilder();
                // eq(null) only creates a positional placeholder; setParameter(0, ...) below fills
                // it, so one built query serves every section.
                queryBuilder.where(Properties.SectionId.eq(null));
                // T is the alias greenDAO gives the queried table. Ascending order in SQLite puts
                // NULL sort orders first, so rows 3, NULL, 1 come back as NULL, 1, 3.
                queryBuilder.orderRaw("T.'SORT_ORDER' ASC");
                spacesSurveySection_RowsQuery = queryBuilder.build();
            }
        }
        // The per-thread copy means setting the parameter cannot overwrite a value another thread
        // has just bound before its list call.
        Query<SpacesSurveyRow> query = spacesSurveySection_RowsQuery.forCurrentThread();
        query.setParameter(0, sectionId);
        return query.list();
    }

}
