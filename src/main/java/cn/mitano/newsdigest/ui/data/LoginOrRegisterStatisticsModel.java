package cn.mitano.newsdigest.ui.data;

/**
 * @ClassName: LoginOrRegisterStatisticsModel
 * @Description: 登录与注册成功统计
 */
public class LoginOrRegisterStatisticsModel {
    public String dataSource = "Android";
    public String uid;
    /**
     * Sent as a real boolean, unlike the string flags in UAModel.
     */
    public boolean userVerified;//是否实名认证 true,false
    public String userType;
}
