// Stand-in for the UMeng share SDK's bundled Facebook AccessToken (the SDK is not served by any registry).
package com.umeng.facebook;

/** A Facebook sign-in token; the app only names the type. */
public final class AccessToken {
}
