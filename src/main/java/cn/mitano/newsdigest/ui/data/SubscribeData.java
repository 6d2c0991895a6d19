/*
 * Plain data holder for the channel menu, with getters and setters only. The three lists are
 * returned exactly as stored and stay null until set, so callers check them before iterating. Each
 * SubscribeItemData describes one channel. The list fields place a channel as fixed, subscribed or
 * not subscribed. The item's own select flag can be toggled from outside.
 */
package cn.mitano.newsdigest.ui.data;

import cn.mitano.newsdigest.net.data.BaseModel;

import java.io.Serializable;
import java.util.List;

/**
 * Channel (menu) configuration: fixed ({@code strong}), subscribed and not subscribed channels,
 * with the version numbers the server uses to detect conflicting edits.
 */
public class SubscribeData extends BaseModel {
    /**
     * Paired with baseVersion; the class only stores both numbers and never compares them.
     */
    private int version;
    private int baseVersion;
    /**
     * Channels in the fixed group, as the class comment calls it; nothing here stops the same
     * channel from also appearing in another list.
     */
    private List<SubscribeItemData> strong;
    private List<SubscribeItemData> subscribed;
    private List<SubscribeItemData> noSubscribed;

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public int getBaseVersion() {
        return baseVersion;
    }

    public void setBaseVersion(int baseVersion) {
        this.baseVersion = baseVersion;
    }

    public List<SubscribeItemData> getStrong() {
        return strong;
    }

    public void setStrong(List<SubscribeItemData> strong) {
        this.strong = strong;
    }

    public List<SubscribeItemData> getSubscribed() {
        return subscribed;
    }

    public void setSubscribed(List<SubscribeItemData> subscribed) {
        this.subscribed = subscribed;
    }

    public List<SubscribeItemData> getNoSubscribed() {
        return noSubscribed;
    }

    public void setNoSubscribed(List<SubscribeItemData> noSubscribed) {
        this.noSubscribed = noSubscribed;
    }

    /**
     * One channel. An inner class: the app creates it with
     * {@code subscribeData.new SubscribeItemData()}.
     */
    public class SubscribeItemData implements Serializable {
        private String menuId;
        private String title;
        private int type;
        private String url;
        private String menuImage;
        private String articleId;
        private int level;
        private int vLevel;
        /**
         * Mutable counter: MainListFragment.addCount raises it by one and displays the new value
         * next to the subscription text.
         */
        private int count;
        private String isDelete;
        /**
         * The only boolean here with both a getter and a setter, so item state such as a selection
         * can be changed after loading.
         */
        private boolean select;
        private boolean noExist;

        public String getMenuId() {
            return menuId;
        }

        public void setMenuId(String menuId) {
            this.menuId = menuId;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public int getType() {
            return type;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setMenuImage(String menuImage) {
            this.menuImage = menuImage;
        }

        public String getArticleId() {
            return articleId;
        }

        public void setArticleId(String articleId) {
            this.articleId = articleId;
        }

        public int getLevel() {
            return level;
        }

        public int getvLevel() {
            return vLevel;
        }

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public String getIsDelete() {
            return isDelete;
        }

        public boolean isSelect() {
            return select;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }

        public void setNoExist(boolean noExist) {
            this.noExist = noExist;
        }
    }
}
