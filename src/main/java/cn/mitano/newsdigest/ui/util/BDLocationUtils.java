package cn.mitano.newsdigest.ui.util;

/**
 * Baidu location helper. Its only use is the type of a field in SplashActivity that is never assigned,
 * so it has no members.
 */
public class BDLocationUtils {
}
