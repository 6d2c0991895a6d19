package cn.mitano.newsdigest.account;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import cn.mitano.newsdigest.R;
import cn.mitano.newsdigest.host.AppStart;
import cn.mitano.newsdigest.host.Host;
import cn.mitano.newsdigest.net.util.HeadDataUtil;
import cn.mitano.newsdigest.ui.activity.AliChineseFeedBackActivity;
import cn.mitano.newsdigest.ui.activity.FeedBackActivity;
import cn.mitano.newsdigest.ui.activity.SetActivity;
import cn.mitano.newsdigest.ui.sharedpreferences.SettingUtil;
import standin.NewsServer;

/** J26: feedback from the settings screen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = AppStart.SCREEN)
public class FeedbackJobTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private Host host;

    @Before
    public void setUp() {
        NewsServer.ensureStarted();
        host = new Host();
        HeadDataUtil.getInstance(app).reload(app);
    }

    /** Send works only with a mail address and some text; the server's answer closes the screen. */
    @Test
    public void sendFeedback() throws Exception {
        // a reader who chose English on the first start
        SettingUtil.setLanguage(app, "en", false);
        SetActivity set = Screens.open(host, SetActivity.class);
        Screens.tap(set.findViewById(R.id.feed_back));
        FeedBackActivity feedback = host.runUntilInFront(FeedBackActivity.class, Screens.NET);
        View send = feedback.findViewById(R.id.title_bar).findViewById(R.id.right);
        assertFalse(Screens.tappable(send));

        Screens.type(feedback, R.id.content, "The font is too small on my phone.");
        Screens.type(feedback, R.id.mail, "reader@example");
        assertFalse(Screens.tappable(send));
        Screens.type(feedback, R.id.mail, "reader@example.com");
        Screens.type(feedback, R.id.content, "   ");
        assertFalse(Screens.tappable(send));
        Screens.type(feedback, R.id.content, "The font is too small on my phone.");
        Screens.tap(send);

        host.runUntil("feedback sent", feedback::isFinishing, Screens.NET);
        assertTrue(Screens.toastShown(app.getString(R.string.feedback_success)));
    }

    /** Readers of Chinese get the feedback SDK's screen instead. */
    @Test
    public void chineseReadersGetTheFeedbackSdkScreen() throws Exception {
        SetActivity set = Screens.open(host, SetActivity.class);
        Screens.tap(set.findViewById(R.id.feed_back));
        host.runUntilInFront(AliChineseFeedBackActivity.class, Screens.NET);
    }
}
