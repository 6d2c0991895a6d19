/*
 * Bare holder of two public string fields, mail and content, with no behaviour.
 */
package cn.mitano.newsdigest.ui.data;

public class FaceModel {
    public String mail;
    public String content;
}
