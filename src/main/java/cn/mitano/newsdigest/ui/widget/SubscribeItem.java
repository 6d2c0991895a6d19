/*
 * A tile showing one subscription's title plus an optional badge. Each constructor inflates
 * view_subscribe_item into the tile itself and looks up its three child views, and setItemText
 * fills them from a SubscribeItemData.
 */
package cn.mitano.newsdigest.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.mitano.newsdigest.R;
import cn.mitano.newsdigest.ui.data.SubscribeData;

public class SubscribeItem extends RelativeLayout {
    TextView item;
    ImageView icon;
    ImageView chinaIcon;

    public SubscribeItem(Context context) {
        super(context);
        init(context);
    }

    public SubscribeItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SubscribeItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context mContext) {
        LayoutInflater.from(mContext).inflate(R.layout.view_subscribe_item, this, true);
        item = (TextView) findViewById(R.id.item);
        icon = (ImageView) findViewById(R.id.icon);
        chinaIcon = (ImageView) findViewById(R.id.icon_china);
    }

    public void setItemText(SubscribeData.SubscribeItemData itemData) {
        // INVISIBLE hides icon but keeps the space it takes in the layout.
        icon.setVisibility(INVISIBLE);
        item.setText(itemData.getTitle());
        item.setVisibility(VISIBLE);
        // A vLevel of 0 removes icon_china from the layout; any other value, negatives included,
        // shows it.
        if (itemData.getvLevel()==0){
            chinaIcon.setVisibility(GONE);
        }else {
            chinaIcon.setVisibility(VISIBLE);
        }
    }
}
