/*
 * Serializable model describing one ad slot in an article list, with plain getters and setters and
 * no logic of its own. The slot position, material type and click behaviour are ints, and their
 * meanings are fixed by whatever code fills and renders this model. Both resources and clickUrl
 * hold NewsListData.NewsItemData entries, the same type used for ordinary list items.
 */
package cn.mitano.newsdigest.ui.data;

import cn.mitano.newsdigest.net.data.BaseModel;

import java.io.Serializable;
import java.util.List;

/**
 * @Description: 文章广告类型model
 */
public class AdTyepData extends BaseModel implements Serializable {
    private String id;
    private int number;//广告位置
    private int resType;//素材类型
    private int clickType;//点击跳转类型 1 app端点击跳转

    /**
     * Both lists stay null until a setter is called or the fields are filled from outside, so
     * check for null before iterating.
     */
    private List<NewsListData.NewsItemData> resources;
    private List<NewsListData.NewsItemData> clickUrl;

    private int state;// 是否全局启用


    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public int getResType() {
        return resType;
    }

    public void setResType(int resType) {
        this.resType = resType;
    }

    public int getClickType() {
        return clickType;
    }

    public void setClickType(int clickType) {
        this.clickType = clickType;
    }

    public List<NewsListData.NewsItemData> getResources() {
        return resources;
    }

    public void setResources(List<NewsListData.NewsItemData> resources) {
        this.resources = resources;
    }

    public List<NewsListData.NewsItemData> getClickUrl() {
        return clickUrl;
    }

    public void setClickUrl(List<NewsListData.NewsItemData> clickUrl) {
        this.clickUrl = clickUrl;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
