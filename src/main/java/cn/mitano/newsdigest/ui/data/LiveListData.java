/*
 * Holds one page of a live event: a list of posts and a picture strip, both built from the single
 * item type LiveItemData. A post can nest further pictures through its own images list, so the
 * structure is recursive. Getters hand back the stored objects with no copying, so editing a list
 * taken from here changes this object. The setters cover the values the app fills in or rewrites
 * afterwards, such as the type, source, text, pictures, article title and the expand flag.
 */
package cn.mitano.newsdigest.ui.data;

import java.io.Serializable;
import java.util.List;

/**
 * Posts of a live event ({@code tablelist}) and its picture strip ({@code images}).
 */
public class LiveListData implements Serializable {
    /**
     * Both lists are null until assigned, so callers check for null before treating a missing list
     * like an empty one.
     */
    private List<LiveItemData> tablelist;
    private List<LiveItemData> images;

    public List<LiveItemData> getTablelist() {
        return tablelist;
    }

    public void setTablelist(List<LiveItemData> tablelist) {
        this.tablelist = tablelist;
    }

    public List<LiveItemData> getImages() {
        return images;
    }

    public void setImages(List<LiveItemData> images) {
        this.images = images;
    }

    /**
     * One live post (text, pictures, video or a quoted article), or one picture of the strip.
     */
    public static class LiveItemData implements Serializable {
        /**
         * id and mid are two separate identifiers with getters only, and neither is derived from
         * the other.
         */
        private String id;
        private String mid;
        private int newsType;
        private int from;
        /**
         * hasMember is a String here, while LiveTopData keeps a field of the same name as an int,
         * so the two are checked differently.
         */
        private String hasMember;
        private String content;
        private String editor;
        private String unit;
        private String location;
        private long pubTime;
        private String icon;
        private String hasReporter;
        /**
         * picLinks is a list of strings here, whereas LiveTopData and NewsItemData keep a field of
         * the same name as a single String.
         */
        private List<String> picLinks;
        /**
         * Each nested picture is a LiveItemData of its own, read through imgUrl and describe.
         */
        private List<LiveItemData> images;
        private String imgUrl;
        private String describe;
        private String videoUrl;
        private String articleTitle;
        private String articleUrl;
        private String articleInfo;
        private String sourceName;
        private String shareTitle;
        private String shareUrl;
        private String shareContent;
        private String shareImgUrl;
        private String appImgUrl;
        /**
         * Starts false on every item and changes only through setLoookAll, so the state is kept
         * per item object and a freshly built item starts false again.
         */
        private boolean loookAll;

        public String getId() {
            return id;
        }

        public String getMid() {
            return mid;
        }

        public int getNewsType() {
            return newsType;
        }

        public void setNewsType(int newsType) {
            this.newsType = newsType;
        }

        public int getFrom() {
            return from;
        }

        public void setFrom(int from) {
            this.from = from;
        }

        public void setHasMember(String hasMember) {
            this.hasMember = hasMember;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getEditor() {
            return editor;
        }

        public String getUnit() {
            return unit;
        }

        public String getLocation() {
            return location;
        }

        public long getPubTime() {
            return pubTime;
        }

        public String getIcon() {
            return icon;
        }

        public String getHasReporter() {
            return hasReporter;
        }

        public List<String> getPicLinks() {
            return picLinks;
        }

        public List<LiveItemData> getImages() {
            return images;
        }

        public void setImages(List<LiveItemData> images) {
            this.images = images;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public String getDescribe() {
            return describe;
        }

        public String getVideoUrl() {
            return videoUrl;
        }

        public String getArticleTitle() {
            return articleTitle;
        }

        public void setArticleTitle(String articleTitle) {
            this.articleTitle = articleTitle;
        }

        public String getArticleUrl() {
            return articleUrl;
        }

        public String getArticleInfo() {
            return articleInfo;
        }

        public String getSourceName() {
            return sourceName;
        }

        public String getShareTitle() {
            return shareTitle;
        }

        public String getShareUrl() {
            return shareUrl;
        }

        public String getShareContent() {
            return shareContent;
        }

        public String getShareImgUrl() {
            return shareImgUrl;
        }

        public String getAppImgUrl() {
            return appImgUrl;
        }

        public boolean isLoookAll() {
            return loookAll;
        }

        public void setLoookAll(boolean loookAll) {
            this.loookAll = loookAll;
        }
    }
}
