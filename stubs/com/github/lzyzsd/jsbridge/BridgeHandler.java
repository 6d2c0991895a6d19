// Stand-in for jsbridge's BridgeHandler (com.github.lzyzsd:jsbridge is not served by any registry).
package com.github.lzyzsd.jsbridge;

/** Handles a message the page sent; answers through the function. */
public interface BridgeHandler {
    void handler(String data, CallBackFunction function);
}
