package cn.mitano.newsdigest.ui.util;

import android.util.Base64;

import cn.mitano.newsdigest.net.callback.EncodeCallBack;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Base64 conversion of whole files.
 */
public final class Base64Util {

    private Base64Util() {
    }

    /**
     * Reads the file on a background thread and hands its Base64 text (no line breaks) to the
     * callback on that thread; the callback gets "" when the file cannot be read.
     */
    public static void encodeBase64File(final String path, final EncodeCallBack callBack) {
        // Shares the download executor with AsyncImageLoader.
        ThreadUtil.getInstance().getDownloadExecutor().execute(new Runnable() {
            @Override
            public void run() {
                String encoded = "";
                InputStream in = null;
                try {
                    in = new FileInputStream(new File(path));
                    // The whole file is held in memory before encoding.
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    byte[] buffer = new byte[8192];
                    int read;
                    while ((read = in.read(buffer)) != -1) {
                        out.write(buffer, 0, read);
                    }
                    // An empty file also yields "", the same as a read failure.
                    encoded = Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
                } catch (IOException e) {
                    encoded = "";
                } finally {
                    closeQuietly(in);
                }
                if (callBack != null) {
                    // Called on the background thread, not the main thread.
                    callBack.callBack(encoded);
                }
            }
        });
    }

    /**
     * Decodes Base64 text and writes the bytes to path; false when the text is not Base64 or the
     * file cannot be written.
     */
    public static boolean decoderBase64File(String base64Code, String path) {
        OutputStream out = null;
        try {
            // DEFAULT accepts text with line breaks. Text that is not Base64 throws
            // IllegalArgumentException, which returns false.
            byte[] bytes = Base64.decode(base64Code, Base64.DEFAULT);
            File file = new File(path);
            File parent = file.getParentFile();
            if (parent != null && !parent.exists()) {
                // A failed mkdirs shows up as an IOException when opening the file, which returns
                // false.
                parent.mkdirs();
            }
            // Replaces any existing file at path.
            out = new FileOutputStream(file);
            out.write(bytes);
            out.flush();
            return true;
        } catch (IllegalArgumentException | IOException e) {
            return false;
        } finally {
            closeQuietly(out);
        }
    }

    private static void closeQuietly(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
                // nothing left to do
            }
        }
    }
}
