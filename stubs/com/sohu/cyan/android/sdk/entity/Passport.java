// Stand-in for the Sohu Changyan comment SDK's Passport entity (the SDK was never published as an artifact).
package com.sohu.cyan.android.sdk.entity;

/** The commenting user as the comment service shows them. */
public class Passport {
    public String nickname;
    public String img_url;
}
