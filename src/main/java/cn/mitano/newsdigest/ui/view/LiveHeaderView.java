/*
 * Fills a news-list header card from one NewsItemData: a bold title, a formatted publish time, the
 * location, the source name and a tag. The tag is shown either as a remote image or as coloured
 * text. The layout holds two tag areas, rlTag and rlLive, and setData picks one by content type.
 * Views are looked up once at construction, so setData only needs a populated data object.
 */
package cn.mitano.newsdigest.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.mitano.newsdigest.R;
import cn.mitano.newsdigest.ui.data.NewsListData;
import cn.mitano.newsdigest.ui.util.DateUtil;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.squareup.picasso.Picasso;

public class LiveHeaderView extends RelativeLayout {
    private Context mContext;

    private TextView titleText;
    private TextView playTimeText;
    private TextView locationText;
    private TextView typeText;
    private TagTextView tagTextView;
    private ImageView locationView;
    private ImageView ivTag;
    private RelativeLayout rlTag;
    private RelativeLayout rlLive;
    private ImageView ivTagLive;
    private TagTextView tagTvLive;
    private TextView tvLive;


    public LiveHeaderView(Context context) {
        super(context);
        mContext = context;
        initViews();
        initAction();
    }

    public LiveHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initViews();
        initAction();
    }

    public LiveHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initViews();
        initAction();
    }

    private void initViews() {
        // Inflating with attachToRoot true makes the layout's views children of this view. That is
        // what lets the findViewById calls below find them, so this must run first.
        LayoutInflater.from(mContext).inflate(R.layout.home_header_new_live, this, true);
        titleText = (TextView) findViewById(R.id.text_title);
        playTimeText = (TextView) findViewById(R.id.text_play_time);
        locationText = (TextView) findViewById(R.id.text_location);
        typeText = (TextView) findViewById(R.id.text_type);
        tagTextView = (TagTextView) findViewById(R.id.type_icon);
        locationView = (ImageView) findViewById(R.id.img_location);
        ivTag = (ImageView) findViewById(R.id.iv_tag);
        rlTag = (RelativeLayout) findViewById(R.id.rl_tag);
        rlLive = (RelativeLayout) findViewById(R.id.rl_live);
        tagTvLive = (TagTextView) findViewById(R.id.tag_tv_live);
        ivTagLive = (ImageView) findViewById(R.id.iv_tag_live);
        tvLive = (TextView) findViewById(R.id.tv_live);
    }

    private void initAction() {

    }

    public void setData(NewsListData.NewsItemData data) {
        titleText.setText(data.getTitle());
        titleText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        // This raw number is only a placeholder. A nonzero time replaces it just below, and a zero
        // time hides the view.
        playTimeText.setText(data.getPubTime() + "");
        locationText.setText(data.getLocation());
        // A publish time of 0 is treated as "no time", and DateUtil turns any other value into
        // display text.
        if (data.getPubTime() != 0) {
            playTimeText.setVisibility(VISIBLE);
            playTimeText.setText(DateUtil.getLongtoStringTime(data.getPubTime(), mContext));
        } else {
            playTimeText.setVisibility(GONE);
        }
        // A tag image URL takes priority over the text tag, and only one of the two views is left
        // visible.
        if (!TextUtils.isEmpty(data.getTagUrl())) {
            ivTag.setVisibility(VISIBLE);
            tagTextView.setVisibility(GONE);
            Picasso.with(mContext).load(data.getTagUrl()).into(ivTag);
        } else {
            ivTag.setVisibility(GONE);
            tagTextView.setVisibility(VISIBLE);
            if (data.getTagcolor() != null && !data.getTagcolor().equals("")) {
                // Colours stored with a 0x prefix are rewritten into the # form that
                // Color.parseColor accepts, so "0xFF3300" becomes "#FF3300". A string that is
                // still not a valid colour makes parseColor throw IllegalArgumentException.
                tagTextView.setTextColor(Color.parseColor(data.getTagcolor().replace("0x", "#")));
            }
            if (data.getTag() != null)
                tagTextView.setTextContent(data.getTag());
        }
        // A null or empty location hides the location icon.
        if (data.getLocation() == null || data.getLocation().equals("")) {
            locationView.setVisibility(GONE);
        }
        typeText.setText(data.getSourceName());
        // Content type 9 keeps the ordinary tag area and hides the source text. Every other type
        // hides rlTag and shows the live area, which repeats the same tag logic with ImageLoader
        // in place of Picasso. That live area also shows the source name in tvLive unless it is
        // empty.
        if (data.getContentType() == 9) {
            typeText.setVisibility(GONE);
        }else {
            rlTag.setVisibility(GONE);
            rlLive.setVisibility(VISIBLE);
            tvLive.setVisibility(VISIBLE);
            if (TextUtils.isEmpty(data.getSourceName())) {
                tvLive.setVisibility(GONE);
            } else {
                tvLive.setText(data.getSourceName());
                tvLive.setVisibility(VISIBLE);
            }
            if (!TextUtils.isEmpty(data.getTagUrl())) {
                tagTvLive.setVisibility(GONE);
                // The URL is parsed into a Uri and turned back into a string before it is handed
                // to ImageLoader.
                ImageLoader.getInstance().displayImage(String.valueOf(Uri.parse(data.getTagUrl())), ivTagLive);

                ivTagLive.setVisibility(VISIBLE);
            } else {
                ivTagLive.setVisibility(GONE);
                tagTvLive.setVisibility(VISIBLE);
                if (data.getTagcolor() != null && !data.getTagcolor().equals("")) {
                    tagTvLive.setTextColor(Color.parseColor(data.getTagcolor().replace("0x", "#")));
                }
                if (data.getTag() != null)
                    tagTvLive.setTextContent(data.getTag());
            }
        }
    }
}
