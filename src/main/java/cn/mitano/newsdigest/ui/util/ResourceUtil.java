/*
 * Reads a raw resource into one string; the shared instance from getInstance keeps no state (not
 * even its context), so each call opens, reads and closes its own stream.
 */
package cn.mitano.newsdigest.ui.util;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * Reads bundled raw resources.
 */
public class ResourceUtil {

    private static ResourceUtil instance;

    private ResourceUtil() {
    }

    public static synchronized ResourceUtil getInstance(Context context) {
        if (instance == null) {
            instance = new ResourceUtil();
        }
        return instance;
    }

    /**
     * The whole text of a raw resource read as UTF-8, lines joined with '\n'; "" when it cannot
     * be read.
     */
    public String readTextFileFromRawResourceId(Context context, int resourceId) {
        StringBuilder builder = new StringBuilder();
        InputStream inputStream = null;
        try {
            inputStream = context.getResources().openRawResource(resourceId);
            BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
            String line;
            boolean first = true;
            // readLine strips line endings, so '\n' goes only between lines: "a\nb\n" comes back
            // as "a\nb", with no trailing newline.
            while ((line = reader.readLine()) != null) {
                if (!first) {
                    builder.append('\n');
                }
                builder.append(line);
                first = false;
            }
        } catch (Exception e) {
            // Any failure, such as an unknown resource id, returns "" even when some text was
            // already read; finally still closes the stream.
            return "";
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException ignored) {
                    // already read
                }
            }
        }
        return builder.toString();
    }
}
