package cn.mitano.newsdigest.account;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.pm.PackageManager;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

import cn.mitano.newsdigest.R;
import cn.mitano.newsdigest.net.util.HeadDataUtil;
import cn.mitano.newsdigest.ui.sharedpreferences.SettingUtil;
import cn.mitano.newsdigest.ui.util.ErrorCodeUtil;
import cn.mitano.newsdigest.ui.util.Md5Util;

/** The rules the account jobs rest on: language codes, request headers, the password digest, error texts. */
@RunWith(RobolectricTestRunner.class)
public class AccountRulesTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** Stored code, code for the server's interface, zh-or-en code; the headers follow the interface code. */
    @Test
    public void languageCodes() {
        // Before any setLanguage call, the stored language is zh.
        assertLanguage("zh", "zh", "zh");
        // German and Spanish have interface codes that differ from their stored ones (ge, sp).
        // Every language but zh reads as en. The zh case comes last and stores zh again.
        String[][] cases = {{"de", "ge", "en"}, {"es", "sp", "en"}, {"tw", "tw", "en"}, {"ar", "ar", "en"}, {"zh", "zh", "zh"}};
        for (String[] c : cases) {
            SettingUtil.setLanguage(app, c[0], false);
            assertLanguage(c[0], c[1], c[2]);
            Map<String, String> headers = HeadDataUtil.getInstance(app).getHeaderMap();
            // Both the plain header and the custom JSON header carry the interface code, not the
            // stored one.
            assertEquals(c[1], headers.get("devicelanuage"));
            assertEquals(c[1], custom(headers).get("appLanguage").getAsString());
        }
    }

    private void assertLanguage(String stored, String api, String zhOrEn) {
        assertEquals(stored, SettingUtil.getLanguage(app));
        assertEquals(api, SettingUtil.getInterfaceLanguage(app));
        assertEquals(zhOrEn, SettingUtil.getLanguageZhAndEn(app));
    }

    /** ak spreads the four digits of the version code over fixed fields, e.g. 1690 gives 0102690100. */
    @Test
    public void akFromTheVersionCode() throws PackageManager.NameNotFoundException {
        String v = String.valueOf(app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionCode);
        // The ak layout below needs exactly four digits, so any other length fails here first.
        assertEquals(4, v.length());
        // ak is read after reload, not from headers an earlier test may have built.
        HeadDataUtil.getInstance(app).reload(app);
        JsonObject custom = custom(HeadDataUtil.getInstance(app).getHeaderMap());
        // For 1690 the pieces are "0", "1", "02", "69", "01", "0", "0", which gives 0102690100.
        assertEquals("0" + v.charAt(0) + "02" + v.substring(1, 3) + "01" + "0" + v.charAt(3), custom.get("ak").getAsString());
        assertEquals(v, custom.get("appVersionCode").getAsString());
    }

    /** Lower-case hex MD5 of the UTF-8 text, zero-padded bytes included (RFC 1321 test suite). */
    @Test
    public void md5() {
        assertEquals("d41d8cd98f00b204e9800998ecf8427e", Md5Util.getMD5Str(""));
        assertEquals("900150983cd24fb0d6963f7d28e17f72", Md5Util.getMD5Str("abc"));
        assertEquals("f96b697d7cb7938d525a2f31aaf161d0", Md5Util.getMD5Str("message digest"));
    }

    /** Codes that share a text, and the fallback for codes it does not know. */
    @Test
    public void errorTextsOfCodesThatShareOrLackOne() {
        ErrorCodeUtil errors = ErrorCodeUtil.getInstance(app);
        // 504, 405 and 601 map to fixed texts, whatever message comes with them.
        assertEquals(app.getString(R.string.user_no_register), errors.getErrorString(504, "no such user"));
        assertEquals(app.getString(R.string.user_code_mistake), errors.getErrorString(405, ""));
        assertEquals(app.getString(R.string.server_log_fail), errors.getErrorString(601, "login failed"));
        // An unknown code shows the server's own message if it has one. An empty or null message
        // falls back to error_net_server.
        assertEquals("quota reached", errors.getErrorString(777, "quota reached"));
        assertEquals(app.getString(R.string.error_net_server), errors.getErrorString(777, ""));
        assertEquals(app.getString(R.string.error_net_server), errors.getErrorString(777, null));
    }

    private static JsonObject custom(Map<String, String> headers) {
        // The custom header holds a JSON object as a string.
        return new JsonParser().parse(headers.get("custom")).getAsJsonObject();
    }
}
