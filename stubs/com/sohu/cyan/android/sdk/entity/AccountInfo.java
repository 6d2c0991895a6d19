// Stand-in for the Sohu Changyan comment SDK's AccountInfo (the SDK was never published as an artifact).
package com.sohu.cyan.android.sdk.entity;

/** The app's own user, handed to the comment service to sign in (single sign-on). */
public class AccountInfo {
    /** The user's id in the app. */
    public String isv_refer_id;
    public String nickname;
    public String img_url;
}
