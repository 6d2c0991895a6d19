/*
 * Drives the user's own page against the test Server. One test registers and logs in a fresh user,
 * renames it through the edit screen's popup and logs out. The other logs in the shared test user
 * and opens the portal page. Dialogs and popups are found through Robolectric's record of the
 * latest dialog and latest popup, so each one must be the most recent shown when it is read.
 * Results are checked in LoginSharedpreferences, in the HeadDataUtil headers and in the page's
 * views.
 */
package cn.mitano.newsdigest.account;

import static cn.mitano.newsdigest.host.Steps.NET;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.view.View;
import android.webkit.CookieManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import cn.mitano.newsdigest.R;
import cn.mitano.newsdigest.host.AppStart;
import cn.mitano.newsdigest.host.Host;
import cn.mitano.newsdigest.host.Server;
import cn.mitano.newsdigest.host.Steps;
import cn.mitano.newsdigest.net.util.HeadDataUtil;
import cn.mitano.newsdigest.ui.activity.CommonNewsDetailActivity;
import cn.mitano.newsdigest.ui.activity.MyActivity;
import cn.mitano.newsdigest.ui.activity.MyEditActivity;
import cn.mitano.newsdigest.ui.activity.RealAuthActivity;
import cn.mitano.newsdigest.ui.sharedpreferences.LoginSharedpreferences;
import cn.mitano.newsdigest.ui.widget.ShowCertificationDialog;

/** The "my" page: edit the user name, log out, open the China-hao portal. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = AppStart.SCREEN)
public class MyPageJobTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final Host host = Steps.host();

    @Test
    public void editTheUserNameThenLogOut() throws Exception {
        // a user of its own, so the shared test user keeps its name
        String mobile = Steps.newMobile();
        Steps.register(host, mobile, "mypass11");
        Steps.logIn(host, mobile, "mypass11");
        // A new user is not verified, so the login ends on the real-name screen; backing out
        // leaves the user unverified, which the portal click below relies on.
        host.runUntilInFront(RealAuthActivity.class, NET).onBackPressed();

        MyActivity my = Steps.open(host, MyActivity.class);
        TextView name = (TextView) my.findViewById(R.id.name);
        // The page shows the stored user name.
        assertEquals(LoginSharedpreferences.getUsername(app), name.getText().toString());
        // the China-hao portal asks a user who is not verified to verify first (its row is hidden,
        // see the other test; its click is made all the same)
        my.findViewById(R.id.r_settled_in).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof ShowCertificationDialog && ShadowDialog.getLatestDialog().isShowing());
        // It is dismissed so that it no longer stands in front while the edit flow and the log-out
        // dialog follow.
        ShadowDialog.getLatestDialog().dismiss();

        Steps.tap(host, my.findViewById(R.id.r_edit));
        MyEditActivity edit = host.runUntilInFront(MyEditActivity.class, NET);
        Steps.tap(host, edit.findViewById(R.id.name_root));
        // Tapping the name row shows a popup window, which is then the most recent popup.
        PopupWindow names = shadowOf(app).getLatestPopupWindow();
        ((TextView) names.getContentView().findViewById(R.id.edit_name)).setText("新名字");
        Steps.tap(host, names.getContentView().findViewById(R.id.confir_bt));
        // Confirming the popup changes only the edit screen's text; nothing is saved until the
        // title bar's right button is tapped.
        assertEquals("新名字", ((TextView) edit.findViewById(R.id.name)).getText().toString());
        Steps.tap(host, edit.findViewById(R.id.top).findViewById(R.id.right));
        host.runUntilInFront(MyActivity.class, NET);
        assertTrue(Steps.toastShown(app.getString(R.string.my_change_success)));
        assertEquals("新名字", LoginSharedpreferences.getUsername(app));
        // The same name view read before the edit now shows the new name, so the page refreshed it
        // when the test returned to it.
        assertEquals("新名字", name.getText().toString());

        Steps.tap(host, my.findViewById(R.id.title_bar).findViewById(R.id.right));
        // The log-out button shows a confirmation dialog, which is read as the latest dialog.
        Dialog confirm = ShadowDialog.getLatestDialog();
        Steps.tap(host, confirm.findViewById(R.id.confir_bt));
        host.runUntil("my page closed", my::isFinishing, NET);
        assertEquals(app.getString(R.string.log_out_success), Steps.toast());
        assertFalse(LoginSharedpreferences.isLogin(app));
        assertTrue(LoginSharedpreferences.getToken(app).isEmpty());
        assertFalse(HeadDataUtil.getInstance(app).getHeaderMap().containsKey("userid"));
        // Log-out drops the userid header but leaves Authorization in place as an empty string.
        assertEquals("", HeadDataUtil.getInstance(app).getHeaderMap().get("Authorization"));

        // the server kept the new name
        Steps.logIn(host, mobile, "mypass11");
        // On this new login the name comes back from the server, which proves it was saved there
        // and not only stored locally.
        assertEquals("新名字", LoginSharedpreferences.getUsername(app));
    }

    /** The portal address comes from the server; its cookie carries the user, then the page opens. */
    @Test
    public void chinaHaoAccessUrlSetsItsCookieAndOpensThePage() throws Exception {
        JsonObject user = Server.testUser();
        // The shared test user is verified, so the portal click opens the page instead of the
        // certification dialog.
        Steps.logIn(host);
        MyActivity my = Steps.open(host, MyActivity.class);
        // the row is hidden in every language (MyActivity.initActions); its click still leads here
        View settledIn = my.findViewById(R.id.r_settled_in);
        settledIn.performClick();

        JsonObject hao = Server.seed("site.json").getAsJsonObject("hao");
        CommonNewsDetailActivity page = host.runUntilInFront(CommonNewsDetailActivity.class, NET);
        // The page gets the portal address from the site seed as its url extra.
        assertEquals(hao.get("url").getAsString(), page.getIntent().getStringExtra("url"));
        String cookie = CookieManager.getInstance().getCookie(hao.get("cookieDomain").getAsString());
        String prefix = hao.get("cookieName").getAsString() + "=";
        assertTrue(cookie, cookie != null && cookie.startsWith(prefix));
        // The cookie's value, after the name= prefix, is JSON holding the user's id and real name.
        JsonObject value = new JsonParser().parse(cookie.substring(prefix.length())).getAsJsonObject();
        assertEquals(user.get("userId").getAsString(), value.get("userId").getAsString());
        assertEquals(user.get("realName").getAsString(), value.get("realName").getAsString());
    }
}
