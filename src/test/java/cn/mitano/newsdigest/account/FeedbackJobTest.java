/*
 * Drives the feedback entry of the settings screen through Steps and the host, with NET as every
 * wait's limit. The language stored in SettingUtil decides which feedback screen opens. The app's
 * own screen keeps its send button disabled until both fields are valid, and closes once the
 * server answers the send.
 */
package cn.mitano.newsdigest.account;

import static cn.mitano.newsdigest.host.Steps.NET;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import cn.mitano.newsdigest.R;
import cn.mitano.newsdigest.host.AppStart;
import cn.mitano.newsdigest.host.Host;
import cn.mitano.newsdigest.host.Steps;
import cn.mitano.newsdigest.ui.activity.AliChineseFeedBackActivity;
import cn.mitano.newsdigest.ui.activity.FeedBackActivity;
import cn.mitano.newsdigest.ui.activity.SetActivity;
import cn.mitano.newsdigest.ui.sharedpreferences.SettingUtil;

/** Feedback from the settings screen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = AppStart.SCREEN)
public class FeedbackJobTest {

    private final Host host = Steps.host();

    /** Send works only with a mail address and some text; the server's answer closes the screen. */
    @Test
    public void sendFeedback() throws Exception {
        // a reader who chose English on the first start
        SettingUtil.setLanguage(Steps.app(), "en", false);
        SetActivity set = Steps.open(host, SetActivity.class);
        Steps.tap(host, set.findViewById(R.id.feed_back));
        // The feedback screen is reached only through the tap on the settings row.
        FeedBackActivity feedback = host.runUntilInFront(FeedBackActivity.class, NET);
        View send = feedback.findViewById(R.id.title_bar).findViewById(R.id.right);
        // Send starts disabled because both fields are empty.
        assertFalse(Steps.tappable(send));

        Steps.type(feedback, R.id.content, "The font is too small on my phone.");
        Steps.type(feedback, R.id.mail, "reader@example");
        // An address with no domain suffix keeps send disabled, even though the content is filled.
        assertFalse(Steps.tappable(send));
        Steps.type(feedback, R.id.mail, "reader@example.com");
        Steps.type(feedback, R.id.content, "   ");
        // Content made only of spaces counts as empty, so a valid address alone is not enough.
        assertFalse(Steps.tappable(send));
        Steps.type(feedback, R.id.content, "The font is too small on my phone.");
        Steps.tap(host, send);

        // The screen finishing is the sign that the server answered the send.
        host.runUntil("feedback sent", feedback::isFinishing, NET);
        assertTrue(Steps.toastShown(Steps.app().getString(R.string.feedback_success)));
    }

    /** Readers of Chinese get the feedback SDK's screen instead. */
    @Test
    public void chineseReadersGetTheFeedbackSdkScreen() throws Exception {
        // No language is set here, so the stored default applies, which AccountRulesTest shows is
        // zh.
        SetActivity set = Steps.open(host, SetActivity.class);
        Steps.tap(host, set.findViewById(R.id.feed_back));
        host.runUntilInFront(AliChineseFeedBackActivity.class, NET);
    }
}
