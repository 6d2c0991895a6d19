/*
 * Maps a Volley failure to an ErrorConnectModel holding a numeric code and a localized message,
 * chosen by searching the error's text for a Volley error class name.
 */
package cn.mitano.newsdigest.net.volley;

import android.content.Context;

import cn.mitano.newsdigest.R;
import cn.mitano.newsdigest.net.constants.ErrorCode;
import cn.mitano.newsdigest.net.data.ErrorConnectModel;
import cn.mitano.newsdigest.net.util.LogUtil;

import com.android.volley.VolleyError;

/**
 * 错误码处理
 */
public class VolleyErrorUtil implements ErrorCode {
  /**
   * VolleyError's toString() begins with the class name, so a TimeoutError gives code 1000 with
   * the timeout text and a NoConnectionError gives 1002 with the network text; NetworkError and
   * every other error give 1001 with the server-error text.
   */
  public static ErrorConnectModel disposeError(Context mContext  , VolleyError volleyError) {
    String error = volleyError.toString();
    LogUtil.LogError(">>>>>>>>>>>>>>>>>>error==>>>>>" + error);
    ErrorConnectModel errorConnectModel;
    if (error.contains("TimeoutError")) {
      errorConnectModel = new ErrorConnectModel(1000,
          mContext.getResources().getString(R.string.error_net_timeout));
    } else if (error.contains("NoConnectionError")) {
      errorConnectModel = new ErrorConnectModel(1002, mContext.getResources().getString(R.string.net_error));
    } else if (error.contains("NetworkError")) {
      errorConnectModel = new ErrorConnectModel(1001, mContext.getResources().getString(R.string.error_net_server));
    } else {
      errorConnectModel = new ErrorConnectModel(1001, mContext.getResources().getString(R.string.error_net_server));
    }
    return errorConnectModel;
  }
}
