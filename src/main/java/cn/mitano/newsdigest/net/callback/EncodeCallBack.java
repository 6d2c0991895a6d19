/*
 * Single-method callback that hands a caller one String result.
 */
package cn.mitano.newsdigest.net.callback;

public interface EncodeCallBack {
    void callBack(String encodeString);
}
