/*
 * Contract for loading an article item's live detail, with the result reported through a
 * NetWorkCallBack.
 */
package cn.mitano.newsdigest.ui.model;

import cn.mitano.newsdigest.net.callback.NetWorkCallBack;

public interface LiveDataInterface {
    void getLiveData(String articleId, String itemId, int from, NetWorkCallBack callBack);
}
