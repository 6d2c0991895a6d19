// Stand-in for the Sohu Changyan comment SDK's Config (the SDK was never published as an artifact).
package com.sohu.cyan.android.sdk.api;

/** Options for the SDK's own comment screens; the stand-in has no screens, so there is nothing to set. */
public class Config {
}
