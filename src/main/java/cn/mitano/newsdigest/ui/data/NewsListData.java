/*
 * Holds a parsed article-list page and the item type shared by lists, headers and single-item
 * responses. NewsListData pairs the page items in list with a separate header item in info, plus
 * the sub-channel and expert strips and two paging flags. NewsItemData is a wide set of optional
 * fields covering every item kind; unset fields read null, 0 or false. Its setters and public
 * fields carry state the app changes after loading, and getClone duplicates an item.
 */
package cn.mitano.newsdigest.ui.data;

import cn.mitano.newsdigest.net.data.BaseModel;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Article list response: the items, the channel header item ({@code info}), sub-channels, experts
 * and the paging flags.
 */
public class NewsListData extends BaseModel {
    /**
     * info is a single item kept apart from list, so code walking the page items does not see it;
     * it is null when the response has none.
     */
    private NewsItemData info;
    private List<NewsItemData> list;
    /**
     * hasMore and more are two independent flags that this class never combines. Paging code must
     * read the one its response fills, because either reads false when its key is missing.
     */
    private boolean hasMore;
    /**
     * Gson fills this field from a key named more or from one named isMore, so both spellings land
     * here; when written back out it is named more.
     */
    @SerializedName(value = "more", alternate = {"isMore"})
    private boolean more;
    /**
     * submenu, authList, noticeId and trailer read null when absent, and their getters return them
     * as stored.
     */
    private List<SubMenu> submenu;
    private List<AuthList> authList;
    private String noticeId;
    private String trailer;

    public NewsItemData getInfo() {
        return info;
    }

    /**
     * Returns the stored list itself, so a caller that adds or removes entries changes this
     * response.
     */
    public List<NewsItemData> getList() {
        return list;
    }

    /**
     * Swaps in a new list reference; the old list object is left as it was, so anything still
     * holding it keeps the previous items.
     */
    public void setList(List<NewsItemData> list) {
        this.list = list;
    }

    public boolean isHasMore() {
        return hasMore;
    }

    public boolean isMore() {
        return more;
    }

    public List<SubMenu> getSubmenu() {
        return submenu;
    }

    public List<AuthList> getAuthList() {
        return authList;
    }

    public String getNoticeId() {
        return noticeId;
    }

    public String getTrailer() {
        return trailer;
    }

    /**
     * Sub-channel of a channel header.
     */
    public static class SubMenu implements Serializable {
        /**
         * menuId is an int here, while NewsItemData keeps its menu ids as Strings, so values
         * passed between them need a conversion.
         */
        private int menuId;
        private String menuName;

        public int getMenuId() {
            return menuId;
        }

        public String getMenuName() {
            return menuName;
        }
    }

    /**
     * Expert in the horizontal expert strip of a list.
     */
    public static class AuthList implements Serializable {
        private String authId;
        private String authName;
        private String authImage;
        /**
         * Starts false; setLast is the only code here that changes it.
         */
        private boolean last;

        public String getAuthId() {
            return authId;
        }

        public String getAuthName() {
            return authName;
        }

        public String getAuthImage() {
            return authImage;
        }

        public boolean isLast() {
            return last;
        }

        public void setLast(boolean last) {
            this.last = last;
        }
    }

    /**
     * One article, video, live, topic or ad item; also the payload of several single-item
     * responses. The public fields are view state kept by the app.
     */
    public static class NewsItemData extends BaseModel implements Cloneable {
        /**
         * articleId is the id the getters expose, and setArticleId can overwrite it after loading.
         */
        private String articleId;
        private String itemId;
        /**
         * contentType, newsType and type are three separate int codes, each reading 0 when absent
         * and each with its own setter; changing one leaves the others as they were.
         */
        private int contentType;
        private int newsType;
        private int type;
        private String title;
        private String describe;
        private String content;
        private String comment;
        /**
         * Pictures come in several forms: picLinks is one String, images is a list of URL strings,
         * imgList is a list of gallery entries and imgUrl is a single picture. picNumber is a
         * separate count that is not computed from any of them.
         */
        private String picLinks;
        private String icon;
        private String iconUrl;
        private List<String> images;
        private List<ImageListData.ImageItemData> imgList;
        private int picNumber;
        private String imgUrl;
        /**
         * width and height are read-only ints that default to 0, so any ratio taken from them must
         * handle a zero height.
         */
        private int width;
        private int height;
        private String artUrl;
        /**
         * The many URL fields are independent, and none is derived from another here; setting
         * artUrl leaves bodyUrl, url and shareUrl unchanged.
         */
        private String bodyUrl;
        private String url;
        private String clickurl;
        private String resurl;
        private String videoUrl;
        private String videoartUrl;
        /**
         * videoUrls nests whole items, so a video group repeats this structure one level down.
         */
        private List<NewsItemData> videoUrls;
        private String topicvideoUrl;
        private String videoline;
        private String audioUrl;
        private String menuUrl;
        private String tagUrl;
        private String bgUrl;
        private String shareUrl;
        private String shareImgUrl;
        private String shareTitle;
        private String shareContent;
        private String appImgUrl;
        /**
         * menuId and menuid differ only in case and are two fields. getMenuId reads menuId, while
         * setMenuid writes menuid, so a value set through setMenuid is never returned by
         * getMenuId.
         */
        private String menuId;
        private String menuid;
        private String menuTitle;
        private String menuName;
        private String menuImage;
        private String columnName;
        private String columnsId;
        /**
         * currentMenuId and submenuId are Strings kept next to the SubMenu list, and setSubmenu
         * stores the given list reference as is.
         */
        private String currentMenuId;
        private String submenuId;
        private List<SubMenu> submenu;
        /**
         * pubTime is a long with a setter, so the app can rewrite an item's time after loading; it
         * reads 0 when missing.
         */
        private long pubTime;
        private String sourceName;
        private String editor;
        private String tag;
        private String tagcolor;
        private String tags;
        private String tagKey;
        /**
         * position is a long with a setter, separate from the public int fields tagPosition and
         * shortVideoPosition below.
         */
        private long position;
        private String location;
        private String locationItem;
        private String filterTime;
        private String projectId;
        /**
         * topicId is a long while projectId is a String, so the two kinds of id are not
         * interchangeable.
         */
        private long topicId;
        private String hasComments;
        /**
         * commentList, articlelist, topList and projectList are nested collections. Their setters
         * store the given list itself, so later edits to that list show through this item.
         */
        private List<CommentListModel.CommentItemModel> commentList;
        private List<NewsItemData> articlelist;
        private List<NewsItemData> topList;
        private List<NewsItemData> projectList;
        private String liveStatus;
        private String liveflage;
        private String status;
        private String hasMember;
        private String memberName;
        private String memberHeadImg;
        private String isHao;
        private String authorId;
        private String authId;
        private String authName;
        private String authImage;
        private String authDescribe;
        /**
         * expertState is an int code that reads 0 until setExpertState or the loaded data sets it.
         */
        private int expertState;
        /**
         * upvoteCount is a String while videoPlayCount is an int, so the counts come in different
         * forms and nothing here converts between them.
         */
        private String upvoteCount;
        private String videoLength;
        private int videoPlayCount;
        /**
         * select through reservat are private view flags; all are false on a new item and change
         * through their setters.
         */
        private boolean select;
        private boolean toMain;
        private boolean audioPlay;
        private boolean transceiver;
        private boolean play;
        private boolean fromTopic;
        private boolean reservat;
        /**
         * The public fields below have no accessors and are read and written directly; they start
         * as false, 0 or null.
         */
        public boolean isFromPush;
        /**
         * shortVideoList and shortVideoPosition form a list and an index into it; nothing here
         * checks the index against the list size, so readers must bound it themselves.
         */
        public List<NewsItemData> shortVideoList;
        public int shortVideoPosition;
        public boolean isShareFromMainList;
        public int tagPosition;
        /**
         * adName, androidAd and txAdId are plain public Strings, and nothing here ties them to
         * contentType or type.
         */
        public String adName;
        public String androidAd;
        public String txAdId;
        public String videoImage;
        public String count;
        public boolean isInSub;
        /**
         * tagKey_sequence is a public field of its own and is not kept in step with the private
         * tagKey.
         */
        public String tagKey_sequence;
        /**
         * isComment is a public boolean while hasComments is a private String, so the two are
         * checked in different ways.
         */
        public boolean isComment;
        /**
         * haveMoreVideo is an independent flag and is not derived from shortVideoList or
         * videoUrls.
         */
        public boolean haveMoreVideo;
        public String vsubtitle;

        public String getArticleId() {
            return articleId;
        }

        public void setArticleId(String articleId) {
            this.articleId = articleId;
        }

        public void setItemId(String itemId) {
            this.itemId = itemId;
        }

        public int getContentType() {
            return contentType;
        }

        public void setContentType(int contentType) {
            this.contentType = contentType;
        }

        public int getNewsType() {
            return newsType;
        }

        public void setNewsType(int newsType) {
            this.newsType = newsType;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getDescribe() {
            return describe;
        }

        public void setDescribe(String describe) {
            this.describe = describe;
        }

        public String getContent() {
            return content;
        }

        public String getComment() {
            return comment;
        }

        public String getPicLinks() {
            return picLinks;
        }

        public String getIcon() {
            return icon;
        }

        public String getIconUrl() {
            return iconUrl;
        }

        public void setIconUrl(String iconUrl) {
            this.iconUrl = iconUrl;
        }

        public List<String> getImages() {
            return images;
        }

        public void setImages(List<String> images) {
            this.images = images;
        }

        public List<ImageListData.ImageItemData> getImgList() {
            return imgList;
        }

        public void setImgList(List<ImageListData.ImageItemData> imgList) {
            this.imgList = imgList;
        }

        public int getPicNumber() {
            return picNumber;
        }

        public void setPicNumber(int picNumber) {
            this.picNumber = picNumber;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }

        public String getArtUrl() {
            return artUrl;
        }

        public void setArtUrl(String artUrl) {
            this.artUrl = artUrl;
        }

        public String getBodyUrl() {
            return bodyUrl;
        }

        public void setBodyUrl(String bodyUrl) {
            this.bodyUrl = bodyUrl;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getClickurl() {
            return clickurl;
        }

        public String getResurl() {
            return resurl;
        }

        public String getVideoUrl() {
            return videoUrl;
        }

        public void setVideoUrl(String videoUrl) {
            this.videoUrl = videoUrl;
        }

        public String getVideoartUrl() {
            return videoartUrl;
        }

        public void setVideoartUrl(String videoartUrl) {
            this.videoartUrl = videoartUrl;
        }

        public List<NewsItemData> getVideoUrls() {
            return videoUrls;
        }

        public String getTopicvideoUrl() {
            return topicvideoUrl;
        }

        public String getVideoline() {
            return videoline;
        }

        public String getAudioUrl() {
            return audioUrl;
        }

        public String getMenuUrl() {
            return menuUrl;
        }

        public String getTagUrl() {
            return tagUrl;
        }

        public void setTagUrl(String tagUrl) {
            this.tagUrl = tagUrl;
        }

        public String getBgUrl() {
            return bgUrl;
        }

        public void setBgUrl(String bgUrl) {
            this.bgUrl = bgUrl;
        }

        public String getShareUrl() {
            return shareUrl;
        }

        public void setShareUrl(String shareUrl) {
            this.shareUrl = shareUrl;
        }

        public String getShareImgUrl() {
            return shareImgUrl;
        }

        public void setShareImgUrl(String shareImgUrl) {
            this.shareImgUrl = shareImgUrl;
        }

        public String getShareTitle() {
            return shareTitle;
        }

        public void setShareTitle(String shareTitle) {
            this.shareTitle = shareTitle;
        }

        public String getShareContent() {
            return shareContent;
        }

        public void setShareContent(String shareContent) {
            this.shareContent = shareContent;
        }

        public void setAppImgUrl(String appImgUrl) {
            this.appImgUrl = appImgUrl;
        }

        /**
         * Reads menuId only; the lowercase menuid field is never returned here.
         */
        public String getMenuId() {
            return menuId;
        }

        public void setMenuId(String menuId) {
            this.menuId = menuId;
        }

        public void setMenuid(String menuid) {
            this.menuid = menuid;
        }

        public String getMenuTitle() {
            return menuTitle;
        }

        public void setMenuTitle(String menuTitle) {
            this.menuTitle = menuTitle;
        }

        public String getMenuName() {
            return menuName;
        }

        public void setMenuName(String menuName) {
            this.menuName = menuName;
        }

        public String getMenuImage() {
            return menuImage;
        }

        public String getColumnName() {
            return columnName;
        }

        public String getColumnsId() {
            return columnsId;
        }

        public String getCurrentMenuId() {
            return currentMenuId;
        }

        public void setCurrentMenuId(String currentMenuId) {
            this.currentMenuId = currentMenuId;
        }

        public String getSubmenuId() {
            return submenuId;
        }

        public void setSubmenu(List<SubMenu> submenu) {
            this.submenu = submenu;
        }

        public long getPubTime() {
            return pubTime;
        }

        public void setPubTime(long pubTime) {
            this.pubTime = pubTime;
        }

        public String getSourceName() {
            return sourceName;
        }

        public void setSourceName(String sourceName) {
            this.sourceName = sourceName;
        }

        public String getEditor() {
            return editor;
        }

        public void setEditor(String editor) {
            this.editor = editor;
        }

        public String getTag() {
            return tag;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }

        public String getTagcolor() {
            return tagcolor;
        }

        public String getTags() {
            return tags;
        }

        public String getTagKey() {
            return tagKey;
        }

        public void setTagKey(String tagKey) {
            this.tagKey = tagKey;
        }

        public long getPosition() {
            return position;
        }

        public void setPosition(long position) {
            this.position = position;
        }

        public String getLocation() {
            return location;
        }

        public String getLocationItem() {
            return locationItem;
        }

        public void setLocationItem(String locationItem) {
            this.locationItem = locationItem;
        }

        public String getFilterTime() {
            return filterTime;
        }

        public void setFilterTime(String filterTime) {
            this.filterTime = filterTime;
        }

        public String getProjectId() {
            return projectId;
        }

        public long getTopicId() {
            return topicId;
        }

        public String getHasComments() {
            return hasComments;
        }

        public List<CommentListModel.CommentItemModel> getCommentList() {
            return commentList;
        }

        public void setCommentList(List<CommentListModel.CommentItemModel> commentList) {
            this.commentList = commentList;
        }

        public List<NewsItemData> getArticlelist() {
            return articlelist;
        }

        public void setArticlelist(List<NewsItemData> articlelist) {
            this.articlelist = articlelist;
        }

        public List<NewsItemData> getTopList() {
            return topList;
        }

        public void setTopList(List<NewsItemData> topList) {
            this.topList = topList;
        }

        public List<NewsItemData> getProjectList() {
            return projectList;
        }

        public String getLiveStatus() {
            return liveStatus;
        }

        public String getLiveflage() {
            return liveflage;
        }

        public String getStatus() {
            return status;
        }

        public String getHasMember() {
            return hasMember;
        }

        public String getMemberName() {
            return memberName;
        }

        public String getMemberHeadImg() {
            return memberHeadImg;
        }

        public String getIsHao() {
            return isHao;
        }

        public String getAuthorId() {
            return authorId;
        }

        public String getAuthId() {
            return authId;
        }

        public void setAuthId(String authId) {
            this.authId = authId;
        }

        public String getAuthName() {
            return authName;
        }

        public void setAuthName(String authName) {
            this.authName = authName;
        }

        public String getAuthImage() {
            return authImage;
        }

        public void setAuthImage(String authImage) {
            this.authImage = authImage;
        }

        public String getAuthDescribe() {
            return authDescribe;
        }

        public int getExpertState() {
            return expertState;
        }

        public void setExpertState(int expertState) {
            this.expertState = expertState;
        }

        public String getUpvoteCount() {
            return upvoteCount;
        }

        public String getVideoLength() {
            return videoLength;
        }

        public void setVideoLength(String videoLength) {
            this.videoLength = videoLength;
        }

        public int getVideoPlayCount() {
            return videoPlayCount;
        }

        public void setVideoPlayCount(int videoPlayCount) {
            this.videoPlayCount = videoPlayCount;
        }

        public boolean isSelect() {
            return select;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }

        public void setToMain(boolean toMain) {
            this.toMain = toMain;
        }

        public boolean isAudioPlay() {
            return audioPlay;
        }

        public void setAudioPlay(boolean audioPlay) {
            this.audioPlay = audioPlay;
        }

        public boolean isTransceiver() {
            return transceiver;
        }

        public void setTransceiver(boolean transceiver) {
            this.transceiver = transceiver;
        }

        public boolean isPlay() {
            return play;
        }

        public void setPlay(boolean play) {
            this.play = play;
        }

        public void setFromTopic(boolean fromTopic) {
            this.fromTopic = fromTopic;
        }

        public void setReservat(boolean reservat) {
            this.reservat = reservat;
        }

        /**
         * A shallow copy: lists and nested objects are shared with this item.
         */
        public NewsItemData getClone() {
            // clone() declares the checked CloneNotSupportedException, so the call must be
            // wrapped; the class implements Cloneable.
            try {
                // The cast is needed because clone() is typed to return Object.
                return (NewsItemData) clone();
            } catch (CloneNotSupportedException e) {
                // Rethrown as an unchecked AssertionError, so callers of getClone need no try
                // block.
                throw new AssertionError(e);
            }
        }
    }
}
