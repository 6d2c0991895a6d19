/*
 * Read-only description of one radio channel: menu id and name, icon and image addresses, title
 * and description. Nothing in the class assigns the fields, so they hold whatever was filled in
 * from outside, or null.
 */
package cn.mitano.newsdigest.ui.data;

import java.io.Serializable;

/**
 * Radio channel shown on the radio detail page.
 */
public class TraceiverModel implements Serializable {
    private String menuId;
    private String menuName;
    private String menuIcon;
    private String imageUrl;
    private String title;
    private String description;

    public String getMenuId() {
        return menuId;
    }

    public String getMenuName() {
        return menuName;
    }

    public String getMenuIcon() {
        return menuIcon;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }
}
