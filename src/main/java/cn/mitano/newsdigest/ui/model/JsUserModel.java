/*
 * Plain data holder with public image and name fields.
 */
package cn.mitano.newsdigest.ui.model;

public class JsUserModel {
    public String image;
    public String name;


}
