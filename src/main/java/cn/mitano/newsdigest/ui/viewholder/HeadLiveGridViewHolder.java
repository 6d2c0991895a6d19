/*
 * Shows a sub-menu's name as a grid title that opens SubscribeActivity when tapped. On a tap it
 * looks up stored subscription data for the menu id. If nothing is stored, it builds a minimal
 * SubscribeItemData from the menu's name and id, flagged with setNoExist(true), so the screen
 * still receives an item.
 */
package cn.mitano.newsdigest.ui.viewholder;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import cn.mitano.newsdigest.R;
import cn.mitano.newsdigest.ui.activity.SubscribeActivity;
import cn.mitano.newsdigest.ui.data.NewsListData;
import cn.mitano.newsdigest.ui.data.SubscribeData;
import cn.mitano.newsdigest.ui.sharedpreferences.SubscribeUtil;

public class HeadLiveGridViewHolder extends BaseRecyclerViewHolder {
    @BindView(R.id.text_title)
    TextView titleText;
    private Context mContext;

    public HeadLiveGridViewHolder(View itemView, Context mContext) {
        super(itemView);
        this.mContext = mContext;
    }

    public void update(final NewsListData.SubMenu data) {
        titleText.setText(data.getMenuName());
        titleText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, SubscribeActivity.class);
                SubscribeData subscribeData = new SubscribeData();
                // The menu id becomes a String by concatenation with "", which is the form the
                // lookup and setMenuId take.
                SubscribeData.SubscribeItemData model = SubscribeUtil.getItemData(mContext, data.getMenuId() + "");
                if (model == null) {
                    // SubscribeItemData is an inner class, so creating one needs an enclosing
                    // SubscribeData instance, hence subscribeData.new.
                    model = subscribeData.new SubscribeItemData();
                    model.setTitle(data.getMenuName());
                    model.setMenuId(data.getMenuId() + "");
                    model.setNoExist(true);
                }
                intent.putExtra("data", model);
                mContext.startActivity(intent);
            }
        });
    }
}
