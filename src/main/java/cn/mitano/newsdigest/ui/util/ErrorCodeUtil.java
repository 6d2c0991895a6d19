/*
 * Maps numeric result codes to localized messages from string resources, through one shared
 * instance created by the first getInstance call. A known code replaces the message passed in. Any
 * other code keeps that message unless it is null or empty, in which case the generic
 * error_net_server text is used.
 */
package cn.mitano.newsdigest.ui.util;

import android.content.Context;
import android.text.TextUtils;

import cn.mitano.newsdigest.R;

public class ErrorCodeUtil {

    private Context mContext;
    /**
     * Created lazily on the first call; the Context from that call is used for every later lookup,
     * and contexts passed later are ignored.
     */
    private static ErrorCodeUtil ourInstance;

    public static ErrorCodeUtil getInstance(Context context) {
        if (ourInstance == null) {
            ourInstance = new ErrorCodeUtil(context);
        }
        return ourInstance;
    }

    private ErrorCodeUtil(Context context) {
        this.mContext = context;
    }

    /**
     * Examples: (402, "x") gives the user_name_pass_wrong text, (999, "timeout") gives "timeout",
     * and (999, null) gives the error_net_server text. Codes 300 and 405 share one message, as do
     * 401 and 504.
     */
    public String getErrorString(int code, String msg) {
        switch (code) {
            case 401:
                msg = mContext.getString(R.string.user_no_register);
                break;
            case 402:
                msg = mContext.getString(R.string.user_name_pass_wrong);
                break;
            case 300:
            case 405:
                msg = mContext.getString(R.string.user_code_mistake);
                break;
            case 500:
                msg = mContext.getString(R.string.server_db_error);
                break;
            case 501:
                msg = mContext.getString(R.string.server_user_regis_before);
                break;
            case 502:
                msg = mContext.getString(R.string.server_mail_form_wrong);
                break;
            case 503:
                msg = mContext.getString(R.string.server_mail_send_fail);
                break;
            case 504:
                msg = mContext.getString(R.string.user_no_register);
                break;
            case 505:
                msg = mContext.getString(R.string.server_update_fail);
                break;
            case 601:
                msg = mContext.getString(R.string.server_log_fail);
                break;
            default:
                if (TextUtils.isEmpty(msg)) {
                    msg = mContext.getString(R.string.error_net_server);
                }
                break;
        }
        return msg;
    }

}
