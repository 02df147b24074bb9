/*
 * Maps SpacesSurveyForm objects to and from rows of the SPACES_SURVEY_FORM table, with greenDAO's
 * AbstractDao calling the methods here. When writing, the base class calls bindValues to copy
 * entity fields into statement parameters, and after an insert it calls updateKeyAfterInsert to
 * store the new rowid. When loading, it calls readEntity on cursor rows, and attachEntity hands
 * each managed entity the shared DaoSession so the entity can load its sections and run delete,
 * update and refresh itself. Column order must stay the same across Properties, createTable,
 * bindValues and readEntity.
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
 * DAO for table "SPACES_SURVEY_FORM".
*/
public class SpacesSurveyFormDao extends AbstractDao<SpacesSurveyForm, Long> {

    public static final String TABLENAME = "SPACES_SURVEY_FORM";

    /**
     * Properties of entity SpacesSurveyForm.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The ordinal is the column's position. The cursor reads it at offset plus the ordinal,
         * and bindValues binds it at the ordinal plus one, so TitleKey (2) is read at offset + 2
         * and bound at index 3.
         */
        public final static Property InternalId = new Property(0, Long.class, "internalId", true, "_id");
        public final static Property Id = new Property(1, Long.class, "id", false, "ID");
        public final static Property TitleKey = new Property(2, String.class, "titleKey", false, "TITLE_KEY");
    }

    private DaoSession daoSession;

    /**
     * With this constructor daoSession stays null, so attachEntity gives entities a null session,
     * and their delete, update, refresh and getSections throw DaoException.
     */
    public SpacesSurveyFormDao(DaoConfig config) {
        super(config);
    }
    
    public SpacesSurveyFormDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // "_id" INTEGER PRIMARY KEY makes the column SQLite's rowid alias, so a NULL bound there
        // on insert gets a fresh rowid. "ID" is an ordinary nullable integer with no uniqueness
        // rule.
        db.execSQL("CREATE TABLE " + constraint + "\"SPACES_SURVEY_FORM\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: internalId
                "\"ID\" INTEGER," + // 1: id
                "\"TITLE_KEY\" TEXT);"); // 2: titleKey
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SPACES_SURVEY_FORM\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SpacesSurveyForm entity) {
        // Statements are reused between entities, so earlier values are cleared first. A null
        // field is then left unbound and stored as NULL.
        stmt.clearBindings();
 
        Long internalId = entity.getInternalId();
        if (internalId != null) {
            stmt.bindLong(1, internalId);
        }
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(2, id);
        }
 
        String titleKey = entity.getTitleKey();
        if (titleKey != null) {
            stmt.bindString(3, titleKey);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, SpacesSurveyForm entity) {
        // Binds exactly as the overload above but for the platform SQLiteStatement, so the two
        // must change together.
        stmt.clearBindings();
 
        Long internalId = entity.getInternalId();
        if (internalId != null) {
            stmt.bindLong(1, internalId);
        }
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(2, id);
        }
 
        String titleKey = entity.getTitleKey();
        if (titleKey != null) {
            stmt.bindString(3, titleKey);
        }
    }

    @Override
    protected final void attachEntity(SpacesSurveyForm entity) {
        super.attachEntity(entity);
        // Runs after the base attach so the entity can reach this session's DAOs for lazy
        // relations and its own delete, update and refresh.
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public SpacesSurveyForm readEntity(Cursor cursor, int offset) {
        // Columns are read relative to offset, so an entity can start partway along a cursor row.
        // With offset 4, titleKey comes from column 6. Each SQL NULL becomes a Java null.
        SpacesSurveyForm entity = new SpacesSurveyForm( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // internalId
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // id
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // titleKey
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, SpacesSurveyForm entity, int offset) {
        entity.setInternalId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setTitleKey(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(SpacesSurveyForm entity, long rowId) {
        // Because "_id" is the rowid alias, the rowid from the insert is the key, and the entity
        // now carries it.
        entity.setInternalId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(SpacesSurveyForm entity) {
        if(entity != null) {
            return entity.getInternalId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(SpacesSurveyForm entity) {
        // A null internalId marks an entity not yet inserted. Unlike getKey, this expects a
        // non-null entity.
        return entity.getInternalId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
