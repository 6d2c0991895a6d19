/*
 * Creates and migrates the SQLite schema for the two follow tables. onCreate builds both tables in
 * their current shape on a fresh install, while onUpgrade walks each version step from oldVersion
 * up to newVersion and runs only the steps that change the schema, so a database several versions
 * behind receives every change in order.
 */
package cn.mitano.newsdigest.ui.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

/**
 * @ClassName: DBHelper
 */

public class DBHelper extends SQLiteOpenHelper {

    /**
     * These names must match the literal table names in the SQL strings below, since the util
     * classes query through the constants.
     */
    public static final String DB_TABLE_FOLLOW_AUTHOR = "follow_author";

    public static final String DB_TABLE_FOLLOW_REPORTER = "follow_reporter";

    public DBHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        Log.e("tag","onCreate");
        // The primary key is authorid alone, so there is one row per author whatever the userid,
        // and replace() in DBUtil overwrites an existing row with that authorid.
        db.execSQL("CREATE TABLE IF NOT EXISTS follow_author (authorid VARCHAR PRIMARY KEY,userid VARCHAR, authName VARCHAR,authImage VARCHAR,authDescribe VARCHAR,columnId VARCHAR,columnName VARCHAR)");

        db.execSQL("CREATE TABLE IF NOT EXISTS follow_reporter (mid VARCHAR PRIMARY KEY,userid VARCHAR, memberName VARCHAR,memberHeadImg VARCHAR,memberDescribe VARCHAR)");

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // i is the version being left; for example, going from 1 to 6 runs i = 1..5, which hits
        // case 1 and case 5, while versions 2 to 4 need no change.
        for (int i = oldVersion; i < newVersion; i++) {
            switch (i) {
                // Adds the columns in an order that differs from onCreate, so upgraded tables
                // order their columns differently from new ones.
                case 1:
                    String nameSQL = "ALTER TABLE " + DB_TABLE_FOLLOW_AUTHOR + " ADD COLUMN authName VARCHAR";
                    String authImageSQL = "ALTER TABLE " + DB_TABLE_FOLLOW_AUTHOR + " ADD COLUMN authImage VARCHAR";
                    String columnIdSQL = "ALTER TABLE " + DB_TABLE_FOLLOW_AUTHOR + " ADD COLUMN columnId VARCHAR";
                    String columnNameSQL = "ALTER TABLE " + DB_TABLE_FOLLOW_AUTHOR + " ADD COLUMN columnName VARCHAR";
                    String desSQL = "ALTER TABLE " + DB_TABLE_FOLLOW_AUTHOR + " ADD COLUMN authDescribe VARCHAR";
                    db.execSQL(nameSQL);
                    db.execSQL(authImageSQL);
                    db.execSQL(columnIdSQL);
                    db.execSQL(columnNameSQL);
                    db.execSQL(desSQL);
                    break;
                // The step from 5 to 6 adds the reporter table, with the same definition as in
                // onCreate so both paths end with the same table.
                case 5:
                    db.execSQL("CREATE TABLE IF NOT EXISTS follow_reporter (mid VARCHAR PRIMARY KEY,userid VARCHAR, memberName VARCHAR,memberHeadImg VARCHAR,memberDescribe VARCHAR)");
                    break;
            }
        }
    }
}
