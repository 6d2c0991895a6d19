/*
 * Declares an empty class with no fields or methods.
 */
package cn.mitano.newsdigest.net.util;

public class HttpProxyCacheServerUtil {
}
