package cn.mitano.newsdigest.ui.presenter;

/**
 * 用于H5与原生交互的接口
 */
public interface NativeWebJsPresenter {

    //判断是否登录
    public void nativeIsLogin(String callbackFunctionName);
    //获取用户信息
    public void nativeGetUserinfo(String callbackFunctionName);

    //调用原生语音控件
    public void nativeCallAudio(String param, String callbackFunctionName);

    //调用视频控件
    public void nativeCallVideo(String param, String callbackFunctionName);

    //跳转登录界面
    public void nativeOpenUserLogin(String callbackFunctionName);

    //分享
    public void nativeShare(String param, String callbackFunctionName);

    //调用原生web访问界面
    public void nativeCallWebView(String param, String callbackFunctionName);

    //打开订阅界面
    public void nativeOpenSubscribe(String callbackFunctionName);

    //打开设置界面
    public void nativeOpenSetting(String callbackFunctionName);

    //打开文章详情界面
    public void nativeOpenNews(String newsId, String menuId,String sourceId ,String callbackFunctionName);

    //打开web界面
    public void nativeOpenWebView(String param, String callbackFunctionName);

    //加入订阅
    public void nativeJoinColumns(String param, String callbackFunctionName);

    //取消订阅
    public void nativeCancelColumns(String param, String callbackFunctionName);

    //是否加入了订阅
    public void nativeIsJoinColumns(String param, String callbackFunctionName);

    //判断应用是否已安装
    public void nativeIsSetupApp(String param, String callbackFunctionName);

    //设置字号
    public void nativeCallFountSize(String param);
}
