/*
 * Response model split into three nested parts: data holds html and a url, info holds request
 * details, and fetch holds an image and title. A top-level imgUrl sits apart from fetch.imgUrl.
 */
package cn.mitano.newsdigest.ui.data;

import cn.mitano.newsdigest.net.data.BaseModel;

/**
 * @Description: 个股解读
 */
public class QuoteArticleInfo extends BaseModel {
    public static class QuoteData {
        public String html;
        public String url;
    }

    public static class QuoteInfo {
        public String requestUrl;
        public String quoteTitle;
        public String type;
        public String filename;
        public String captureTag;
    }

    public static class QuoteFetch {
        public String imgUrl;
        public String title;
    }

    public QuoteData data;
    public QuoteInfo info;
    public QuoteFetch fetch;
    public String imgUrl;
}
