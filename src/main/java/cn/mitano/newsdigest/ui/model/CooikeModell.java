/*
 * Plain holder of app and user identity strings, with public fields and no behavior.
 */
package cn.mitano.newsdigest.ui.model;

public class CooikeModell {
    public String appId;
    public String userId;
    public String userName;
    public String usertel;
    public String userType;
    public String realName;
    public String realNumber;
}
