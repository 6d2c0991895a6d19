/*
 * Reports and clears the app's cache folders, the internal cache dir and the external one.
 * countSize walks both trees recursively, adds up the lengths of their files and formats the total
 * in K, M or G with two decimals. clearAppCache walks the same trees depth first, removing files
 * and then the emptied subfolders, while the two root folders remain.
 */
package cn.mitano.newsdigest.ui.util;

import android.content.Context;

import java.io.File;
import java.util.Locale;

/**
 * Size and clearing of the app's cache folders (internal and external cache dirs: network,
 * image pipeline and WebView caches live there).
 */
public class CleanCacheUtil {

    private static CleanCacheUtil instance;

    private CleanCacheUtil() {
    }

    public static synchronized CleanCacheUtil getInstance(Context context) {
        if (instance == null) {
            instance = new CleanCacheUtil();
        }
        return instance;
    }

    /**
     * Total size of the cache folders, readable, e.g. "0K", "512.00K", "3.42M", "1.05G".
     */
    public String countSize(Context context) {
        // getExternalCacheDir gives null when external storage is unavailable, and folderSize
        // counts a null folder as 0.
        long size = folderSize(context.getCacheDir()) + folderSize(context.getExternalCacheDir());
        return formatSize(size);
    }

    /**
     * Deletes everything inside the cache folders; the folders themselves stay.
     */
    public void clearAppCache(Context context) {
        deleteContents(context.getCacheDir());
        deleteContents(context.getExternalCacheDir());
    }

    private static long folderSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += folderSize(child);
            }
        }
        return size;
    }

    private static void deleteContents(File dir) {
        if (dir == null || !dir.isDirectory()) {
            return;
        }
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        // A subfolder is emptied before its own delete, because File.delete removes only empty
        // directories; a failed delete is ignored and the walk goes on.
        for (File child : children) {
            if (child.isDirectory()) {
                deleteContents(child);
            }
            child.delete();
        }
    }

    /**
     * For 3,586,048 bytes, kb is 3502 and mb is about 3.42, which is below 1024, so the result is
     * "3.42M"; anything below 1024 bytes gives "0K".
     */
    private static String formatSize(long bytes) {
        double kb = bytes / 1024d;
        if (kb < 1) {
            return "0K";
        }
        double mb = kb / 1024d;
        if (mb < 1) {
            return String.format(Locale.US, "%.2fK", kb);
        }
        double gb = mb / 1024d;
        if (gb < 1) {
            return String.format(Locale.US, "%.2fM", mb);
        }
        return String.format(Locale.US, "%.2fG", gb);
    }
}
