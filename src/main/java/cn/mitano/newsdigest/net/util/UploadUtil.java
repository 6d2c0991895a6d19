/*
 * Sends text fields and files as one multipart/form-data POST over HttpURLConnection on a pool
 * thread, then posts the outcome to a main-looper Handler so the listener runs on the UI thread.
 * excute hands the work to post, which writes every text part, then every file part, then the
 * closing boundary, checks the status and reads the body through readAll. An IOException,
 * including a non-2xx status, reaches the listener as a Fail call.
 */
package cn.mitano.newsdigest.net.util;

import android.content.Context;
import android.os.Handler;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.UUID;

/**
 * multipart/form-data POST of text fields and files, run off the main thread; the result comes
 * back on the main thread through {@link UploadListener}.
 */
public class UploadUtil {
    private static final String LINE_END = "\r\n";
    private static final String TWO_HYPHENS = "--";
    private static final int TIMEOUT_MS = 30 * 1000;

    private final Handler mHandler;

    public UploadUtil(Context context) {
        // Taking the main looper from the context means callbacks land on the main thread
        // whichever thread calls excute.
        mHandler = new Handler(context.getMainLooper());
    }

    /**
     * @param url        upload address
     * @param textParams form field name to value
     * @param fileParams form field name to the path of the file sent in it
     * @param listener   gets the response body on HTTP 2xx, otherwise a failure text
     */
    public void excute(final String url, final Map<String, String> textParams,
                       final Map<String, String> fileParams, final UploadListener listener) {
        // Network I/O must stay off the Android main thread, so the whole request runs in the
        // pool.
        ThreadPoolUtil.threadPool.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    final String body = post(url, textParams, fileParams);
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // A null listener is allowed; the upload still runs and the result is
                            // dropped.
                            if (listener != null) {
                                listener.Success(body);
                            }
                        }
                    });
                } catch (final IOException e) {
                    LogUtil.LogError("upload failed: " + e);
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (listener != null) {
                                // Some exceptions carry no message; toString() then gives at least
                                // the exception class.
                                listener.Fail(e.getMessage() == null ? e.toString() : e.getMessage());
                            }
                        }
                    });
                }
            }
        });
    }

    private String post(String url, Map<String, String> textParams, Map<String, String> fileParams)
            throws IOException {
        // A random UUID is unlikely to occur inside any field value or file bytes, which would
        // otherwise split a part early.
        String boundary = UUID.randomUUID().toString();
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setConnectTimeout(TIMEOUT_MS);
            conn.setReadTimeout(TIMEOUT_MS);
            conn.setDoInput(true);
            conn.setDoOutput(true);
            conn.setUseCaches(false);
            conn.setRequestMethod("POST");
            // The header must name the same boundary the body uses, or the server cannot find the
            // parts.
            conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);

            DataOutputStream out = new DataOutputStream(conn.getOutputStream());
            if (textParams != null) {
                for (Map.Entry<String, String> entry : textParams.entrySet()) {
                    // A field "title" with value "hi" becomes
                    // "--<boundary>\r\nContent-Disposition: form-data;
                    // name=\"title\"\r\nContent-Type: text/plain; charset=UTF-8\r\n\r\nhi\r\n".
                    out.write((TWO_HYPHENS + boundary + LINE_END
                            + "Content-Disposition: form-data; name=\"" + entry.getKey() + "\"" + LINE_END
                            + "Content-Type: text/plain; charset=UTF-8" + LINE_END
                            + LINE_END).getBytes("UTF-8"));
                    // A null value is sent as an empty field rather than the text "null".
                    out.write((entry.getValue() == null ? "" : entry.getValue()).getBytes("UTF-8"));
                    out.write(LINE_END.getBytes("UTF-8"));
                }
            }
            if (fileParams != null) {
                for (Map.Entry<String, String> entry : fileParams.entrySet()) {
                    // Only the last path segment goes into filename, so the server never sees the
                    // device directory.
                    File file = new File(entry.getValue());
                    out.write((TWO_HYPHENS + boundary + LINE_END
                            + "Content-Disposition: form-data; name=\"" + entry.getKey()
                            + "\"; filename=\"" + file.getName() + "\"" + LINE_END
                            + "Content-Type: application/octet-stream" + LINE_END
                            + LINE_END).getBytes("UTF-8"));
                    // A missing file throws FileNotFoundException here, an IOException, which
                    // aborts the entire upload and ends in Fail.
                    InputStream in = new FileInputStream(file);
                    try {
                        byte[] buffer = new byte[8192];
                        int len;
                        while ((len = in.read(buffer)) != -1) {
                            out.write(buffer, 0, len);
                        }
                    } finally {
                        in.close();
                    }
                    out.write(LINE_END.getBytes("UTF-8"));
                }
            }
            // The trailing "--" after the boundary marks the end of the whole body.
            out.write((TWO_HYPHENS + boundary + TWO_HYPHENS + LINE_END).getBytes("UTF-8"));
            out.flush();
            // The body must be complete before getResponseCode, which sends the request and waits
            // for the reply.
            out.close();

            int status = conn.getResponseCode();
            // Non-2xx statuses become IOExceptions so excute reports them through Fail, e.g. "HTTP
            // 404 Not Found".
            if (status < 200 || status >= 300) {
                throw new IOException("HTTP " + status + " " + conn.getResponseMessage());
            }
            return readAll(conn.getInputStream());
        } finally {
            // Runs on every path, including after an exception, so the connection is always
            // released.
            conn.disconnect();
        }
    }

    private static String readAll(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            while ((len = in.read(buffer)) != -1) {
                bytes.write(buffer, 0, len);
            }
            // The body is decoded as UTF-8 whatever charset the server declares.
            return bytes.toString("UTF-8");
        } finally {
            in.close();
        }
    }

    /**
     * Upload result, delivered on the main thread.
     */
    public interface UploadListener {
        void Success(String result);

        void Fail(String failInfo);
    }
}
