package cn.mitano.newsdigest.live;

import static cn.mitano.newsdigest.host.Steps.NET;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AlertDialog;

import cn.mitano.newsdigest.host.AppStart;
import cn.mitano.newsdigest.host.Host;
import cn.mitano.newsdigest.host.Server;
import cn.mitano.newsdigest.host.Steps;
import cn.mitano.newsdigest.ui.activity.AboutActivity;
import cn.mitano.newsdigest.ui.activity.CommonNewsDetailActivity;
import cn.mitano.newsdigest.ui.activity.LiveActivity;
import cn.mitano.newsdigest.ui.data.NewsListData;

import com.app.push.receiver.BaseMessageReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** An article opened from a push message and from a link. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = AppStart.SCREEN)
public class PushJobTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final Host host = Steps.host();

    /**
     * A push naming an article while a screen of the app is in front is offered in a dialog that
     * opens it; once the user has left the app, a push naming a live ("zb:") becomes a
     * notification whose tap opens the home screen, which routes to the live.
     */
    @Test
    public void pushOpensItsArticle() throws Exception {
        // A screen of the app in front makes the push come as a dialog instead of a notification.
        Activity about = Steps.open(host, AboutActivity.class);

        push("{\"type\":\"custom\",\"customContent\":\"1002\"}");
        // The dialog shows after the broadcast has been handled, not during sendBroadcast, hence
        // the wait.
        host.runUntil("the push dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), NET);
        Dialog dialog = ShadowDialog.getLatestDialog();
        String title = Server.article("1002").get("title").getAsString();
        assertTrue("dialog shows " + title, Steps.text(dialog.getWindow().getDecorView(), title) != null);
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Activity detail = host.runUntilInFront(CommonNewsDetailActivity.class, NET);
        assertEquals("1002", shown(detail).getArticleId());

        // Both screens are finished and the host waits until no screen is in front. Only then does
        // the next push become a notification.
        detail.finish();
        host.runUntil("the about screen", () -> host.top() == about, NET);
        about.finish();
        host.runUntil("the app left", () -> host.top() == null, NET);

        push("{\"type\":\"custom\",\"customContent\":\"zb:3001\"}");
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        host.runUntil("the notification", () -> !shadowOf(notifications).getAllNotifications().isEmpty(), NET);
        List<Notification> posted = shadowOf(notifications).getAllNotifications();
        // Exactly one: the first push went to the dialog and posted nothing.
        assertEquals(1, posted.size());
        assertEquals(Server.article("3001").get("title").getAsString(), shadowOf(posted.get(0)).getContentTitle().toString());

        // Sending the content intent stands for the tap. The home screen then routes on to
        // LiveActivity with the live's item.
        posted.get(0).contentIntent.send();
        LiveActivity live = host.runUntilInFront(LiveActivity.class, NET);
        assertEquals("3001", shown(live).getArticleId());
        Steps.leave(host);
    }

    /** A link with ?articleId= opens the home screen, which looks the article up and opens it. */
    @Test
    public void linkOpensItsArticle() throws Exception {
        // The article id rides in the query. The home screen opens first, and the test waits for
        // the detail screen it opens.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("newsdigest://open?articleId=1003"));
        Activity detail = Steps.open(host, link, CommonNewsDetailActivity.class);
        assertEquals("1003", shown(detail).getArticleId());
        assertEquals(Server.article("1003").get("title").getAsString(), shown(detail).getTitle());
        Steps.leave(host);
    }

    /** Delivers a message of the push SDK to the app, as the SDK broadcasts it. */
    private void push(String messageJson) {
        // The message goes as raw JSON text under EXTRA_MESSAGE, delivered to this package only.
        app.sendBroadcast(new Intent(BaseMessageReceiver.ACTION_MESSAGE).setPackage(app.getPackageName())
                .putExtra(BaseMessageReceiver.EXTRA_MESSAGE, messageJson));
    }

    /** The item a screen was opened with (extra "data"). */
    private static NewsListData.NewsItemData shown(Activity screen) {
        // A screen not opened with a "data" item gives null here, and the caller's getArticleId
        // throws.
        return (NewsListData.NewsItemData) screen.getIntent().getSerializableExtra("data");
    }
}
