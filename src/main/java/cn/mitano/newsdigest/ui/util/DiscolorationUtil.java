/*
 * Remembers which articles the user has opened and styles list items to match. The ids are kept as
 * keys of a static map, restored from SharedPreferences and written back on each insert.
 * initColor, initDesColor and initWriteColor grey out a title whose id is stored and otherwise
 * apply one of three normal colours. initMask picks a cover helper in the same way. getInstance
 * returns one shared instance, created with the first Context it receives.
 */
package cn.mitano.newsdigest.ui.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.mitano.newsdigest.R;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.android.volley.VolleyLog;

import java.util.HashMap;
import java.util.Map;

/**
 * 标记是否阅读过
 */

public class DiscolorationUtil {
    /**
     * Lazily set by getInstance and never cleared here, so contexts passed in later calls to
     * getInstance are not used.
     */
    public static DiscolorationUtil discolorationUtil;
    /**
     * Static, so every instance reads and writes the same map. Only the keys matter; each value is
     * the constant "map".
     */
    public static Map<String, String> clientMap;

    private Context mContext;

    /**
     * Constructing an instance directly also reloads the shared map from storage, replacing the
     * map object every other instance sees.
     */
    public DiscolorationUtil(Context mContext) {
        this.mContext = mContext;

        String id = getArticleIds();
        if (!TextUtils.isEmpty(id)) {
            // The stored string is parsed with Gson into a String-to-String map. When nothing is
            // stored, a new empty map is used instead.
            clientMap = new Gson().fromJson(id, new TypeToken<Map<String, String>>() {
            }.getType());
        } else {
            clientMap = new HashMap<>();
        }
    }

    private void saveArticleId(String articleId) {
        SharedPreferences sharedPreferences = mContext.getSharedPreferences("storage", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("articleIds", articleId);
        editor.apply();
    }

    /**
     * Reads the "articleIds" entry of the private "storage" preferences, defaulting to an empty
     * string, and logs what it found.
     */
    private String getArticleIds() {
        SharedPreferences sharedPreferences = mContext.getSharedPreferences("storage", Context.MODE_PRIVATE);
        String article = sharedPreferences.getString("articleIds", "");
        Log.e(VolleyLog.TAG, "articleId=" + article);
        return article;
    }

    public static DiscolorationUtil getInstance(Context mContext) {
        if (discolorationUtil == null) {
            discolorationUtil = new DiscolorationUtil(mContext);
        }
        return discolorationUtil;
    }

    /**
     * A null key is ignored. A duplicate key leaves the map unchanged, but storage is still
     * rewritten with the whole map's toString form.
     */
    public void insert(String key) {
        if (clientMap != null && key != null) {
            if (!clientMap.containsKey(key))
                clientMap.put(key, "map");
            saveArticleId(clientMap.toString());
        }
    }

    public void setClickColor(TextView textTitle) {
        textTitle.setTextColor(0xff909090);
    }

    public void setClickMask(SimpleDraweeView img_view, ImageView coverView) {
        // The cover takes the image width and the image height minus 26 dp, with 13 dp of top
        // padding and a 13 dp bottom margin. After the alpha is set, the cover is hidden with
        // GONE, so this geometry only matters if something later makes it visible.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(img_view.getWidth(),
                img_view.getHeight() - PhoneUtil.dip2px(mContext, 26));
        coverView.setPadding(0, PhoneUtil.dip2px(mContext, 13), 0, PhoneUtil.dip2px(mContext, 26));
        lp.setMargins(0, 0, 0, PhoneUtil.dip2px(mContext, 13));
        coverView.setLayoutParams(lp);
        coverView.setAlpha(0.35f);
        coverView.setVisibility(View.GONE);
    }

    /**
     * Same geometry as setClickMask, with a lighter 0.2 alpha.
     */
    public void setMask(SimpleDraweeView img_view, ImageView coverView) {
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(img_view.getWidth(),
                img_view.getHeight() - PhoneUtil.dip2px(mContext, 26));
        coverView.setPadding(0, PhoneUtil.dip2px(mContext, 13), 0, PhoneUtil.dip2px(mContext, 26));
        lp.setMargins(0, 0, 0, PhoneUtil.dip2px(mContext, 13));
        coverView.setLayoutParams(lp);
        coverView.setAlpha(0.2f);
        coverView.setVisibility(View.GONE);
    }

    /**
     * A stored id gets setMask and any other id gets setNoMask; both paths leave the cover hidden.
     */
    public void initMask(String id, SimpleDraweeView img_view, ImageView coverView) {
        if (clientMap.containsKey(id)) {
            setMask(img_view, coverView);
        } else {
            setNoMask(coverView);
        }
    }

    private void setNoMask(ImageView coverView) {
        coverView.setVisibility(View.GONE);
    }

    public void setNormalColor(TextView textTitle) {
        textTitle.setTextColor(0xff303030);
    }

    /**
     * Reads the colour from resources, unlike the fixed ARGB values used for the click and normal
     * colours.
     */
    public void setNormalWriteColor(TextView textTitle) {
        textTitle.setTextColor(mContext.getResources().getColor(R.color.white));
    }

    public void setNormalDesColor(TextView textTitle) {
        textTitle.setTextColor(mContext.getResources().getColor(R.color.item_news_descrip));
    }

    /**
     * Read articles get the grey from setClickColor; unread ones get the dark normal colour.
     */
    public void initColor(String id, TextView textTitle) {
        if (clientMap.containsKey(id)) {
            setClickColor(textTitle);
        } else {
            setNormalColor(textTitle);
        }
    }

    public void initDesColor(String id, TextView textTitle) {
        if (clientMap.containsKey(id)) {
            setClickColor(textTitle);
        } else {
            setNormalDesColor(textTitle);
        }
    }

    public void initWriteColor(String id, TextView textTitle) {
        if (clientMap.containsKey(id)) {
            setClickColor(textTitle);
        } else {
            setNormalWriteColor(textTitle);
        }
    }

}
