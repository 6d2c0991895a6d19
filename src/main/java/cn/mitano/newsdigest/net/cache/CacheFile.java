/*
 * Persists strings and Gson-serialized BaseModel objects in a disk LRU cache under the external
 * storage root. getCache lazily opens one shared cache, and readCache, saveCache and clearCache
 * all go through it, logging and swallowing IOExceptions. A model's key is the caller's key plus
 * the class simple name, hashed with MD5, so saving and loading must use the same key and class.
 */
package cn.mitano.newsdigest.net.cache;

import android.util.Log;

import cn.mitano.newsdigest.net.data.BaseModel;
import cn.mitano.newsdigest.net.util.AppUtil;
import cn.mitano.newsdigest.net.util.LogUtil;
import cn.mitano.newsdigest.net.util.MD5;

import com.google.gson.Gson;

import java.io.File;
import java.io.IOException;

public class CacheFile {
    private static final String TAG = "CacheFile";
    public static final String ROOT_FILE_PATH = AppUtil.getSDPath();
    public static final String MNCG_FILE_PATH = ROOT_FILE_PATH + "/chinaNet";
    public static final String PIC_FILE_PATH = MNCG_FILE_PATH + "/pic";
    public static final String CACHE_FILE_PATH = MNCG_FILE_PATH + "/cache";
    static DiskLruCache cache;
    /**
     * Expiry age in milliseconds, 24*60*60*1000 = 86,400,000 by default; it is static, so each
     * constructor call changes it for every reader.
     */
    static long timeout = 24 * 60 * 60 * 1000L; // 24小时

    public CacheFile() {
        timeout = Long.MAX_VALUE;
    }

    public CacheFile(long outtime) {
        timeout = outtime;
    }

    /**
     * Opens the cache on first use; if storage is not mounted or open fails, it stays null and the
     * next call tries again.
     */
    public synchronized static DiskLruCache getCache() {
        if (cache == null) {
            try {
                if (AppUtil.isSDMounted()) {
                    File dir = new File(CACHE_FILE_PATH);
                    // The size limit argument is 8 * 1024 * 1024 = 8,388,608 bytes.
                    cache = DiskLruCache.open(dir, 1, 1, 8 * 1024 * 1024);
                }
            } catch (IOException e) {
                Log.e(TAG, "", e);
            }
        }
        return cache;
    }

    public static String readCache(String key) {
        // 超过timeout失效
        String ret = null;
        try {
            DiskLruCache cache = getCache();
            if (cache != null) {
                DiskLruCache.Snapshot sn = cache.get(key);
                if (sn != null) {
                    // Expired entries are ignored, not removed: with the default timeout, an entry
                    // written 25 hours ago is 90,000,000 ms old and yields null.
                    if (System.currentTimeMillis() - sn.getMtime(0) < timeout)
                        ret = sn.getString(0);
                }
            }
        } catch (IOException e) {
            Log.e(TAG, "", e);
        }
        return ret;
    }

    public static void saveCache(String key, String value) {
        try {
            DiskLruCache cache = getCache();
            if (cache != null) {
                // When no editor is returned, the value is dropped without any log.
                DiskLruCache.Editor edit = cache.edit(key);
                if (edit != null) {
                    edit.set(0, value);
                    edit.commit();
                }
            }
        } catch (IOException e) {
            Log.e(TAG, "", e);
        }
    }

    public static void clearCache(String key) {
        try {
            DiskLruCache cache = getCache();
            if (cache != null) {
                cache.remove(key);
            }
        } catch (IOException e) {
            Log.e(TAG, "", e);
        }
    }

    /**
     * Creates the directory and its parents when absent; failure is only logged, so callers still
     * get the File and must check it.
     */
    public static File checkDirExist(String path) {
        File f = new File(path);
        if (!f.exists()) {
            if (!f.mkdirs()) {
                Log.d(TAG, "failed to access dir: " + f.getAbsolutePath());
            }
        }
        return f;
    }

    public static File checkDirExist(File f) {
        if (!f.exists()) {
            if (!f.mkdirs()) {
                Log.d(TAG, "failed to access dir: " + f.getAbsolutePath());
            }
        }
        return f;
    }

    /**
     * Returns null on a miss, on expiry or on any parse error; e.g. key "top" with
     * ErrorConnectModel reads the entry for the MD5 of "topErrorConnectModel".
     */
    public static <T extends BaseModel> T getCacheModel(String key, Class<T> classT) {
        String jsonStr = null;
        try {
            String realKey = getCommonKey(key, classT);
            jsonStr = CacheFile.readCache(MD5.encodeMD5String(realKey));
            if (jsonStr != null) {
                Gson gson = new Gson();
                return gson.fromJson(jsonStr, classT);
            }
        } catch (Exception e) {
            Log.e(TAG, "key: " + key + "-jsonStr:" + jsonStr, e);
        }
        return null;
    }

    public static <T extends BaseModel> void saveModel(String key, T t) {
        try {
            // Uses the runtime class, so a subclass instance is stored under the subclass name and
            // must be read back with that class.
            Class<? extends BaseModel> classT = t.getClass();
            String realKey = getRealKey(key, classT);
            Gson gson = new Gson();
            String jsonStr = gson.toJson(t);
            LogUtil.LogError(jsonStr);
            CacheFile.saveCache(MD5.encodeMD5String(realKey), jsonStr);
        } catch (Exception e) {
            Log.e(TAG, "key: " + key, e);
        } catch (Error e) {
            Log.e(TAG, "key: " + key, e);
        }
    }

    public static String getRealKey(String key, Class<? extends BaseModel> classT) {
        key = getCommonKey(key, classT);
        return key;
    }

    private static <T extends BaseModel> String getCommonKey(String key, Class<T> classT) {
        key = key + classT.getSimpleName();
        return key;
    }
}
