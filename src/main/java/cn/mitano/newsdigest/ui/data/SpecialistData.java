/*
 * Groups the response types of the expert and reporter endpoints as static nested classes inside a
 * container that holds no state of its own. ArticleListByAuthor describes one author page,
 * carrying an expert profile in its auth fields or a reporter profile in Info. Author serves both
 * kinds of person and marks which one through its reporter flag. The response wrappers extend
 * BaseModel, while the element types Info, ArticleList, Author and Category are only Serializable.
 */
package cn.mitano.newsdigest.ui.data;

import cn.mitano.newsdigest.net.data.BaseModel;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Responses of the expert ("specialist") and reporter API.
 */
public class SpecialistData {

    /**
     * Page of an expert or reporter: profile, articles and share data.
     */
    public static class ArticleListByAuthor extends BaseModel {
        /**
         * The expert profile arrives as top-level auth fields, while a reporter page puts its
         * profile in info, so callers check which is present; fields that were not sent read null.
         */
        private String authName;
        private String authImage;
        private String authDescribe;
        private String columnId;
        /**
         * articleList and list are two separate NewsItemData lists that are never merged here; a
         * list the page does not fill stays null.
         */
        private List<NewsListData.NewsItemData> articleList;
        private List<NewsListData.NewsItemData> list;
        private Info info;
        /**
         * more is read from a key named more or one named isMore, the same mapping NewsListData
         * uses, and stays false when neither is present.
         */
        @SerializedName(value = "more", alternate = {"isMore"})
        private boolean more;
        /**
         * The share fields are read-only and return only what the page carries, with no fallback
         * to an article's own share data.
         */
        private String shareUrl;
        private String shareTitle;
        private String shareContent;
        private String shareImgUrl;

        public String getAuthName() {
            return authName;
        }

        public String getAuthImage() {
            return authImage;
        }

        public String getAuthDescribe() {
            return authDescribe;
        }

        public String getColumnId() {
            return columnId;
        }

        public List<NewsListData.NewsItemData> getArticleList() {
            return articleList;
        }

        public List<NewsListData.NewsItemData> getList() {
            return list;
        }

        public Info getInfo() {
            return info;
        }

        public boolean isMore() {
            return more;
        }

        public String getShareUrl() {
            return shareUrl;
        }

        public String getShareTitle() {
            return shareTitle;
        }

        public String getShareContent() {
            return shareContent;
        }

        public String getShareImgUrl() {
            return shareImgUrl;
        }

        /**
         * Reporter profile (journalist variant of the page).
         */
        public static class Info implements Serializable {
            /**
             * nickname, headimgurl and summary match the reporter fields of Author, so a profile
             * can be copied across one field at a time through Author's setters.
             */
            private String nickname;
            private String headimgurl;
            private String summary;

            public String getNickname() {
                return nickname;
            }

            public String getHeadimgurl() {
                return headimgurl;
            }

            public String getSummary() {
                return summary;
            }
        }

        /**
         * Article row of an expert page.
         */
        public static class ArticleList implements Serializable {
            /**
             * This row type differs from NewsItemData: images and pubTime are both Strings here,
             * so values do not move between the two types without conversion. The articleList
             * field above holds NewsItemData, not this type.
             */
            private String articleId;
            private String menuId;
            private int contentType;
            private int newsType;
            private String title;
            private String describe;
            private String images;
            private String pubTime;
            private String editor;
            private String artUrl;
            private String bodyUrl;
            private String videoUrl;
            private String videoartUrl;

            public String getArticleId() {
                return articleId;
            }

            public String getMenuId() {
                return menuId;
            }

            public int getContentType() {
                return contentType;
            }

            public int getNewsType() {
                return newsType;
            }

            public String getTitle() {
                return title;
            }

            public String getDescribe() {
                return describe;
            }

            public String getImages() {
                return images;
            }

            public String getPubTime() {
                return pubTime;
            }

            public String getEditor() {
                return editor;
            }

            public String getArtUrl() {
                return artUrl;
            }

            public String getBodyUrl() {
                return bodyUrl;
            }

            public String getVideoUrl() {
                return videoUrl;
            }

            public String getVideoartUrl() {
                return videoartUrl;
            }
        }
    }

    /**
     * An expert (auth* fields) or a reporter (mid, nickname, headimgurl, summary).
     */
    public static class Author implements Serializable {
        /**
         * One object holds either profile: the auth and column fields describe an expert, and id,
         * mid, nickname, headimgurl and summary describe a reporter; the reporter flag tells
         * callers which group to read.
         */
        private String authId;
        private String authName;
        private String authImage;
        private String authDescribe;
        private String columnId;
        private String columnName;
        private String id;
        private String mid;
        private String nickname;
        private String headimgurl;
        private String summary;
        /**
         * Starts false, so an Author counts as an expert until setReporter(true) is called or the
         * loaded data sets it.
         */
        private boolean reporter;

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

        public void setAuthDescribe(String authDescribe) {
            this.authDescribe = authDescribe;
        }

        public String getColumnId() {
            return columnId;
        }

        public void setColumnId(String columnId) {
            this.columnId = columnId;
        }

        public String getColumnName() {
            return columnName;
        }

        public void setColumnName(String columnName) {
            this.columnName = columnName;
        }

        public String getId() {
            return id;
        }

        /**
         * setMid writes mid only; getId returns the separate id field, which this setter does not
         * change.
         */
        public void setMid(String mid) {
            this.mid = mid;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getHeadimgurl() {
            return headimgurl;
        }

        public void setHeadimgurl(String headimgurl) {
            this.headimgurl = headimgurl;
        }

        public String getSummary() {
            return summary;
        }

        public void setSummary(String summary) {
            this.summary = summary;
        }

        public boolean isReporter() {
            return reporter;
        }

        public void setReporter(boolean reporter) {
            this.reporter = reporter;
        }
    }

    /**
     * Expert introduction.
     */
    public static class AuthorDetail extends BaseModel {
        /**
         * summary and book are plain Strings returned as given, with no splitting or parsing here.
         */
        private String summary;
        private String book;

        public String getSummary() {
            return summary;
        }

        public String getBook() {
            return book;
        }
    }

    /**
     * Experts of one category.
     */
    public static class AuthorsByCategories extends BaseModel {
        private List<Author> authors;

        public List<Author> getAuthors() {
            return authors;
        }
    }

    /**
     * Expert categories.
     */
    public static class Categories extends BaseModel {
        private List<Category> categories;

        public List<Category> getCategories() {
            return categories;
        }

        /**
         * Expert category chip.
         */
        public static class Category implements Serializable {
            private String columnId;
            private String columnName;
            /**
             * checked starts false and changes through setChecked, so the selected chip is state
             * kept on each Category object.
             */
            private boolean checked;

            public String getColumnId() {
                return columnId;
            }

            public String getColumnName() {
                return columnName;
            }

            public boolean isChecked() {
                return checked;
            }

            public void setChecked(boolean checked) {
                this.checked = checked;
            }
        }
    }

    /**
     * Experts or reporters the user follows.
     */
    public static class FollowList extends BaseModel {
        /**
         * Experts and reporters come in one list of Author objects, and this class does not
         * separate them.
         */
        private List<Author> followList;

        public List<Author> getFollowList() {
            return followList;
        }
    }

    /**
     * Experts found by a keyword search.
     */
    public static class SearchAuthorsByKey extends BaseModel {
        private List<Author> authors;

        public List<Author> getAuthors() {
            return authors;
        }

        @Override
        public String toString() {
            // Prints the response code and only the number of authors, not their contents. A null
            // list counts as 0, so a response with three authors prints authors=3 and one without
            // the list prints authors=0 instead of throwing.
            return "SearchAuthorsByKey{code=" + getCode() + ", authors=" + (authors == null ? 0 : authors.size()) + "}";
        }
    }
}
