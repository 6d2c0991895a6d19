/*
 * Checks, one at a time and outside the screens' normal taps, the rules the reading screens rely
 * on. These are GoActivityUtil's choice of intent for a news item, WebViewWhitelistUtil's URL
 * check and the detail screen's use of it, SpecialTopicPresenter's section rows and tags, and
 * DateUtil's list times. Items come from Server.item by id and responses from Server, so the
 * expectations follow the same data the app receives. Only the whitelist test opens screens; the
 * others call the app's classes directly.
 */
package cn.mitano.newsdigest.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.webkit.WebView;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.TimeZone;

import cn.mitano.newsdigest.ui.constant.Constant;
import cn.mitano.newsdigest.R;
import cn.mitano.newsdigest.host.AppStart;
import cn.mitano.newsdigest.host.Host;
import cn.mitano.newsdigest.host.Server;
import cn.mitano.newsdigest.host.Steps;
import cn.mitano.newsdigest.ui.activity.CommonNewsDetailActivity;
import cn.mitano.newsdigest.ui.activity.ImagesZoomActivity;
import cn.mitano.newsdigest.ui.activity.LongOrShortVideoActivity;
import cn.mitano.newsdigest.ui.activity.NewSpecialTopicActivity;
import cn.mitano.newsdigest.ui.activity.SubscribeActivity;
import cn.mitano.newsdigest.ui.activity.TransceiverActivity;
import cn.mitano.newsdigest.ui.data.NewsListData;
import cn.mitano.newsdigest.ui.data.SpecialTopicData;
import cn.mitano.newsdigest.ui.data.SubscribeData;
import cn.mitano.newsdigest.ui.data.TopicTagModel;
import cn.mitano.newsdigest.ui.presenter.SpecialTopicPresenter;
import cn.mitano.newsdigest.ui.sharedpreferences.SettingUtil;
import cn.mitano.newsdigest.ui.util.DateUtil;
import cn.mitano.newsdigest.ui.util.GoActivityUtil;
import cn.mitano.newsdigest.ui.util.whitelist.WebViewWhitelistUtil;

/** The rules the reading jobs rest on: routing, the web whitelist, topic sections, list times. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = AppStart.SCREEN)
public class ContentRulesTest {

    /**
     * Used for string resources and as the context the router, whitelist, presenter and date
     * formatter are given.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** The router picks the screen by content type and hands it what that screen reads. */
    @Test
    public void theRouterOpensTheScreenOfEachContentType() throws Exception {
        assertEquals(CommonNewsDetailActivity.class.getName(), route(Server.item("1002")).getComponent().getClassName());
        assertEquals(CommonNewsDetailActivity.class.getName(), route(Server.item("1007")).getComponent().getClassName());
        assertEquals(NewSpecialTopicActivity.class.getName(), route(Server.item("4001")).getComponent().getClassName());

        // The gallery intent also carries the article id as the "articleId" extra.
        Intent gallery = route(Server.item("1004"));
        assertEquals(ImagesZoomActivity.class.getName(), gallery.getComponent().getClassName());
        assertEquals("1004", gallery.getStringExtra("articleId"));

        // The router turns a programme into its channel: the first image becomes the icon and the
        // share image becomes the background.
        NewsListData.NewsItemData programme = Server.item("5001");
        Intent radio = route(programme);
        assertEquals(TransceiverActivity.class.getName(), radio.getComponent().getClassName());
        NewsListData.NewsItemData channel = (NewsListData.NewsItemData) radio.getSerializableExtra("data");
        assertTrue(channel.isTransceiver());
        assertEquals(programme.getImages().get(0), channel.getIconUrl());
        assertEquals(programme.getShareImgUrl(), channel.getBgUrl());

        // A single video is wrapped as a one-item shortVideoList inside the "model" extra.
        NewsListData.NewsItemData video = Server.item("1008");
        Intent player = route(video);
        assertEquals(LongOrShortVideoActivity.class.getName(), player.getComponent().getClassName());
        List<NewsListData.NewsItemData> videos = ((NewsListData.NewsItemData) player.getSerializableExtra("model")).shortVideoList;
        assertEquals(1, videos.size());
        assertEquals(video.getVideoUrl(), videos.get(0).getVideoUrl());

        // With content type 5 the detail screen gets TYPE_AD; setting the enterprise-account news
        // type changes it to TYPE_ENTER.
        NewsListData.NewsItemData ad = Server.item("1003");
        ad.setContentType(5);
        assertEquals(CommonNewsDetailActivity.TYPE_AD, route(ad).getIntExtra(CommonNewsDetailActivity.TYPE, -1));
        ad.setNewsType(Constant.NEWS_TYPE_ENTERPRISE_ACCOUNT);
        assertEquals(CommonNewsDetailActivity.TYPE_ENTER, route(ad).getIntExtra(CommonNewsDetailActivity.TYPE, -1));

        // A column item is built locally; the router passes on a SubscribeItemData made from its
        // menu id and name.
        NewsListData.NewsItemData column = new NewsListData.NewsItemData();
        column.setContentType(6);
        column.setMenuId("107");
        column.setMenuName("体育");
        Intent columnPage = route(column);
        assertEquals(SubscribeActivity.class.getName(), columnPage.getComponent().getClassName());
        SubscribeData.SubscribeItemData notSaved = (SubscribeData.SubscribeItemData) columnPage.getSerializableExtra("data");
        assertEquals("107", notSaved.getMenuId());
        assertEquals("体育", notSaved.getTitle());

        // Content type 13 gives null without an address and an ACTION_VIEW intent with one;
        // content type 99 gives null.
        NewsListData.NewsItemData link = new NewsListData.NewsItemData();
        link.setContentType(13);
        assertNull("a link without an address opens nothing", route(link));
        link.setArtUrl("https://news-portal.example/");
        assertEquals(Intent.ACTION_VIEW, route(link).getAction());
        link.setContentType(99);
        assertNull(route(link));
    }

    /** Web pages open only on listed domains and their sub-domains; the detail screen loads nothing else. */
    @Test
    public void onlyWhitelistedPagesLoad() throws Exception {
        NewsListData.NewsItemData article = Server.item("1003");
        Host host = Steps.host();
        // The download is asynchronous; the article's own URL passing the check shows the list has
        // arrived.
        WebViewWhitelistUtil.statrDownWhitelist(app);
        host.runUntil("the whitelist", () -> WebViewWhitelistUtil.checkUrl(app, article.getArtUrl()), Steps.NET);

        // Scheme and host match case-insensitively. A host that merely contains a listed name, or
        // carries it as a leading label, is refused, and so is an empty string.
        assertTrue(WebViewWhitelistUtil.checkUrl(app, "HTTP://News-Portal.Example/a.html"));
        assertFalse(WebViewWhitelistUtil.checkUrl(app, "https://fakenewsportal.example/a.html"));
        assertFalse(WebViewWhitelistUtil.checkUrl(app, "https://newsportal.example.other.test/a.html"));
        assertFalse(WebViewWhitelistUtil.checkUrl(app, ""));
        assertTrue("the page's own assets are no web address", WebViewWhitelistUtil.checkUrl(app, "myapp://android_asset/app.css"));

        // A listed article URL is loaded; after switching to an unlisted one, a newly opened
        // screen loads nothing at all.
        CommonNewsDetailActivity detail = Steps.open(host, article, CommonNewsDetailActivity.class);
        assertEquals(article.getArtUrl(), shadowOf((WebView) detail.findViewById(R.id.webview)).getLastLoadedUrl());
        article.setArtUrl("https://fakenewsportal.example/page/1003.html");
        detail = Steps.open(host, article, CommonNewsDetailActivity.class);
        assertNull(shadowOf((WebView) detail.findViewById(R.id.webview)).getLastLoadedUrl());
    }

    /** A topic without comments numbers its sections n/size, and each tag points at its section's row. */
    @Test
    public void topicSectionsAreNumberedAndTagged() throws Exception {
        NewsListData.NewsItemData item = Server.item("4001");
        SpecialTopicData topic = new Gson().fromJson(Server.text("POST", Server.MOB + "/zhuanti.do?id=4001"),
                SpecialTopicData.class);
        // Only getListData and getTagListData are called, so a null second argument is enough
        // here.
        SpecialTopicPresenter presenter = new SpecialTopicPresenter(app, null, item);

        // The rows put each section's header row directly before its items, and each tag's
        // position points at that header.
        List<NewsListData.NewsItemData> rows = presenter.getListData(topic);
        List<TopicTagModel> tags = presenter.getTagListData(topic);

        int sections = topic.getList().size();
        assertEquals(sections, tags.size());
        for (int i = 0; i < sections; i++) {
            NewsListData.NewsItemData header = rows.get(tags.get(i).position);
            assertEquals(topic.getList().get(i).getTagkey(), header.getTagKey());
            // With three sections the second header reads "2/3".
            assertEquals((i + 1) + "/" + sections, header.tagKey_sequence);
            assertEquals(topic.getList().get(i).getDataList().get(0).getArticleId(),
                    rows.get(tags.get(i).position + 1).getArticleId());
            // Only the first tag starts out selected.
            assertEquals(i == 0, tags.get(i).select);
        }
    }

    /** List times: minutes ago for recent items (seconds or milliseconds alike), the date for older years. */
    @Test
    public void listTimesReadAsAgeOrDate() {
        // A seconds timestamp and the same value in milliseconds must give the same text, so the
        // formatter accepts either unit.
        long fiveMinutesAgo = System.currentTimeMillis() / 1000 - 300;
        // The minute string has a "%" placeholder, which is replaced here by the count 5.
        String minutes = app.getString(R.string.minute).replace("%", "5");
        assertEquals(minutes, DateUtil.ElapsedTime(fiveMinutesAgo, app));
        assertEquals(minutes, DateUtil.ElapsedTime(fiveMinutesAgo * 1000, app));

        // The date text depends on the default time zone, so it is pinned for this block and
        // restored in finally for the tests that follow.
        TimeZone zone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("GMT+8"));
        try {
            long june15of2014 = 1402826400L;
            assertEquals("14-06-15", DateUtil.ElapsedTime(june15of2014, app));
            // Switching the language preference to English changes the date format for the same
            // timestamp.
            SettingUtil.setLanguage(app, "en", false);
            assertEquals("Jun.15,2014", DateUtil.ElapsedTime(june15of2014, app));
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    /**
     * Returns null when the router builds no intent for the item, as the link and unknown-type
     * cases above show.
     */
    private Intent route(NewsListData.NewsItemData item) {
        return GoActivityUtil.getJumpIntent(app, item);
    }
}
