/*
 * Shows a separator image between older and newer items and picks the localized drawable from the
 * language stored in settings.
 */
package cn.mitano.newsdigest.ui.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import cn.mitano.newsdigest.R;
import cn.mitano.newsdigest.ui.sharedpreferences.SettingUtil;

public class HeadSpeparatorViewHolder extends  BaseRecyclerViewHolder {

    private Context mContext;
    private ImageView img;

    public HeadSpeparatorViewHolder(View itemView, Context mContext) {
        super(itemView);
        this.mContext = mContext;
        // The image view is looked up once here and reused by every updateView call.
        img=(ImageView)itemView.findViewById(R.id.img_last_new);

    }

    /**
     * Each branch reads the language setting again. For en, ar, de, es, fr, ja, ko or ru the
     * matching drawable is set. For any other value, including null, the image keeps what the
     * layout or an earlier call set.
     */
    public void updateView() {
        if ("en".equals(SettingUtil.getLanguage(mContext))) {
            img.setImageResource(R.drawable.img_old_or_new_en);
        } else if ("ar".equals(SettingUtil.getLanguage(mContext))) {
            img.setImageResource(R.drawable.img_old_or_new_ar);
        } else if ("de".equals(SettingUtil.getLanguage(mContext))) {
            img.setImageResource(R.drawable.img_old_or_new_de);
        } else if ("es".equals(SettingUtil.getLanguage(mContext))) {
            img.setImageResource(R.drawable.img_old_or_new_es);
        } else if ("fr".equals(SettingUtil.getLanguage(mContext))) {
            img.setImageResource(R.drawable.img_old_or_new_fr);
        } else if ("ja".equals(SettingUtil.getLanguage(mContext))) {
            img.setImageResource(R.drawable.img_old_or_new_ja);
        } else if ("ko".equals(SettingUtil.getLanguage(mContext))) {
            img.setImageResource(R.drawable.img_old_or_new_ko);
        } else if ("ru".equals(SettingUtil.getLanguage(mContext))) {
            img.setImageResource(R.drawable.img_old_or_new_ru);
        }
    }
}
