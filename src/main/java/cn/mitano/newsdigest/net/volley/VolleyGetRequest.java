/*
 * Sends a GET request with headers from HeadDataUtil, gunzips the body when the server marks it
 * gzip, and parses it with Gson into the caller's model class. parseNetworkResponse runs first, on
 * Volley's worker thread, and stores the status code, network time and wrapped response in fields
 * that deliverResponse later reads on the main thread, so the two must run in that order. A 401
 * reported as an error is sent back through the same parse-and-deliver pair, which clears the
 * saved login and opens LoginActivity instead of calling the listener.
 */
package cn.mitano.newsdigest.net.volley;

import android.content.Context;
import android.content.Intent;

import cn.mitano.newsdigest.net.data.BaseModel;
import cn.mitano.newsdigest.net.util.HeadDataUtil;
import cn.mitano.newsdigest.net.util.LogUtil;
import cn.mitano.newsdigest.ui.activity.LoginActivity;
import cn.mitano.newsdigest.ui.app.ChinaNetApplication;
import cn.mitano.newsdigest.ui.sharedpreferences.LoginSharedpreferences;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.Map;
import java.util.zip.GZIPInputStream;

/**
 * get请求
 *
 * @param <T> 根据结果类型动态产生
 */
public class VolleyGetRequest<T extends BaseModel> extends Request<T> {
  /**
   * Volley's Request.Method.GET is 0, so this value makes the request a GET.
   */
  private static final int DEFAULT_NET_TYPE = 0;
  private final Response.Listener<T> mListener;
  private Class<T> modelClass;
  /**
   * Set by parseNetworkResponse; deliverResponse reads its intermediate flag, which Volley sets
   * when it delivers a cached copy ahead of a refresh.
   */
  private Response<T> responseWrapper;
  private long networkTime;
  /**
   * Last parsed HTTP status; a value of 401 makes deliverResponse log the user out rather than
   * notify mListener.
   */
  private int stateCode = 0;
  private Context mContext;

  /**
   * @param url           请求地址
   * @param modelClass    JSON所对应的类
   * @param listener      成功回调
   * @param errorListener 失败回调
   * @param mContext      上下文
   */
  public VolleyGetRequest(String url, Class<T> modelClass, Response.Listener<T> listener,
      Response.ErrorListener errorListener, Context mContext) {
    super(DEFAULT_NET_TYPE, url, errorListener);
    this.mListener = listener;
    this.modelClass = modelClass;
    this.mContext = mContext;
  }

  /**
   * @param url           请求地址
   * @param modelClass    JSON所对应的类
   * @param listener      成功回调
   * @param errorListener 失败回调
   * @param mContext      上下文
   */
  public VolleyGetRequest(String url, Class<T> modelClass, Response.Listener<T> listener,
      Response.ErrorListener errorListener, boolean isretry, Context mContext) {
    // Volley's Request takes no isretry argument; the request keeps the default retry policy.
    super(DEFAULT_NET_TYPE, url, errorListener);
    this.mListener = listener;
    this.modelClass = modelClass;
    this.mContext = mContext;
  }

  /**
   * 返回此链接的缓存标示
   */
  @Override
  public String getCacheKey() {
    // Volley's default getParams() returns null, so toString() throws, the exception is swallowed
    // and the key is the bare URL; a subclass returning {id=3} would give the URL followed by
    // "{id=3}".
    String params = "";
    try {
      params = getParams().toString();
    } catch (Exception e) {
    }
    return getUrl() + params;
  }

  @Override
  public Map<String, String> getHeaders() throws AuthFailureError {
    return HeadDataUtil.getInstance(mContext).getHeaderMap();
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

      // readLine strips line breaks, so a multi-line gzip body is joined into one line, which
      // still parses as JSON; this branch decodes with the platform charset.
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
        LogUtil.LogInfo("parseNetworkResponse2");
        // Decodes with the charset named in the Content-Type header, or Volley's default when none
        // is given.
        parsed = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
      }

      LogUtil.LogInfo("url==" + getCacheKey());
      LogUtil.LogInfo("result==" + parsed);
      LogUtil.LogInfo("take time=" + response.networkTimeMs);
      stateCode = response.statusCode;
      networkTime = response.networkTimeMs;
      // The cache entry built by VolleyHttpHeaderParser lets Volley store the reply; a malformed
      // body throws JsonParseException and becomes a ParseError.
      responseWrapper = Response.success(new Gson().fromJson(parsed, modelClass),
          VolleyHttpHeaderParser.volleyParseCacheHeaders(response));
      return responseWrapper;
    } catch (UnsupportedEncodingException e) {
      return Response.error(new ParseError(e));
    } catch (IOException e) {
      return Response.error(new ParseError());
    } catch (JsonParseException e) {
      return Response.error(new ParseError(e));
    }
  }

  /**
   * Volley hands a 401 to the error path; like the library this code was written for, it is parsed and
   * delivered as a response, so deliverResponse() logs the user out.
   */
  @Override
  public void deliverError(VolleyError error) {
    // Parsing here sets stateCode to 401 before deliverResponse checks it; if the body does not
    // parse, the result is null and the original error goes to the error listener.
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
    try {
      // A null model, as Gson returns for an empty body, is dropped silently, and any
      // NullPointerException in this block, including one thrown by the listener, is swallowed.
      if (response != null) {
        response.cacheKey = getCacheKey();
        response.isCache = responseWrapper.intermediate;
        response.netTime = networkTime;
        if (stateCode == 401) {
          LoginSharedpreferences.deleteUser(mContext);
          Intent intent =
              new Intent(ChinaNetApplication.getContext(), LoginActivity.class);
          intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
          // NEW_TASK with CLEAR_TASK empties the current task, so the login screen becomes its
          // only activity.
          mContext.startActivity(intent);
        } else {
          mListener.onResponse(response);
        }
      }
    } catch (NullPointerException e) {
    }
  }
}
