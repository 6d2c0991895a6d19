package cn.mitano.newsdigest.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Map;

import cn.mitano.newsdigest.R;
import cn.mitano.newsdigest.host.AppStart;
import cn.mitano.newsdigest.host.Host;
import cn.mitano.newsdigest.net.util.HeadDataUtil;
import cn.mitano.newsdigest.ui.activity.ForgetPsdFirstActivity;
import cn.mitano.newsdigest.ui.activity.ForgetPwdSecondeActivity;
import cn.mitano.newsdigest.ui.activity.LoginActivity;
import cn.mitano.newsdigest.ui.activity.RealAuthActivity;
import cn.mitano.newsdigest.ui.activity.RegisterActivity;
import cn.mitano.newsdigest.ui.sharedpreferences.LoginSharedpreferences;
import standin.NewsServer;

/** J22: phone login, registration with an SMS code, password reset, real-name verification. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = AppStart.SCREEN)
public class LoginJobTest {

    /** The test user's password (TESTING.md; users.json keeps only its MD5). */
    static final String PASSWORD = "test1234";

    private final Context app = RuntimeEnvironment.getApplication();
    private Host host;

    @Before
    public void setUp() {
        NewsServer.ensureStarted();
        host = new Host();
        // a new process: the header singleton is built from the (empty) stored login
        HeadDataUtil.getInstance(app).reload(app);
    }

    @Test
    public void loginSavesUserAndTokenAndTheHeadersCarryThem() throws Exception {
        JsonObject user = Screens.testUser();
        Activity login = Screens.open(host, LoginActivity.class);
        assertFalse(HeadDataUtil.getInstance(app).getHeaderMap().containsKey("userid"));

        Screens.type(login, R.id.edit_account_num, user.get("mobile").getAsString());
        Screens.type(login, R.id.edit_account_pwd, PASSWORD);
        Screens.tap(login.findViewById(R.id.layout_btn));
        host.runUntil("login finished", login::isFinishing, Screens.NET);

        assertTrue(Screens.toastShown(app.getString(R.string.text_login_success)));
        String userId = user.get("userId").getAsString();
        assertEquals(userId, LoginSharedpreferences.getUserId(app));
        assertEquals(user.get("username").getAsString(), LoginSharedpreferences.getUsername(app));
        assertTrue(LoginSharedpreferences.getVerified(app));
        String token = LoginSharedpreferences.getToken(app);
        assertFalse(token.isEmpty());

        Map<String, String> headers = HeadDataUtil.getInstance(app).getHeaderMap();
        assertEquals(userId, headers.get("userid"));
        assertEquals("Bearer " + token, headers.get("Authorization"));
        assertEquals(userId, new JsonParser().parse(headers.get("custom")).getAsJsonObject().get("userId").getAsString());
    }

    @Test
    public void registerWithTheSmsCodeThenVerifyTheRealName() throws Exception {
        String mobile = Screens.newMobile();
        Activity login = Screens.open(host, LoginActivity.class);
        Screens.tap(login.findViewById(R.id.tv_register));
        Activity register = host.runUntilInFront(RegisterActivity.class, Screens.NET);

        Screens.type(register, R.id.edit_account_num, mobile);
        Screens.tap(register.findViewById(R.id.text_send));
        // (a reply to an earlier test may still show its own "sent" toast: the server's code is what counts)
        host.runUntil("the SMS code", () -> NewsServer.lastSmsCode(mobile) != null, Screens.NET);
        Screens.awaitToast(host, app.getString(R.string.text_code_success));
        Screens.type(register, R.id.edit_account_code, NewsServer.lastSmsCode(mobile));
        Screens.type(register, R.id.edit_account_pwd, "newpass1");
        Screens.tap(register.findViewById(R.id.img_register_state));
        Screens.tap(register.findViewById(R.id.rl_register));

        // a new user is not verified yet, so the real-name screen follows
        Activity auth = host.runUntilInFront(RealAuthActivity.class, Screens.NET);
        assertTrue(login.isFinishing() && register.isFinishing());
        String userId = LoginSharedpreferences.getUserId(app);
        assertFalse(userId.isEmpty() || userId.equals(Screens.testUser().get("userId").getAsString()));
        assertFalse(LoginSharedpreferences.getToken(app).isEmpty());
        assertFalse(LoginSharedpreferences.getVerified(app));

        Screens.type(auth, R.id.et_real_name, "李四");
        Screens.type(auth, R.id.et_id_card, "110101199202023456");
        Screens.tap(auth.findViewById(R.id.btn_next));
        host.runUntil("real-name screen closed", auth::isFinishing, Screens.NET);
        assertTrue(Screens.toastShown(app.getString(R.string.toast_real_auth_success)));
        assertTrue(LoginSharedpreferences.getVerified(app));
    }

    @Test
    public void resetThePasswordWithTheSmsCodeThenLogInWithTheNewOne() throws Exception {
        String mobile = Screens.newMobile();
        Screens.register(host, mobile, "oldpass1");

        Activity login = Screens.open(host, LoginActivity.class);
        Screens.type(login, R.id.edit_account_num, mobile);
        Screens.tap(login.findViewById(R.id.text_forget));
        Activity first = host.runUntilInFront(ForgetPsdFirstActivity.class, Screens.NET);
        assertEquals(mobile, ((TextView) first.findViewById(R.id.edit_phone)).getText().toString());
        Screens.tap(first.findViewById(R.id.text_send));
        host.runUntil("the SMS code", () -> NewsServer.lastSmsCode(mobile) != null, Screens.NET);
        Screens.awaitToast(host, app.getString(R.string.text_code_success));
        Screens.type(first, R.id.edit_code, NewsServer.lastSmsCode(mobile));
        Screens.tap(first.findViewById(R.id.btn_next));

        Activity second = host.runUntilInFront(ForgetPwdSecondeActivity.class, Screens.NET);
        Screens.type(second, R.id.edit_pwd, "newpass2");
        Screens.type(second, R.id.edit_new_pwd, "newpass2");
        Screens.tap(second.findViewById(R.id.btn_next));
        host.runUntilInFront(LoginActivity.class, Screens.NET);
        assertTrue(first.isFinishing() && second.isFinishing());
        assertTrue(Screens.toastShown(app.getString(R.string.text_reset_pwd_success)));

        Screens.type(login, R.id.edit_account_pwd, "newpass2");
        Screens.tap(login.findViewById(R.id.layout_btn));
        host.runUntil("login with the new password", () -> !LoginSharedpreferences.getUserId(app).isEmpty(), Screens.NET);
    }

    /** The server's error codes reach the user as ErrorCodeUtil's texts, not as the server's words. */
    @Test
    public void errorCodesBecomeTheirMessages() throws Exception {
        JsonObject user = Screens.testUser();
        Activity login = Screens.open(host, LoginActivity.class);
        Screens.type(login, R.id.edit_account_num, user.get("mobile").getAsString());
        Screens.type(login, R.id.edit_account_pwd, PASSWORD + "x");
        Screens.tap(login.findViewById(R.id.layout_btn));
        Screens.awaitToast(host, app.getString(R.string.user_name_pass_wrong));

        Screens.type(login, R.id.edit_account_num, Screens.newMobile());
        Screens.tap(login.findViewById(R.id.layout_btn));
        Screens.awaitToast(host, app.getString(R.string.user_no_register));
        assertTrue(LoginSharedpreferences.getUserId(app).isEmpty());

        Screens.tap(login.findViewById(R.id.tv_register));
        Activity register = host.runUntilInFront(RegisterActivity.class, Screens.NET);
        Screens.tap(register.findViewById(R.id.img_register_state));
        Screens.type(register, R.id.edit_account_num, Screens.newMobile());
        Screens.type(register, R.id.edit_account_code, "000000");
        Screens.type(register, R.id.edit_account_pwd, "newpass1");
        Screens.tap(register.findViewById(R.id.rl_register));
        Screens.awaitToast(host, app.getString(R.string.user_code_mistake));

        String taken = user.get("mobile").getAsString();
        Screens.type(register, R.id.edit_account_num, taken);
        Screens.tap(register.findViewById(R.id.text_send));
        host.runUntil("the SMS code", () -> NewsServer.lastSmsCode(taken) != null, Screens.NET);
        Screens.type(register, R.id.edit_account_code, NewsServer.lastSmsCode(taken));
        Screens.tap(register.findViewById(R.id.rl_register));
        Screens.awaitToast(host, app.getString(R.string.server_user_regis_before));
        assertFalse(register.isFinishing());
    }
}
