package com.velrania.counterpoint.managers;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.velrania.counterpoint.authentication.CurrentUserDao;
import com.velrania.counterpoint.models.CountConditionDao;
import com.velrania.counterpoint.models.CountDao;
import com.velrania.counterpoint.models.CountSessionDao;
import com.velrania.counterpoint.models.CountSessionHistoryItemDao;
import com.velrania.counterpoint.models.CounterpointDao;
import com.velrania.counterpoint.models.JoinManyCountConditionsToCountSessionEntityDao;
import com.velrania.counterpoint.models.SpacesSurveyFormDao;
import com.velrania.counterpoint.models.SpacesSurveyRowDao;
import com.velrania.counterpoint.models.SpacesSurveyRowOptionDao;
import com.velrania.counterpoint.models.SpacesSurveySectionDao;
import com.velrania.counterpoint.models.SpacesSurveySubmissionDao;
import com.velrania.counterpoint.models.SpacesSurveySubmissionValueDao;
import com.velrania.counterpoint.models.SurveyDao;
import com.velrania.counterpoint.models.SurveySessionDao;
import com.velrania.counterpoint.models.TeamDao;
import com.velrania.counterpoint.models.TeamMemberDao;
import com.velrania.counterpoint.models.UserDao;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Class representing high level information and version information about the database, in addition to acting
 * as a factory for creating DaoSessions. Class setup in part with entire database schema.
 */
public class DaoMaster extends AbstractDaoMaster {
    /**
     * SQLite stores this as the database's user version. Raising it makes an existing install run
     * onUpgrade on the next open, and with DevOpenHelper that wipes every table. A change to any
     * entity's columns needs a bump here, because createAllTables only runs on a new database or
     * after a drop.
     */
    public static final int SCHEMA_VERSION = 11;

    /** Creates underlying database table using DAOs.
     * This is a static method that iterates through model objects, creating an associated table
     * based on the greendao annotations using the greendao DAO associated with that model object.
     * @param db The database.
     * @param ifNotExists Flag if the table should be created if it does not exist.
     */
    public static void createAllTables(Database db, boolean ifNotExists) {
        LocalizedConfigurationDao.createTable(db, ifNotExists);
        TeamDao.createTable(db, ifNotExists);
        SurveySessionDao.createTable(db, ifNotExists);
        CountSessionHistoryItemDao.createTable(db, ifNotExists);
        CounterpointDao.createTable(db, ifNotExists);
        SpacesSurveyRowOptionDao.createTable(db, ifNotExists);
        SurveyDao.createTable(db, ifNotExists);
        SpacesSurveySubmissionDao.createTable(db, ifNotExists);
        SpacesSurveyRowDao.createTable(db, ifNotExists);
        CountDao.createTable(db, ifNotExists);
        UserDao.createTable(db, ifNotExists);
        TeamMemberDao.createTable(db, ifNotExists);
        CountSessionDao.createTable(db, ifNotExists);
        SpacesSurveySectionDao.createTable(db, ifNotExists);
        CountConditionDao.createTable(db, ifNotExists);
        JoinManyCountConditionsToCountSessionEntityDao.createTable(db, ifNotExists);
        SpacesSurveyFormDao.createTable(db, ifNotExists);
        SpacesSurveySubmissionValueDao.createTable(db, ifNotExists);
        CurrentUserDao.createTable(db, ifNotExists);
    }
    
    /** Drops underlying database table using DAOs.
     * This is a static method that iterates through model objects, dropping associated tables
     * based on the greendao annotations using the greendao DAO associated with that model object.
     * @param db The database.
     * @param ifExists Flag if the table should be dropped only if the table exists.
     */
    public static void dropAllTables(Database db, boolean ifExists) {
        LocalizedConfigurationDao.dropTable(db, ifExists);
        TeamDao.dropTable(db, ifExists);
        SurveySessionDao.dropTable(db, ifExists);
        CountSessionHistoryItemDao.dropTable(db, ifExists);
        CounterpointDao.dropTable(db, ifExists);
        SpacesSurveyRowOptionDao.dropTable(db, ifExists);
        SurveyDao.dropTable(db, ifExists);
        SpacesSurveySubmissionDao.dropTable(db, ifExists);
        SpacesSurveyRowDao.dropTable(db, ifExists);
        CountDao.dropTable(db, ifExists);
        UserDao.dropTable(db, ifExists);
        TeamMemberDao.dropTable(db, ifExists);
        CountSessionDao.dropTable(db, ifExists);
        SpacesSurveySectionDao.dropTable(db, ifExists);
        CountConditionDao.dropTable(db, ifExists);
        JoinManyCountConditionsToCountSessionEntityDao.dropTable(db, ifExists);
        SpacesSurveyFormDao.dropTable(db, ifExists);
        SpacesSurveySubmissionValueDao.dropTable(db, ifExists);
        CurrentUserDao.dropTable(db, ifExists);
    }
    
    /**
     * Creates a new database and DaoSession for use in development.
     * @param context The Android app context.
     * @param name Name of the database.
     * @return The generated DaoSession.
     */
    public static DaoSession newDevSession(Context context, String name) {
        Database db = new DevOpenHelper(context, name).getWritableDb();
        DaoMaster daoMaster = new DaoMaster(db);
        return daoMaster.newSession();
    }

    public DaoMaster(SQLiteDatabase db) {
        this(new StandardDatabase(db));
    }

    /**
     * Each registered DAO gets a DaoConfig in daoConfigMap. DaoSession looks up every config by
     * class and clones it, so an entity left out here makes session creation fail with a
     * NullPointerException.
     */
    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(LocalizedConfigurationDao.class);
        registerDaoClass(TeamDao.class);
        registerDaoClass(SurveySessionDao.class);
        registerDaoClass(CountSessionHistoryItemDao.class);
        registerDaoClass(CounterpointDao.class);
        registerDaoClass(SpacesSurveyRowOptionDao.class);
        registerDaoClass(SurveyDao.class);
        registerDaoClass(SpacesSurveySubmissionDao.class);
        registerDaoClass(SpacesSurveyRowDao.class);
        registerDaoClass(CountDao.class);
        registerDaoClass(UserDao.class);
        registerDaoClass(TeamMemberDao.class);
        registerDaoClass(CountSessionDao.class);
        registerDaoClass(SpacesSurveySectionDao.class);
        registerDaoClass(CountConditionDao.class);
        registerDaoClass(JoinManyCountConditionsToCountSessionEntityDao.class);
        registerDaoClass(SpacesSurveyFormDao.class);
        registerDaoClass(SpacesSurveySubmissionValueDao.class);
        registerDaoClass(CurrentUserDao.class);
    }

    @Override
    public DaoSession newSession() {
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    @Override
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    /**
     * Creates tables only on a new database; subclasses decide what happens when SCHEMA_VERSION
     * rises.
     */
    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // onCreate runs only for a new database file, where no table exists yet, so IF NOT
            // EXISTS is not needed.
            createAllTables(db, false);
        }
    }

    /** WARNING: Drops all table on Upgrade! Use only during development.*/
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }

        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // All rows are lost. onCreate then rebuilds the tables empty from the current entity
            // definitions.
            dropAllTables(db, true);
            onCreate(db);
        }
    }

}
