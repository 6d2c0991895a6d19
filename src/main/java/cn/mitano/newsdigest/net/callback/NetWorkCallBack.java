package cn.mitano.newsdigest.net.callback;

import cn.mitano.newsdigest.net.data.ErrorConnectModel;

/**
 * 呼叫返回监听
 */
public interface NetWorkCallBack {

    // 呼叫成功，通知上层
    // t 应该为Object the common object.
    void onSuccess(final Object t);

    // 呼叫出错，通知上层
    void onError(final ErrorConnectModel error);
}
