/*
 * Gson model for one live-scene instruction: a list of items, an index and an article id, on top
 * of the fields BaseModel supplies. Each InstructionItem may carry days, a Card, a card id, an
 * ArticleInfo and images, which the nested classes describe. The nested classes are
 * package-private, so only code in this package, such as the parser that merges an Instruction
 * into LiveData, can name them. Gson fills them through their no-argument constructors, using the
 * SerializedName keys.
 */
package cn.mitano.newsdigest.ui.model;

import cn.mitano.newsdigest.net.data.BaseModel;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Instruction extends BaseModel {
    @SerializedName("items")
    public List<InstructionItem> items;
    @SerializedName("index")
    public int index;
    @SerializedName("articleId")
    public String articleId;

    /**
     * One entry of an instruction. Any object or list field missing from the JSON stays null, so
     * readers must check each one before use.
     */
    static class InstructionItem {
        @SerializedName("type")
        public String type;
        @SerializedName("operator")
        public String operator;
        @SerializedName("days")
        public List<Day> days;
        @SerializedName("card")
        public Card card;
        @SerializedName("cardId")
        public String cardId;
        @SerializedName("info")
        public ArticleInfo info;
        @SerializedName("images")
        public List<Image> images;

        public InstructionItem() {
        }
    }

    /**
     * Card content as received. pubTime must be a JSON number that fits a long. picLinks must be a
     * JSON array of strings, while articleInfo must be a plain string; a mismatch makes Gson fail
     * the whole parse.
     */
    static class Card {
        @SerializedName("id")
        public String id;
        @SerializedName("mid")
        public String mid;
        @SerializedName("reArticleId")
        public String reArticleId;
        @SerializedName("articleUrl")
        public String articleUrl;
        @SerializedName("reContentType")
        public String reContentType;
        @SerializedName("articleTitle")
        public String articleTitle;
        @SerializedName("pubTime")
        public long pubTime;
        @SerializedName("location")
        public String location;
        @SerializedName("editor")
        public String editor;
        @SerializedName("videoUrl")
        public String videoUrl;
        @SerializedName("content")
        public String content;
        @SerializedName("picLinks")
        public List<String> picLinks;
        @SerializedName("articleInfo")
        public String articleInfo;
        @SerializedName("shareUrl")
        public String shareUrl;
        @SerializedName("shareImgUrl")
        public String shareImgUrl;
        @SerializedName("shareContent")
        public String shareContent;
        @SerializedName("shareTitle")
        public String shareTitle;
        @SerializedName("hasReporter")
        public String hasReporter;
        @SerializedName("icon")
        public String icon;
        @SerializedName("newsType")
        public int newsType;
        @SerializedName("unit")
        public String unit;

        public Card() {
        }
    }

    /**
     * origin is parsed as a long number, while formatTime is kept exactly as the server sent it.
     */
    static class Day {
        @SerializedName("formatTime")
        public String formatTime;
        @SerializedName("origin")
        public long origin;

        public Day() {
        }
    }

    /**
     * One image of an item: the image address plus its caption text.
     */
    static class Image {
        @SerializedName("describe")
        public String describe;
        @SerializedName("imgUrl")
        public String imgUrl;

        public Image() {
        }
    }

    /**
     * Article metadata. Here picLinks is a single string, unlike Card.picLinks, so a JSON array
     * under this key would fail parsing. The int fields, such as height and width, stay 0 when
     * absent.
     */
    static class ArticleInfo {
        @SerializedName("articleId")
        public String articleId;
        @SerializedName("menuId")
        public String menuId;
        @SerializedName("title")
        public String title;
        @SerializedName("describe")
        public String describe;
        @SerializedName("picLinks")
        public String picLinks;
        @SerializedName("bgimage")
        public String bgimage;
        @SerializedName("number")
        public int number;
        @SerializedName("sourceName")
        public String sourceName;
        @SerializedName("status")
        public String status;
        @SerializedName("statuscolor")
        public String statuscolor;
        @SerializedName("statusUrl")
        public String statusUrl;
        @SerializedName("articlelist")
        public List<String> articlelist;
        @SerializedName("appImgUrl")
        public String appImgUrl;
        @SerializedName("menuName")
        public String menuName;
        @SerializedName("pubTime")
        public long pubTime;
        @SerializedName("location")
        public String location;
        @SerializedName("hasDate")
        public int hasDate;
        @SerializedName("videopicUrl")
        public String videopicUrl;
        @SerializedName("shareUrl")
        public String shareUrl;
        @SerializedName("shareImgUrl")
        public String shareImgUrl;
        @SerializedName("shareContent")
        public String shareContent;
        @SerializedName("shareTitle")
        public String shareTitle;
        @SerializedName("height")
        public int height;
        @SerializedName("width")
        public int width;
        @SerializedName("hasVideo")
        public String hasVideo;
        @SerializedName("h5VideoUrls")
        public List<VideoUrl> h5VideoUrls;
        @SerializedName("videoUrls")
        public List<VideoUrl> videoUrls;

        @SerializedName("liveflage")
        public int liveflage;
        @SerializedName("memberName")
        public String memberName;
        @SerializedName("hasMember")
        public int hasMember;
        @SerializedName("memberHeadImg")
        public String memberHeadImg;

        @SerializedName("contentType")
        public int contentType;

        @SerializedName("isNumShow")
        public int isNumShow;

        @SerializedName("liveStatus")
        public String liveStatus;

        @SerializedName("isComment")
        public String isComment;
        @SerializedName("hasAsk")
        public String hasAsk;
        /**
         * Gson fills these private fields by reflection in the same way as the public ones.
         */
        @SerializedName("canUpvote")
        private String canUpvote;
        @SerializedName("upvoteRes")
        private List<String> upvoteRes;
        public ArticleInfo() {
        }

    }

    /**
     * Has no SerializedName annotations, so under Gson's default naming the JSON keys must equal
     * the field names videoUrl, videoline and imgUrl exactly, case included.
     */
    static class VideoUrl {
        public String videoUrl;
        public String videoline;
        public String imgUrl;

        public VideoUrl() {
        }
    }
}
