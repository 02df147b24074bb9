/*
 * Maps SpacesSurveyRowOption objects to the SPACES_SURVEY_ROW_OPTION table through greenDAO's
 * AbstractDao, and also runs the query that loads the options of one row. The base class calls
 * bindValues on insert and update and readEntity for each cursor row. After an insert it calls
 * updateKeyAfterInsert and then attachEntity, which gives the entity its key and the shared
 * DaoSession needed for its delete, update and refresh. _querySpacesSurveyRow_RowOptions builds a
 * single reusable query on first use, then binds a row id on a per-thread copy and returns the
 * options sorted by sort order. Ordinals, columns, bind indexes and cursor offsets must stay
 * aligned.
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
 * DAO for table "SPACES_SURVEY_ROW_OPTION".
*/
public class SpacesSurveyRowOptionDao extends AbstractDao<SpacesSurveyRowOption, Long> {

    public static final String TABLENAME = "SPACES_SURVEY_ROW_OPTION";

    /**
     * Properties of entity SpacesSurveyRowOption.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property InternalId = new Property(0, Long.class, "internalId", true, "_id");
        public final static Property Id = new Property(1, Long.class, "id", false, "ID");
        /**
         * ROW_ID links an option to its parent row's key, and _querySpacesSurveyRow_RowOptions
         * filters on it. It is unrelated to the SQLite rowid named in updateKeyAfterInsert.
         */
        public final static Property RowId = new Property(2, Long.class, "rowId", false, "ROW_ID");
        public final static Property Key = new Property(3, String.class, "key", false, "KEY");
        public final static Property ValueKey = new Property(4, String.class, "valueKey", false, "VALUE_KEY");
        public final static Property SortOrder = new Property(5, Long.class, "sortOrder", false, "SORT_ORDER");
    }

    private DaoSession daoSession;

    /**
     * Created lazily and shared by all callers, and read and set only under this DAO's monitor.
     */
    private Query<SpacesSurveyRowOption> spacesSurveyRow_RowOptionsQuery;

    public SpacesSurveyRowOptionDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Stores the session so attachEntity can hand it to options. The one-argument constructor
     * leaves it null, so options loaded that way throw DaoException on delete, update or refresh.
     */
    public SpacesSurveyRowOptionDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // "_id" as INTEGER PRIMARY KEY aliases the rowid, so inserting with a null internalId lets
        // SQLite choose the key. ROW_ID is a plain integer with no REFERENCES clause, so the
        // database enforces no link to the parent row.
        db.execSQL("CREATE TABLE " + constraint + "\"SPACES_SURVEY_ROW_OPTION\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: internalId
                "\"ID\" INTEGER," + // 1: id
                "\"ROW_ID\" INTEGER," + // 2: rowId
                "\"KEY\" TEXT," + // 3: key
                "\"VALUE_KEY\" TEXT," + // 4: valueKey
                "\"SORT_ORDER\" INTEGER);"); // 5: sortOrder
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SPACES_SURVEY_ROW_OPTION\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SpacesSurveyRowOption entity) {
        // Required because statements are reused: a field that is null now must not inherit the
        // value bound for the previous option.
        stmt.clearBindings();
 
        Long internalId = entity.getInternalId();
        if (internalId != null) {
            stmt.bindLong(1, internalId);
        }
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(2, id);
        }
 
        Long rowId = entity.getRowId();
        if (rowId != null) {
            stmt.bindLong(3, rowId);
        }
 
        // Strings are bound with bindString and longs with bindLong, matching the TEXT and INTEGER
        // column types in createTable.
        String key = entity.getKey();
        if (key != null) {
            stmt.bindString(4, key);
        }
 
        String valueKey = entity.getValueKey();
        if (valueKey != null) {
            stmt.bindString(5, valueKey);
        }
 
        Long sortOrder = entity.getSortOrder();
        if (sortOrder != null) {
            stmt.bindLong(6, sortOrder);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, SpacesSurveyRowOption entity) {
        // Mirrors the DatabaseStatement overload for the platform statement type; any column
        // change must be made in both.
        stmt.clearBindings();
 
        Long internalId = entity.getInternalId();
        if (internalId != null) {
            stmt.bindLong(1, internalId);
        }
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(2, id);
        }
 
        Long rowId = entity.getRowId();
        if (rowId != null) {
            stmt.bindLong(3, rowId);
        }
 
        String key = entity.getKey();
        if (key != null) {
            stmt.bindString(4, key);
        }
 
        String valueKey = entity.getValueKey();
        if (valueKey != null) {
            stmt.bindString(5, valueKey);
        }
 
        Long sortOrder = entity.getSortOrder();
        if (sortOrder != null) {
            stmt.bindLong(6, sortOrder);
        }
    }

    @Override
    protected final void attachEntity(SpacesSurveyRowOption entity) {
        super.attachEntity(entity);
        // Without this, the entity's myDao stays null and its own delete, update and refresh throw
        // DaoException.
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public SpacesSurveyRowOption readEntity(Cursor cursor, int offset) {
        // Reads six columns starting at offset. For offset 6, key is column 9 and sortOrder column
        // 11. SQL NULL becomes null rather than 0 or an empty string.
        SpacesSurveyRowOption entity = new SpacesSurveyRowOption( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // internalId
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // id
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // rowId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // key
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // valueKey
            cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5) // sortOrder
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, SpacesSurveyRowOption entity, int offset) {
        entity.setInternalId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setRowId(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setKey(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setValueKey(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setSortOrder(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(SpacesSurveyRowOption entity, long rowId) {
        // The rowId parameter here is the SQLite rowid, which equals "_id", not the option's rowId
        // field. Only internalId is updated.
        entity.setInternalId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(SpacesSurveyRowOption entity) {
        if(entity != null) {
            return entity.getInternalId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(SpacesSurveyRowOption entity) {
        // Decides whether an option counts as already stored: a null internalId means it has not
        // been inserted.
        return entity.getInternalId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Lets the base class write back into option objects, for example the key after insert.
        return true;
    }
    
    /** Internal query to resolve the "rowOptions" to-many relationship of SpacesSurveyRow. */
    public List<SpacesSurveyRowOption> _querySpacesSurveyRow_RowOptions(Long rowId) {
        // Only the one-time build is locked. Running the query happens outside the lock on a
        // thread-local copy.
        synchronized (this) {
            if (spacesSurveyRow_RowOptionsQuery == null) {
                QueryBuilder<SpacesSurveyRowOption> queryBuilder = queryBuilder();
                // The null is a placeholder. setParameter(0, rowId) supplies the real value on
                // each call, so the query is built only once.
                queryBuilder.where(Properties.RowId.eq(null));
                // Options come back in ascending SORT_ORDER, and options with a NULL sort order
                // come before all others.
                queryBuilder.orderRaw("T.'SORT_ORDER' ASC");
                spacesSurveyRow_RowOptionsQuery = queryBuilder.build();
            }
        }
        // forCurrentThread hands each thread its own copy, so concurrent calls with different row
        // ids do not mix parameters.
        Query<SpacesSurveyRowOption> query = spacesSurveyRow_RowOptionsQuery.forCurrentThread();
        query.setParameter(0, rowId);
        return query.list();
    }

}
