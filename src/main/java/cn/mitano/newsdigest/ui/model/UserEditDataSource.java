/*
 * Sends a profile edit (user id, user name and avatar) to the server as a form POST and turns the
 * reply into a success or error callback. upDateUser puts the three values into a parameter map
 * and builds a POST request whose getParams returns that map. It then queues the request on the
 * shared normal queue. The reply's code field decides which callback fires, and Volley transport
 * failures are converted by VolleyErrorUtil before reaching onError.
 */
package cn.mitano.newsdigest.ui.model;

import android.content.Context;

import cn.mitano.newsdigest.net.callback.NetWorkCallBack;
import cn.mitano.newsdigest.net.data.ErrorConnectModel;
import cn.mitano.newsdigest.net.manager.VolleyManager;
import cn.mitano.newsdigest.net.volley.VolleyErrorUtil;
import cn.mitano.newsdigest.net.volley.VolleyPostRequest;
import cn.mitano.newsdigest.ui.data.CollectData;
import cn.mitano.newsdigest.ui.util.ErrorCodeUtil;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.HashMap;
import java.util.Map;

public class UserEditDataSource extends Source {
    public UserEditDataSource(Context context) {
        super(context);
    }
    /**
     * The caller's callback gets onSuccess only when the reply's code is 0; any other code reaches
     * onError with the message rewritten, and network failures also go to onError.
     */
    public void upDateUser(String userId, String username, String avatar, final NetWorkCallBack callBack){
        String url=getUrl()+"/users/userEdit";
        final HashMap<String, String> parmas = new HashMap<>();
        parmas.put("userId",userId);
        parmas.put("username",username);
        parmas.put("avatar",avatar);
        VolleyPostRequest<CollectData> request=new VolleyPostRequest<CollectData>(url, CollectData.class, new Response.Listener<CollectData>() {
            @Override
            public void onResponse(CollectData response) {
                if(response.getCode()==0)
                    callBack.onSuccess(response);
                else {
                    // The server message is replaced by the string ErrorCodeUtil returns for this
                    // code, with the original message passed along, before the reply is wrapped
                    // for onError.
                    response.setMessage(ErrorCodeUtil.getInstance(mContext).getErrorString(response.getCode() ,response.getMessage()));
                    callBack.onError(new ErrorConnectModel(response));
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                callBack.onError(VolleyErrorUtil.disposeError(mContext,error));
            }
        },mContext){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return parmas;
            }
        };
        // Volley's response cache is turned off for this request.
        request.setShouldCache(false);
        VolleyManager.getInstance(mContext).getNormalQueue().add(request);
    }
}
