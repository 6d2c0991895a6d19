// Stand-in for the Sohu Changyan comment SDK's Comment entity (the SDK was never published as an artifact).
package com.sohu.cyan.android.sdk.entity;

/** One comment of a topic. */
public class Comment {
    public long comment_id;
    public String content;
    public long create_time;
    public Passport passport;
}
