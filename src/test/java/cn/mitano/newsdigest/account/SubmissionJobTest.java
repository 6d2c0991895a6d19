/*
 * Runs one contribution through the form from start to end. A photo is picked through the gallery
 * picker, and the test waits until the adapter holds its upload address, then checks that the
 * upload host returns the exact bytes of the file the app sent. The form is filled in and sent
 * twice: once with a wrong SMS code, which must fail, and once with the code sent to a fresh
 * mobile number, which must succeed and clear the code field.
 */
package cn.mitano.newsdigest.account;

import static cn.mitano.newsdigest.host.Steps.NET;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import cn.finalteam.galleryfinal.PhotoPickerActivity;
import cn.mitano.newsdigest.R;
import cn.mitano.newsdigest.host.AppStart;
import cn.mitano.newsdigest.host.Host;
import cn.mitano.newsdigest.host.Server;
import cn.mitano.newsdigest.host.Steps;
import cn.mitano.newsdigest.ui.activity.SubmissionActivity;
import cn.mitano.newsdigest.ui.adapter.AddPhoneAdapter;

/** A news contribution with a photo: the photo goes to the upload host, the SMS code guards the submit. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = AppStart.SCREEN)
public class SubmissionJobTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final Host host = Steps.host();

    @Test
    public void submitAContributionWithAPhoto() throws Exception {
        SubmissionActivity form = Steps.open(host, SubmissionActivity.class);
        RecyclerView photos = (RecyclerView) form.findViewById(R.id.recyclerview);
        AddPhoneAdapter adapter = (AddPhoneAdapter) photos.getAdapter();
        // The grid starts with only the add cell; after a photo it holds two children, the photo
        // and the add cell.
        host.runUntil("the add-photo cell", () -> photos.getChildCount() == 1, NET);
        Steps.tap(host, photos.getChildAt(0));
        // The tap asks for permissions, and they must be granted before the chooser popup appears.
        host.grantRequestedPermissions();
        PopupWindow choose = shadowOf(app).getLatestPopupWindow();
        Steps.tap(host, choose.getContentView().findViewById(R.id.gallery_bt));

        // the platform's picker (outside the app) answers with a photo of the phone
        PhotoPickerActivity picker = host.runUntilInFront(PhotoPickerActivity.class, NET);
        // The picker starts a GET_CONTENT request for a result; the test answers that request
        // itself with the file's Uri.
        ShadowActivity.IntentForResult pick = shadowOf(picker).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        shadowOf(picker).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo())));
        // The adapter's list is a JSON array string of upload addresses (parsed below), so "not
        // empty" means the upload has answered.
        host.runUntil("the photo uploaded", () -> !adapter.getList().isEmpty(), NET);
        host.runUntil("the photo in the grid", () -> photos.getChildCount() == 2, NET);

        // what the upload host keeps is the photo as the app sent it
        String address = new JsonParser().parse(adapter.getList()).getAsJsonArray().get(0).getAsString();
        assertTrue(address, address.startsWith("https://uploads.example/"));
        // The first cell's tag names the local file the app sent, so the byte comparison checks
        // what the app uploaded rather than the PNG written by photo().
        File sent = new File((String) photos.getChildAt(0).getTag());
        assertArrayEquals(Files.readAllBytes(sent.toPath()), Server.bytes("GET", address, null));

        // The same number goes into the form and is used to fetch the SMS code sent to it.
        String mobile = Steps.newMobile();
        Steps.type(form, R.id.edit_real_name, "王五");
        Steps.type(form, R.id.edit_phone, mobile);
        Steps.type(form, R.id.edit_title, "社区花园开放");
        Steps.type(form, R.id.edit_content, "周末社区花园向居民开放，欢迎参观。");
        Steps.tap(host, form.findViewById(R.id.img_xz));
        // An arbitrary code entered before any code has been asked for, so the submit must show
        // the failure toast.
        Steps.type(form, R.id.edit_code, "000000");
        Steps.tap(host, form.findViewById(R.id.btn_send));
        Steps.awaitToast(host, app.getString(R.string.tosat_submission_fail));

        Steps.tap(host, form.findViewById(R.id.btn_code));
        String code = Steps.smsCode(host, mobile);
        Steps.awaitToast(host, app.getString(R.string.text_code_success));
        // Right after a code is sent, the button shows the resend text followed by 60.
        assertEquals(app.getString(R.string.text_send_again) + 60, ((TextView) form.findViewById(R.id.btn_code)).getText().toString());
        Steps.type(form, R.id.edit_code, code);
        Steps.tap(host, form.findViewById(R.id.btn_send));
        Steps.awaitToast(host, app.getString(R.string.tosat_submission_success));
        assertEquals("", ((TextView) form.findViewById(R.id.edit_code)).getText().toString());
    }

    /** A photo in the phone's storage. */
    private File photo() throws Exception {
        // A solid-colour 120x90 PNG in the app's external files directory gives the picker a real
        // file to return.
        Bitmap bitmap = Bitmap.createBitmap(120, 90, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(40, 160, 90));
        File file = new File(app.getExternalFilesDir(null), "garden.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
