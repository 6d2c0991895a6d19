package cn.mitano.newsdigest.social;

import static cn.mitano.newsdigest.host.Steps.NET;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.mitano.newsdigest.R;
import cn.mitano.newsdigest.host.AppStart;
import cn.mitano.newsdigest.host.Host;
import cn.mitano.newsdigest.host.Requests;
import cn.mitano.newsdigest.host.Server;
import cn.mitano.newsdigest.host.Steps;
import cn.mitano.newsdigest.ui.activity.CommentListActivity;
import cn.mitano.newsdigest.ui.activity.CommonNewsDetailActivity;
import cn.mitano.newsdigest.ui.sharedpreferences.LoginSharedpreferences;
import cn.mitano.newsdigest.ui.widget.CommentView;
import cn.mitano.newsdigest.ui.widget.ShowCertificationDialog;
import cn.mitano.newsdigest.ui.widget.ShowLoginDialogActivity;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** An article's comments, posting one, liking, reporting and replying. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = AppStart.SCREEN)
public class CommentsTest {

    /** An article with comments in the server's seed data. */
    private static final String ARTICLE = "1002";
    /** An article without seeded comments, for the tests that add some. */
    private static final String QUIET_ARTICLE = "1003";

    private final Host host = Steps.host();

    /**
     * A logged-in, verified reader writes a comment under an article: the article's comment count
     * goes up by one, and the comment list the count opens shows it first, above the article's
     * earlier comments from the server.
     */
    @Test
    public void postedCommentCountsAndLeadsTheList() throws Exception {
        Steps.logIn(host);
        CommonNewsDetailActivity detail = Steps.open(host, Server.item(ARTICLE), CommonNewsDetailActivity.class);
        TextView count = (TextView) detail.findViewById(R.id.num);
        // parseInt below throws on an empty count, so the wait is for any text.
        host.runUntil("the comment count", () -> count.getText().length() > 0, NET);
        int before = Integer.parseInt(count.getText().toString());

        String text = "夜里骑行也很安全";
        // The edit field opens the comment bar, and the text goes into the bar's own field.
        detail.findViewById(R.id.edit_comment).performClick();
        CommentView bar = (CommentView) detail.findViewById(R.id.comment_view);
        ((EditText) bar.findViewById(R.id.comment)).setText(text);
        bar.findViewById(R.id.send).performClick();
        // The count going up by exactly one shows the comment was accepted once.
        host.runUntil("the count to go up", () -> count.getText().toString().equals(String.valueOf(before + 1)), NET);

        detail.findViewById(R.id.num_icon).performClick();
        CommentListActivity list = host.runUntilInFront(CommentListActivity.class, NET);
        host.runUntil("the comments", () -> !contents(list).isEmpty(), NET);
        List<String> shown = contents(list);
        // The new comment leads the list. The article's seeded comments must all appear after it,
        // in any order.
        assertEquals(text, shown.get(0));
        for (JsonElement seeded : Server.seed("comments.json").getAsJsonArray("comments")) {
            JsonObject comment = seeded.getAsJsonObject();
            if (ARTICLE.equals(comment.get("articleId").getAsString())) {
                assertTrue(comment + " in " + shown, shown.contains(comment.get("content").getAsString()));
            }
        }
    }

    /**
     * A comment posted on the list screen goes in first; liking it raises its count once, a second
     * tap sends nothing, and a fresh list from the server shows both.
     */
    @Test
    public void likeCountsOnceAndIsKept() throws Exception {
        Steps.logIn(host);
        CommentListActivity list = openList(host, QUIET_ARTICLE);
        String text = "驿站的热水很方便";
        post(host, list, text);
        // A freshly posted comment starts with 0 likes.
        TextView like = (TextView) row(list, text).findViewById(R.id.like);
        assertEquals("0", like.getText().toString());
        try (Requests requests = new Requests()) {
            like.performClick();
            host.runUntil("the like", () -> "1".contentEquals(like.getText()), NET);
            like.performClick();
            // The pause gives a second upvote time to be recorded. Exactly one request and a count
            // of 1 must remain.
            Steps.pause(host, 500);
            assertEquals("1", like.getText().toString());
            assertEquals(1, requests.answered("/comment/upvote").size());
        }
        list.finish();
        // A new list screen reloads from the server, so a count of 1 here is the server's.
        CommentListActivity again = openList(host, QUIET_ARTICLE);
        host.runUntil("the comment again", () -> row(again, text) != null, NET);
        assertEquals("1", ((TextView) row(again, text).findViewById(R.id.like)).getText().toString());
    }

    /**
     * Reporting a comment sends its id with the chosen reason's type, or type 7 with the typed
     * text for another reason; either way the popup closes with thanks.
     */
    @Test
    public void reportSendsReasonOrOwnText() throws Exception {
        CommentListActivity list = openList(host, ARTICLE);
        // Seed comment c1 is reported both times.
        JsonObject target = Server.withId(Server.seed("comments.json").getAsJsonArray("comments"), "_id", "c1");
        host.runUntil("the comments", () -> row(list, target.get("content").getAsString()) != null, NET);
        // Index 1 of the raw report list is the reason chosen. Its reportType is what the first
        // request must carry.
        JsonObject reason = new JsonParser().parse(new InputStreamReader(
                list.getResources().openRawResource(R.raw.report_list_zh), StandardCharsets.UTF_8))
                .getAsJsonObject().getAsJsonArray("list").get(1).getAsJsonObject();
        try (Requests requests = new Requests()) {
            PopupWindow popup = openReport(host, list, target);
            ((View) Steps.await(host, popup.getContentView(), reason.get("reportContent").getAsString()).getParent()).performClick();
            popup.getContentView().findViewById(R.id.btn_submit).performClick();
            host.runUntil("the popup to close", () -> !popup.isShowing(), NET);
            assertEquals(list.getString(R.string.feedback_success), ShadowToast.getTextOfLatestToast());

            PopupWindow again = openReport(host, list, target);
            // edit_content opens a field for a reason of one's own.
            again.getContentView().findViewById(R.id.edit_content).performClick();
            ((EditText) again.getContentView().findViewById(R.id.comment)).setText("与文章无关");
            again.getContentView().findViewById(R.id.send).performClick();
            host.runUntil("the popup to close", () -> !again.isShowing(), NET);

            List<Map<String, String>> sent = requests.answered("/app/content/report");
            // Two reports in sending order: first by chosen reason, then with typed text.
            assertEquals(2, sent.size());
            assertEquals("c1", sent.get(0).get("entityId"));
            assertEquals("comment", sent.get(0).get("entityType"));
            assertEquals(reason.get("reportType").getAsString(), sent.get(0).get("reportType"));
            assertEquals("c1", sent.get(1).get("entityId"));
            // Type 7 goes with a reason typed in.
            assertEquals("7", sent.get(1).get("reportType"));
            assertEquals("与文章无关", sent.get(1).get("reportContent"));
        }
    }

    /**
     * Tapping a comment makes the next post a reply to its author: it goes in at that comment's
     * place and quotes the comment.
     */
    @Test
    public void replyQuotesItsComment() throws Exception {
        Steps.logIn(host);
        CommentListActivity list = openList(host, ARTICLE);
        JsonObject target = Server.withId(Server.seed("comments.json").getAsJsonArray("comments"), "_id", "c1");
        String content = target.get("content").getAsString();
        String author = target.getAsJsonObject("user").get("userName").getAsString();
        host.runUntil("the comments", () -> row(list, content) != null, NET);
        // c1's place before the reply. The reply must take that index, pushing c1 down.
        int place = contents(list).indexOf(content);

        row(list, content).performClick();
        EditText edit = (EditText) list.findViewById(R.id.send_comment).findViewById(R.id.comment);
        // Tapping the comment sets the hint to the reply prefix plus the author, which marks the
        // next post as a reply.
        assertEquals(list.getString(R.string.text_replay) + author, edit.getHint().toString());
        String text = "谢谢分享路线";
        edit.setText(text);
        list.findViewById(R.id.send).performClick();
        host.runUntil("the reply", () -> contents(list).size() > place && text.equals(contents(list).get(place)), NET);
        // The quote joins author and content with the full-width colon "：".
        assertEquals(author + "：" + content,
                Steps.texts(row(list, text).findViewById(R.id.reply_list), R.id.comment).get(0));
    }

    /**
     * Sending needs a login (else the login prompt opens), real-name verification (else the
     * certification dialog shows) and at least two characters (else a toast); none of them posts.
     */
    @Test
    public void sendNeedsLoginVerificationAndText() throws Exception {
        CommentListActivity list = openList(host, QUIET_ARTICLE);
        try (Requests requests = new Requests()) {
            write(list, "没有登录也想说两句");
            // Logged out, sending opens the login prompt. Finishing it returns to the list.
            host.runUntilInFront(ShowLoginDialogActivity.class, NET).finish();
            host.runUntilInFront(CommentListActivity.class, NET);

            Steps.logIn(host);
            // Unverified, the certification dialog shows at once, before any request.
            LoginSharedpreferences.saveVerified(list, false);
            write(list, "还没有实名认证");
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(dialog instanceof ShowCertificationDialog && dialog.isShowing());
            dialog.dismiss();

            LoginSharedpreferences.saveVerified(list, true);
            // " 好 " is three characters with spaces but one without. The toast shows, so spaces do
            // not count toward the two.
            write(list, " 好 ");
            Steps.pause(host, 500);
            assertEquals(list.getString(R.string.text_no_comment), ShadowToast.getTextOfLatestToast());
            // None of the three attempts reached /comment/publish.
            assertTrue(requests.answered("/comment/publish").isEmpty());
        }
    }

    /**
     * "My comments" lists the logged-in user's own comments, newest first and none of others; the
     * server knows the user only from the request headers.
     */
    @Test
    public void myCommentsAreTheUsersOwn() throws Exception {
        Steps.logIn(host);
        CommentListActivity article = openList(host, QUIET_ARTICLE);
        String text = "我的评论里应该有这条";
        // Posts first so the user has a comment that must lead "my comments".
        post(host, article, text);
        article.finish();

        Intent intent = new Intent(Steps.app(), CommentListActivity.class)
                .putExtra(CommentListActivity.TYPE, CommentListActivity.TYPE_MY);
        CommentListActivity list = Steps.open(host, intent, CommentListActivity.class);
        host.runUntil("my comments", () -> !contents(list).isEmpty(), NET);
        List<String> shown = contents(list);
        assertEquals(text, shown.get(0));
        for (JsonElement seeded : Server.seed("comments.json").getAsJsonArray("comments")) {
            JsonObject comment = seeded.getAsJsonObject();
            // Only other users' comments are checked as absent; the user's own seeded ones may
            // show.
            if (!Server.USER_ID.equals(comment.get("userId").getAsString())) {
                assertFalse(comment.toString(), shown.contains(comment.get("content").getAsString()));
            }
        }
        assertNotNull(Steps.text(list.findViewById(R.id.title_view), list.getString(R.string.my_comment)));
    }

    /** The comment list as the article screen opens it: its "data" is the article's item. */
    private static CommentListActivity openList(Host host, String articleId) throws InterruptedException {
        // The comment list takes the article's item as its "data" extra.
        Intent intent = new Intent(Steps.app(), CommentListActivity.class).putExtra("data", Server.item(articleId));
        return Steps.open(host, intent, CommentListActivity.class);
    }

    /** Opens the input bar, types the text and taps send. */
    private static void write(CommentListActivity list, String text) {
        list.findViewById(R.id.add_comment).performClick();
        ((EditText) list.findViewById(R.id.send_comment).findViewById(R.id.comment)).setText(text);
        list.findViewById(R.id.send).performClick();
    }

    /** Waits for the list's first page, writes the comment and waits for it at the top. */
    static void post(Host host, CommentListActivity list, String text) throws InterruptedException {
        // The first page must have loaded, either empty or with rows, before posting, so index 0
        // below refers to the list with the new comment.
        host.runUntil("the list", () -> list.findViewById(R.id.no_data).isShown() || !contents(list).isEmpty(), NET);
        write(list, text);
        // The new comment must be the very first row, not just present.
        host.runUntil("the new comment first", () -> contents(list).indexOf(text) == 0, NET);
    }

    private static PopupWindow openReport(Host host, CommentListActivity list, JsonObject comment) throws InterruptedException {
        row(list, comment.get("content").getAsString()).findViewById(R.id.text_report).performClick();
        // The application's latest popup is the report popup the tap just opened.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        host.runUntil("the report popup", popup::isShowing, NET);
        return popup;
    }

    /** The comment texts of the list's rows, top first (the list is scrolled through to bind each row). */
    static List<String> contents(CommentListActivity list) {
        List<String> out = new ArrayList<>();
        RecyclerView rows = (RecyclerView) list.findViewById(R.id.comment_list);
        // Each position is scrolled into view in turn. RecyclerView binds only rows on screen, and
        // show needs a holder at every position.
        for (int i = 0; i < rows.getAdapter().getItemCount(); i++) {
            TextView content = (TextView) show(rows, i).findViewById(R.id.content);
            // Rows without a content view are skipped.
            if (content != null) {
                out.add(content.getText().toString());
            }
        }
        return out;
    }

    /** The list row whose own comment text is content, scrolled into view, or null. */
    static View row(CommentListActivity list, String content) {
        RecyclerView rows = (RecyclerView) list.findViewById(R.id.comment_list);
        for (int i = 0; i < rows.getAdapter().getItemCount(); i++) {
            View row = show(rows, i);
            TextView text = (TextView) row.findViewById(R.id.content);
            // Compares the whole text, so a row whose text only contains content does not match.
            if (text != null && content.contentEquals(text.getText())) {
                return row;
            }
        }
        return null;
    }

    /** Scrolls the row at position into view, lays the list out at once and returns the row. */
    private static View show(RecyclerView rows, int position) {
        // Measure and layout run straight after the scroll, so the holder for position exists now
        // instead of after the next frame.
        rows.scrollToPosition(position);
        rows.measure(View.MeasureSpec.makeMeasureSpec(rows.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(rows.getHeight(), View.MeasureSpec.EXACTLY));
        rows.layout(rows.getLeft(), rows.getTop(), rows.getRight(), rows.getBottom());
        return rows.findViewHolderForAdapterPosition(position).itemView;
    }
}
