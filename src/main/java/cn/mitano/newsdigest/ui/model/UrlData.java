/*
 * Abstract base that only keeps the given Context in a private field.
 */
package cn.mitano.newsdigest.ui.model;

import android.content.Context;

/**
 * @Description: 拼接url
 */
public abstract class UrlData {

    private Context mContext;

    public UrlData(Context context) {
        mContext = context;
    }

}
