// Stand-in for the Sohu Changyan comment SDK's OAuthResp (the SDK was never published as an artifact).
package com.sohu.cyan.android.sdk.http.response;

/** Answer to a sign-in; the app only names the type. */
public class OAuthResp {
}
