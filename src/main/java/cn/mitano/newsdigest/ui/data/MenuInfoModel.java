/*
 * Bean for one column menu entry: an id plus the name, icon link, describing text and
 * follow-button text documented on each field. The fields are exposed through matching getters and
 * setters with no extra logic.
 */
package cn.mitano.newsdigest.ui.data;

import cn.mitano.newsdigest.net.data.BaseModel;

/**
 * @ClassName: MenuInfoModel
 */
public class MenuInfoModel extends BaseModel {
    /**
     * Identifier for the menu entry; stays null until setMenuid is called or the field is filled
     * from outside.
     */
    private String menuid;

    /**
     * 分栏菜单名称
     */
    private String columnName;
    /**
     * 栏目图标链接
     */
    private String picLinks;
    /**
     * 栏目展示的文字内容
     */
    private String describe;

    /**
     * 点击关注栏目后，按钮展示内容
     */
    private String icon;

    public String getMenuid() {
        return menuid;
    }

    public void setMenuid(String menuid) {
        this.menuid = menuid;
    }

    public String getColumnName() {
        return columnName;
    }

    public void setColumnName(String columnName) {
        this.columnName = columnName;
    }

    public String getPicLinks() {
        return picLinks;
    }

    public void setPicLinks(String picLinks) {
        this.picLinks = picLinks;
    }

    public String getDescribe() {
        return describe;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }
}
