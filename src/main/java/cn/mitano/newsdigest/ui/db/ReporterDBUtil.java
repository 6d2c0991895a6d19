/*
 * Mirrors the author helpers for the follow_reporter table, keyed by mid. It maps
 * SpecialistData.Author's nickname, head image URL and summary onto the member columns. User id
 * handling, transactions and swallowed exceptions follow the same pattern as DBUtil.
 */
package cn.mitano.newsdigest.ui.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import cn.mitano.newsdigest.ui.app.ChinaNetApplication;
import cn.mitano.newsdigest.ui.data.SpecialistData;
import cn.mitano.newsdigest.ui.db.bean.FollowBean;
import cn.mitano.newsdigest.ui.sharedpreferences.LoginSharedpreferences;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName: ReporterDBUtil
 */

public class ReporterDBUtil {
    /**
     * 批量添加数据
     * @param mContext
     * @param list
     */
    public static void addFollows(Context mContext, List<SpecialistData.Author> list){
        SQLiteDatabase database = DBManager.getInstance().getDB();;
        try {
            // If anything in the loop throws, the catch skips setTransactionSuccessful and
            // endTransaction rolls back the whole batch.
            database.beginTransaction();
            String userid = LoginSharedpreferences.getUserId(mContext);
            for (SpecialistData.Author authorData : list) {
                // Logs each stored id at error level.
                Log.e("tag","authorData="+authorData.getId());
                ContentValues cv = new ContentValues();
                // The batch keys rows by getId().
                cv.put(DBConstanct.MID, authorData.getId());
                cv.put(DBConstanct.USERID, userid);
                cv.put(DBConstanct.MEMBERNAME, authorData.getNickname());
                cv.put(DBConstanct.MEMBERHEADIMG, authorData.getHeadimgurl());
                cv.put(DBConstanct.MEMBERDESCRIBE, authorData.getSummary());
                database.replace(DBHelper.DB_TABLE_FOLLOW_REPORTER, null, cv);
            }
            database.setTransactionSuccessful();
        } catch (Exception e) {
        }finally {
            database.endTransaction();
        }
    }
    public static void addFollow(Context mContext, SpecialistData.Author authorData){
       try {
           String userid = LoginSharedpreferences.getUserId(mContext);
           ContentValues cv = new ContentValues();
           // Unlike addFollows, the single add takes mid from getAuthId(); lookups and deletes
           // must pass that same value to match the row.
           cv.put(DBConstanct.MID, authorData.getAuthId());
           cv.put(DBConstanct.USERID, userid);
           cv.put(DBConstanct.MEMBERNAME, authorData.getNickname());
           cv.put(DBConstanct.MEMBERHEADIMG, authorData.getHeadimgurl());
           cv.put(DBConstanct.MEMBERDESCRIBE, authorData.getSummary());
           DBManager.getInstance().getDB().replace(DBHelper.DB_TABLE_FOLLOW_REPORTER, null, cv);
       }catch (Exception E){

       }

    }
    /**删除用户数据*/
    public static void delectAllFollow(List<FollowBean> list){
        SQLiteDatabase database = DBManager.getInstance().getDB();
        // Begun before the try; an exception rolls back all deletes and propagates to the caller.
        database.beginTransaction();  //手动设置开始事务
        try{
            for (FollowBean data : list){
                // FollowBean.getAuthorid() supplies the mid, and the match ignores userid.
                database.delete(DBHelper.DB_TABLE_FOLLOW_REPORTER, "mid=?", new String[]{data.getAuthorid()});
            }
            database.setTransactionSuccessful();
        }finally {
            database.endTransaction();
        }
    }
    public static void delectFollow(FollowBean data){
        String userid = LoginSharedpreferences.getUserId(ChinaNetApplication.getContext());
        // Only the current user's row for this mid is removed.
        DBManager.getInstance().getDB().delete(DBHelper.DB_TABLE_FOLLOW_REPORTER, "userid=? and mid=?", new String[]{userid,data.getAuthorid()});
    }
    /**删除所有数据*/
    public static void delectAllData(){
        // An empty where clause removes every reporter row for all users.
        DBManager.getInstance().getDB().delete(DBHelper.DB_TABLE_FOLLOW_REPORTER, "", null);
    }

    public static boolean queryFollow(String authID){
        boolean fllow=false;
        String userid = LoginSharedpreferences.getUserId(ChinaNetApplication.getContext());
        // An empty user id skips the query and reports not followed.
        if (!TextUtils.isEmpty(userid)){
            Cursor cursor=DBManager.getInstance().getDB().rawQuery("select * from follow_reporter where userid=? and mid=?",new String[]{userid,authID});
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
        // A user id that was never set is still passed as the bind value here, with no emptiness
        // check as in queryFollow.
        Cursor cursor = database.rawQuery("select * from follow_reporter where userid=?", new String[]{userid});
        try{
            for (int i = 0; i < cursor.getCount(); i++) {
                cursor.moveToPosition(i);
                SpecialistData.Author data = new SpecialistData.Author();
                data.setMid(cursor.getString(cursor.getColumnIndex(DBConstanct.MID)));
                // The mid is also copied into authId, so callers reading getAuthId() see the same
                // key that addFollow stores.
                data.setAuthId(cursor.getString(cursor.getColumnIndex(DBConstanct.MID)));
                data.setNickname(cursor.getString(cursor.getColumnIndex(DBConstanct.MEMBERNAME)));
                data.setHeadimgurl(cursor.getString(cursor.getColumnIndex(DBConstanct.MEMBERHEADIMG)));
                data.setSummary(cursor.getString(cursor.getColumnIndex(DBConstanct.MEMBERDESCRIBE)));

                list.add(data);
            }
        }catch (Exception ee){

        }finally{
            // Closes the cursor whether or not reading succeeded.
            if(cursor !=null&&!cursor.isClosed()){
                cursor.close();
            }
        }

        return list;
    }
}
