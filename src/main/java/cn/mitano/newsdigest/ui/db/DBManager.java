/*
 * Provides one lazily created, process-wide writable database for the follow tables. The holder
 * class builds the instance on the first getInstance() call, and opening the database at
 * DB_VERSION runs DBHelper's onCreate or onUpgrade as needed.
 */
package cn.mitano.newsdigest.ui.db;

import android.database.sqlite.SQLiteDatabase;

import cn.mitano.newsdigest.ui.app.ChinaNetApplication;

/**
 * @ClassName: DBManager
 */

public class DBManager {
    private DBHelper dbHelper;
    private SQLiteDatabase database;
    private static final String DB_NAME = "cn.mitano.newsdigest";
    /**
     * Raising this value runs DBHelper.onUpgrade for every step from the stored version.
     */
    private static final int DB_VERSION = 6;

    private DBManager() {
        dbHelper = new DBHelper(ChinaNetApplication.getContext(), DB_NAME, null, DB_VERSION);
        database = dbHelper.getWritableDatabase();
    }

    private static class SingletonHolder
    {
        private static final DBManager INSTANCE = new DBManager();
    }

    public static DBManager getInstance()
    {
        return SingletonHolder.INSTANCE;
    }

    public SQLiteDatabase getDB() {
        return database;
    }

    /**
     * Closes the shared handle; the singleton is not rebuilt, so later getDB() calls return this
     * closed object.
     */
    public void closeDB() {
        database.close();
    }
}
