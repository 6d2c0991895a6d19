/*
 * Response listing popular search keywords, each with its search count, app id and language.
 */
package cn.mitano.newsdigest.ui.data;

import cn.mitano.newsdigest.net.data.BaseModel;

import java.io.Serializable;
import java.util.List;

//搜索热门词汇
public class SearchHotData extends BaseModel {
    public static class KeywordData implements Serializable {
        public int searchCount;
        public String keyword;
        public String appId;
        public String language;
    }

    public List<KeywordData> keywords;
}
