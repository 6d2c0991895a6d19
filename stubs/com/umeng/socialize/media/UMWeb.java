// Stand-in for the UMeng share SDK's UMWeb (the SDK is not served by any registry).
package com.umeng.socialize.media;

/**
 * A web page to share: its link, title, description and thumbnail. No platform receives it, so none
 * of them is kept.
 */
public class UMWeb {

    public UMWeb(String url) {
    }

    public void setTitle(String title) {
    }

    public void setDescription(String description) {
    }

    public void setThumb(UMImage thumb) {
    }
}
