/*
 * Binds a special-topic card: a header image, a description prefixed with a colored tip label, and
 * a tag cloud. Tag taps go to SpecialTopicPresenter together with the split tag array. updateView
 * also hands the tag view to the presenter and logs that view's position in the window.
 */
package cn.mitano.newsdigest.ui.viewholder;

import android.content.Context;
import android.net.Uri;
import android.text.Html;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.mitano.newsdigest.R;
import cn.mitano.newsdigest.ui.data.NewsListData;
import cn.mitano.newsdigest.ui.presenter.SpecialTopicPresenter;
import cn.mitano.newsdigest.ui.util.DebugUtil;
import cn.mitano.newsdigest.ui.widget.TagCloudView;

import com.facebook.drawee.view.SimpleDraweeView;

public class SpecialTopicViewHolder extends BaseRecyclerViewHolder {
    @BindView(R.id.head_img)
    SimpleDraweeView image;
    @BindView(R.id.description)
    TextView description;
    @BindView(R.id.tags_view)
    TagCloudView tags;
    @BindView(R.id.item_layout)
    LinearLayout item_layout;

    int[] location = new int[2];

    public SpecialTopicViewHolder(View itemView) {
        super(itemView);
        // This runs after super and needs image to be bound already. 3.6 is width over height, so
        // a 360-pixel-wide image is 100 pixels tall.
        image.setAspectRatio(3.6f);
    }

    public void updateView(Context mContext, final NewsListData.NewsItemData itemData, final SpecialTopicPresenter presenter) {
        image.setImageURI(Uri.parse(itemData.getPicLinks()));
        description.setText(Html.fromHtml(addHtml(mContext, itemData.getDescribe())));
        tags.setTags(getTags(itemData.getTags()));
        tags.setOnTagClickListener(new TagCloudView.OnTagClickListener() {
            @Override
            public void onTagClick(int position) {
                // The tag string is split again on each tap, using the item captured at this bind,
                // so positions match the tags shown.
                presenter.onClickTag(position, getTags(itemData.getTags()));
            }
        });
        presenter.setTagView(tags);

        tags.getLocationInWindow(location);
        //location[1]为控件在窗口内的纵向坐标
        DebugUtil.debug(">>>>height>>"+location[1]);
    }


    private String[] getTags(String tags) {
        // String.split drops trailing empty parts, so "a;b;" gives two tags, while an empty string
        // gives one empty tag.
        return tags.split(";");
    }

    private String addHtml(Context mContext, String description) {
        // The description is appended as raw HTML after the tip and a "|" separator, so
        // Html.fromHtml interprets any markup inside it.
        String des = "<font color='#00acff'>" + mContext.getResources().getString(R.string.special_description_tip) + "|</font>";
        des += description;
        return des;
    }
}
