/*
 * greenDAO open helper whose schema upgrades go through MigrationHelper. The DAO classes passed to
 * the constructor are handed to MigrationHelper.migrate. A listener tells it to drop and create
 * all tables through DaoMaster, with the data of the listed DAO tables carried across.
 */
package com.velrania.counterpoint.utils;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.github.yuweiguocn.library.greendao.MigrationHelper;
import com.velrania.counterpoint.managers.DaoMaster;

import java.util.Arrays;
import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.Database;

public class ProductionOpenHelper extends DaoMaster.OpenHelper {

    List<Class<? extends AbstractDao<?, ?>>> daoClasses;
    public ProductionOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, Class<? extends AbstractDao<?, ?>>... daoClasses)
    {
        super(context, name, factory);
        this.daoClasses = Arrays.asList(daoClasses);
    }

    /**
     * Both version numbers are ignored: every upgrade, whatever the versions involved, runs the
     * same full migration.
     */
    @Override
    public void onUpgrade(Database db, int oldVersion, int newVersion) {

        //Perform database migration
        MigrationHelper.ReCreateAllTableListener migrationListener = (new MigrationHelper.ReCreateAllTableListener() {

            @Override
            public void onCreateAllTables(Database db, boolean ifNotExists) {
                DaoMaster.createAllTables(db, ifNotExists);
            }

            @Override
            public void onDropAllTables(Database db, boolean ifExists) {
                DaoMaster.dropAllTables(db, ifExists);
            }
        });

        // Converted to a raw Class array to match migrate's varargs parameter.
        Class[] params = daoClasses.toArray(new Class[0]);
        MigrationHelper.migrate(db, migrationListener, params);
    }
}
