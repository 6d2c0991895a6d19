// Stand-in for jsbridge's CallBackFunction (com.github.lzyzsd:jsbridge is not served by any registry).
package com.github.lzyzsd.jsbridge;

/** Receives the answer to a message. */
public interface CallBackFunction {
    void onCallBack(String data);
}
