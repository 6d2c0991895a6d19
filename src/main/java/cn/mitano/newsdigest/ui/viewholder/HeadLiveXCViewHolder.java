/*
 * Shows one live list item as an image plus a description. update copies the item's description
 * into describeText and parses its image URL into a Uri for the SimpleDraweeView.
 */
package cn.mitano.newsdigest.ui.viewholder;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import cn.mitano.newsdigest.R;
import cn.mitano.newsdigest.ui.adapter.LiveHuiChangAdapter;
import cn.mitano.newsdigest.ui.data.LiveListData;

import com.facebook.drawee.view.SimpleDraweeView;

public class HeadLiveXCViewHolder extends BaseRecyclerViewHolder {

    private Context mContext;
    private LiveHuiChangAdapter.CallBack callBack;
    @BindView(R.id.img)
    SimpleDraweeView img;
    private TextView titleText;
    @BindView(R.id.text_describe)
    TextView describeText;

    public HeadLiveXCViewHolder(View itemView, Context mContext, LiveHuiChangAdapter.CallBack callBack) {
        super(itemView);
        this.mContext = mContext;

    }

    public void update(LiveListData.LiveItemData liveItemData){
        describeText.setText(liveItemData.getDescribe());
        img.setImageURI(Uri.parse(liveItemData.getImgUrl()));
    }
}
