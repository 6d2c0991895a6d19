/*
 * Binds a row with a title, a relative publish time and a cover image, and sets a click listener
 * on the audio area.
 */
package cn.mitano.newsdigest.ui.viewholder;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.mitano.newsdigest.R;
import cn.mitano.newsdigest.ui.data.NewsListData;
import cn.mitano.newsdigest.ui.util.DateUtil;
import cn.mitano.newsdigest.ui.view.TagTextView;

import com.facebook.drawee.view.SimpleDraweeView;

public class TranceiverViewHolder extends BaseRecyclerViewHolder {
    /**
     * Public reference to the row view, set in the constructor.
     */
    public View itemView;
    @BindView(R.id.title)
    TextView title;
    TextView source;
    TagTextView type;
    @BindView(R.id.time)
    TextView time;
    @BindView(R.id.image)
    SimpleDraweeView image;
    @BindView(R.id.layout_audio_root)
    RelativeLayout audioRootLayout;


    public TranceiverViewHolder(View itemView) {
        super(itemView);
        this.itemView = itemView;
    }

    /**
     * data is read for the title and time before the later null check, so it must not be null
     * here. The time text comes from DateUtil.ElapsedTime, given the publish time and context. The
     * first image URL, when there is one, becomes the cover.
     */
    public void updateView(Context mContext, NewsListData.NewsItemData data) {
        title.setText(data.getTitle());
        time.setText(DateUtil.ElapsedTime(data.getPubTime(), mContext));
        // Without an image, the picture from the previous bind is cleared.
        if (data != null && data.getImages() != null && data.getImages().size() > 0)
            image.setImageURI(Uri.parse(data.getImages().get(0)));
        else
            image.setImageURI((Uri) null);

        audioRootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }
}
