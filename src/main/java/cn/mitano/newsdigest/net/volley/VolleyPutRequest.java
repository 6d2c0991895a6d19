/*
 * Sends a PUT whose body is the params map serialized by JsonRequest as a JSON object, and parses
 * the reply, gunzipped when marked gzip, into the caller's model with Gson. Unlike the GET and
 * POST requests, it sends an empty header map. parseNetworkResponse stores the status code,
 * network time and wrapped response for deliverResponse, which either passes the model to
 * mListener or, on 401, clears the saved login and opens LoginActivity; 401 errors are routed
 * through the same pair.
 */
package cn.mitano.newsdigest.net.volley;

import android.content.Context;
import android.content.Intent;

import cn.mitano.newsdigest.net.data.BaseModel;
import cn.mitano.newsdigest.net.util.LogUtil;
import cn.mitano.newsdigest.ui.activity.LoginActivity;
import cn.mitano.newsdigest.ui.app.ChinaNetApplication;
import cn.mitano.newsdigest.ui.sharedpreferences.LoginSharedpreferences;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonRequest;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import org.json.JSONObject;

/**
 * put请求
 *
 * @param <T> 根据结果类型动态产生
 */
public class VolleyPutRequest<T extends BaseModel> extends JsonRequest<T> {
  private static final int DEFAULT_NET_TYPE = 0;
  private final Response.Listener<T> mListener;
  private Class<T> modelClass;
  private Response<T> responseWrapper;
  private long networkTime;
  private int stateCode = 0;
  private Context mContext;

  /**
   * @param url           请求地址
   * @param params        请求参数
   * @param modelClass    JSON所对应的类
   * @param listener      成功回调
   * @param errorListener 失败回调
   * @param mContext      上下文
   */
  public VolleyPutRequest(String url, Map<String, Object> params, Class<T> modelClass,
      Response.Listener<T> listener, Response.ErrorListener errorListener, Context mContext) {
    // JSONObject turns a map such as {name=a, age=3} into {"name":"a","age":3}; the retry policy
    // waits 4000 ms on the first try and 8000 ms on its single retry.
    super(Method.PUT, url, new JSONObject(params).toString(), listener, errorListener);
    this.mListener = listener;
    this.modelClass = modelClass;
    this.mContext = mContext;
    RetryPolicy policy = new DefaultRetryPolicy(4000, 1, 1.0f);
    setRetryPolicy(policy);
  }

  /**
   * Map<String, Object> and Map<String, String> erase to the same type, so the trailing String is
   * what keeps this constructor's signature distinct from the first.
   */
  public VolleyPutRequest(String url, Map<String, String> params, Class<T> modelClass,
      Response.Listener<T> listener, Response.ErrorListener errorListener, Context mContext,
      String zw) {
    super(Method.PUT, url, new JSONObject(params).toString(), listener, errorListener);
    this.mListener = listener;
    this.modelClass = modelClass;
    this.mContext = mContext;
    RetryPolicy policy = new DefaultRetryPolicy(4000, 1, 1.0f);
    setRetryPolicy(policy);
  }

  /**
   * 返回此链接的缓存标示
   */
  @Override
  public String getCacheKey() {
    // JsonRequest leaves getParams() returning null, so the exception is swallowed and the key is
    // the bare URL; the JSON body is not part of it, so two PUTs to one URL with different bodies
    // share a key.
    String params = "";
    try {
      params = getParams().toString();
    } catch (Exception e) {
    }
    return getUrl() + params;
  }

  @Override
  public Map<String, String> getHeaders() throws AuthFailureError {
    // A fresh empty map, so no HeadDataUtil headers are added; JsonRequest still supplies its own
    // body content type.
    Map<String, String> headerParams = new HashMap<String, String>();
    return headerParams;
  }

  public String getDemoRespose() {
    return null;
  }

  /**
   * 解析请求
   */
  @Override
  protected Response<T> parseNetworkResponse(NetworkResponse response) {
    String parsed = "";
    try {
      final String contentEncoding;
      if (response.headers != null && response.headers != null) {
        contentEncoding = response.headers.get("Content-Encoding");
      } else {
        contentEncoding = "";
      }
      // Gzip bodies are read line by line without line breaks; other bodies are decoded with the
      // header charset.
      if (contentEncoding != null && contentEncoding.equals("gzip")) {
        GZIPInputStream gInputStream =
            new GZIPInputStream(new ByteArrayInputStream(response.data));
        InputStreamReader inputStreamReader = new InputStreamReader(gInputStream);
        BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
        String line;
        while ((line = bufferedReader.readLine()) != null) {
          parsed += line;
        }
        inputStreamReader.close();
        bufferedReader.close();
        gInputStream.close();
      } else {
        parsed = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
      }
      LogUtil.LogInfo("result==" + parsed);
      LogUtil.LogError("url==" + getCacheKey());
      LogUtil.LogError("take time=" + response.networkTimeMs + "ms");
      // These fields are set before Gson runs, so a JSON error still updates networkTime and
      // stateCode while responseWrapper keeps its previous value.
      networkTime = response.networkTimeMs;
      stateCode = response.statusCode;
      responseWrapper = Response.success(new Gson().fromJson(parsed, modelClass),
          VolleyHttpHeaderParser.volleyParseCacheHeaders(response));
      return responseWrapper;
    } catch (UnsupportedEncodingException e) {
      return Response.error(new ParseError(e));
    } catch (IOException e) {
      return Response.error(new ParseError());
    } catch (JsonParseException e) {
      return Response.error(new ParseError(e));
    }catch (NullPointerException e){
      return Response.error(new ParseError(e));
    }
  }

  /**
   * Volley hands a 401 to the error path; like the library this code was written for, it is parsed and
   * delivered as a response, so deliverResponse() logs the user out.
   */
  @Override
  public void deliverError(VolleyError error) {
    // Parsing the 401 body first sets stateCode, so deliverResponse takes the logout branch; if
    // parsing fails, the result is null and the error listener gets the original error.
    if (error.networkResponse != null && error.networkResponse.statusCode == 401) {
      Response<T> parsedResponse = parseNetworkResponse(error.networkResponse);
      if (parsedResponse.result != null) {
        deliverResponse(parsedResponse.result);
      } else {
        super.deliverError(error);
      }
    } else {
      super.deliverError(error);
    }
  }

  /**
   * 数据返回主线程
   */
  @Override
  protected void deliverResponse(T response) {
    if (getCacheKey() != null && response != null) {
      // The cache key, cache flag and network time are copied onto the model before either branch;
      // a NullPointerException anywhere in this block, including one from mListener, is swallowed.
      try {
        response.cacheKey = getCacheKey();
        response.isCache = responseWrapper.intermediate;
        response.netTime = networkTime;
        if (stateCode == 401) {
          LoginSharedpreferences.deleteUser(mContext);
          Intent intent =
              new Intent(ChinaNetApplication.getContext(), LoginActivity.class);
          intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
          // NEW_TASK lets a non-activity context start the screen, and CLEAR_TASK removes the
          // activities already in the task.
          mContext.startActivity(intent);
        } else {
          mListener.onResponse(response);
        }
      } catch (NullPointerException e) {
      }
    }
  }
}
