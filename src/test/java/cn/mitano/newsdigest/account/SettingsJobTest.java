package cn.mitano.newsdigest.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;

import cn.mitano.newsdigest.R;
import cn.mitano.newsdigest.host.AppStart;
import cn.mitano.newsdigest.host.Host;
import cn.mitano.newsdigest.net.callback.NetWorkCallBack;
import cn.mitano.newsdigest.net.data.ErrorConnectModel;
import cn.mitano.newsdigest.net.util.HeadDataUtil;
import cn.mitano.newsdigest.ui.activity.AboutActivity;
import cn.mitano.newsdigest.ui.activity.ChangeFontSizeActivity;
import cn.mitano.newsdigest.ui.activity.ChangeLanguageActivity;
import cn.mitano.newsdigest.ui.activity.InviteCodeActivity;
import cn.mitano.newsdigest.ui.activity.SetActivity;
import cn.mitano.newsdigest.ui.data.RegisterUserData;
import cn.mitano.newsdigest.ui.model.InviteCodeSource;
import cn.mitano.newsdigest.ui.sharedpreferences.CrashSharePre;
import cn.mitano.newsdigest.ui.sharedpreferences.SettingUtil;
import standin.NewsServer;

/** J24: the settings screen: language, font size, clearing the cache, the about page, the invite code. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = AppStart.SCREEN)
public class SettingsJobTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private Host host;

    @Before
    public void setUp() {
        NewsServer.ensureStarted();
        host = new Host();
        HeadDataUtil.getInstance(app).reload(app);
    }

    @Test
    public void chooseAFontSizeThenALanguage() throws Exception {
        SetActivity set = Screens.open(host, SetActivity.class);
        assertEquals(languageName("zh"), text(set, R.id.language));
        assertEquals(app.getString(R.string.middle_size), text(set, R.id.font_size));

        Screens.tap(set.findViewById(R.id.font_size_layout));
        ChangeFontSizeActivity font = host.runUntilInFront(ChangeFontSizeActivity.class, Screens.NET);
        assertEquals(View.VISIBLE, font.findViewById(R.id.middle_select).getVisibility());
        Screens.tap(font.findViewById(R.id.big_layout));
        assertEquals(View.VISIBLE, font.findViewById(R.id.big_select).getVisibility());
        assertEquals(View.INVISIBLE, font.findViewById(R.id.middle_select).getVisibility());
        font.onBackPressed();
        host.runUntilInFront(SetActivity.class, Screens.NET);
        assertEquals(app.getString(R.string.big_size), text(set, R.id.font_size));

        Screens.tap(set.findViewById(R.id.change_language));
        ChangeLanguageActivity languages = host.runUntilInFront(ChangeLanguageActivity.class, Screens.NET);
        RecyclerView list = (RecyclerView) languages.findViewById(R.id.language_list);
        host.runUntil("the language list", () -> Screens.row(list, languageName("en")) != null, Screens.NET);
        Screens.tap(Screens.row(list, languageName("en")));

        // the change closes both screens and the app comes back through the home screen to a new settings screen
        host.runUntil("a new settings screen", () -> host.top() instanceof SetActivity && host.top() != set, Screens.NET);
        SetActivity again = (SetActivity) host.top();
        assertTrue(set.isFinishing() && languages.isFinishing());
        assertEquals("en", SettingUtil.getLanguage(app));
        assertEquals(languageName("en"), text(again, R.id.language));
        assertEquals("en", HeadDataUtil.getInstance(app).getHeaderMap().get("devicelanuage"));
        // the chosen size scales the text of the screens opened after it
        assertEquals(1.15f * app.getResources().getConfiguration().fontScale,
                again.getResources().getConfiguration().fontScale, 0.001f);
    }

    @Test
    public void clearTheCache() throws Exception {
        File cached = new File(app.getCacheDir(), "volley/cached-page");
        cached.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(cached)) {
            out.write(new byte[3 * 1024]);
        }
        SetActivity set = Screens.open(host, SetActivity.class);
        assertNotEquals("0K", text(set, R.id.cache_size));

        Screens.tap(set.findViewById(R.id.clean_cache));
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        Screens.tap(ask.getButton(DialogInterface.BUTTON_POSITIVE));
        host.runUntil("the cache size shown again", () -> "0K".equals(text(set, R.id.cache_size)), Screens.NET);
        assertFalse(cached.exists());
    }

    /** Five quick taps on the logo turn the crash mode on (the token shows), five more turn it off. */
    @Test
    public void fiveTapsOnTheAboutLogoToggleTheCrashMode() throws Exception {
        SetActivity set = Screens.open(host, SetActivity.class);
        Screens.tap(set.findViewById(R.id.about_us));
        AboutActivity about = host.runUntilInFront(AboutActivity.class, Screens.NET);
        View logo = about.findViewById(R.id.logo);
        View token = about.findViewById(R.id.token);
        for (int i = 0; i < 4; i++) {
            Screens.tap(logo);
        }
        assertFalse(CrashSharePre.getMode(app));
        Screens.tap(logo);
        assertTrue(CrashSharePre.getMode(app));
        assertEquals(View.VISIBLE, token.getVisibility());
        for (int i = 0; i < 5; i++) {
            Screens.tap(logo);
        }
        assertFalse(CrashSharePre.getMode(app));
        assertEquals(View.GONE, token.getVisibility());
    }

    /** A wrong invite code is refused with the server's word; a right one is kept and shown read-only. */
    @Test
    public void enterAnInviteCode() throws Exception {
        JsonObject user = Screens.testUser();
        Screens.logIn(host, user.get("mobile").getAsString(), LoginJobTest.PASSWORD);
        String code = inviteCodeOfTheLoggedInUser();

        SetActivity set = Screens.open(host, SetActivity.class);
        Screens.tap(set.findViewById(R.id.layouit_invite));
        InviteCodeActivity invite = host.runUntilInFront(InviteCodeActivity.class, Screens.NET);
        EditText entry = (EditText) invite.findViewById(R.id.edit_invite_code);
        entry.setText("NOCODE");
        int before = ShadowToast.shownToastCount();
        Screens.tap(invite.findViewById(R.id.btn_submit));
        assertNotEquals(app.getString(R.string.tosat_submission_success), Screens.awaitNewToast(host, before));
        assertTrue(entry.isEnabled());

        entry.setText(code);
        Screens.tap(invite.findViewById(R.id.btn_submit));
        Screens.awaitToast(host, app.getString(R.string.tosat_submission_success));
        assertFalse(entry.isEnabled());
        assertFalse(Screens.tappable(invite.findViewById(R.id.btn_submit)));

        invite.onBackPressed();
        host.runUntilInFront(SetActivity.class, Screens.NET);
        Screens.tap(set.findViewById(R.id.layouit_invite));
        InviteCodeActivity shown = host.runUntilInFront(InviteCodeActivity.class, Screens.NET);
        assertNotSame(invite, shown);
        assertEquals(code, text(shown, R.id.edit_invite_code));
        assertFalse(shown.findViewById(R.id.edit_invite_code).isEnabled());
    }

    /** The user's own invite code, asked of the server through the app's InviteCodeSource. */
    private String inviteCodeOfTheLoggedInUser() throws InterruptedException {
        final Object[] result = new Object[1];
        new InviteCodeSource(app).getInviterCode(app, new NetWorkCallBack() {
            @Override
            public void onSuccess(Object data) {
                result[0] = data;
            }

            @Override
            public void onError(ErrorConnectModel error) {
                result[0] = error;
            }
        });
        host.runUntil("the invite code", () -> result[0] != null, Screens.NET);
        return ((RegisterUserData) result[0]).getMessage();
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The name the bundled language list (res/raw/test_language.json) gives the code. */
    private String languageName(String code) {
        JsonArray list;
        try (InputStreamReader in = new InputStreamReader(app.getResources().openRawResource(R.raw.test_language), "UTF-8")) {
            list = new com.google.gson.JsonParser().parse(in).getAsJsonObject().getAsJsonArray("list");
        } catch (IOException e) {
            throw new AssertionError(e);
        }
        for (JsonElement language : list) {
            if (code.equals(language.getAsJsonObject().get("local").getAsString())) {
                return language.getAsJsonObject().get("name").getAsString();
            }
        }
        throw new AssertionError("no language " + code);
    }
}
