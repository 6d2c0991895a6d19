package cn.mitano.newsdigest.ui.view;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.mitano.newsdigest.R;
import cn.mitano.newsdigest.ui.data.NewsListData;

import com.facebook.drawee.view.SimpleDraweeView;

/**
 * Editor row of the China-warm header: the member's avatar and name. Shown only for items whose
 * hasMember is "1" and that carry a member name; hidden otherwise.
 */
public class AvatarNameView extends LinearLayout {

    private SimpleDraweeView avatarImage;
    private TextView nameText;

    public AvatarNameView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.view_avatar_name, this, true);
        avatarImage = (SimpleDraweeView) findViewById(R.id.img_avatar);
        nameText = (TextView) findViewById(R.id.text_name);
    }

    public void setData(NewsListData.NewsItemData data) {
        if (data == null || !"1".equals(data.getHasMember()) || TextUtils.isEmpty(data.getMemberName())) {
            setVisibility(GONE);
            return;
        }
        nameText.setText(data.getMemberName());
        if (!TextUtils.isEmpty(data.getMemberHeadImg())) {
            avatarImage.setImageURI(Uri.parse(data.getMemberHeadImg()));
            avatarImage.setVisibility(VISIBLE);
        } else {
            avatarImage.setVisibility(GONE);
        }
        setVisibility(VISIBLE);
    }
}
