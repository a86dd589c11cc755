/*
 * Opens the app's greenDAO database and hands out a single shared DaoSession for it. The enum
 * holder builds the one DbHelperImpl when get() first touches Singleton.INSTANCE, and the JVM's
 * class initialisation makes that happen once. The private constructor opens the database at that
 * moment, so the first caller of get() pays for opening it, and getDaoSession returns that same
 * session from then on.
 */
package com.ixrivo.community.common.db;

import android.database.sqlite.SQLiteDatabase;

import com.ixrivo.community.app.CommunityApp;
import com.ixrivo.hmmylib.constant.ConfigConstant;
import com.ixrivo.hmmylib.dao.greendao.DaoMaster;
import com.ixrivo.hmmylib.dao.greendao.DaoSession;

public class DbHelperImpl implements IDbHelper {

    private DaoSession daoSession;

    private enum Singleton {
        INSTANCE;

        private DbHelperImpl dbHelper;

        Singleton() {
            dbHelper = new DbHelperImpl();
        }

        public DbHelperImpl getDbHelper() {
            return dbHelper;
        }
    }

    public static DbHelperImpl get() {
        return Singleton.INSTANCE.getDbHelper();
    }

    private DbHelperImpl() {
        initGreenDao();
    }

    private void initGreenDao() {
        // The database file is named by ConfigConstant.SVG_DB_NAME under the application context,
        // and getWritableDatabase creates it if it does not yet exist.
        DaoMaster.DevOpenHelper devOpenHelper = new DaoMaster.DevOpenHelper(CommunityApp.getApp(), ConfigConstant.SVG_DB_NAME);
        SQLiteDatabase writableDatabase = devOpenHelper.getWritableDatabase();
        DaoMaster daoMaster = new DaoMaster(writableDatabase);
        daoSession = daoMaster.newSession();
    }

    public DaoSession getDaoSession() {
        return daoSession;
    }
}
