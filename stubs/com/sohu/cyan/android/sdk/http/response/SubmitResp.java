// Stand-in for the Sohu Changyan comment SDK's SubmitResp (the SDK was never published as an artifact).
package com.sohu.cyan.android.sdk.http.response;

/** Answer to a posted comment; the app only names the type. */
public class SubmitResp {
}
