package cn.mitano.newsdigest.ui.db.bean;

/**
 * A followed expert or reporter of a user, as stored in the local database.
 */
public class FollowBean {
    /**
     * This id names the followed expert or reporter, and it is the only value the bean keeps.
     */
    private String authorid;

    /** The callers set the user, but the follow table takes it from the login preferences. */
    public void setUserid(String userid) {
    }

    public String getAuthorid() {
        return authorid;
    }

    public void setAuthorid(String authorid) {
        this.authorid = authorid;
    }
}
