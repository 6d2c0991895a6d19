/*
 * Holds one content-type code and a mutable static flag shared across the process.
 */
package cn.mitano.newsdigest.ui.constant;

public class ContentTypeConstant {
    public static final int CONTENT_TYPE_CHINA_WARM = 15;

    public static boolean isHaveMain = false;
}
