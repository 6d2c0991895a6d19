/*
 * Response model that adds a list of URL strings to what BaseModel holds, with a plain getter and
 * setter.
 */
package cn.mitano.newsdigest.ui.model;

import cn.mitano.newsdigest.net.data.BaseModel;

import java.util.List;

public class UrlAryModel extends BaseModel {
    private List<String> urlAry;

    public List<String> getUrlAry() {
        return urlAry;
    }

    public void setUrlAry(List<String> urlAry) {
        this.urlAry = urlAry;
    }
}
