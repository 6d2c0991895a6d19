/*
 * Shows one followed reporter as a row with an avatar, a nickname and a summary. A tap opens
 * SpecialistActivity with the author attached. update does nothing for a null author. Otherwise it
 * attaches the click listener and fills the three views from the author's nickname, summary and
 * head image URL.
 */
package cn.mitano.newsdigest.ui.viewholder;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import cn.mitano.newsdigest.R;
import cn.mitano.newsdigest.ui.activity.SpecialistActivity;
import cn.mitano.newsdigest.ui.data.SpecialistData;

import com.facebook.common.util.UriUtil;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * 我关注的记者
 */

public class MyFollowReporterVH extends BaseRecyclerViewHolder {

    private Context mContext;
    private View itemView;

    @BindView(R.id.head_img)
    SimpleDraweeView headImg;
    @BindView(R.id.name)
    TextView name;
    @BindView(R.id.content)
    TextView content;

    public MyFollowReporterVH(View itemView, Context context) {
        super(itemView);
        this.itemView = itemView;
        this.mContext = context;
    }

    public void update(final SpecialistData.Author author) {
        // With a null author no view or listener is touched, so the row keeps whatever it showed
        // before.
        if (author != null) {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.setClass(mContext, SpecialistActivity.class);
                    Bundle bundle = new Bundle();
                    // The author object is marked as a reporter at tap time, before it is
                    // serialized under the key "data". This mutates the same instance the list
                    // holds.
                    author.setReporter(true);
                    bundle.putSerializable("data", author);
                    intent.putExtras(bundle);
                    mContext.startActivity(intent);
                }
            });
            name.setText(author.getNickname());
            content.setText(author.getSummary());
            // A null or empty head image URL falls back to the default head drawable.
            if (!TextUtils.isEmpty(author.getHeadimgurl())) {
                headImg.setImageURI(Uri.parse(author.getHeadimgurl()));
            } else {
                // Fresco local-resource URI whose path is the drawable's numeric resource id.
                Uri uri = new Uri.Builder().scheme(UriUtil.LOCAL_RESOURCE_SCHEME)
                        .path(String.valueOf(R.drawable.specialist_default_head)).build();
                headImg.setImageURI(uri);
            }
        }

    }
}
