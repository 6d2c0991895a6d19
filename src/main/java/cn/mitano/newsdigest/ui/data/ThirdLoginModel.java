package cn.mitano.newsdigest.ui.data;

/**
 * User profile returned by a third-party (Sina Weibo) login.
 */
public class ThirdLoginModel {
    /**
     * Neither field has a setter, so each one either holds the parsed profile value or stays null.
     */
    private String screen_name;
    private String avatar_large;

    public String getScreen_name() {
        return screen_name;
    }

    public String getAvatar_large() {
        return avatar_large;
    }
}
