/*
 * Numeric error codes 1000 to 1003 for timeout, server, network and other failures.
 */
package cn.mitano.newsdigest.net.constants;

public interface ErrorCode {
    // 超时
    int TIME_OUT_ERROR_CODE = 1000;
    // 服务器错误
    int SERVER_ERROR_CODE = 1001;
    // 网络错误
    int NET_WLAN_ERROR_CODE = 1002;
    // 其他错误
    int OHTHER_ERROR_CODE = 1003;
}
