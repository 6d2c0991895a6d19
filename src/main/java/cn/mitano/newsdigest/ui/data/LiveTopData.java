/*
 * Carries the header of one live event, mostly read-only. Only xianchang and refreshAll have
 * setters, so those two are the values the app changes, and everything else stays as loaded. Video
 * entries and related articles reuse NewsListData.NewsItemData, so the same item getters apply to
 * them.
 */
package cn.mitano.newsdigest.ui.data;

import java.io.Serializable;
import java.util.List;

/**
 * Header of a live event: title, state, videos, reporter and share data.
 */
public class LiveTopData implements Serializable {
    private String articleId;
    /**
     * contentType, hasMember, hasDate and isNumShow are ints that read 0 when unset. Flags such as
     * hasVideo, hasAsk, isComment and canUpvote are Strings that read null, so each kind needs its
     * own check.
     */
    private int contentType;
    private String title;
    private String describe;
    private String menuName;
    private String artUrl;
    private long pubTime;
    private String location;
    /**
     * picLinks is one String here, unlike the list of the same name in LiveListData.LiveItemData.
     */
    private String picLinks;
    private String bgimage;
    private String status;
    private String statuscolor;
    private String statusUrl;
    private String liveStatus;
    private String hasVideo;
    /**
     * videoUrls holds whole items rather than plain URLs, so each element exposes getVideoUrl,
     * getImgUrl and the other NewsItemData getters.
     */
    private List<NewsListData.NewsItemData> videoUrls;
    private String videopicUrl;
    private List<NewsListData.NewsItemData> articlelist;
    private int hasMember;
    private String memberName;
    private String memberHeadImg;
    private int hasDate;
    private String hasAsk;
    private String isComment;
    private int isNumShow;
    private String canUpvote;
    private List<String> upvoteRes;
    private String sourceName;
    private String shareTitle;
    private String shareUrl;
    private String shareContent;
    private String shareImgUrl;
    private String appImgUrl;
    private boolean xianchang;
    private boolean refreshAll;

    public String getArticleId() {
        return articleId;
    }

    public int getContentType() {
        return contentType;
    }

    public String getTitle() {
        return title;
    }

    public String getDescribe() {
        return describe;
    }

    public String getMenuName() {
        return menuName;
    }

    public String getArtUrl() {
        return artUrl;
    }

    public long getPubTime() {
        return pubTime;
    }

    public String getLocation() {
        return location;
    }

    public String getPicLinks() {
        return picLinks;
    }

    public String getBgimage() {
        return bgimage;
    }

    public String getStatus() {
        return status;
    }

    public String getStatuscolor() {
        return statuscolor;
    }

    public String getStatusUrl() {
        return statusUrl;
    }

    public String getLiveStatus() {
        return liveStatus;
    }

    public String getHasVideo() {
        return hasVideo;
    }

    public List<NewsListData.NewsItemData> getVideoUrls() {
        return videoUrls;
    }

    public String getVideopicUrl() {
        return videopicUrl;
    }

    public List<NewsListData.NewsItemData> getArticlelist() {
        return articlelist;
    }

    public int getHasMember() {
        return hasMember;
    }

    public String getMemberName() {
        return memberName;
    }

    public String getMemberHeadImg() {
        return memberHeadImg;
    }

    public int getHasDate() {
        return hasDate;
    }

    public String getHasAsk() {
        return hasAsk;
    }

    public String getIsComment() {
        return isComment;
    }

    public int getIsNumShow() {
        return isNumShow;
    }

    /**
     * Returns the String field as stored, so callers compare it as text rather than test a
     * boolean.
     */
    public String isCanUpvote() {
        return canUpvote;
    }

    public List<String> getUpvoteRes() {
        return upvoteRes;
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

    /**
     * Defaults to false; setXianchang is the only code here that changes it.
     */
    public boolean isXianchang() {
        return xianchang;
    }

    public void setXianchang(boolean xianchang) {
        this.xianchang = xianchang;
    }

    public boolean isRefreshAll() {
        return refreshAll;
    }

    /**
     * refreshAll starts false and stays as last set on this object until this setter is called
     * again.
     */
    public void setRefreshAll(boolean refreshAll) {
        this.refreshAll = refreshAll;
    }
}
