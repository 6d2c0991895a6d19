/*
 * Drives the account screens against the test Server, typing and tapping through Steps and waiting
 * on the host with NET as the limit. Each test checks its results in two shared places. One is
 * LoginSharedpreferences, which keeps the user id, name, token and verified flag. The other is the
 * HeadDataUtil singleton, whose header map gains or loses the user's id and bearer token with the
 * login. Registration and password reset read the SMS code the server issued through
 * Steps.smsCode. Fresh numbers from Steps.newMobile keep those accounts apart from the shared test
 * user.
 */
package cn.mitano.newsdigest.account;

import static cn.mitano.newsdigest.host.Steps.NET;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Map;

import cn.mitano.newsdigest.R;
import cn.mitano.newsdigest.host.AppStart;
import cn.mitano.newsdigest.host.Host;
import cn.mitano.newsdigest.host.Server;
import cn.mitano.newsdigest.host.Steps;
import cn.mitano.newsdigest.net.util.HeadDataUtil;
import cn.mitano.newsdigest.ui.activity.ForgetPsdFirstActivity;
import cn.mitano.newsdigest.ui.activity.ForgetPwdSecondeActivity;
import cn.mitano.newsdigest.ui.activity.LoginActivity;
import cn.mitano.newsdigest.ui.activity.RealAuthActivity;
import cn.mitano.newsdigest.ui.activity.RegisterActivity;
import cn.mitano.newsdigest.ui.model.CommentSoure;
import cn.mitano.newsdigest.ui.sharedpreferences.LoginSharedpreferences;

/** Phone login, registration with an SMS code, password reset, real-name verification. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = AppStart.SCREEN)
public class LoginJobTest {

    private final Context app = RuntimeEnvironment.getApplication();
    private final Host host = Steps.host();

    @Test
    public void loginSavesUserAndTokenAndTheHeadersCarryThem() throws Exception {
        JsonObject user = Server.testUser();
        Activity login = Steps.open(host, LoginActivity.class);
        // Before the login the header map has no user id, so the checks that follow prove the
        // login added it.
        assertFalse(HeadDataUtil.getInstance(app).getHeaderMap().containsKey("userid"));

        Steps.logIn(host, login, user.get("mobile").getAsString(), Server.PASSWORD);

        assertTrue(Steps.toastShown(app.getString(R.string.text_login_success)));
        String userId = user.get("userId").getAsString();
        // The stored id and name match the server's record of the test user, and this user is
        // already verified, unlike a freshly registered one.
        assertEquals(userId, LoginSharedpreferences.getUserId(app));
        assertEquals(user.get("username").getAsString(), LoginSharedpreferences.getUsername(app));
        assertTrue(LoginSharedpreferences.getVerified(app));
        String token = LoginSharedpreferences.getToken(app);
        assertFalse(token.isEmpty());

        Map<String, String> headers = HeadDataUtil.getInstance(app).getHeaderMap();
        assertEquals(userId, headers.get("userid"));
        // The token goes out as a bearer Authorization header, next to the plain userid header.
        assertEquals("Bearer " + token, headers.get("Authorization"));
        // The JSON in the custom header carries the same user id.
        assertEquals(userId, new JsonParser().parse(headers.get("custom")).getAsJsonObject().get("userId").getAsString());
    }

    @Test
    public void aLoginTheServerRefusesSignsTheUserOutToTheLogin() throws Exception {
        // This stores a login for an id the server does not know, plus an expired token, so the
        // next request that needs a login is refused.
        Steps.storeLogin("u-gone");
        LoginSharedpreferences.saveToken(app, "expired");

        // Any request that carries the login would serve; this one fetches the user's own comment
        // list directly, without opening a screen.
        new CommentSoure(app).getMyCommentList(1, null);

        host.runUntilInFront(LoginActivity.class, NET);
        // Being refused also clears the stored login and drops the id header, as well as opening
        // the login screen.
        assertFalse(LoginSharedpreferences.isLogin(app));
        assertFalse(HeadDataUtil.getInstance(app).getHeaderMap().containsKey("userid"));
    }

    @Test
    public void registerWithTheSmsCodeThenVerifyTheRealName() throws Exception {
        // A fresh number, so the registration cannot hit an account made by another test.
        String mobile = Steps.newMobile();
        Activity login = Steps.open(host, LoginActivity.class);
        Steps.tap(host, login.findViewById(R.id.tv_register));
        Activity register = host.runUntilInFront(RegisterActivity.class, NET);

        Steps.type(register, R.id.edit_account_num, mobile);
        Steps.tap(host, register.findViewById(R.id.text_send));
        // (a reply to an earlier test may still show its own "sent" toast: the server's code is what counts)
        String code = Steps.smsCode(host, mobile);
        Steps.awaitToast(host, app.getString(R.string.text_code_success));
        Steps.type(register, R.id.edit_account_code, code);
        Steps.type(register, R.id.edit_account_pwd, "newpass1");
        Steps.tap(host, register.findViewById(R.id.img_register_state));
        Steps.tap(host, register.findViewById(R.id.rl_register));

        // a new user is not verified yet, so the real-name screen follows
        Activity auth = host.runUntilInFront(RealAuthActivity.class, NET);
        // By the time the real-name screen is in front, both the login and the register screens
        // are closing.
        assertTrue(login.isFinishing() && register.isFinishing());
        String userId = LoginSharedpreferences.getUserId(app);
        // The new id must differ from the shared test user's, which shows the stored login belongs
        // to the new account.
        assertFalse(userId.isEmpty() || userId.equals(Server.USER_ID));
        assertFalse(LoginSharedpreferences.getToken(app).isEmpty());
        assertFalse(LoginSharedpreferences.getVerified(app));

        Steps.type(auth, R.id.et_real_name, "李四");
        Steps.type(auth, R.id.et_id_card, "110101199202023456");
        // The name and id-card number typed above go out with the next button; the screen closing,
        // the success toast and the verified flag show the server accepted them.
        Steps.tap(host, auth.findViewById(R.id.btn_next));
        host.runUntil("real-name screen closed", auth::isFinishing, NET);
        assertTrue(Steps.toastShown(app.getString(R.string.toast_real_auth_success)));
        assertTrue(LoginSharedpreferences.getVerified(app));
    }

    @Test
    public void resetThePasswordWithTheSmsCodeThenLogInWithTheNewOne() throws Exception {
        String mobile = Steps.newMobile();
        // Steps.register creates the account with the old password before the reset begins.
        Steps.register(host, mobile, "oldpass1");

        Activity login = Steps.open(host, LoginActivity.class);
        Steps.type(login, R.id.edit_account_num, mobile);
        // The number typed on the login screen carries over to the first reset screen.
        Steps.tap(host, login.findViewById(R.id.text_forget));
        Activity first = host.runUntilInFront(ForgetPsdFirstActivity.class, NET);
        assertEquals(mobile, ((TextView) first.findViewById(R.id.edit_phone)).getText().toString());
        Steps.tap(host, first.findViewById(R.id.text_send));
        // The code is the one the server issued for this number.
        String code = Steps.smsCode(host, mobile);
        Steps.awaitToast(host, app.getString(R.string.text_code_success));
        Steps.type(first, R.id.edit_code, code);
        // A correct code moves on to the second reset screen.
        Steps.tap(host, first.findViewById(R.id.btn_next));

        Activity second = host.runUntilInFront(ForgetPwdSecondeActivity.class, NET);
        Steps.type(second, R.id.edit_pwd, "newpass2");
        // The new password goes into both fields, so they match.
        Steps.type(second, R.id.edit_new_pwd, "newpass2");
        Steps.tap(host, second.findViewById(R.id.btn_next));
        host.runUntilInFront(LoginActivity.class, NET);
        // The reset ends back on the login screen, closing both reset screens.
        assertTrue(first.isFinishing() && second.isFinishing());
        assertTrue(Steps.toastShown(app.getString(R.string.text_reset_pwd_success)));

        // The login screen opened at the start is reused; a user id is stored only if the server
        // accepts the new password.
        Steps.logIn(host, login, mobile, "newpass2");
        assertFalse(LoginSharedpreferences.getUserId(app).isEmpty());
    }

    /** The server's error codes reach the user as ErrorCodeUtil's texts, not as the server's words. */
    @Test
    public void errorCodesBecomeTheirMessages() throws Exception {
        JsonObject user = Server.testUser();
        Activity login = Steps.open(host, LoginActivity.class);
        Steps.type(login, R.id.edit_account_num, user.get("mobile").getAsString());
        // A wrong password for a registered number.
        Steps.type(login, R.id.edit_account_pwd, Server.PASSWORD + "x");
        Steps.tap(host, login.findViewById(R.id.layout_btn));
        Steps.awaitToast(host, app.getString(R.string.user_name_pass_wrong));

        // Only the number changes, to one never registered, and the failed attempt stores no user.
        Steps.type(login, R.id.edit_account_num, Steps.newMobile());
        Steps.tap(host, login.findViewById(R.id.layout_btn));
        Steps.awaitToast(host, app.getString(R.string.user_no_register));
        assertTrue(LoginSharedpreferences.getUserId(app).isEmpty());

        Steps.tap(host, login.findViewById(R.id.tv_register));
        Activity register = host.runUntilInFront(RegisterActivity.class, NET);
        Steps.tap(host, register.findViewById(R.id.img_register_state));
        Steps.type(register, R.id.edit_account_num, Steps.newMobile());
        // A code that was never issued for this fresh number.
        Steps.type(register, R.id.edit_account_code, "000000");
        Steps.type(register, R.id.edit_account_pwd, "newpass1");
        Steps.tap(host, register.findViewById(R.id.rl_register));
        Steps.awaitToast(host, app.getString(R.string.user_code_mistake));

        // The test user's number is already registered, so even a valid code for it ends in the
        // already-registered text, and the register screen stays open.
        String taken = user.get("mobile").getAsString();
        Steps.type(register, R.id.edit_account_num, taken);
        Steps.tap(host, register.findViewById(R.id.text_send));
        String code = Steps.smsCode(host, taken);
        Steps.type(register, R.id.edit_account_code, code);
        Steps.tap(host, register.findViewById(R.id.rl_register));
        Steps.awaitToast(host, app.getString(R.string.server_user_regis_before));
        assertFalse(register.isFinishing());
    }
}
