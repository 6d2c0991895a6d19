/*
 * Response model carrying per-article click counts as a list of articleId and clickCount pairs.
 */
package cn.mitano.newsdigest.ui.data;

import cn.mitano.newsdigest.net.data.BaseModel;

import java.util.List;

/**
 * @ClassName: ArticleClickCountListData
 * @Description: 文章列表点击model bean
 */
public class ArticleClickCountListData extends BaseModel {
    public static class ArticleClickCountData {
        public int articleId;
        public int clickCount;
    }

    /**
     * Null until assigned.
     */
    public List<ArticleClickCountData> articleClickList;
}
