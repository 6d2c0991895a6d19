// Stand-in for the Sohu Changyan comment SDK's AccessToken (the SDK was never published as an artifact).
package com.sohu.cyan.android.sdk.entity;

/** Proof that a user is signed in to the comment service. */
public class AccessToken {
    public String access_token;

    public AccessToken(String accessToken) {
        this.access_token = accessToken;
    }
}
