/*
 * Stores a praise count per article in a private preferences file named from the package name plus
 * "live_praise", keyed as "praise_" followed by the article string.
 */
package cn.mitano.newsdigest.ui.sharedpreferences;

import android.content.Context;
import android.content.SharedPreferences;

import cn.mitano.newsdigest.ui.util.AppUtil;

public class PraiseSharedPreferences  {
    private static final String EDIT="praise";
    private  static final String NAME=("live_praise");

    /**
     * 保存点赞数
     * @param context
     * @param num
     */
    public static void savePraise(Context context,String article,int num){
        SharedPreferences sharedPreferences = context.getSharedPreferences(AppUtil.getPackageName(context)  +NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // For article "7", the key is praise_7.
        editor.putInt(EDIT+"_"+article,num).apply();
    }

    /**
     * 获取保存的点赞数
     * @param context
     * @return
     */
    public static int getPraise(Context context,String article){
        SharedPreferences sharedPreferences = context.getSharedPreferences(AppUtil.getPackageName(context)  +NAME, Context.MODE_PRIVATE);
        // Returns 0 for an article with no saved count, so to callers an unsaved count looks the
        // same as a count of zero.
        return sharedPreferences.getInt(EDIT+"_"+article,0);
    }
}
