/*
 * Keeps objects in one static HashMap shared by the whole process and keyed by string.
 */
package cn.mitano.newsdigest.ui.util;

import java.util.HashMap;
import java.util.Map;

/**
 * 以键值形式缓存对象数据的工具类。
 */
public class ObjectDataUtil {
    /**
     * Putting an existing key replaces its value, and an absent key reads as null.
     */
    private static Map<String, Object> map = new HashMap<>();

    public static void putObjectData(String flag, Object object) {
        map.put(flag, object);
    }

    public static Object getObjectData(String flag) {
        return map.get(flag);
    }
}
