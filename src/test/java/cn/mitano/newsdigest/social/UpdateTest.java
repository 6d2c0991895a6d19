package cn.mitano.newsdigest.social;

import static cn.mitano.newsdigest.host.Steps.NET;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.widget.TextView;

import cn.mitano.newsdigest.R;
import cn.mitano.newsdigest.host.AppStart;
import cn.mitano.newsdigest.host.Host;
import cn.mitano.newsdigest.host.Server;
import cn.mitano.newsdigest.host.Steps;
import cn.mitano.newsdigest.ui.activity.MainActivity;
import cn.mitano.newsdigest.ui.activity.SetActivity;
import cn.mitano.newsdigest.ui.data.UpdateInfoModel;
import cn.mitano.newsdigest.ui.sharedpreferences.SettingUtil;
import cn.mitano.newsdigest.ui.util.UpdateUtil;
import cn.mitano.newsdigest.ui.widget.UpdateDialog;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;

/** Checking for a newer version of the app. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = AppStart.SCREEN)
public class UpdateTest {

    private final Host host = Steps.host();

    /** A build older than the server's newest version. */
    private static final String OLD_VERSION = "1.0.0";

    /**
     * With an older build installed, "check update" in the settings offers the server's newest
     * version with its notes, marks that a new version exists, and "update now" downloads the
     * server's package.
     */
    @Test
    public void settingsCheckOffersTheNewerVersion() throws Exception {
        JsonObject update = serverUpdate();
        installedVersion(OLD_VERSION);
        SetActivity settings = Steps.open(host, SetActivity.class);
        settings.findViewById(R.id.check_update).performClick();
        UpdateDialog dialog = dialogShown(host);
        // The dialog shows the version with a "V" prefix.
        assertEquals("V" + update.get("newVersion").getAsString(), text(dialog, R.id.text_version));
        assertEquals(update.get("updateInfo").getAsString(), text(dialog, R.id.text_content));
        assertTrue(dialog.findViewById(R.id.layout_btn).isShown());
        // The seed's update is expected to be the optional kind (type 1), so the skip buttons show
        // and the forced mark does not.
        assertFalse(dialog.findViewById(R.id.img_mandatory).isShown());
        assertTrue(SettingUtil.isHaveNewVersion(settings));

        dialog.findViewById(R.id.img_now).performClick();
        // "Update now" closes the dialog and queues exactly one download of the server's package.
        assertFalse(dialog.isShowing());
        try (Cursor downloads = ((DownloadManager) settings.getSystemService(Context.DOWNLOAD_SERVICE)).query(new DownloadManager.Query())) {
            assertEquals(1, downloads.getCount());
            downloads.moveToFirst();
            assertEquals(update.get("downloadUrl").getAsString(), downloads.getString(downloads.getColumnIndex(DownloadManager.COLUMN_URI)));
        }
    }

    /** The home screen checks on its own at start, and offers a newer version the same way. */
    @Test
    public void homeScreenChecksAtStart() throws Exception {
        // Nothing is tapped; the dialog must come from the home screen's own check at start.
        installedVersion(OLD_VERSION);
        Steps.open(host, new Intent(Steps.app(), MainActivity.class).putExtra("type", 0), MainActivity.class);
        UpdateDialog dialog = dialogShown(host);
        dialog.findViewById(R.id.img_next).performClick();
        assertFalse(dialog.isShowing());
    }

    /**
     * With the newest version installed, the check clears an earlier "new version" mark and only
     * says so; no dialog opens.
     */
    @Test
    public void newestVersionClearsTheMark() throws Exception {
        // No installedVersion call here, so the build's own version is taken to be the newest one.
        SetActivity settings = Steps.open(host, SetActivity.class);
        // The mark is set first so that clearing it can be observed.
        SettingUtil.saveIsHaveNewVersion(settings, true);
        settings.findViewById(R.id.check_update).performClick();
        // The answer is asynchronous, so this waits for the mark to clear before reading the
        // toast.
        host.runUntil("the answer", () -> !SettingUtil.isHaveNewVersion(settings), NET);
        assertEquals(settings.getString(R.string.no_new_version), ShadowToast.getTextOfLatestToast());
        // The latest dialog may be an earlier or closed one; the test fails only if an
        // UpdateDialog is showing.
        assertFalse(ShadowDialog.getLatestDialog() instanceof UpdateDialog && ShadowDialog.getLatestDialog().isShowing());
    }

    /** A forced update (any type but 1) shows only the update button, and back does not close it. */
    @Test
    public void forcedUpdateCannotBeSkipped() throws Exception {
        JsonObject info = serverUpdate();
        // Any value other than 1 makes the update forced.
        info.addProperty("updateType", 2);
        JsonObject answer = new JsonObject();
        answer.addProperty("code", 0);
        answer.add("info", info);
        SetActivity settings = Steps.open(host, SetActivity.class);
        // Calls the dialog builder directly with an answer shaped as the server sends it, with no
        // network round trip.
        UpdateUtil.getInstance().showUpdateTipDialog(settings, new Gson().fromJson(answer, UpdateInfoModel.class));
        UpdateDialog dialog = dialogShown(host);
        assertFalse(dialog.findViewById(R.id.layout_btn).isShown());
        assertTrue(dialog.findViewById(R.id.img_mandatory).isShown());
        dialog.onBackPressed();
        assertTrue(dialog.isShowing());
        // Back leaves a forced dialog open, so it is dismissed explicitly here.
        dialog.dismiss();
    }

    /** The update the stand-in server offers (its seed data). */
    private static JsonObject serverUpdate() throws IOException {
        return Server.seed("site.json").getAsJsonObject("update");
    }

    /** Pretends the device has this build of the app installed. */
    private static void installedVersion(String versionName) {
        Context app = Steps.app();
        // The update check compares against this versionName, which Robolectric lets tests change
        // in place.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = versionName;
    }

    private static UpdateDialog dialogShown(Host host) throws InterruptedException {
        // The latest dialog may be some other dialog, so both the type and the showing state are
        // required.
        host.runUntil("the update dialog", () -> ShadowDialog.getLatestDialog() instanceof UpdateDialog
                && ShadowDialog.getLatestDialog().isShowing(), NET);
        return (UpdateDialog) ShadowDialog.getLatestDialog();
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }
}
