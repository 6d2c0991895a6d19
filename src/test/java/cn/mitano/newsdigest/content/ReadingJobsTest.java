package cn.mitano.newsdigest.content;

import static cn.mitano.newsdigest.host.Steps.NET;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.support.v4.app.Fragment;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import cn.mitano.newsdigest.R;
import cn.mitano.newsdigest.host.AppStart;
import cn.mitano.newsdigest.host.Host;
import cn.mitano.newsdigest.host.Server;
import cn.mitano.newsdigest.host.Steps;
import cn.mitano.newsdigest.ui.activity.CommonNewsDetailActivity;
import cn.mitano.newsdigest.ui.activity.ImagesZoomActivity;
import cn.mitano.newsdigest.ui.activity.LiveTopicActivity;
import cn.mitano.newsdigest.ui.activity.LoginActivity;
import cn.mitano.newsdigest.ui.activity.LongOrShortVideoActivity;
import cn.mitano.newsdigest.ui.activity.MainActivity;
import cn.mitano.newsdigest.ui.activity.NewSpecialTopicActivity;
import cn.mitano.newsdigest.ui.activity.SubscribeActivity;
import cn.mitano.newsdigest.ui.activity.TransceiverActivity;
import cn.mitano.newsdigest.ui.data.NewsListData;
import cn.mitano.newsdigest.ui.sharedpreferences.SubscribeUtil;
import cn.mitano.newsdigest.ui.util.whitelist.WebViewWhitelistUtil;
import cn.mitano.newsdigest.ui.widget.PagerSlidingTabStrip;
import cn.mitano.newsdigest.ui.widget.rfview.AnimRFRecyclerView;

/**
 * The reading jobs, each driven as a user meets it: the screens are opened with the intents the
 * app's router builds, rows and buttons are tapped, and what they show is compared with what the
 * stand-in server answers.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = AppStart.SCREEN)
public class ReadingJobsTest {

    private static final String CN = Server.K1 + "/china/news";

    private final Application app = RuntimeEnvironment.getApplication();
    private final Host host = Steps.host();

    /** A tapped row is counted on the server and opens the screen of its content type. */
    @Test
    public void aTappedRowIsCountedAndOpensItsScreen() throws Exception {
        NewsListData.NewsItemData item = Server.item("1003");
        int clicks = count("common_article_click", "1003");
        Steps.open(host, MainActivity.class);

        Steps.tap(host, scrollToRow(item.getTitle()));

        CommonNewsDetailActivity detail = host.runUntilInFront(CommonNewsDetailActivity.class, NET);
        NewsListData.NewsItemData opened = (NewsListData.NewsItemData) detail.getIntent().getSerializableExtra("data");
        assertEquals("1003", opened.getArticleId());
        assertEquals(item.getArtUrl(), detail.getIntent().getStringExtra("url"));
        host.runUntil("the click counted", () -> count("common_article_click", "1003") == clicks + 1, NET);
    }

    /** A home tab asks for the next page at the end of its list until the server says no more. */
    @Test
    public void aHomeTabPagesToTheEndOfItsChannel() throws Exception {
        JsonObject first = Server.json("POST", Server.MOB + "/newslist.do?columnId=102&page=0&size=20");
        JsonObject second = Server.json("POST", Server.MOB + "/newslist.do?columnId=102&page=1&size=20");
        assertTrue(first.get("more").getAsBoolean());
        assertFalse(second.get("more").getAsBoolean());
        JsonArray last = second.getAsJsonArray("list");
        String lastTitle = last.get(last.size() - 1).getAsJsonObject().get("title").getAsString();

        Steps.open(host, MainActivity.class);
        tab("国际").performClick();
        String firstTitle = first.getAsJsonArray("list").get(0).getAsJsonObject().get("title").getAsString();
        host.runUntil("the tab's first row", () -> {
            Steps.frame(host);
            return row(firstTitle) != null;
        }, NET);
        scrollToRow(lastTitle);

        Steps.scrollUntil(host, "the list's end", () -> Steps.shown(host, app.getString(R.string.load_finish)) != null);
        assertFalse("no further page is asked", listOf(row(lastTitle)).isCanLoadMore());
    }

    /** The article body comes through the whitelist into the page; share data and comment count arrive. */
    @Test
    public void anArticleLoadsItsBodyAndGetsShareDataAndCommentCount() throws Exception {
        NewsListData.NewsItemData item = Server.item("1002");
        String body = Server.text("GET", item.getBodyUrl()).trim();
        String comments = commentCount("1002");
        WebViewWhitelistUtil.statrDownWhitelist(app);
        host.runUntil("the whitelist", () -> WebViewWhitelistUtil.checkUrl(app, item.getBodyUrl()), NET);

        CommonNewsDetailActivity detail = Steps.open(host, item, CommonNewsDetailActivity.class);
        WebView page = (WebView) detail.findViewById(R.id.webview);
        host.runUntil("the page", () -> Steps.loadedData(page) != null, NET);
        assertTrue(Steps.loadedData(page).contains(body));
        assertTrue(Steps.loadedData(page).contains("var bodyUrl = \"" + item.getBodyUrl() + "\";"));

        Steps.pageLoaded(page);
        TextView count = (TextView) detail.findViewById(R.id.num);
        host.runUntil("the comment count", () -> comments.contentEquals(count.getText()) && count.isShown(), NET);
        Steps.tapUntil(host, "the share panel", detail.findViewById(R.id.share_b),
                () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
    }

    /** The gallery shows each picture's caption with its number, and the comment count. */
    @Test
    public void aGalleryCaptionsItsPictures() throws Exception {
        NewsListData.NewsItemData item = Server.item("1004");
        JsonArray pictures = Server.json("POST", Server.MOB + "/article.do?articleId=1004")
                .getAsJsonObject("info").getAsJsonArray("imgList");
        String comments = commentCount("1004");

        ImagesZoomActivity gallery = Steps.open(host, item, ImagesZoomActivity.class);
        Steps.await(host, "1/" + pictures.size() + "  " + describe(pictures, 0));
        TextView count = (TextView) gallery.findViewById(R.id.text_count);
        host.runUntil("the comment count", () -> comments.contentEquals(count.getText()), NET);

        host.drag(600, 640, 100, 640);
        Steps.await(host, "2/" + pictures.size() + "  " + describe(pictures, 1));
    }

    /** A special topic lists its comments first, then each section under a numbered tag. */
    @Test
    public void aSpecialTopicNumbersItsSections() throws Exception {
        NewsListData.NewsItemData item = Server.item("4001");
        JsonObject topic = Server.json("POST", Server.MOB + "/zhuanti.do?id=" + item.getProjectId());
        JsonArray topicComments = Server.json("GET", Server.K1 + "/newchina/app/comment/intopic/list/"
                + item.getProjectId() + "?page=0&size=50&language=zh").getAsJsonArray("commentList");
        JsonArray sections = topic.getAsJsonArray("list");
        int tags = sections.size() + 1;

        Steps.open(host, item, NewSpecialTopicActivity.class);
        Steps.await(host, topicComments.get(0).getAsJsonObject().get("content").getAsString());
        Steps.await(host, "1/" + tags);
        for (int i = 0; i < sections.size(); i++) {
            JsonObject section = sections.get(i).getAsJsonObject();
            String number = (i + 2) + "/" + tags;
            String tag = section.get("tagkey").getAsString();
            Steps.scrollUntil(host, "section " + number + " " + tag,
                    () -> Steps.shown(host, number) != null && Steps.shown(host, tag) != null);
            Steps.scrollUntil(host, "its first story", () -> Steps.shown(host, section.getAsJsonArray("dataList")
                    .get(0).getAsJsonObject().get("title").getAsString()) != null);
        }
    }

    /** A live topic row is counted as a topic click and opens the topic's own list of items, once. */
    @Test
    public void aLiveTopicListsItsItems() throws Exception {
        NewsListData.NewsItemData topic = Server.item("3100");
        JsonArray items = Server.json("POST", Server.K1 + "/scene/query/topic/list?articleId=3100&page=0&size=20")
                .getAsJsonArray("list");
        int clicks = count("live_topic_click", "3100");
        Steps.open(host, MainActivity.class);

        Steps.tap(host, scrollToRow(topic.getTitle()));

        host.runUntilInFront(LiveTopicActivity.class, NET);
        host.runUntil("the click counted", () -> count("live_topic_click", "3100") == clicks + 1, NET);
        Steps.await(host, topic.getTitle());
        scrollToRow(items.get(items.size() - 1).getAsJsonObject().get("title").getAsString());

        Activity opened = host.top();
        opened.finish();
        host.runUntil("the topic closed", () -> host.top() != opened, NET);
        assertTrue("behind the topic: " + host.top(), host.top() instanceof MainActivity);
    }

    /** A short video row shows the play count; tapped, it opens the video pager on that video. */
    @Test
    public void aShortVideoShowsItsPlayCountAndOpensThePager() throws Exception {
        NewsListData.NewsItemData video = Server.item("1008");
        int plays = count("video_click", video.getVideoUrl());
        String likes = Server.json("GET", Server.K1 + "/china/news/zan/count?menuId=101&articleId=1008")
                .get("count").getAsString();
        Steps.open(host, MainActivity.class);

        TextView title = scrollToRow(video.getTitle());
        TextView count = (TextView) ((View) title.getParent()).findViewById(R.id.view_click_count);
        host.runUntil("the play count", () -> String.valueOf(plays).contentEquals(count.getText()), NET);
        Steps.tap(host, title);

        LongOrShortVideoActivity player = host.runUntilInFront(LongOrShortVideoActivity.class, NET);
        host.runUntil("the video's page with its likes", () -> {
            for (Fragment page : player.getSupportFragmentManager().getFragments()) {
                NewsListData.NewsItemData shown = (NewsListData.NewsItemData) page.getArguments().get("newsItemData");
                if (page.getView() != null && "1008".equals(shown.getArticleId())) {
                    return likes.contentEquals(((TextView) page.getView().findViewById(R.id.text_zan)).getText());
                }
            }
            return false;
        }, NET);
    }

    /** An audio row's picture plays it under the home screen's audio bar; the bar's close button stops it. */
    @Test
    public void anAudioRowPlaysUnderTheAudioBarUntilClosed() throws Exception {
        NewsListData.NewsItemData audio = Server.item("1010");
        ShadowMediaPlayer[] player = {null};
        ShadowMediaPlayer.setCreateListener((created, shadow) -> player[0] = shadow);
        MainActivity main = Steps.open(host, MainActivity.class);
        View bar = main.findViewById(R.id.layout_audio);

        View row = Steps.row(listOf(scrollToRow(audio.getTitle())), audio.getTitle());
        Steps.tap(host, row.findViewById(R.id.image));
        host.runUntil("the audio playing under the bar", () -> player[0] != null
                && player[0].getState() == ShadowMediaPlayer.State.STARTED
                && main.findViewById(R.id.view_fluctuation).isShown(), NET);
        assertEquals(DataSource.toDataSource(audio.getAudioUrl()), player[0].getDataSource());

        Steps.tap(host, main.findViewById(R.id.img_audio));
        Steps.tap(host, main.findViewById(R.id.img_audio_close));
        assertFalse(bar.isShown());
        assertEquals(ShadowMediaPlayer.State.END, player[0].getState());
    }

    /** A radio channel lists its programmes from audio.do under its subscriber count. */
    @Test
    public void aRadioChannelListsItsProgrammes() throws Exception {
        NewsListData.NewsItemData programme = Server.item("5001");
        JsonArray programmes = Server.json("POST", Server.MOB + "/audio.do?menuId=" + programme.getMenuId()
                + "&size=10&page=0").getAsJsonArray("list");
        int subscribers = subscribers(programme.getMenuId());

        Steps.open(host, programme, TransceiverActivity.class);
        for (JsonElement each : programmes) {
            Steps.await(host, each.getAsJsonObject().get("title").getAsString());
        }
        Steps.await(host, subscribers + app.getString(R.string.text_count_subscription));
        Steps.await(host, app.getString(R.string.load_finish));
    }

    /**
     * A column page shows its subscriber count; subscribing asks for login first, and a tap that
     * carries a stale subscription version only takes the server's copy (code 500).
     */
    @Test
    public void aColumnPageSubscribesOnceLoggedIn() throws Exception {
        NewsListData.NewsItemData column = new NewsListData.NewsItemData();
        column.setContentType(6);
        column.setMenuId("107");
        column.setMenuName("体育");
        int subscribers = subscribers("107");
        SubscribeActivity page = Steps.open(host, column, SubscribeActivity.class);
        Steps.await(host, subscribers + app.getString(R.string.text_count_subscription));

        page.findViewById(R.id.right_icon).performClick();
        Activity login = host.runUntilInFront(LoginActivity.class, NET);
        Steps.logIn(host, login, Server.MOBILE, Server.PASSWORD);
        host.runUntilInFront(SubscribeActivity.class, NET);
        try {
            String done = app.getString(R.string.subscribe_success);
            // The first tap carries the app's stale subscription version: the server answers with its
            // own copy, which the app keeps; the second tap subscribes.
            page.findViewById(R.id.right_icon).performClick();
            host.runUntil("the server's subscription copy", () -> SubscribeUtil.getSubVersion(app) > 0, NET);
            assertFalse(ShadowToast.showedToast(done));
            page.findViewById(R.id.right_icon).performClick();
            host.runUntil("subscribed", () -> ShadowToast.showedToast(done), NET);
            Steps.await(host, (subscribers + 1) + app.getString(R.string.text_count_subscription));
            assertEquals(subscribers + 1, subscribers("107"));
        } finally {
            unsubscribe("107");
        }
    }

    private static String describe(JsonArray pictures, int i) {
        return pictures.get(i).getAsJsonObject().get("describe").getAsString();
    }

    /** A click counter of the server (K1/newchina/app/statistics/get). */
    private static int count(String type, String key) {
        return Server.json("GET", Server.K1 + "/newchina/app/statistics/get?type=" + type + "&event=count&key=" + key)
                .getAsJsonObject("data").get("totalClickCount").getAsInt();
    }

    /** Subscribers of a channel on the server. */
    private static int subscribers(String menuId) {
        return Server.json("POST", CN + "/reco/getRecommendationOrderCount?interfaceVersion=2&appId=chinaApp&menuId=" + menuId)
                .get("count").getAsInt();
    }

    /** Takes the channel off the test user's subscriptions again, as the app's unsubscribe does. */
    private static void unsubscribe(String menuId) {
        String user = "userId=" + Server.USER_ID + "&appId=chinaApp";
        int version = Server.json("POST", Server.K1 + "/app/reco/user?interfaceVersion=3", user).get("version").getAsInt();
        Server.bytes("POST", CN + "/reco/userCancelRecommendation?interfaceVersion=2", user + "&menuId=" + menuId + "&version=" + version);
    }

    /** Comments the server holds on the article. */
    private static String commentCount(String articleId) {
        return Server.json("GET", Server.K1 + "/newchina/app/comment/count/" + articleId).get("commentCount").getAsString();
    }

    /**
     * The shown TextView with exactly this text in a row of the list (an AnimRFRecyclerView) on the
     * screen in front, not in the list's header (marquees, top stories), or null.
     */
    private TextView row(String text) {
        for (AnimRFRecyclerView list : Host.visible(host.top().getWindow().getDecorView(), AnimRFRecyclerView.class)) {
            for (TextView view : Host.visible(list, TextView.class)) {
                View child = view;
                while (child.getParent() != list) {
                    child = (View) child.getParent();
                }
                if (text.contentEquals(view.getText()) && list.getChildAdapterPosition(child) >= list.getHeadersCount()) {
                    return view;
                }
            }
        }
        return null;
    }

    /** Drags the list up until a row of it shows text. */
    private TextView scrollToRow(String text) throws InterruptedException {
        Steps.scrollUntil(host, "a row '" + text + "'", () -> row(text) != null);
        return row(text);
    }

    /** The list the view is shown in. */
    private static AnimRFRecyclerView listOf(View view) {
        while (!(view instanceof AnimRFRecyclerView)) {
            view = (View) view.getParent();
        }
        return (AnimRFRecyclerView) view;
    }

    /** The tab of the home screen's channel strip with this title. */
    private TextView tab(String title) throws InterruptedException {
        host.runUntil("the strip", () -> !Host.visible(host.top().getWindow().getDecorView(), PagerSlidingTabStrip.class).isEmpty(), NET);
        return Steps.await(host, Host.visible(host.top().getWindow().getDecorView(), PagerSlidingTabStrip.class).get(0), title);
    }
}
