// Stand-in for the Sohu Changyan comment SDK's SubmitResp (the SDK was never published as an artifact).
package com.sohu.cyan.android.sdk.http.response;

/** Answer to a posted comment: its id. */
public class SubmitResp {
    public long id;
}
