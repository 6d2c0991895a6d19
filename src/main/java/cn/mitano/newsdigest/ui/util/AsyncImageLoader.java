package cn.mitano.newsdigest.ui.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import cn.mitano.newsdigest.net.util.LibIOUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads pictures into the app's picture folder ("save picture").
 */
public class AsyncImageLoader {

    private static final int TIMEOUT_MILLIS = 15000;
    private static AsyncImageLoader instance;

    private final Context mContext;

    private AsyncImageLoader(Context context) {
        // Keeps the application context, so the singleton does not hold an activity.
        mContext = context.getApplicationContext();
    }

    /**
     * Only the first caller's context is used; later ones are ignored.
     */
    public static synchronized AsyncImageLoader getInstance(Context context) {
        if (instance == null) {
            instance = new AsyncImageLoader(context);
        }
        return instance;
    }

    /**
     * Downloads url on a background thread into the sub-folder folderName of the picture folder,
     * tells the media scanner about the new file and then calls the callback on that background
     * thread with the saved file path, or with a null path when the download failed.
     */
    public void loadAsync(final String folderName, final String url, final BitmapCallback callback) {
        // Runs on the same download executor that Base64Util uses.
        ThreadUtil.getInstance().getDownloadExecutor().execute(new Runnable() {
            @Override
            public void run() {
                String path = download(folderName, url);
                if (path != null) {
                    // The media scanner is told only when a file was saved, so galleries list it.
                    mContext.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                            Uri.fromFile(new File(path))));
                }
                if (callback != null) {
                    // Called on the background thread. UI work must be posted to the main thread.
                    callback.onImageLoaded(path, url);
                }
            }
        });
    }

    private String download(String folderName, String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        // A null folderName saves straight into the picture folder.
        File dir = new File(LibIOUtil.getImagePath(mContext), folderName == null ? "" : folderName);
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        // Named by the current time in milliseconds plus the extension, e.g. <millis>.png.
        File target = new File(dir, System.currentTimeMillis() + extensionOf(url));
        HttpURLConnection connection = null;
        InputStream in = null;
        OutputStream out = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(TIMEOUT_MILLIS);
            connection.setReadTimeout(TIMEOUT_MILLIS);
            // Returns before the output stream opens, so a non-200 reply leaves no file behind.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            in = connection.getInputStream();
            out = new FileOutputStream(target);
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            out.flush();
            return target.getAbsolutePath();
        } catch (IOException e) {
            // Removes a partly written file, so no broken picture is left.
            target.delete();
            return null;
        } finally {
            close(in);
            close(out);
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * The picture's file extension taken from the URL path (".jpg" when it has none we know).
     */
    private static String extensionOf(String url) {
        // getPath leaves out the query, so "a/b.PNG?w=100" gives ".png" after lowercasing.
        String path = Uri.parse(url).getPath();
        if (path != null) {
            String lower = path.toLowerCase();
            String[] known = {".png", ".gif", ".webp", ".jpeg", ".jpg"};
            for (String ext : known) {
                if (lower.endsWith(ext)) {
                    return ext;
                }
            }
        }
        return ".jpg";
    }

    private static void close(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
                // nothing left to do
            }
        }
    }

    public interface BitmapCallback {
        /**
         * @param path the saved file, null on failure
         * @param url  the picture address that was asked for
         */
        void onImageLoaded(String path, String url);
    }
}
