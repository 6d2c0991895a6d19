/*
 * Shows one followed author as a row with an avatar, a name and a description. A tap opens
 * SpecialistActivity with the author serialized under "data". update skips everything for a null
 * author. Otherwise it sets the listener and reads the author's auth name, description and image
 * URL, falling back to a bundled default head image.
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

public class MyFollowVH extends BaseRecyclerViewHolder {

    private Context mContext;
    private View itemView;

    @BindView(R.id.head_img)
    SimpleDraweeView headImg;
    @BindView(R.id.name)
    TextView name;
    @BindView(R.id.content)
    TextView content;

    public MyFollowVH(View itemView, Context context) {
        super(itemView);
        this.itemView = itemView;
        this.mContext = context;
    }

    public void update(final SpecialistData.Author author) {

        // For a null author the recycled row keeps its previous text, image and listener.
        if (author != null) {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.setClass(mContext, SpecialistActivity.class);
                    Bundle bundle = new Bundle();
                    // Unlike the reporter row, the author is passed without setReporter being
                    // called.
                    bundle.putSerializable("data", author);
                    intent.putExtras(bundle);
                    mContext.startActivity(intent);
                }
            });
            name.setText(author.getAuthName());
            content.setText(author.getAuthDescribe());
            // TextUtils.isEmpty treats null and "" alike, so both use the local default head.
            if (!TextUtils.isEmpty(author.getAuthImage())) {
                headImg.setImageURI(Uri.parse(author.getAuthImage()));
            } else {
                // The URI uses Fresco's local-resource scheme, with the drawable's resource id as
                // its path.
                Uri uri = new Uri.Builder().scheme(UriUtil.LOCAL_RESOURCE_SCHEME)
                        .path(String.valueOf(R.drawable.specialist_default_head)).build();
                headImg.setImageURI(uri);
            }
        }

    }
}
