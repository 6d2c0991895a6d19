package cn.mitano.newsdigest.ui.db.bean;

/**
 * A followed expert or reporter of a user, as stored in the local database.
 */
public class FollowBean {
    private String userid;
    private String authorid;

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getAuthorid() {
        return authorid;
    }

    public void setAuthorid(String authorid) {
        this.authorid = authorid;
    }
}
