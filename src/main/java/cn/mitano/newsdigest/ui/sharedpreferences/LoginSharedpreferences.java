/*
 * Keeps the signed-in user's state in the "userInfo" preferences file: the user id, the whole
 * UserData object as Gson JSON, the verified flag, name, avatar, token and a cangyan flag. An
 * invite code is kept in a separate "device_info" file. saveUserInfo, saveToken and deleteUser
 * each reload HeadDataUtil after writing, so it is refreshed whenever the login changes. Login
 * status comes only from the stored user id being non-empty. Because deleteUser clears only the
 * userInfo file, the invite code survives a sign-out.
 */
package cn.mitano.newsdigest.ui.sharedpreferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import cn.mitano.newsdigest.net.util.HeadDataUtil;
import cn.mitano.newsdigest.ui.data.UserData;

import com.google.gson.Gson;

public class LoginSharedpreferences {

    /**
     * File holding every per-user value below except the invite code.
     */
    private final static String USER_INFO = "userInfo";
    private final static String ALL_INFO = "all_info";
    private final static String USERID = "userid";
    private final static String USERNAME = "username";
    private final static String USERAVATAR = "useravatar";
    private final static String CANGYAN = "cangyan";
    /**
     * Separate file for the invite code, which deleteUser does not clear.
     */
    private final static String DEVICE_INFO = "device_info";
    private final static String INVITE_CODE = "invite_code";
    private final static String TOKEN = "token";
    private final static String ISVERIFIED = "isVerified";

    /**
     * 保存用户信息
     *
     * @param context
     * @param loginModel
     */
    public static void saveUserInfo(Context context, UserData loginModel) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(USER_INFO, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();

        // The user id is stored on its own as well as inside the JSON, because getUserId and
        // isLogin read only this key.
        editor.putString(USERID, loginModel.getUserId());
        editor.putString(ALL_INFO, new Gson().toJson(loginModel));
        editor.putBoolean(ISVERIFIED, loginModel.isVerified());
        // commit finishes the write before HeadDataUtil is reloaded on the next line.
        editor.commit();
        HeadDataUtil.getInstance(context).reload(context);
    }

    /**
     * 获取用户信息
     *
     * @param context
     * @return
     */
    public static UserData getUserInfo(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(USER_INFO, Context.MODE_PRIVATE);
        UserData loginModel = null;
        // An empty or missing JSON string skips parsing and returns null, so callers must handle
        // null for a signed-out user.
        if (!TextUtils.isEmpty(sharedPreferences.getString(ALL_INFO, ""))) {
            try {
                // Malformed JSON is caught below and also yields null.
                loginModel = new Gson().fromJson(sharedPreferences.getString(ALL_INFO, ""), UserData.class);
            } catch (Exception e) {

            }
        }

        return loginModel;
    }

    /**
     * 保存账号名字
     *
     * @param context
     * @param username
     */
    public static void saveUserName(Context context, String username) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(USER_INFO, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // The name is stored under its own key and is not written into the ALL_INFO JSON, so
        // getUserInfo does not reflect a later name change.
        editor.putString(USERNAME, username);
        editor.apply();
    }

    //修改头像用
    public static void saveUserAvatar(Context context, String useravatar) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(USER_INFO, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // Like the name, the avatar goes under its own key and leaves the stored UserData JSON
        // unchanged.
        editor.putString(USERAVATAR, useravatar);
        editor.apply();
    }

    /**
     * 删除用户（注销用）
     *
     * @param context
     */
    public static void deleteUser(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(USER_INFO, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // clear removes every key in userInfo, including the token, user id and cangyan flag, so
        // isLogin returns false afterwards.
        editor.clear();
        editor.apply();
        // The headers are rebuilt as on login, or later requests would still name this user.
        HeadDataUtil.getInstance(context).reload(context);
    }

    /**
     * 获取账号ID
     *
     * @param context
     * @return
     */
    public static String getUserId(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(USER_INFO, Context.MODE_PRIVATE);
        // Empty when no one has signed in, or after deleteUser.
        return sharedPreferences.getString(USERID, "");
    }

    /**
     * 获取账号名
     *
     * @param context
     * @return
     */
    public static String getUsername(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(USER_INFO, Context.MODE_PRIVATE);
        return sharedPreferences.getString(USERNAME, "");
    }

    /**
     * 获取用户头像
     *
     * @param context
     * @return
     */
    public static String getUseravatar(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(USER_INFO, Context.MODE_PRIVATE);
        return sharedPreferences.getString(USERAVATAR, "");
    }

    //保存藏言的状态
    public static void saveCangYanState(Context context, boolean isClose) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(USER_INFO, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // Stored in userInfo, so it resets to false after deleteUser.
        editor.putBoolean(CANGYAN, isClose);
        editor.apply();
    }

    //获取藏言的状态
    public static boolean getCangYanState(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(USER_INFO, Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean(CANGYAN, false);
    }

    /**
     * 保存认证的状态
     *
     * @param context
     * @param isVerified
     */
    public static void saveVerified(Context context, boolean isVerified) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(USER_INFO, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // Overwrites the flag that saveUserInfo copied from UserData; the copy inside the ALL_INFO
        // JSON keeps its old value.
        editor.putBoolean(ISVERIFIED, isVerified);
        editor.commit();
    }

    /**
     * 获取认证的状态
     *
     * @param context
     * @return
     */
    public static boolean getVerified(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(USER_INFO, Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean(ISVERIFIED, false);
    }

    /**
     * 保存邀请码
     */
    public static void saveInviteCode(Context context, String inviteCode) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(DEVICE_INFO, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(INVITE_CODE, inviteCode);
        editor.apply();
    }

    /**
     * 获取邀请码
     */
    public static String getInviteCode(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(DEVICE_INFO, Context.MODE_PRIVATE);
        // Empty string if no invite code was saved.
        return sharedPreferences.getString(INVITE_CODE, "");
    }

    /**
     * 保存token
     */
    public static void saveToken(Context context, String token) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(USER_INFO, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(TOKEN, token);
        // commit finishes the write before the reload below runs.
        editor.commit();
        // The phone login and register save the token after saveUserInfo, so the headers are
        // rebuilt here too, or they would go without it.
        HeadDataUtil.getInstance(context).reload(context);
    }

    /**
     * 获取token
     */
    public static String getToken(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(USER_INFO, Context.MODE_PRIVATE);
        // Empty string when no token is stored, including after deleteUser.
        return sharedPreferences.getString(TOKEN, "");
    }

    // 判断有无登录
    public static boolean isLogin(Context context) {
        // Depends only on the user id, so a stored token without a user id still counts as signed
        // out.
        return !TextUtils.isEmpty(getUserId(context));
    }


}
