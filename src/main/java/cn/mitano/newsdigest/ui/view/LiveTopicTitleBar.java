/*
 * Title bar for a live-topic screen. It has a title, a back button that finishes the hosting
 * Activity, a right-hand button reported through CallBack, and a background image loaded by URL
 * with Universal Image Loader. Construction inflates the layout and finds the views, then builds
 * the image options, wires the buttons and sizes the bar. This order matters because setPadding
 * reads paddingHeight and the views found in initView. The public setters only restyle views
 * afterwards.
 */
package cn.mitano.newsdigest.ui.view;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.mitano.newsdigest.R;
import cn.mitano.newsdigest.ui.util.PhoneUtil;
import cn.mitano.newsdigest.ui.util.TouchUtil;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

public class LiveTopicTitleBar extends RelativeLayout {
    private Context mContext;
    private TextView titleText;
    private ImageView backImg;
    private RelativeLayout mainLayout;
    private View lineView;
    private RelativeLayout container;
    /**
     * This is the pixel value of 25dp, added to the bar height on API 19 and above.
     */
    private int paddingHeight;
    private ImageView rightImg;
    private CallBack callBack;
    private ImageView bgImg;

    private DisplayImageOptions options;//图片加载

    public LiveTopicTitleBar(Context context) {
        super(context);
        mContext = context;
        initView();
        initActions();
    }

    public LiveTopicTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();
        initActions();
    }

    public LiveTopicTitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
        initActions();
    }

    private void initView() {
        LayoutInflater.from(mContext).inflate(R.layout.view_live_topic_top, this, true);
        titleText = (TextView) findViewById(R.id.text_title);
        backImg = (ImageView) findViewById(R.id.img_back);
        mainLayout = (RelativeLayout) findViewById(R.id.layout_main);
        lineView = findViewById(R.id.view_line);
        container = (RelativeLayout) findViewById(R.id.container);
        rightImg = (ImageView) findViewById(R.id.img_share);
        bgImg = (ImageView) findViewById(R.id.img_live_topic);
    }

    private void initActions() {
        // The same drawable is used while loading, for an empty URI and on failure, so the
        // background is never blank. Images are scaled EXACTLY and cached in memory and on disk,
        // so a repeated setBg with the same URL can be served from cache.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.img_live_topic_bg) // 加载图片时显示的图片
                .showImageForEmptyUri(R.drawable.img_live_topic_bg) // URI为null时显示的图片
                .showImageOnFail(R.drawable.img_live_topic_bg) // 加载失败显示的图片
                .displayer(new SimpleBitmapDisplayer())
                .imageScaleType(ImageScaleType.EXACTLY)
                .considerExifParams(true)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();

        paddingHeight = PhoneUtil.dip2px(mContext, 25);
        // The click casts mContext to Activity, so the bar must be created with an Activity
        // context or a tap throws ClassCastException.
        backImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((Activity) mContext).finish();
            }
        });
        setPadding();
        TouchUtil.createTouchDelegate(backImg, 50);
        rightImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callBack != null) {
                    callBack.onRightClick();
                }
            }
        });
    }

    public void setTitleText(String s, int color) {
        titleText.setText(s);
        // A colour of 0 leaves the current text colour unchanged.
        if (color != 0)
            titleText.setTextColor(color);
    }

    public void setBackImg(int img) {
        backImg.setImageResource(img);
    }

    /**
     * Takes a colour int, not a drawable resource id.
     */
    public void setBackGround(int background) {
        mainLayout.setBackgroundColor(background);
    }

    public void setLineBackColor(int color) {
        lineView.setBackgroundColor(color);
    }

    public void setRightGone(){
        rightImg.setVisibility(GONE);
    }

    private void setPadding(){
        // mainLayout's LayoutParams object is changed and then assigned to container, so both
        // views refer to the same params instance. The cast requires mainLayout's parent to be a
        // RelativeLayout.
        LayoutParams layoutParams = (LayoutParams) mainLayout.getLayoutParams();
        if (Build.VERSION.SDK_INT >= 19) {
            // On API 21 the height is 45dp + 25dp, so 70dp in pixels; below API 19 it is 45dp
            // only.
            layoutParams.height = PhoneUtil.dip2px(mContext, 45) + paddingHeight;
        } else {
            layoutParams.height = PhoneUtil.dip2px(mContext, 45);
        }
        container.setLayoutParams(layoutParams);
    }

    public interface CallBack {
        void onRightClick();
    }

    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * A null or empty URL shows the placeholder set in options.
     */
    public void setBg(String url) {
        ImageLoader.getInstance().displayImage(url, bgImg,options);
    }

}
