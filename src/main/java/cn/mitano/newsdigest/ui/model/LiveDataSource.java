/*
 * Sends the article live-detail, upvote and video-error requests through the shared Volley normal
 * queue, each with caching turned off. getLiveData and submitError treat response code 0 as
 * success. For any other code they first replace the message with ErrorCodeUtil's string for that
 * code, then report an error. The upvote calls pass any response straight to onSuccess.
 * submitUpvote builds its form lazily in getParams, where BlowfishKey serialises the upvote model
 * to JSON, encrypts it with the stored secret key and Base64-encodes it into a single data field.
 */
package cn.mitano.newsdigest.ui.model;

import android.content.Context;
import android.os.Build;
import android.util.Base64;
import android.util.Log;

import cn.mitano.newsdigest.net.callback.NetWorkCallBack;
import cn.mitano.newsdigest.net.data.ErrorConnectModel;
import cn.mitano.newsdigest.net.manager.VolleyManager;
import cn.mitano.newsdigest.net.util.AppUtil;
import cn.mitano.newsdigest.net.volley.VolleyErrorUtil;
import cn.mitano.newsdigest.net.volley.VolleyGetRequest;
import cn.mitano.newsdigest.net.volley.VolleyPostRequest;
import cn.mitano.newsdigest.ui.app.ChinaNetApplication;
import cn.mitano.newsdigest.ui.data.LiveData;
import cn.mitano.newsdigest.ui.data.NewsListData;
import cn.mitano.newsdigest.ui.data.VideoErrorModel;
import cn.mitano.newsdigest.ui.sharedpreferences.SecretKeySharedPreferences;
import cn.mitano.newsdigest.ui.sharedpreferences.SettingUtil;
import cn.mitano.newsdigest.ui.util.ErrorCodeUtil;
import cn.mitano.newsdigest.ui.util.PhoneUtil;

import com.google.gson.Gson;
import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

public class LiveDataSource extends Source implements LiveDataInterface {

    /**
     * Kept from the constructor and used for building URLs, handling errors and looking up the
     * secret key.
     */
    private Context mContext;

    public LiveDataSource(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    public void getLiveData(String articleId, String itemId, final int from, final NetWorkCallBack callBack) {
        // from becomes the contentType query value, and the language is read from the user's
        // settings at call time.
        String url = getK1Url()  + "/newchina/app/article/detail?articleId="+articleId+"&itemId="+itemId+"&contentType=" + from +"&language="+SettingUtil.getLanguage(mContext);
        VolleyPostRequest<LiveData> request = new VolleyPostRequest<LiveData>(url, LiveData.class,
                new Response.Listener<LiveData>() {
                    @Override
                    public void onResponse(LiveData response) {
                        if(response.getCode() == 0) {
                            callBack.onSuccess(response);
                        } else {
                            // The message is rewritten before wrapping, so the ErrorConnectModel
                            // carries the text ErrorCodeUtil picked for that code.
                            response.setMessage(ErrorCodeUtil.getInstance(mContext).getErrorString(response.getCode(),response.getMessage()));
                            callBack.onError(new ErrorConnectModel(response));
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        callBack.onError(VolleyErrorUtil.disposeError(mContext,error));
                    }
                }, mContext);
        request.setShouldCache(false);
        VolleyManager.getInstance(mContext).getNormalQueue().add(request);
    }

    public void getUpvoteCount(String articleId,final NetWorkCallBack callBack) {
          // Uses the same /upvote/{articleId} path as submitUpvote, but as a GET; the response is
          // passed on without a code check.
          String url  = getK1Url() + "/upvote/" +articleId;
        VolleyGetRequest<NewsListData.NewsItemData> request = new VolleyGetRequest<>(url, NewsListData.NewsItemData.class,  new Response.Listener<NewsListData.NewsItemData>() {
            @Override
            public void onResponse(NewsListData.NewsItemData response) {
                callBack.onSuccess(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                callBack.onError(VolleyErrorUtil.disposeError(mContext,error));
            }
        }, mContext);
        request.setShouldCache(false);
        VolleyManager.getInstance(mContext).getNormalQueue().add(request);
    }


    public void submitUpvote(final String articleId,final int count, final NetWorkCallBack  callBack) {
        String url  = getK1Url() + "/upvote/" +articleId;
        VolleyPostRequest<NewsListData.NewsItemData> request = new VolleyPostRequest<NewsListData.NewsItemData>(url, NewsListData.NewsItemData.class,  new Response.Listener<NewsListData.NewsItemData>() {
            @Override
            public void onResponse(NewsListData.NewsItemData response) {
                callBack.onSuccess(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                callBack.onError(VolleyErrorUtil.disposeError(mContext, error));
            }
        }, mContext) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                HashMap<String ,String> map = new HashMap<>();
                // The model holds the device IMEI as its id and the count as a string; for
                // example, count 3 becomes "3".
                SubmitUpvoteModel submitUpvoteModel = new SubmitUpvoteModel();
                submitUpvoteModel.setId(PhoneUtil.getIMEI(mContext));
                submitUpvoteModel.setUpvoteCount("" +count);
                // The whole model travels encrypted in this one data field.
                map.put("data", BlowfishKey(submitUpvoteModel));
                Log.e("tag","BlowfishKey="+BlowfishKey(submitUpvoteModel));
                return map;
            }


            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String ,String> hh = new HashMap<>();
                // Returns the parent's headers unchanged.
                return super.getHeaders();
            }
        };
        request.setShouldCache(false);
        VolleyManager.getInstance(mContext).getNormalQueue().add(request);
    }

    /**
     * Encrypts the model's JSON with Blowfish (ECB mode, PKCS5 padding), keyed by the bytes of the
     * stored secret key. The result is Base64-encoded with Base64.DEFAULT, which inserts line
     * breaks.
     */
    public String BlowfishKey(SubmitUpvoteModel submitUpvoteModel){
        // The key is read on each call, so a key changed in preferences takes effect on the next
        // upvote.
        String secretKey = SecretKeySharedPreferences.getSecretKey(mContext);
        try {
            String commitData =new Gson().toJson( submitUpvoteModel);
            Cipher c = Cipher.getInstance("BLOWFISH/ECB/PKCS5Padding");
            SecretKeySpec key = new SecretKeySpec(secretKey.getBytes(),"Blowfish");
            try {
                c.init(c.ENCRYPT_MODE,key);
                // getBytes uses the platform default charset for both the key and the JSON.
                return Base64.encodeToString(c.doFinal(commitData.getBytes()), Base64.DEFAULT);
            } catch (InvalidKeyException e) {
                e.printStackTrace();
            } catch (BadPaddingException e) {
                e.printStackTrace();
            } catch (IllegalBlockSizeException e) {
                e.printStackTrace();
            }
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
        }
        // Reached only when a cryptographic step threw; the exception has already been printed,
        // and this value is sent as the data field.
        return "";

    }



    public void submitError(final Context mContext, String articleId, final String videoUrl, final String errorMsg, final NetWorkCallBack callBack) {
        String url  = getK1Url() + "/scene/video/report";
        Log.e("tag","error10=");
        // The form is built once, before the request exists, and getParams returns this same map.
        final Map<String ,String> map = new HashMap<>();
        map.put("articleId", articleId);
        map.put("videoUrl", videoUrl);
        // videoLineName is always sent as an empty string.
        map.put("videoLineName", "");
        map.put("errorMsg", errorMsg);
        map.put("appId", ChinaNetApplication.AppId);
        map.put("appPackage", mContext.getPackageName());
        map.put("appVersion", AppUtil.getVersionName(mContext));
        map.put("platform", "Android");
        // osName carries the device model, and osVersion the SDK level as a string.
        map.put("osName", android.os.Build.MODEL);
        map.put("osVersion", "" +PhoneUtil.getAndroidSDKVersion());

        VolleyPostRequest<VideoErrorModel> request = new VolleyPostRequest<VideoErrorModel>(url, VideoErrorModel.class,  new Response.Listener<VideoErrorModel>() {
            @Override
            public void onResponse(VideoErrorModel response) {
                if(response.getCode() == 0) {
                    callBack.onSuccess(response);
                } else {
                    response.setMessage(ErrorCodeUtil.getInstance(mContext).getErrorString(response.getCode(),response.getMessage()));
                    callBack.onError(new ErrorConnectModel(response));
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                callBack.onError(VolleyErrorUtil.disposeError(mContext, error));
            }
        }, mContext) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return map;
            }
        };
        request.setShouldCache(false);
        // Allows one retry: the first attempt times out after 1000 ms and the retry after 2000 ms,
        // since Volley adds timeout × multiplier (1000 × 1.0) on each retry.
        request.setRetryPolicy(new DefaultRetryPolicy(1000, 1, 1.0f));
        VolleyManager.getInstance(mContext).getNormalQueue().add(request);
    }
}
