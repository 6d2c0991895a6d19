package cn.mitano.newsdigest.discover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.ListAdapter;

import cn.mitano.newsdigest.R;
import cn.mitano.newsdigest.host.AppStart;
import cn.mitano.newsdigest.host.Host;
import cn.mitano.newsdigest.net.manager.VolleyManager;
import cn.mitano.newsdigest.ui.activity.CommonNewsDetailActivity;
import cn.mitano.newsdigest.ui.constant.ShareConstant;
import cn.mitano.newsdigest.ui.data.NewsListData;
import cn.mitano.newsdigest.ui.util.GoActivityUtil;
import cn.mitano.newsdigest.ui.util.ShareUtil;
import cn.mitano.newsdigest.ui.util.whitelist.WebViewWhitelistUtil;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** J31: sharing an article from its page through the share panel and the share SDK, and the share event. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = AppStart.SCREEN)
public class ShareJobTest {

    @Test
    public void articleShareGoesThroughPanelAndReportsResult() throws Exception {
        Host host = Steps.host();
        List<Map<String, String>> events = statEvents();
        JsonObject article = null;
        for (JsonElement e : Steps.server("GET", "https://mobile.newsportal.example/app/newslist.do?columnId=101&page=0&size=20", null)
                .getAsJsonArray("list")) {
            if (article == null && e.getAsJsonObject().get("contentType").getAsInt() == 0) {
                article = e.getAsJsonObject();
            }
        }
        NewsListData.NewsItemData item = new Gson().fromJson(article, NewsListData.NewsItemData.class);
        // the web domains the app's pages may open, as the start downloads them
        WebViewWhitelistUtil.statrDownWhitelist(Steps.app());
        host.runUntil("the whitelist", () -> WebViewWhitelistUtil.checkUrl(Steps.app(), item.getArtUrl()), 20_000);
        CommonNewsDetailActivity page = Steps.open(host, GoActivityUtil.getJumpIntent(Steps.app(), item), CommonNewsDetailActivity.class);

        // the WebView engine (which Robolectric lacks) loads the article page
        WebView web = (WebView) page.findViewById(R.id.webview);
        host.runUntil("the page request", () -> shadowOf(web).getLastLoadedUrl() != null
                || shadowOf(web).getLastLoadDataWithBaseURL() != null, 20_000);
        String url = shadowOf(web).getLastLoadedUrl() != null ? shadowOf(web).getLastLoadedUrl() : "about:blank";
        shadowOf(web).getWebViewClient().onPageStarted(web, url, null);
        shadowOf(web).getWebViewClient().onPageFinished(web, url);

        // the user taps share until the page has its share data and the panel opens
        host.runUntil("the share panel", () -> {
            if (ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing()) {
                return true;
            }
            if (page.findViewById(R.id.share_b).getWidth() > 0) {
                Steps.tap(host, page.findViewById(R.id.share_b));
            }
            return false;
        }, 20_000);
        AlertDialog panel = ShadowAlertDialog.getLatestAlertDialog();
        ListAdapter platforms = panel.getListView().getAdapter();
        assertEquals("WeChat", platforms.getItem(0).toString());
        assertEquals("Report", platforms.getItem(platforms.getCount() - 1).toString());
        shadowOf(panel).clickOnItem(0);

        host.runUntil("the share result event", () -> failed(events).size() > 0, 20_000);
        Map<String, String> result = failed(events).get(0);
        assertEquals("weixinAppMessage", result.get("sharePlatform"));
        assertEquals(item.getArticleId(), result.get("newsId"));
        assertTrue(!panel.isShowing());
        assertNotEquals(page.getString(R.string.action_error), ShadowToast.getTextOfLatestToast());
    }

    /**
     * A share the page itself asks for (with a platform) skips the panel; an item without a link never reaches
     * the share SDK: the user is told and the share counts as failed.
     */
    @Test
    public void pageRequestedShareAndShareWithoutLink() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        ShareUtil share = new ShareUtil(activity);
        List<String> results = new ArrayList<>();
        share.setShareCallBack(new ShareUtil.OnShareCallBack() {
            @Override
            public void onShareSuccess() {
                results.add("success");
            }

            @Override
            public void onShareFail() {
                results.add("fail");
            }
        });
        NewsListData.NewsItemData item = new NewsListData.NewsItemData();
        item.setShareUrl("https://mobile.newsportal.example/app/page/1002.html");
        share.doShare(true, ShareConstant.WEIIXN_CIRCEL, item);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("weixinTimeLine", share.getShareType());
        assertEquals(Arrays.asList("fail"), results);
        assertNull(ShadowToast.getTextOfLatestToast());

        share.doShare(true, ShareConstant.QQ, new NewsListData.NewsItemData());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("fail", "fail"), results);
        assertEquals(activity.getString(R.string.action_error), ShadowToast.getTextOfLatestToast());
    }

    /** The analytics events the app sends, as their form fields, in the order the server answered them. */
    private static List<Map<String, String>> statEvents() {
        List<Map<String, String>> events = new ArrayList<>();
        VolleyManager.getInstance(Steps.app()).getNormalQueue().addRequestFinishedListener(
                (RequestQueue.RequestFinishedListener<Object>) request -> {
                    if (request.getUrl().endsWith("/app/stat/v2")) {
                        synchronized (events) {
                            events.add(form(request));
                        }
                    }
                });
        return events;
    }

    /** The eventData of the shareNews events sent so far that report a failed or cancelled share. */
    private static List<Map<String, String>> failed(List<Map<String, String>> events) {
        List<Map<String, String>> out = new ArrayList<>();
        synchronized (events) {
            for (Map<String, String> event : events) {
                if ("shareNews".equals(event.get("eventName"))) {
                    Map<String, String> data = new LinkedHashMap<>();
                    for (Map.Entry<String, JsonElement> e : new JsonParser().parse(event.get("eventData")).getAsJsonObject().entrySet()) {
                        data.put(e.getKey(), e.getValue().getAsString());
                    }
                    if ("0".equals(data.get("shareResult"))) {
                        out.add(data);
                    }
                }
            }
        }
        return out;
    }

    private static Map<String, String> form(Request<?> request) {
        Map<String, String> fields = new LinkedHashMap<>();
        try {
            for (String pair : new String(request.getBody(), StandardCharsets.UTF_8).split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    fields.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        return fields;
    }
}
