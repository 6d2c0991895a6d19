/*
 * Drives the settings screen under Robolectric as a user would, through the shared Host and Steps
 * helpers. Each test opens SetActivity, taps through to one sub-screen, then checks what the
 * screens show and what the app stored: the language preference, request headers, font scale,
 * crash mode, cache files and the saved invite code. Screens change after asynchronous work, so
 * every wait goes through host.runUntil or runUntilInFront with the NET limit instead of asserting
 * at once. Expected language names are read from the bundled language resource, so the assertions
 * follow that file rather than fixed literals.
 */
package cn.mitano.newsdigest.account;

import static cn.mitano.newsdigest.host.Steps.NET;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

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
import cn.mitano.newsdigest.host.Steps;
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

/** The settings screen: language, font size, clearing the cache, the about page, the invite code. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = AppStart.SCREEN)
public class SettingsJobTest {

    /**
     * The application Robolectric built for this test; strings, resources, preferences and the
     * cache directory are all read through it.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * JUnit creates a new instance of the class for each test method, so each test starts with its
     * own Host.
     */
    private final Host host = Steps.host();

    @Test
    public void chooseAFontSizeThenALanguage() throws Exception {
        SetActivity set = Steps.open(host, SetActivity.class);
        // The starting state the later steps change: Chinese as the language and the middle font
        // size.
        assertEquals(languageName("zh"), text(set, R.id.language));
        assertEquals(app.getString(R.string.middle_size), text(set, R.id.font_size));

        // On the font screen the middle marker shows first; tapping the big row makes the big
        // marker visible and hides the middle one.
        Steps.tap(host, set.findViewById(R.id.font_size_layout));
        ChangeFontSizeActivity font = host.runUntilInFront(ChangeFontSizeActivity.class, NET);
        assertEquals(View.VISIBLE, font.findViewById(R.id.middle_select).getVisibility());
        Steps.tap(host, font.findViewById(R.id.big_layout));
        assertEquals(View.VISIBLE, font.findViewById(R.id.big_select).getVisibility());
        assertEquals(View.INVISIBLE, font.findViewById(R.id.middle_select).getVisibility());
        // Going back returns to the same SetActivity instance, which has to refresh its font label
        // when it comes to the front again.
        font.onBackPressed();
        host.runUntilInFront(SetActivity.class, NET);
        assertEquals(app.getString(R.string.big_size), text(set, R.id.font_size));

        Steps.tap(host, set.findViewById(R.id.change_language));
        ChangeLanguageActivity languages = host.runUntilInFront(ChangeLanguageActivity.class, NET);
        RecyclerView list = (RecyclerView) languages.findViewById(R.id.language_list);
        // The language list fills asynchronously, so the test waits for the English row before it
        // taps it.
        host.runUntil("the language list", () -> Steps.row(list, languageName("en")) != null, NET);
        Steps.tap(host, Steps.row(list, languageName("en")));

        // the change closes both screens and the app comes back through the home screen to a new settings screen
        host.runUntil("a new settings screen", () -> host.top() instanceof SetActivity && host.top() != set, NET);
        SetActivity again = (SetActivity) host.top();
        assertTrue(set.isFinishing() && languages.isFinishing());
        assertEquals("en", SettingUtil.getLanguage(app));
        assertEquals(languageName("en"), text(again, R.id.language));
        // The shared request headers carry the new language too, so later network calls send it;
        // the key is spelled as the app's header map has it.
        assertEquals("en", HeadDataUtil.getInstance(app).getHeaderMap().get("devicelanuage"));
        // the chosen size scales the text of the screens opened after it
        assertEquals(1.15f * app.getResources().getConfiguration().fontScale,
                again.getResources().getConfiguration().fontScale, 0.001f);
    }

    @Test
    public void clearTheCache() throws Exception {
        // Seeds a 3 KB file inside the app's cache directory, so the size shown before clearing is
        // not "0K".
        File cached = new File(app.getCacheDir(), "volley/cached-page");
        cached.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(cached)) {
            out.write(new byte[3 * 1024]);
        }
        SetActivity set = Steps.open(host, SetActivity.class);
        assertNotEquals("0K", text(set, R.id.cache_size));

        Steps.tap(host, set.findViewById(R.id.clean_cache));
        // Tapping clean only asks for confirmation in an AlertDialog; the clearing starts from its
        // positive button.
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        Steps.tap(host, ask.getButton(DialogInterface.BUTTON_POSITIVE));
        // The label changes only after the clearing finishes, so the test polls for "0K" and then
        // checks the file is gone from disk.
        host.runUntil("the cache size shown again", () -> "0K".equals(text(set, R.id.cache_size)), NET);
        assertFalse(cached.exists());
    }

    /** Five quick taps on the logo turn the crash mode on (the token shows), five more turn it off. */
    @Test
    public void fiveTapsOnTheAboutLogoToggleTheCrashMode() throws Exception {
        SetActivity set = Steps.open(host, SetActivity.class);
        Steps.tap(host, set.findViewById(R.id.about_us));
        AboutActivity about = host.runUntilInFront(AboutActivity.class, NET);
        View logo = about.findViewById(R.id.logo);
        View token = about.findViewById(R.id.token);
        // Four taps leave the mode off and the fifth turns it on; five more taps turn it off and
        // hide the token again.
        for (int i = 0; i < 4; i++) {
            Steps.tap(host, logo);
        }
        assertFalse(CrashSharePre.getMode(app));
        Steps.tap(host, logo);
        assertTrue(CrashSharePre.getMode(app));
        assertEquals(View.VISIBLE, token.getVisibility());
        for (int i = 0; i < 5; i++) {
            Steps.tap(host, logo);
        }
        assertFalse(CrashSharePre.getMode(app));
        assertEquals(View.GONE, token.getVisibility());
    }

    /** A wrong invite code is refused with the server's word; a right one is kept and shown read-only. */
    @Test
    public void enterAnInviteCode() throws Exception {
        // Logs in first, because the invite code is asked for a logged-in user.
        Steps.logIn(host);
        // the user's own invite code, asked of the server through the app's InviteCodeSource
        String code = Steps.<RegisterUserData>data(host, "the invite code",
                callBack -> new InviteCodeSource(app).getInviterCode(app, callBack)).getMessage();

        SetActivity set = Steps.open(host, SetActivity.class);
        Steps.tap(host, set.findViewById(R.id.layouit_invite));
        InviteCodeActivity invite = host.runUntilInFront(InviteCodeActivity.class, NET);
        EditText entry = (EditText) invite.findViewById(R.id.edit_invite_code);
        // A code the server refuses: whatever toast comes back must differ from the success text,
        // and the field stays enabled for another try.
        entry.setText("NOCODE");
        // The toast count taken before the tap makes awaitNewToast wait for a toast shown after
        // it, not an earlier one.
        int before = ShadowToast.shownToastCount();
        Steps.tap(host, invite.findViewById(R.id.btn_submit));
        assertNotEquals(app.getString(R.string.tosat_submission_success), Steps.awaitNewToast(host, before));
        assertTrue(entry.isEnabled());

        // The user's own code is accepted: the success toast shows, and both the field and the
        // submit button are locked.
        entry.setText(code);
        Steps.tap(host, invite.findViewById(R.id.btn_submit));
        Steps.awaitToast(host, app.getString(R.string.tosat_submission_success));
        assertFalse(entry.isEnabled());
        assertFalse(Steps.tappable(invite.findViewById(R.id.btn_submit)));

        // Reopening gives a new InviteCodeActivity, so the code it shows read-only must come from
        // stored state, not from the old screen.
        invite.onBackPressed();
        host.runUntilInFront(SetActivity.class, NET);
        Steps.tap(host, set.findViewById(R.id.layouit_invite));
        InviteCodeActivity shown = host.runUntilInFront(InviteCodeActivity.class, NET);
        assertNotSame(invite, shown);
        assertEquals(code, text(shown, R.id.edit_invite_code));
        assertFalse(shown.findViewById(R.id.edit_invite_code).isEnabled());
    }

    /**
     * Works for any TextView, EditText included; a view of another type fails the cast.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The name the bundled language list (res/raw/test_language.json) gives the code. */
    private String languageName(String code) {
        // Parses the raw resource again on every call; it holds an object whose "list" array has
        // entries with a "local" code and a "name".
        JsonArray list;
        try (InputStreamReader in = new InputStreamReader(app.getResources().openRawResource(R.raw.test_language), "UTF-8")) {
            list = new JsonParser().parse(in).getAsJsonObject().getAsJsonArray("list");
        } catch (IOException e) {
            // A read failure becomes an AssertionError, so the test fails instead of having to
            // declare IOException.
            throw new AssertionError(e);
        }
        // The first entry whose code matches wins; a code missing from the file fails the test.
        for (JsonElement language : list) {
            if (code.equals(language.getAsJsonObject().get("local").getAsString())) {
                return language.getAsJsonObject().get("name").getAsString();
            }
        }
        throw new AssertionError("no language " + code);
    }
}
