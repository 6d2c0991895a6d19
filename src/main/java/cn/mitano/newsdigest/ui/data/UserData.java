/*
 * Read-only profile of the logged-in user. userType is the only field that can be changed after
 * loading. Every other field keeps the value it was loaded with.
 */
package cn.mitano.newsdigest.ui.data;

import java.io.Serializable;

/**
 * The logged-in user; stored as JSON in the preferences.
 */
public class UserData implements Serializable {
    private String userId;
    private String username;
    private String avatar;
    /**
     * The only field with a setter, so the account type can be changed in place.
     */
    private String userType;
    private String mobile;
    private String realName;
    private String idCard;
    private boolean verified;
    /**
     * MainListFragment shows its test marker image when the stored user has this flag set.
     */
    private boolean test;

    public String getUserId() {
        return userId;
    }

    public String getUsername() {
        return username;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public String getMobile() {
        return mobile;
    }

    public String getRealName() {
        return realName;
    }

    public String getIdCard() {
        return idCard;
    }

    public boolean isVerified() {
        return verified;
    }

    public boolean isTest() {
        return test;
    }
}
