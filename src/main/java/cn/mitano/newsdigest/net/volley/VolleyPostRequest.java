/*
 * Sends a POST request with headers from HeadDataUtil and a short retry policy, and turns the JSON
 * reply, gunzipped when marked gzip, into the caller's model via Gson. parseNetworkResponse
 * records the status code, network time and wrapped response in fields that deliverResponse reads
 * afterwards, so it has to run first. A 401, whether parsed as a success or reported by Volley as
 * an error, ends with the stored user deleted and LoginActivity started; other parsed results go
 * to mListener.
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
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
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
 * post统一请求
 */
public class VolleyPostRequest<T extends BaseModel> extends Request<T> {
  private final Response.Listener<T> mListener;
  private Class<T> modelClass;

  private Response<T> responseWrapper;
  private long networkTime;
  private int stateCode = 0;

  private Context mContext;

  public VolleyPostRequest(String url, Class<T> modelClass, Response.Listener<T> listener,
      Response.ErrorListener errorListener, Context mContext) {
    super(Method.POST, url, errorListener);
    this.mListener = listener;
    this.mContext = mContext;
    this.modelClass = modelClass;

    /**
     * 设置请求超时时间4000ms
     */
    RetryPolicy policy = new DefaultRetryPolicy(4000, 1, 1.0f);
    // DefaultRetryPolicy(4000, 1, 1.0f) allows one retry, and the timeout grows by itself times
    // 1.0, so the first try waits 4000 ms and the retry 8000 ms.
    setRetryPolicy(policy);

  }

  @Override
  public String getCacheKey() {//返回此链接的缓存标示
    // getParams() defaults to null in Volley, so the exception is caught and the key is only the
    // URL, shared by every request to that URL.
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


  @Override
  protected Response<T> parseNetworkResponse(NetworkResponse response) {//解析请求
    String parsed = "";
    try {
      final String contentEncoding;
      if (response.headers != null && response.headers != null) {
        contentEncoding = response.headers.get("Content-Encoding");
      } else {
        contentEncoding = "";
      }

      // Gzip bodies are read line by line, dropping line breaks and using the platform charset;
      // other bodies use the charset from the headers.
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
      // These fields feed deliverResponse; they are set before Gson runs, so a parse failure still
      // leaves the new status code in stateCode.
      stateCode = response.statusCode;
      networkTime = response.networkTimeMs;
      responseWrapper = Response.success(new Gson().fromJson(parsed, modelClass),
          VolleyHttpHeaderParser.volleyParseCacheHeaders(response));
      return responseWrapper;
    } catch (UnsupportedEncodingException e) {
      return Response.error(new ParseError(e));
    } catch (IOException e) {
      return Response.error(new ParseError());
    }catch (NullPointerException e){
      return Response.error(new ParseError(e));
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
    // The 401 body is parsed first so that stateCode is 401 when deliverResponse runs; an
    // unparsable body falls back to the normal error callback.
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

  @Override
  protected void deliverResponse(T response) {// 数据返回主线程
    try {
      if (response != null) {
        response.cacheKey = getCacheKey();
        // A NullPointerException here or in the listener is swallowed, and nothing is delivered.
        response.isCache = responseWrapper.intermediate;
        response.netTime = networkTime;

        if (stateCode == 401) {//响应状态码401
          LoginSharedpreferences.deleteUser(mContext);//清空用户登录信息
          Intent intent =
              new Intent(ChinaNetApplication.getContext(), LoginActivity.class);
          intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
          // The clear-task flags leave the login screen as the only activity in its task.
          mContext.startActivity(intent);
        } else {
          mListener.onResponse(response);
        }
      }
    } catch (NullPointerException e) {
    }
  }
}
