/*
 * Decides from a news item's type codes and live status whether it counts as a live notice.
 */
package cn.mitano.newsdigest.ui.util;

import android.text.TextUtils;

import cn.mitano.newsdigest.ui.data.NewsListData;

public class AppUtils {

    /**
     * 是否直播预告
     */
    public static boolean isLiveNotice(NewsListData.NewsItemData data) {
        // This is true only for a non-null item whose news type is one of four codes, whose
        // content type is 7 or 9, and whose live status is exactly "2". A null status compares
        // unequal.
        boolean isLiveNotice = data != null && (data.getNewsType() == 9999 || data.getNewsType() == 10011 || data.getNewsType() == 10012 || data.getNewsType() == 10003) &&
                (data.getContentType() == 7 || data.getContentType() == 9) &&
                TextUtils.equals("2", data.getLiveStatus());
        return isLiveNotice;
    }
}
