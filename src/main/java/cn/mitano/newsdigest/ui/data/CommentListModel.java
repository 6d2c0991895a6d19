/*
 * Models a comment-list response: top-level comments, replies, a paging flag and the Info counters
 * of the comment area. CommentItemModel is used for both lists and holds further comments of the
 * same type in origin, so items can nest. A few setters let a held comment change its id, like
 * count, like flag and type in place. getClone gives a separate object that can be changed without
 * touching the one kept in the list.
 */
package cn.mitano.newsdigest.ui.data;

import cn.mitano.newsdigest.net.data.BaseModel;

import java.io.Serializable;
import java.util.List;

/**
 * Comment list response; replies come in {@code replyList}.
 */
public class CommentListModel extends BaseModel {
    private List<CommentItemModel> commentList;
    private List<CommentItemModel> replyList;
    /**
     * The paging flag read through isHasMore; it is false when the response leaves it out.
     */
    private boolean hasMore;
    private Info info;

    public List<CommentItemModel> getCommentList() {
        return commentList;
    }

    public void setCommentList(List<CommentItemModel> commentList) {
        this.commentList = commentList;
    }

    public List<CommentItemModel> getReplyList() {
        return replyList;
    }

    public boolean isHasMore() {
        return hasMore;
    }

    public Info getInfo() {
        return info;
    }

    /**
     * Counters and state of the comment area.
     */
    public static class Info implements Serializable {
        private int askCount;
        private int replyCount;
        private String commentStatus;

        public int getAskCount() {
            return askCount;
        }

        public int getReplyCount() {
            return replyCount;
        }

        public String getCommentStatus() {
            return commentStatus;
        }
    }

    /**
     * One comment (also the response of publishing or liking one).
     */
    public static class CommentItemModel extends BaseModel implements Cloneable {
        private String _id;
        private String userId;
        private User user;
        private String content;
        private long commentTime;
        private int upvoteCount;
        private boolean zan;
        private int replyCount;
        /**
         * Held as a String, unlike the int replyCount, so it is kept exactly as the response gave
         * it.
         */
        private String commentCount;
        private String mainCommentId;
        private String parentCommentId;
        /**
         * Nested comments of the same type; the depth is whatever the response carries.
         */
        private List<CommentItemModel> origin;
        private int type;
        private String articleId;
        private String menuId;
        private String menuName;
        private String extra;
        private String status;

        public String get_id() {
            return _id;
        }

        public void set_id(String _id) {
            this._id = _id;
        }

        public String getUserId() {
            return userId;
        }

        public User getUser() {
            return user;
        }

        public String getContent() {
            return content;
        }

        public long getCommentTime() {
            return commentTime;
        }

        public int getUpvoteCount() {
            return upvoteCount;
        }

        public void setUpvoteCount(int upvoteCount) {
            this.upvoteCount = upvoteCount;
        }

        public boolean isZan() {
            return zan;
        }

        public void setZan(boolean zan) {
            this.zan = zan;
        }

        public int getReplyCount() {
            return replyCount;
        }

        public String getCommentCount() {
            return commentCount;
        }

        public String getMainCommentId() {
            return mainCommentId;
        }

        public String getParentCommentId() {
            return parentCommentId;
        }

        public List<CommentItemModel> getOrigin() {
            return origin;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getArticleId() {
            return articleId;
        }

        public String getMenuId() {
            return menuId;
        }

        public String getMenuName() {
            return menuName;
        }

        public String getExtra() {
            return extra;
        }

        public String getStatus() {
            return status;
        }

        /**
         * A shallow copy: user and origin are shared with this comment.
         */
        public CommentItemModel getClone() {
            try {
                // Object.clone copies every field as it stands. It cannot throw here because the
                // class implements Cloneable, so the catch only turns an impossible state into an
                // AssertionError.
                return (CommentItemModel) clone();
            } catch (CloneNotSupportedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Author of a comment.
     */
    public static class User implements Serializable {
        private String userName;
        private String avatar;

        public String getUserName() {
            return userName;
        }

        public String getAvatar() {
            return avatar;
        }
    }
}
