/*
 * Drives the collect and like features end to end under Robolectric: each test opens real screens
 * through the Host and Steps helpers, taps views, and waits with runUntil, bounded by NET, for the
 * server's answers to show. A button's collect or like state is read from the drawable resource id
 * it shows, via resource, not from app fields. collectButton opens an article and waits until its
 * share data and, when a user is logged in, its isCollect answer have arrived, so a later tap acts
 * on the loaded state. Requests blocks record which server paths were answered while open, letting
 * tests count requests such as a single like.
 */
package cn.mitano.newsdigest.social;

import static cn.mitano.newsdigest.host.Steps.NET;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.mitano.newsdigest.R;
import cn.mitano.newsdigest.host.AppStart;
import cn.mitano.newsdigest.host.Host;
import cn.mitano.newsdigest.host.Requests;
import cn.mitano.newsdigest.host.Server;
import cn.mitano.newsdigest.host.Steps;
import cn.mitano.newsdigest.ui.sharedpreferences.LoginSharedpreferences;
import cn.mitano.newsdigest.ui.activity.CommonNewsDetailActivity;
import cn.mitano.newsdigest.ui.activity.LoginActivity;
import cn.mitano.newsdigest.ui.activity.LongOrShortVideoActivity;
import cn.mitano.newsdigest.ui.activity.MyCollectActivity;
import cn.mitano.newsdigest.ui.data.NewsListData;
import cn.mitano.newsdigest.ui.model.CollectDataSource;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** Collecting and liking articles, the collection list and its batch delete. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = AppStart.SCREEN)
public class CollectTest {

    /**
     * JUnit makes a new instance for each test, so each test gets its own Host from Steps.host().
     */
    private final Host host = Steps.host();

    /**
     * A reader collects an article from its page; "my collection" lists it; in edit mode the
     * reader selects it and deletes the selection, and the server's list no longer has it.
     */
    @Test
    public void collectedArticleIsListedThenBatchDeleted() throws Exception {
        Steps.logIn(host);
        String articleId = "1006";
        String title = Server.article(articleId).get("title").getAsString();
        // The user is logged in here, so collectButton also waits for the isCollect answer before
        // the tap.
        ImageView collect = collectButton(host, articleId);
        collect.performClick();
        // collect_select is the collected drawable; the wait ends once the button shows it.
        host.runUntil("the article collected", () -> resource(collect) == R.drawable.collect_select, NET);
        // Closes the article page before the collection screen is opened.
        host.top().finish();

        MyCollectActivity mine = openCollection(host);
        RecyclerView rows = (RecyclerView) mine.findViewById(R.id.recycler_view);
        Steps.await(host, rows, title);
        // The title bar's right button switches the list into edit mode, which the next wait
        // checks by the row's check box showing.
        mine.findViewById(R.id.title_bar).findViewById(R.id.right).performClick();
        host.runUntil("edit mode", () -> Steps.row(rows, title).findViewById(R.id.check).isShown(), NET);
        Steps.row(rows, title).performClick();
        TextView selected = (TextView) mine.findViewById(R.id.select_num);
        // The counter reads "1" after the single row tap; contentEquals compares with the
        // CharSequence that getText returns.
        host.runUntil("one selected", () -> "1".contentEquals(selected.getText()), NET);
        mine.findViewById(R.id.delete_root).performClick();
        // Steps.text gives null once no view in the list shows the title.
        host.runUntil("the row deleted", () -> Steps.text(rows, title) == null, NET);
        assertEquals(mine.getString(R.string.collect_delete_success), ShadowToast.getTextOfLatestToast());
        mine.finish();

        // Requests is opened before the second collection screen, so only that screen's
        // /collect/list answer counts; the wait accepts the empty view or more than one child, as
        // the list also holds a footer row.
        try (Requests requests = new Requests()) {
            MyCollectActivity again = openCollection(host);
            RecyclerView list = (RecyclerView) again.findViewById(R.id.recycler_view);
            host.runUntil("the server's list shown", () -> !requests.answered("/collect/list").isEmpty()
                    && (again.findViewById(R.id.no_collect_root).isShown() || list.getChildCount() > 1), NET);
            assertNull(Steps.text(list, title));
        }
    }

    /**
     * Collecting needs a login (a logged-out tap opens the login screen); logged in, a second tap
     * takes the article out of the collection again.
     */
    @Test
    public void collectNeedsLoginAndTogglesBack() throws Exception {
        // No login yet, so the tap opens the login screen; finishing it and then the article page
        // leaves nothing open for the logged-in round.
        String articleId = "1005";
        collectButton(host, articleId).performClick();
        host.runUntilInFront(LoginActivity.class, NET).finish();
        host.runUntilInFront(CommonNewsDetailActivity.class, NET).finish();

        Steps.logIn(host);
        ImageView collect = collectButton(host, articleId);
        // comment_collect_b is the uncollected drawable, checked before any tap.
        assertEquals(R.drawable.comment_collect_b, resource(collect));
        collect.performClick();
        host.runUntil("the article collected", () -> resource(collect) == R.drawable.collect_select, NET);
        collect.performClick();
        host.runUntil("the article taken out", () -> resource(collect) == R.drawable.comment_collect_b, NET);
        assertEquals(host.top().getString(R.string.collect_cancel_success), Steps.toast());
        host.top().finish();
        // A freshly opened page still shows the article uncollected, so the state came back from
        // the server.
        assertEquals(R.drawable.comment_collect_b, resource(collectButton(host, articleId)));
    }

    /**
     * A short video's like count comes from the server; a like raises it by one, and the same
     * screen sends no second like.
     */
    @Test
    public void articleLikeCountsOncePerScreen() throws Exception {
        LongOrShortVideoActivity video = Steps.open(host, Server.item("1008"), LongOrShortVideoActivity.class);
        TextView count = (TextView) video.findViewById(R.id.text_zan);
        // Waits until the text is all digits so parseInt does not fail on a placeholder.
        host.runUntil("the like count", () -> count.getText().toString().matches("[0-9]+"), NET);
        int before = Integer.parseInt(count.getText().toString());
        // The like image sits in the same parent view as its count.
        ImageView zan = (ImageView) ((View) count.getParent()).findViewById(R.id.img_zan);
        try (Requests requests = new Requests()) {
            zan.performClick();
            host.runUntil("the like", () -> count.getText().toString().equals(String.valueOf(before + 1)), NET);
            assertEquals(R.drawable.icon_short_video_zan_select, resource(zan));
            zan.performClick();
            // The 500 ms pause gives a second like request time to reach the server before exactly
            // one /zan/add answer is required.
            Steps.pause(host, 500);
            assertEquals(1, requests.answered("/zan/add").size());
        }
    }

    /**
     * Without a login the collection shows the error view and the server's message; opened from
     * the notice marquee it lists the column's lives instead, without the edit button.
     */
    @Test
    public void collectionErrorAndNoticeModes() throws Exception {
        // Logged out, the wait needs the content frame hidden and at least one toast shown.
        MyCollectActivity mine = openCollection(host);
        host.runUntil("the error view", () -> !mine.findViewById(R.id.frame_root).isShown() && ShadowToast.shownToastCount() > 0, NET);
        assertTrue(mine.findViewById(R.id.error).isShown());
        mine.finish();

        String columnId = "101";
        // The extra key "colunmId" is used as it stands; with isNotice true the screen lists a
        // column's lives.
        Intent intent = new Intent(Steps.app(), MyCollectActivity.class).putExtra("colunmId", columnId).putExtra("isNotice", true);
        MyCollectActivity notices = Steps.open(host, intent, MyCollectActivity.class);
        RecyclerView rows = (RecyclerView) notices.findViewById(R.id.recycler_view);
        // Each seeded article that has $live, belongs to menu 101 and has liveStatus "2" must show
        // as a row; if none matched, the loop would check nothing.
        for (JsonElement seeded : Server.seed("articles.json").getAsJsonArray("articles")) {
            JsonObject article = seeded.getAsJsonObject();
            if (article.has("$live") && columnId.equals(article.get("menuId").getAsString())
                    && article.has("liveStatus") && "2".equals(article.get("liveStatus").getAsString())) {
                Steps.await(host, rows, article.get("title").getAsString());
            }
        }
        assertTrue(Steps.text(notices.findViewById(R.id.title_bar), notices.getString(R.string.text_notice)) != null);
        // Notice mode hides the title bar's edit button.
        assertFalse(notices.findViewById(R.id.title_bar).findViewById(R.id.right).isShown());
    }

    /**
     * More collections than a page: the list shows the first page, and scrolling to its end loads
     * the next page below it.
     */
    @Test
    public void collectionPagesLoadAtTheEnd() throws Exception {
        Steps.logIn(host);
        // Collections are seeded through CollectDataSource directly, one addLike per article, each
        // awaited through Steps.answer, instead of through the UI.
        CollectDataSource source = new CollectDataSource(Steps.app());
        List<NewsListData.NewsItemData> items = new ArrayList<>();
        for (JsonElement seeded : Server.seed("articles.json").getAsJsonArray("articles")) {
            if ("102".equals(seeded.getAsJsonObject().get("menuId").getAsString())) {
                NewsListData.NewsItemData item = new NewsListData.NewsItemData();
                item.setArticleId(seeded.getAsJsonObject().get("articleId").getAsString());
                items.add(item);
            }
        }
        // More than 20 collections, so at least a second page exists.
        assertTrue(items.size() > 20);
        for (NewsListData.NewsItemData item : items) {
            Steps.answer(host, "the collection", callBack -> source.addLike(Server.USER_ID, item.getArticleId(), null, callBack));
        }
        try {
            MyCollectActivity mine = openCollection(host);
            RecyclerView rows = (RecyclerView) mine.findViewById(R.id.recycler_view);
            // a page holds 20 collections; the list adds a footer row
            host.runUntil("the first page", () -> rows.getAdapter().getItemCount() == 20 + 1, NET);
            // Scrolling continues until the adapter holds more than the first page and its footer.
            Steps.scrollUntil(host, "the next page", () -> rows.getAdapter().getItemCount() > 20 + 1);
        } finally {
            // The finally block removes every seeded collection with cancelBatch even when a wait
            // above failed.
            Steps.answer(host, "the collections removed", callBack -> source.cancelBatch(Server.USER_ID, items, callBack));
        }
    }

    /** The article's page with its collect state and share data loaded; returns its collect button. */
    private static ImageView collectButton(Host host, String articleId) throws Exception {
        try (Requests requests = new Requests()) {
            CommonNewsDetailActivity detail = Steps.open(host, Server.item(articleId), CommonNewsDetailActivity.class);
            // The "&menuId=" request is the share data; isCollect is only awaited when a user id
            // is stored, so a logged-out open ends once the share data is answered.
            host.runUntil("the collect state and the share data", () -> !requests.answered("&menuId=").isEmpty()
                    && (!requests.answered("/collect/isCollect").isEmpty() || LoginSharedpreferences.getUserId(Steps.app()).isEmpty()), NET);
            return (ImageView) detail.findViewById(R.id.collect_b);
        }
    }

    /** My collection as the "my" page opens it. */
    private static MyCollectActivity openCollection(Host host) throws InterruptedException {
        return Steps.open(host, MyCollectActivity.class);
    }

    private static int resource(ImageView view) {
        // Gives 0 when the view has no drawable, otherwise the resource id the drawable was
        // created from, read through its Robolectric shadow.
        return view.getDrawable() == null ? 0 : shadowOf(view.getDrawable()).getCreatedFromResId();
    }
}
