// Stand-in for jsbridge's DefaultHandler (com.github.lzyzsd:jsbridge is not served by any registry).
package com.github.lzyzsd.jsbridge;

/**
 * Handles page messages that name no registered handler: nothing is done with them, and the page's
 * callback, if any, gets an empty answer so it does not wait forever.
 */
public class DefaultHandler implements BridgeHandler {

    @Override
    public void handler(String data, CallBackFunction function) {
        if (function != null) {
            // The library answers "DefaultHandler response data".
            function.onCallBack("");
        }
    }
}
