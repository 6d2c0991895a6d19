/*
 * Response listing search menu entries, each a title paired with an int type.
 */
package cn.mitano.newsdigest.ui.data;

import cn.mitano.newsdigest.net.data.BaseModel;

import java.io.Serializable;
import java.util.List;

public class SearchTypeData extends BaseModel {

    public static class SearchMenu implements Serializable {
        public String title;
        public int type;
    }

    public List<SearchMenu> searchMenus;
}
