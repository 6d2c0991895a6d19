package cn.mitano.newsdigest.ui.util;

import android.text.TextUtils;

import cn.mitano.newsdigest.ui.constant.Constant;
import cn.mitano.newsdigest.ui.data.NewsListData;
import cn.mitano.newsdigest.ui.widget.SafeList;

import java.util.HashSet;
import java.util.Set;

/**
 * Cleans item lists before the adapters lay them out.
 */
public final class RepeatedFilter {

    private RepeatedFilter() {
    }

    /**
     * A new list without null entries and without later repeats of an article id; items without an
     * article id are all kept. The order is unchanged.
     */
    public static SafeList<NewsListData.NewsItemData> filter(SafeList<NewsListData.NewsItemData> list) {
        SafeList<NewsListData.NewsItemData> result = new SafeList<>();
        if (list == null) {
            return result;
        }
        // Ids are compared by string equality, and the set lives for this call only.
        Set<String> seen = new HashSet<>();
        for (int i = 0; i < list.size(); i++) {
            NewsListData.NewsItemData item = list.get(i);
            if (item == null) {
                continue;
            }
            String articleId = item.getArticleId();
            // seen.add is false for an id already kept, so only the first item with that id
            // survives; empty ids skip the set and are never treated as repeats.
            if (TextUtils.isEmpty(articleId) || seen.add(articleId)) {
                result.add(item);
            }
        }
        return result;
    }

    /**
     * A new list without null entries and with the divider rows dealt with: with removeAll every
     * divider row goes (so the adapter can lay new ones), otherwise only a divider that directly
     * follows another divider goes. Other items are kept in order.
     */
    public static SafeList<NewsListData.NewsItemData> filterOnlyDivide(SafeList<NewsListData.NewsItemData> list,
                                                                       boolean removeAll) {
        SafeList<NewsListData.NewsItemData> result = new SafeList<>();
        if (list == null) {
            return result;
        }
        boolean lastWasDivider = false;
        for (int i = 0; i < list.size(); i++) {
            NewsListData.NewsItemData item = list.get(i);
            if (item == null) {
                continue;
            }
            boolean divider = isDivider(item.getNewsType());
            // With removeAll no divider is ever kept, so lastWasDivider stays false throughout.
            if (divider && (removeAll || lastWasDivider)) {
                continue;
            }
            result.add(item);
            // Only kept items update the flag, so a run of dividers collapses to its first one
            // even when nulls sit between them.
            lastWasDivider = divider;
        }
        return result;
    }

    /**
     * Only these seven types count as divider rows; any other type is kept as a normal item.
     */
    private static boolean isDivider(int newsType) {
        return newsType == Constant.NEWS_TYPE_DIVISION_IMGTEXT_IMG_TEXT
                || newsType == Constant.NEWS_TYPE_DIVISION_IMG_IMG
                || newsType == Constant.NEWS_TYPE_DIVISION_IMG_TEXT_IMG
                || newsType == Constant.NEWS_TYPE_DIVISION_IMG_ZHIBO_IMG
                || newsType == Constant.NEWS_TYPE_DIVISION_EXPERT
                || newsType == Constant.NEWS_TYPE_DIVISION_SUMENU
                || newsType == Constant.NEWS_TYPE_DIVISION_TOPIC_FORENTICE;
    }
}
