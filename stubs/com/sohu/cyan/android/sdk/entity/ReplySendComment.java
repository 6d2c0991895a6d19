// Stand-in for the Sohu Changyan comment SDK's ReplySendComment entity (the SDK was never published as an artifact).
package com.sohu.cyan.android.sdk.entity;

/** A comment the signed-in user sent, as listed in their own comments. */
public class ReplySendComment {
    public String content;
    /** Epoch milliseconds. */
    public long create_time;
    public Passport passport;
}
