/*
 * Result holding a url together with a cookie name and cookie domain.
 */
package cn.mitano.newsdigest.ui.data;

import cn.mitano.newsdigest.net.data.BaseModel;

/**
 * 开通入驻成功
 */
public class RuZhuModel extends BaseModel{
    public String url;
    public String cookieName;
    public String cookieDomain;
}
