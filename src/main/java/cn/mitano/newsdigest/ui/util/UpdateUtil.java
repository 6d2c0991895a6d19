package cn.mitano.newsdigest.ui.util;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.widget.Toast;

import cn.mitano.newsdigest.R;
import cn.mitano.newsdigest.ui.data.UpdateInfoModel;
import cn.mitano.newsdigest.ui.widget.UpdateDialog;

/**
 * Offers a newer app version: shows the update dialog and, when the user agrees, downloads the
 * package with the system download manager and opens the installer once it is complete.
 */
public class UpdateUtil {

    private static final String APK_MIME = "application/vnd.android.package-archive";
    private static UpdateUtil instance;

    private UpdateDialog mDialog;
    /**
     * Id of the running download, -1 when none runs.
     */
    private long mDownloadId = -1;

    private UpdateUtil() {
    }

    public static synchronized UpdateUtil getInstance() {
        if (instance == null) {
            instance = new UpdateUtil();
        }
        return instance;
    }

    /**
     * Shows the update dialog for the version in model; "update" starts the download. The dialog
     * needs a screen: nothing is shown for a context that is not a running activity, or while a
     * dialog is already up.
     */
    public void showUpdateTipDialog(final Context context, final UpdateInfoModel model) {
        if (!(context instanceof Activity) || ((Activity) context).isFinishing()) {
            return;
        }
        // A second call while the dialog is showing is ignored instead of stacking dialogs.
        if (mDialog != null && mDialog.isShowing()) {
            return;
        }
        mDialog = new UpdateDialog(context, R.style.my_dialog);
        mDialog.setData(model);
        mDialog.setCallBack(new UpdateDialog.CallBack() {
            @Override
            public void onCancleClick() {
                // the dialog closes itself
            }

            @Override
            public void onUpdateClick() {
                String url = model == null || model.getInfo() == null ? null : model.getInfo().getDownloadUrl();
                // The application context is used so that the receiver and the toasts do not
                // depend on the activity that showed the dialog.
                startDownload(context.getApplicationContext(), url,
                        model == null || model.getInfo() == null ? "" : model.getInfo().getNewVersion());
            }
        });
        mDialog.show();
    }

    /**
     * Downloads the package into the app's external download folder; a second tap while a download
     * runs does not start another one.
     */
    private void startDownload(final Context context, String url, String version) {
        if (TextUtils.isEmpty(url)) {
            ToastUtil.showToast(context, context.getString(R.string.action_error), Toast.LENGTH_SHORT);
            return;
        }
        // Reset only when the completion broadcast for this id arrives, so until then further taps
        // do nothing.
        if (mDownloadId != -1) {
            return;
        }
        final DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        if (manager == null) {
            return;
        }
        // E.g. package "a.b" with version "2.1" gives "a.b_2.1.apk"; an empty version gives
        // "a.b_update.apk".
        String fileName = AppUtil.getPackageName(context) + "_" + (TextUtils.isEmpty(version) ? "update" : version) + ".apk";
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setMimeType(APK_MIME);
        request.setTitle(fileName);
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setDestinationInExternalFilesDir(context, Environment.DIRECTORY_DOWNLOADS, fileName);
        mDownloadId = manager.enqueue(request);
        context.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context receiverContext, Intent intent) {
                long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
                // Completions of other downloads are ignored.
                if (id != mDownloadId) {
                    return;
                }
                // Unregisters on the first matching completion, so each receiver handles exactly
                // one download.
                context.unregisterReceiver(this);
                mDownloadId = -1;
                if (isSuccessful(manager, id)) {
                    install(context, manager.getUriForDownloadedFile(id));
                } else {
                    ToastUtil.showToast(context, context.getString(R.string.action_error), Toast.LENGTH_SHORT);
                }
            }
        }, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
    }

    private static boolean isSuccessful(DownloadManager manager, long id) {
        Cursor cursor = manager.query(new DownloadManager.Query().setFilterById(id));
        if (cursor == null) {
            return false;
        }
        try {
            // The completion broadcast also arrives for failed downloads, so the status is checked
            // before installing.
            return cursor.moveToFirst()
                    && cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS)) == DownloadManager.STATUS_SUCCESSFUL;
        } finally {
            cursor.close();
        }
    }

    /**
     * Opens the system installer for the downloaded package.
     */
    private static void install(Context context, Uri apkUri) {
        if (apkUri == null) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(apkUri, APK_MIME);
        // NEW_TASK is needed when starting from a non-activity context; the read grant lets the
        // installer open the downloaded content URI.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(intent);
    }
}
