package cn.mitano.newsdigest.ui.util.whitelist;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.TextUtils;

import cn.mitano.newsdigest.net.data.BaseModel;
import cn.mitano.newsdigest.net.manager.VolleyManager;
import cn.mitano.newsdigest.net.volley.VolleyGetRequest;
import cn.mitano.newsdigest.ui.constant.Constant;
import cn.mitano.newsdigest.ui.model.Source;
import cn.mitano.newsdigest.ui.util.AppUtil;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The list of web domains the app's WebViews may open. It is downloaded at start-up and kept in
 * preferences, so the last list downloaded also holds while offline.
 */
public final class WebViewWhitelistUtil {

    private static final String PREFS_SUFFIX = "webview_whitelist";
    private static final String KEY_DOMAINS = "domains";

    /**
     * Domains in memory; null until read from preferences or downloaded.
     */
    private static volatile List<String> sDomains;

    private WebViewWhitelistUtil() {
    }

    /**
     * Downloads the whitelist and stores it; on failure the stored list stays as it is.
     */
    public static void statrDownWhitelist(Context context) {
        final Context appContext = context.getApplicationContext();
        String url = new Source(appContext).getK1Url() + "/app/webview/whitelist?appId=" + Constant.APP_ID;
        VolleyGetRequest<WhitelistModel> request = new VolleyGetRequest<WhitelistModel>(url, WhitelistModel.class,
                new Response.Listener<WhitelistModel>() {
                    @Override
                    public void onResponse(WhitelistModel response) {
                        if (response.getCode() == 0 && response.list != null) {
                            save(appContext, normalise(response.list));
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // keeps the list stored earlier
            }
        }, appContext);
        request.setShouldCache(false);
        VolleyManager.getInstance(appContext).getNormalQueue().add(request);
    }

    /**
     * Whether the WebView may open url. Web addresses (http, https) pass when their host is a
     * listed domain or a sub-domain of one; an empty address fails. Addresses of other schemes
     * (the page bridge "yy://", app links, local assets) are not web pages and pass.
     */
    public static boolean checkUrl(Context context, String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        Uri uri = Uri.parse(url.trim());
        String scheme = uri.getScheme();
        if (scheme == null) {
            return false;
        }
        scheme = scheme.toLowerCase(Locale.US);
        if (!"http".equals(scheme) && !"https".equals(scheme)) {
            return true;
        }
        String host = uri.getHost();
        if (TextUtils.isEmpty(host)) {
            return false;
        }
        host = host.toLowerCase(Locale.US);
        for (String domain : getDomains(context)) {
            if (host.equals(domain) || host.endsWith("." + domain)) {
                return true;
            }
        }
        return false;
    }

    private static List<String> getDomains(Context context) {
        List<String> domains = sDomains;
        if (domains == null) {
            String json = prefs(context).getString(KEY_DOMAINS, null);
            List<String> stored = null;
            if (json != null) {
                stored = new Gson().fromJson(json, new TypeToken<List<String>>() {
                }.getType());
            }
            domains = stored == null ? new ArrayList<String>() : stored;
            sDomains = domains;
        }
        return domains;
    }

    private static void save(Context context, List<String> domains) {
        sDomains = domains;
        prefs(context).edit().putString(KEY_DOMAINS, new Gson().toJson(domains)).apply();
    }

    /**
     * Lower case, without "*." or "." in front, empty entries dropped.
     */
    private static List<String> normalise(List<String> raw) {
        List<String> result = new ArrayList<>();
        for (String entry : raw) {
            if (entry == null) {
                continue;
            }
            String domain = entry.trim().toLowerCase(Locale.US);
            if (domain.startsWith("*.")) {
                domain = domain.substring(2);
            } else if (domain.startsWith(".")) {
                domain = domain.substring(1);
            }
            if (!domain.isEmpty()) {
                result.add(domain);
            }
        }
        return result;
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext()
                .getSharedPreferences(AppUtil.getPackageName(context) + PREFS_SUFFIX, Context.MODE_PRIVATE);
    }

    /**
     * Reply of the whitelist download: {"code":0,"list":["example.com", ...]}.
     */
    public static class WhitelistModel extends BaseModel {
        public List<String> list;
    }
}
