/*
 * Base class for the data sources: it holds the Context that subclasses use for settings,
 * resources, error conversion and the VolleyManager queue. The URL getters return fixed hosts,
 * except getMonitorUrl and getStatisticsUrl, which build on getK1Url. checkUpdate posts the app
 * version, language and platform. It then stores whether a newer version exists and, depending on
 * the reply and needToast, shows a dialog or a toast.
 */
package cn.mitano.newsdigest.ui.model;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import cn.mitano.newsdigest.R;
import cn.mitano.newsdigest.net.manager.VolleyManager;
import cn.mitano.newsdigest.net.util.AppUtil;
import cn.mitano.newsdigest.net.volley.VolleyErrorUtil;
import cn.mitano.newsdigest.net.volley.VolleyPostRequest;
import cn.mitano.newsdigest.ui.data.UpdateInfoModel;
import cn.mitano.newsdigest.ui.sharedpreferences.SettingUtil;
import cn.mitano.newsdigest.ui.util.ToastUtil;
import cn.mitano.newsdigest.ui.util.UpdateUtil;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.HashMap;
import java.util.Map;

public class Source {
    /**
     * This Context is shared with every subclass and is used in their callbacks after the request
     * completes, not only at construction.
     */
    protected Context mContext;

    public Source(Context context) {
        mContext = context;
    }

    //让前台走k1
    public String getUrl() {
        // Every branch returns the same URL, so the result does not depend on the language. A null
        // language would still throw a NullPointerException, because a switch on a null String
        // throws.
        String language = SettingUtil.getLanguage(mContext);
        switch (language) {
            case "pt":
            case "zh":
            case "en":
                return "https://api-one.newsportal.example/china/news";
            default:
                return "https://api-one.newsportal.example/china/news";
        }
    }

    public String getOldLiveUrl() {
        return "https://api-one.newsportal.example";
    }

    private String getCheckUrl() {
        //版本信息不根据语言进行判定
        return "https://api-one.newsportal.example/china/news";
    }

    public String getChinaUrl() {
        return "https://mobile.newsportal.example/app";
    }

    public String getWsUrl() {
        // Unlike the other getters, this returns a bare host with no scheme.
        return "api-one.newsportal.example";
    }

    public String getMonitorUrl() {
        return getK1Url() + "/app/stat";
    }

    public String getK1Url() {
        return "https://api-one.newsportal.example";
    }

    public String getChUrl() {
        return "https://api-one.newsportal.example";
    }

    public String getLiveUrl() {
        return "https://api-one.newsportal.example";
    }

    public String getViewpointUrl() {
        return "https://api-one.newsportal.example/viewpoint";
    }

    //观点使用说明
    public String getInstructionUrl() {
        return "https://docs.newsportal.example";
    }

    /**
     * 检测更新
     */
    public void checkUpdate(final boolean needToast) {
        // The update check posts to getCheckUrl() plus "/users/checkVersion". getCheckUrl stays
        // private and ignores the language setting.
        VolleyPostRequest<UpdateInfoModel> update = new VolleyPostRequest<UpdateInfoModel>(getCheckUrl() + "/users/checkVersion", UpdateInfoModel.class, new Response.Listener<UpdateInfoModel>() {
            @Override
            public void onResponse(UpdateInfoModel response) {
                if (response.getCode() == 0) {
                    // An updateType above 0 sets the stored flag and opens the update dialog. A
                    // value of 0 or below clears the flag and shows a toast only when needToast is
                    // true, so background checks stay silent. A non-zero response code changes
                    // nothing.
                    if (response.getInfo().getUpdateType() > 0) {
                        Log.e("tag", "saveIsHaveNewVersion1");
                        SettingUtil.saveIsHaveNewVersion(mContext, true);
                        Log.e("tag", "saveIsHaveNewVersion2");
                        UpdateUtil.getInstance().showUpdateTipDialog(mContext, response);
                    } else {
                        SettingUtil.saveIsHaveNewVersion(mContext, false);
                        if (needToast){
                            ToastUtil.showToast(mContext, mContext.getResources().getString(R.string.no_new_version), Toast.LENGTH_LONG);
                        }
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network errors always show a toast, whatever the value of needToast.
                ToastUtil.showToast(mContext, VolleyErrorUtil.disposeError(mContext, error).getMessage(), Toast.LENGTH_LONG);
            }
        }, mContext) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // A new map is built each time getParams is called, so the version and language
                // are read when the request is sent, not when it was created.
                HashMap<String, String> reqMap = new HashMap<String, String>();
                reqMap.put("version", AppUtil.getVersionName(mContext));
                reqMap.put("type", "android");
                reqMap.put("language", SettingUtil.getLanguage(mContext));
                return reqMap;
            }
        };
        update.setShouldCache(false);
        VolleyManager.getInstance(mContext).getNormalQueue().add(update);
    }

    public String getStatisticsUrl() {
        return getK1Url() + "/app/stat/v2";
    }
}
