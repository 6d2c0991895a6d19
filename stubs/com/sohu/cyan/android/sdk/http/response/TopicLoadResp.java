// Stand-in for the Sohu Changyan comment SDK's TopicLoadResp (the SDK was never published as an artifact).
package com.sohu.cyan.android.sdk.http.response;

/** A loaded comment topic: its comment total. */
public class TopicLoadResp {
    public int cmt_sum;
}
