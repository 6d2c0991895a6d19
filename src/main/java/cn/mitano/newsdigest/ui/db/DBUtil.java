/*
 * Reads and writes followed authors in follow_author through the shared DBManager database. The
 * user id comes from LoginSharedpreferences: inserts store it with each row, and queries and the
 * single delete filter by it, while the bulk delete and clear-all ignore it. Writes use replace(),
 * so adding an author already present overwrites the row with that authorid.
 */
package cn.mitano.newsdigest.ui.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import cn.mitano.newsdigest.ui.app.ChinaNetApplication;
import cn.mitano.newsdigest.ui.data.SpecialistData;
import cn.mitano.newsdigest.ui.db.bean.FollowBean;
import cn.mitano.newsdigest.ui.sharedpreferences.LoginSharedpreferences;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName: DBUtil
 */

public class DBUtil {
    /**
     * 批量添加数据
     * @param mContext
     * @param list
     */
    public static void addFollows(Context mContext, List<SpecialistData.Author> list){
        SQLiteDatabase database = DBManager.getInstance().getDB();;
        try {
            // If anything in the loop throws, such as a null element in the list, the empty catch
            // skips setTransactionSuccessful, so endTransaction rolls back every row of the batch
            // and the caller gets no signal. An empty list commits an empty transaction.
            database.beginTransaction();
            String userid = LoginSharedpreferences.getUserId(mContext);
            for (SpecialistData.Author authorData : list) {
                ContentValues cv = new ContentValues();
                cv.put(DBConstanct.AUTHID, authorData.getAuthId());
                cv.put(DBConstanct.USERID, userid);
                cv.put(DBConstanct.AUTHNAME, authorData.getAuthName());
                cv.put(DBConstanct.AUTHIMAGE, authorData.getAuthImage());
                cv.put(DBConstanct.AUTHDESCRIBE, authorData.getAuthDescribe());
                cv.put(DBConstanct.COLUMNID, authorData.getColumnId());
                cv.put(DBConstanct.COLUMNNAME, authorData.getColumnName());
                // replace() inserts, or overwrites the row whose primary key authorid matches.
                database.replace(DBHelper.DB_TABLE_FOLLOW_AUTHOR, null, cv);
            }
            database.setTransactionSuccessful();
        } catch (Exception e) {
        }finally {
            database.endTransaction();
        }
    }
    /**
     * Writes one row outside any transaction; a failure is swallowed, so the caller cannot tell
     * whether the follow was stored.
     */
    public static void addFollow(Context mContext, SpecialistData.Author authorData){
        try {
            String userid = LoginSharedpreferences.getUserId(mContext);
            ContentValues cv = new ContentValues();
            cv.put(DBConstanct.AUTHID, authorData.getAuthId());
            cv.put(DBConstanct.USERID, userid);
            cv.put(DBConstanct.AUTHNAME, authorData.getAuthName());
            cv.put(DBConstanct.AUTHIMAGE, authorData.getAuthImage());
            cv.put(DBConstanct.AUTHDESCRIBE, authorData.getAuthDescribe());
            cv.put(DBConstanct.COLUMNID, authorData.getColumnId());
            cv.put(DBConstanct.COLUMNNAME, authorData.getColumnName());
            DBManager.getInstance().getDB().replace(DBHelper.DB_TABLE_FOLLOW_AUTHOR, null, cv);
        }catch (Exception e){

        }
    }
    /**删除用户数据*/
    public static void delectAllFollow(List<FollowBean> list){
        SQLiteDatabase database = DBManager.getInstance().getDB();
        // The transaction is begun before the try, so the finally block only ends a transaction
        // that is open. With no catch, an exception rolls back all deletes and reaches the caller.
        database.beginTransaction();  //手动设置开始事务
        try{
            for (FollowBean data : list){
                // Matches on authorid only, so the row is removed whichever user it belongs to.
                database.delete(DBHelper.DB_TABLE_FOLLOW_AUTHOR, "authorid=?", new String[]{data.getAuthorid()});
            }
            database.setTransactionSuccessful();
        }finally {
            database.endTransaction();
        }
    }
    public static void delectFollow(FollowBean data){
        String userid = LoginSharedpreferences.getUserId(ChinaNetApplication.getContext());
        // Unlike the bulk delete, this only removes the row stored for the current user.
        DBManager.getInstance().getDB().delete(DBHelper.DB_TABLE_FOLLOW_AUTHOR, "userid=? and authorid=?", new String[]{userid,data.getAuthorid()});
    }
    /**删除所有数据*/
    public static void delectAllData(){
        // An empty where clause adds no WHERE to the statement, so every row of the table is
        // removed, for all users.
        DBManager.getInstance().getDB().delete(DBHelper.DB_TABLE_FOLLOW_AUTHOR, "", null);
    }

    public static boolean queryFollow(String authID){
        boolean fllow=false;
        String userid = LoginSharedpreferences.getUserId(ChinaNetApplication.getContext());
        // Without a logged-in user id, no query runs and the result is false.
        if (!TextUtils.isEmpty(userid)){
            Cursor cursor=DBManager.getInstance().getDB().rawQuery("select * from follow_author where userid=? and authorid=?",new String[]{userid,authID});
            // Any matching row means followed; the cursor is closed on both branches.
            if (cursor.getCount()>0){
                fllow=true;
                cursor.close();
            }else {
                cursor.close();
            }
        }
        return fllow;

    }
    /**
     * 获取该用户的所有关注记录
     * @return
     */
    public static List<SpecialistData.Author> getAllData(){
        List<SpecialistData.Author> list = new ArrayList<SpecialistData.Author>();
        String userid = LoginSharedpreferences.getUserId(ChinaNetApplication.getContext());
        SQLiteDatabase database = DBManager.getInstance().getDB();
        // Selects every row stored for the current user id.
        Cursor cursor = database.rawQuery("select * from follow_author where userid=?", new String[]{userid});
        try{
            // Rows are read by position; if an exception occurs part way, the rows read so far
            // stay in the list and the rest are silently dropped.
            for (int i = 0; i < cursor.getCount(); i++) {
                cursor.moveToPosition(i);
                SpecialistData.Author data = new SpecialistData.Author();
                // Columns are looked up by name, which keeps reading correct even though column
                // order differs between new and upgraded tables.
                data.setAuthId(cursor.getString(cursor.getColumnIndex(DBConstanct.AUTHID)));
                data.setAuthName(cursor.getString(cursor.getColumnIndex(DBConstanct.AUTHNAME)));
                data.setAuthImage(cursor.getString(cursor.getColumnIndex(DBConstanct.AUTHIMAGE)));
                data.setAuthDescribe(cursor.getString(cursor.getColumnIndex(DBConstanct.AUTHDESCRIBE)));
                data.setColumnId(cursor.getString(cursor.getColumnIndex(DBConstanct.COLUMNID)));
                data.setColumnName(cursor.getString(cursor.getColumnIndex(DBConstanct.COLUMNNAME)));
                list.add(data);
            }
        }catch (Exception ee){

        }finally{
            // Closes the cursor whether or not the loop failed.
            if(cursor !=null&&!cursor.isClosed()){
                cursor.close();
            }
        }

        return list;
    }
}
