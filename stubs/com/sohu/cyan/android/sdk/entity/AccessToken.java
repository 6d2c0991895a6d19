// Stand-in for the Sohu Changyan comment SDK's AccessToken (the SDK was never published as an artifact).
package com.sohu.cyan.android.sdk.entity;

/** Proof that a user is signed in to the comment service; the app only checks whether there is one. */
public class AccessToken {
}
