package cn.mitano.newsdigest.ui.data;

import cn.mitano.newsdigest.net.data.BaseModel;

/**
 * Login, register and invite response: the token and the user.
 */
public class RegisterUserData extends BaseModel {
    /**
     * Null when the response carries no token; check before storing it.
     */
    private String token;
    private UserData user;

    public String getToken() {
        return token;
    }

    public UserData getUser() {
        return user;
    }
}
