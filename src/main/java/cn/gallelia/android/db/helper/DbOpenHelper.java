/*
 * Handles greenDAO schema upgrades by stepping through each version between the stored one and the
 * new one, applying that version's action in turn.
 */
package cn.gallelia.android.db.helper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import cn.gallelia.android.db.dao.BrowseHisBeanDao;
import cn.gallelia.android.db.dao.DaoMaster;
import cn.gallelia.android.db.dao.UserBeanDao;

import org.greenrobot.greendao.database.Database;

public class DbOpenHelper extends DaoMaster.OpenHelper {

    public DbOpenHelper(Context context, String name) {
        super(context, name);
    }

    public DbOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
        super(context, name, factory);
    }

    @Override
    public void onUpgrade(Database db, int oldVersion, int newVersion) {
        // Steps run in ascending order, one per version. Upgrading from 1 to 4 runs the version 2
        // migration, then the version 3 rebuild, then the version 4 migration. Versions with no
        // case do nothing.
        for (int i = oldVersion + 1; i <= newVersion; i++) {
            switch (i) {
                case 2:
                    MigrationHelper.migrate(db, BrowseHisBeanDao.class);
                    break;
                case 3:
                    // Version 3 drops every table and recreates the schema, so stored rows are
                    // discarded. Passing true lets the drop skip tables that don't exist.
                    DaoMaster.dropAllTables(db, true);
                    onCreate(db);
                    break;
                case 4:
                    MigrationHelper.migrate(db, UserBeanDao.class);
                    break;
            }


        }
    }

}
