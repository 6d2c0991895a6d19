// Stand-in for the Sohu Changyan comment SDK's CyanRequestListener (the SDK was never published as an artifact).
package com.sohu.cyan.android.sdk.http;

import com.sohu.cyan.android.sdk.exception.CyanException;

/** Result of one request to the comment service. */
public interface CyanRequestListener<T> {
    void onRequestSucceeded(T response);

    void onRequestFailed(CyanException e);
}
