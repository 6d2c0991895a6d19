/*
 * Builds the header of a live listing from a LiveTopData. It holds an optional reservation row
 * with its start date, a status label with an optional colour, and an article area shown either as
 * one tappable headline or as a scrolling ScrollAdView. The constructors inflate the layout, store
 * the child views and create the strip's adapter. setData shows or hides each part according to
 * the data, and null data leaves the view as it was. setStateLayoutGone and setLayoutPadding let
 * the host adjust the header after that.
 */
package cn.mitano.newsdigest.ui.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.mitano.newsdigest.R;
import cn.mitano.newsdigest.ui.activity.TestWebViewActivity;
import cn.mitano.newsdigest.ui.adapter.ScrollAdViewAdapter;
import cn.mitano.newsdigest.ui.data.LiveTopData;
import cn.mitano.newsdigest.ui.data.NewsListData;
import cn.mitano.newsdigest.ui.util.DateUtil;
import cn.mitano.newsdigest.ui.util.PhoneUtil;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

public class LiveFragmentHeadView extends RelativeLayout {

    private Context mContext;
    private TextView status_zhibo;
    private TextView adText;
    private LinearLayout rootLayout;
    private RelativeLayout stateLayout;
    private ReservationButton reservationBtn;
    private LinearLayout llReservation;
    private DisplayImageOptions options;

    private OnTextViewHeightChangedListener onTextViewHeightChangedListener;
    private View lineView;
    private TextView tvReservationDesc;

    /**
     * Holds a single listener: a later call replaces it, and passing null stops the height
     * callback.
     */
    public void setOnTextViewHeightChangedListener(OnTextViewHeightChangedListener listener) {
        onTextViewHeightChangedListener = listener;
    }

    public LiveFragmentHeadView(Context context) {
        super(context);
        mContext = context;
        initData();
        initViews();
        initAvtions();
    }

    public LiveFragmentHeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initData();
        initViews();
        initAvtions();
    }

    public LiveFragmentHeadView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initData();
        initViews();
        initAvtions();
    }

    private void initData() {
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.video_default_graph_2x)      // 设置图片下载期间显示的图片
                .showImageForEmptyUri(R.drawable.video_default_graph_2x)  // 设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(R.drawable.video_default_graph_2x)       // 设置图片加载或解码过程中发生错误显示的图片
                .imageScaleType(ImageScaleType.EXACTLY)
                .considerExifParams(true)
                .cacheInMemory(true)                    // 设置下载的图片是否缓存在内存中
                .cacheOnDisk(true)                      // 设置下载的图片是否缓存在SD卡中
                .build();
    }

    private void initViews() {
        LayoutInflater.from(mContext).inflate(R.layout.view_head_live_frgament, this, true);
        status_zhibo = (TextView) findViewById(R.id.status);
        scrollAdView = (ScrollAdView) findViewById(R.id.ad_layout);
        stateLayout = (RelativeLayout) findViewById(R.id.status__zhibo_root);
        rootLayout = (LinearLayout) findViewById(R.id.layout_describe);
        adText = (TextView) findViewById(R.id.ad_title);
        lineView = findViewById(R.id.view_head_live_line);
        llReservation = (LinearLayout) findViewById(R.id.ll_reservation);
        reservationBtn = (ReservationButton) findViewById(R.id.reservation_btn);
        tvReservationDesc = (TextView) findViewById(R.id.tv_reservation_desc);
    }

    private void initAvtions() {
        // One adapter is made per view and reused on every setData call, which refreshes its data
        // instead of replacing it.
        adapter = new ScrollAdViewAdapter(mContext);
    }

    ScrollAdView scrollAdView;
    ScrollAdViewAdapter adapter;

    /**
     * The reservation row, divider and status label are shown or hidden on every call. The article
     * area is only hidden, in the empty-list branch, and this method never shows it again.
     */
    public void setData(LiveTopData liveTopData) {

        if (liveTopData != null) {
            // The reservation row appears only when the content type is 9 and the live status
            // equals "2". TextUtils.equals treats a null status as not matching.
            if (9 == liveTopData.getContentType() && TextUtils.equals("2", liveTopData.getLiveStatus())) {
                llReservation.setVisibility(View.VISIBLE);
                // The text is a resource prefix, then pubTime formatted by
                // DateUtil.getChineaseFormattedDate, then a resource suffix.
                tvReservationDesc.setText(getResources().getString(R.string.text_reservation_desc) +
                                          DateUtil.getChineaseFormattedDate(mContext, liveTopData.getPubTime()) +
                                          getResources().getString(R.string.text_reservation_start));

                // A new NewsItemData holding only the article id is given to the reservation
                // button.
                NewsListData.NewsItemData itemData = new NewsListData.NewsItemData();
                itemData.setArticleId(liveTopData.getArticleId());
                reservationBtn.setData(itemData);

                lineView.setVisibility(VISIBLE);
            } else {
                llReservation.setVisibility(View.GONE);
                lineView.setVisibility(GONE);
            }
            if (!TextUtils.isEmpty(liveTopData.getStatus())) {
                status_zhibo.setVisibility(VISIBLE);
                status_zhibo.setText(liveTopData.getStatus());
            }else {
                status_zhibo.setVisibility(GONE);
            }
            // The colour is applied only when present; for example, 0xE84A3D becomes #E84A3D for
            // Color.parseColor. Without one, the label keeps its previous colour.
            if (!TextUtils.isEmpty(liveTopData.getStatuscolor())) {
                status_zhibo.setTextColor(Color.parseColor(liveTopData.getStatuscolor().replace("0x","#")));
            }

            if (liveTopData.getArticlelist() != null && liveTopData.getArticlelist().size() > 0) {
                // With a single article it shows as a static headline that opens in the web view.
                // Several articles are shown in the scrolling strip.
                if (liveTopData.getArticlelist().size() == 1) {
                    adText.setVisibility(VISIBLE);
                    adText.setText(liveTopData.getArticlelist().get(0).getTitle());
                    // Kept final so the listener can capture it. A tap sends the item to
                    // TestWebViewActivity as a Serializable under the key "data".
                    final NewsListData.NewsItemData data = liveTopData.getArticlelist().get(0);
                    adText.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(mContext, TestWebViewActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("data", data);
                            intent.putExtras(bundle);
                            mContext.startActivity(intent);
                        }
                    });
                } else {
                    // The adapter is refreshed before it is set on the strip, and start() runs
                    // only after both steps.
                    adapter.refreshData(liveTopData.getArticlelist());
                    scrollAdView.setAdapter(adapter);
                    scrollAdView.start();
                }
            } else {
                // With a null or empty article list, the top line, the vertical line, the strip
                // and the whole status layout are hidden.
                findViewById(R.id.line_top).setVisibility(GONE);
                findViewById(R.id.line_v).setVisibility(GONE);
                findViewById(R.id.ad_layout).setVisibility(GONE);
                stateLayout.setVisibility(GONE);
            }
        }
    }

    private void heightChanged() {
        if (onTextViewHeightChangedListener != null) {
            // Wait until layout to get new height
            ViewTreeObserver vto = getViewTreeObserver();
            vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @TargetApi(16)
                @Override
                public void onGlobalLayout() {
                    LiveFragmentHeadView.this.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    onTextViewHeightChangedListener.onHeightChanged(getHeight());
                }
            });
        }
    }

    public void setStateLayoutGone() {
        // Hides the status block whatever setData chose; setData never sets it visible again.
        stateLayout.setVisibility(GONE);
    }

    public void setLayoutPadding() {
        // Adds 10dp of left and right padding, converted to pixels by PhoneUtil.dip2px, with zero
        // top and bottom padding.
        rootLayout.setPadding(PhoneUtil.dip2px(mContext, 10), 0,
                PhoneUtil.dip2px(mContext, 10), 0);
    }

    /**
     * Receives the header height, taken from getHeight() after a layout pass.
     */
    public interface OnTextViewHeightChangedListener {
        public void onHeightChanged(float y);
    }
}
