package cn.mitano.newsdigest.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.ViewCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.mitano.newsdigest.R;
import cn.mitano.newsdigest.ui.data.NewsListData;

/**
 * Bottom bar of big-video cards: the item's tag and source on the left and its play count on the
 * right; {@link #addCount()} raises the shown count when the user starts the video.
 */
public class BigVideoBottomTagView extends RelativeLayout {

    private TagTextView tagText;
    private TextView sourceText;
    private VideoPlayView playCountView;

    public BigVideoBottomTagView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_big_video_bottom_tag, this, true);
        tagText = (TagTextView) findViewById(R.id.view_big_video_tag);
        sourceText = (TextView) findViewById(R.id.text_big_video_source);
        playCountView = (VideoPlayView) findViewById(R.id.text_big_video_count);
    }

    /**
     * Binds one item. The view is reused across rows, so the tag is shown or hidden and the source
     * is set on every call.
     */
    public void setData(NewsListData.NewsItemData data) {
        if (!TextUtils.isEmpty(data.getTag())) {
            // Tag colours come as "0xRRGGBB"; parseColor needs "#RRGGBB".
            if (!TextUtils.isEmpty(data.getTagcolor())) {
                tagText.setTextColor(Color.parseColor(data.getTagcolor().replace("0x", "#")));
            }
            tagText.setTextContent(data.getTag());
            tagText.setVisibility(VISIBLE);
        } else {
            tagText.setVisibility(GONE);
        }
        sourceText.setText(data.getSourceName());

        // Clears the previous item's count, so nothing is shown until the count for this item
        // arrives.
        playCountView.setText("");
        playCountView.setData(data);
        // The count view asks for the count when attached; a recycled row that is already
        // attached has to ask here.
        if (ViewCompat.isAttachedToWindow(playCountView)) {
            // Asks for the play count of the item just passed to setData.
            playCountView.getVideoLenthNet();
        }
    }

    /** One more play, shown at once. */
    public void addCount() {
        playCountView.addCount();
    }
}
