// Stand-in for the Sohu Changyan comment SDK's CyanException (the SDK was never published as an artifact).
package com.sohu.cyan.android.sdk.exception;

/** A failed comment-service call: an error code and message. */
public class CyanException extends Exception {

    public int error_code;
    public String error_msg;

    public CyanException(int errorCode, String errorMsg) {
        super(errorMsg);
        this.error_code = errorCode;
        this.error_msg = errorMsg;
    }
}
