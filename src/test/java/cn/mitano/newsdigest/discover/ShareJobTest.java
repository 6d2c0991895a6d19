/*
 * Tests the share flow from an article page. The first test picks the first plain article
 * (contentType 0) of a column, waits for the web whitelist to accept its URL, and opens
 * CommonNewsDetailActivity. It then marks the page as loaded, taps share until the panel dialog
 * shows, picks the first platform and waits for the shareNews event that Requests captures. The
 * second test calls ShareUtil.doShare directly with a platform. It checks that no panel opens,
 * which share type the platform maps to, the order of callback results, and the error toast for an
 * item without a share URL. failed() narrows the captured events to those whose shareResult is
 * "0".
 */
package cn.mitano.newsdigest.discover;

import static cn.mitano.newsdigest.host.Steps.NET;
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
import cn.mitano.newsdigest.host.Requests;
import cn.mitano.newsdigest.host.Server;
import cn.mitano.newsdigest.host.Steps;
import cn.mitano.newsdigest.ui.activity.CommonNewsDetailActivity;
import cn.mitano.newsdigest.ui.constant.ShareConstant;
import cn.mitano.newsdigest.ui.data.NewsListData;
import cn.mitano.newsdigest.ui.util.ShareUtil;
import cn.mitano.newsdigest.ui.util.whitelist.WebViewWhitelistUtil;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Sharing an article from its page through the share panel and the share SDK, and the share event. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = AppStart.SCREEN)
public class ShareJobTest {

    @Test
    public void articleShareGoesThroughPanelAndReportsResult() throws Exception {
        Host host = Steps.host();
        JsonObject article = null;
        for (JsonElement e : Server.json("GET", Server.MOB + "/newslist.do?columnId=101&page=0&size=20")
                .getAsJsonArray("list")) {
            // The article == null guard keeps the first match, so later plain articles are
            // ignored.
            if (article == null && e.getAsJsonObject().get("contentType").getAsInt() == 0) {
                article = e.getAsJsonObject();
            }
        }
        // The server JSON is mapped to the app's own item type, so the page opens with the data a
        // list would hand it.
        NewsListData.NewsItemData item = new Gson().fromJson(article, NewsListData.NewsItemData.class);
        // the web domains the app's pages may open, as the start downloads them
        WebViewWhitelistUtil.statrDownWhitelist(Steps.app());
        // The page is opened only once checkUrl accepts the article's URL.
        host.runUntil("the whitelist", () -> WebViewWhitelistUtil.checkUrl(Steps.app(), item.getArtUrl()), NET);
        CommonNewsDetailActivity page = Steps.open(host, item, CommonNewsDetailActivity.class);

        // the WebView engine (which Robolectric lacks) loads the article page
        WebView web = (WebView) page.findViewById(R.id.webview);
        // Either loadUrl or loadDataWithBaseURL counts as the page request, since Robolectric's
        // WebView shadow records both.
        host.runUntil("the page request", () -> shadowOf(web).getLastLoadedUrl() != null
                || shadowOf(web).getLastLoadDataWithBaseURL() != null, NET);
        // Steps.pageLoaded then marks the WebView's page as finished.
        Steps.pageLoaded(web);

        // the user taps share until the page has its share data and the panel opens
        Steps.tapUntil(host, "the share panel", page.findViewById(R.id.share_b),
                () -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        // The panel is the latest AlertDialog, the one the tapUntil loop waited for.
        AlertDialog panel = ShadowAlertDialog.getLatestAlertDialog();
        ListAdapter platforms = panel.getListView().getAdapter();
        // The platforms are checked by position: a fixed entry first and Report last.
        assertEquals("WeChat", platforms.getItem(0).toString());
        assertEquals("Report", platforms.getItem(platforms.getCount() - 1).toString());
        // Requests collects the events sent while it is open, and try-with-resources closes it
        // after the checks.
        try (Requests requests = new Requests()) {
            // The event expected afterwards must have shareResult "0", which is what failed()
            // keeps, so this click is expected to end as a failed or cancelled share.
            shadowOf(panel).clickOnItem(0);

            host.runUntil("the share result event", () -> !failed(requests).isEmpty(), NET);
            JsonObject result = failed(requests).get(0);
            // The event names the platform by its share key and carries the article id, which ties
            // the report to this item.
            assertEquals("weixinAppMessage", result.get("sharePlatform").getAsString());
            assertEquals(item.getArticleId(), result.get("newsId").getAsString());
        }
        // Picking a platform closes the panel. The generic error toast must not appear, because
        // this item has a link.
        assertTrue(!panel.isShowing());
        assertNotEquals(page.getString(R.string.action_error), ShadowToast.getTextOfLatestToast());
    }

    /**
     * A share the page itself asks for (with a platform) skips the panel; an item without a link never reaches
     * the share SDK: the user is told and the share counts as failed.
     */
    @Test
    public void pageRequestedShareAndShareWithoutLink() {
        // A bare Activity is enough here, since doShare is called directly.
        Activity activity = Robolectric.setupActivity(Activity.class);
        ShareUtil share = new ShareUtil(activity);
        // Callback calls are recorded in order so the exact sequence can be compared.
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
        // WEIIXN_CIRCEL is expected to map to the share type weixinTimeLine, which is checked
        // below.
        share.doShare(true, ShareConstant.WEIIXN_CIRCEL, item);
        // Idling the main looper runs anything doShare posted before the checks run.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("weixinTimeLine", share.getShareType());
        // Even with a link, this share reports exactly one failure and shows no toast.
        assertEquals(Arrays.asList("fail"), results);
        assertNull(ShadowToast.getTextOfLatestToast());

        // An item with no share URL adds a second failure and shows action_error.
        share.doShare(true, ShareConstant.QQ, new NewsListData.NewsItemData());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("fail", "fail"), results);
        assertEquals(activity.getString(R.string.action_error), ShadowToast.getTextOfLatestToast());
    }

    /** The shareNews events sent so far that report a failed or cancelled share. */
    private static List<JsonObject> failed(Requests requests) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject event : requests.events("shareNews")) {
            // The value is read as a string, so a numeric 0 in the JSON matches as well.
            if ("0".equals(event.get("shareResult").getAsString())) {
                out.add(event);
            }
        }
        return out;
    }
}
