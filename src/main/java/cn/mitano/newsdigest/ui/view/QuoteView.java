/*
 * Shows a quoted article inside a list item. setData parses the item's article-info JSON with Gson
 * into a QuoteArticleInfo and uses its info.type to show one of three panels: an image panel for
 * facebook and weibo, a twitter panel, or a title-and-source panel for any other type. Each
 * constructor first inflates view_quote into this view and binds the child fields through
 * ButterKnife, then registers click listeners, so the bound views exist before any listener or
 * setData touches them. A click on any registered child opens the item's article URL through an
 * ACTION_VIEW intent.
 */
package cn.mitano.newsdigest.ui.view;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.mitano.newsdigest.R;
import cn.mitano.newsdigest.ui.data.LiveListData;
import cn.mitano.newsdigest.ui.data.QuoteArticleInfo;
import cn.mitano.newsdigest.ui.util.PhoneUtil;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

import java.net.URL;

public class QuoteView extends RelativeLayout implements View.OnClickListener {

    @BindView(R.id.img_avatar)
    ImageView avavtrImg;
    @BindView(R.id.img_quote)
    ImageView quoteImg;
    @BindView(R.id.layout_quote_china)
    LinearLayout chianLayout;
    @BindView(R.id.layout_quote_third)
    RelativeLayout thirdLayout;
    @BindView(R.id.layout_twitter)
    RelativeLayout twitterLayout;
    @BindView(R.id.img_quote_twitter)
    ImageView quoteTwitterImg;
    @BindView(R.id.text_title)
    TextView titleTetx;
    @BindView(R.id.text_source)
    TextView sourceText;
    @BindView(R.id.layout_twitter_img)
    RelativeLayout twitterImgLayout;

    private Context mContext;

    public QuoteView(Context context) {
        super(context);
        mContext = context;
        initData();
        initViews();
        initActions();
    }

    public QuoteView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initData();
        initViews();
        initActions();
    }

    public QuoteView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initData();
        initViews();
        initActions();
    }

    public void initData() {


    }

    /**
     * Field initialisers run before the constructor bodies, so these options are ready by the time
     * setData loads images. A single placeholder covers loading, an empty URL and failure.
     */
    private DisplayImageOptions imgOtions = new DisplayImageOptions.Builder()
            .displayer(new SimpleBitmapDisplayer())
            .imageScaleType(ImageScaleType.EXACTLY)
            .showImageOnLoading(R.drawable.d240_175_2x) //加载图片时的图片
            .showImageForEmptyUri(R.drawable.d240_175_2x)//没有图片资源时的默认图片
            .showImageOnFail(R.drawable.d240_175_2x) //加载失败时的图片
            .considerExifParams(true)
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .build();

    public void initViews() {

        // With attachToRoot true the inflated views become children of this view, which is why
        // binding uses this view as the source.
        LayoutInflater.from(mContext).inflate(R.layout.view_quote, this, true);
        // Fills the @BindView fields, which stay null until this call, so initActions must come
        // after it.
        ButterKnife.bind(this, this);
    }

    public void initActions() {
        chianLayout.setOnClickListener(this);
        quoteImg.setOnClickListener(this);
        chianLayout.setOnClickListener(this);
        quoteTwitterImg.setOnClickListener(this);

    }

    private QuoteArticleInfo quoteArticleInfo;

    private LiveListData.LiveItemData liveItemData;

    public void setData(LiveListData.LiveItemData liveItemData) {
        this.liveItemData = liveItemData;
        // Every panel is hidden first, so a view reused for another item never shows the previous
        // item's panel. If parsing fails or info is null, all panels stay hidden.
        chianLayout.setVisibility(GONE);
        twitterLayout.setVisibility(GONE);
        quoteTwitterImg.setVisibility(GONE);
        thirdLayout.setVisibility(GONE);
        quoteArticleInfo = null;
        if (liveItemData != null && !TextUtils.isEmpty(liveItemData.getArticleInfo())) {
            try {
                // Any parse error is swallowed and quoteArticleInfo stays null.
                quoteArticleInfo = new Gson().fromJson(liveItemData.getArticleInfo(),
                        QuoteArticleInfo.class);
            } catch (Exception e) {

            }
        }
        if (quoteArticleInfo != null) {
            if (quoteArticleInfo.info != null) {
                if ("facebook".equals(quoteArticleInfo.info.type)
                        || "weibo".equals(quoteArticleInfo.info.type)) {
                    chianLayout.setVisibility(GONE);
                    twitterLayout.setVisibility(GONE);
                    thirdLayout.setVisibility(VISIBLE);
                    if ("facebook".equals(quoteArticleInfo.info.type)) {
                        // Facebook images get no padding. Weibo images get dip2px(1) on the left,
                        // top and right and dip2px(0.5f) at the bottom.
                        quoteImg.setPadding(0, 0, 0, 0);
                    } else {
                        quoteImg.setPadding(PhoneUtil.dip2px(mContext, 1),
                                PhoneUtil.dip2px(mContext, 1),
                                PhoneUtil.dip2px(mContext, 1),
                                PhoneUtil.dip2px(mContext, 0.5f));
                    }
                    // There is no empty check on this path, so an empty imgUrl shows the
                    // showImageForEmptyUri placeholder.
                    ImageLoader.getInstance().displayImage(quoteArticleInfo.imgUrl, quoteImg, imgOtions);
                } else if ("twitter".equals(quoteArticleInfo.info.type)) {
                    chianLayout.setVisibility(GONE);
                    thirdLayout.setVisibility(GONE);
                    twitterLayout.setVisibility(VISIBLE);
                    quoteTwitterImg.setVisibility(VISIBLE);
                    if (!TextUtils.isEmpty(quoteArticleInfo.imgUrl)) {
                        ImageLoader.getInstance().displayImage(quoteArticleInfo.imgUrl, quoteTwitterImg, imgOtions);
                    }
                    if (quoteArticleInfo.data != null) {
                        String twitterUlr = quoteArticleInfo.data.url;
                        String tweetIdStr;
                        try {
                            if (!TextUtils.isEmpty(twitterUlr)) {
                                // The tweet id is the text after the last '/': a url ending in
                                // "status/123" gives "123". With no '/', lastIndexOf returns -1
                                // and the whole string is taken. Long.parseLong throws on
                                // non-numeric text, and the catch swallows it.
                                int startIndex = twitterUlr.lastIndexOf("/") + 1;
                                tweetIdStr = twitterUlr.substring(startIndex, twitterUlr.length());
                                Log.e("tag", "tweetIdStr=" + tweetIdStr);
                                Long.parseLong(tweetIdStr);
                            }
                        } catch (Exception e) {

                        }
                    }
                } else {
                    thirdLayout.setVisibility(GONE);
                    twitterLayout.setVisibility(GONE);
                    chianLayout.setVisibility(VISIBLE);
                    if (quoteArticleInfo.fetch != null) {
                        // When there is no fetched title, the avatar is hidden and the request URL
                        // stands in as the title.
                        if (TextUtils.isEmpty(quoteArticleInfo.fetch.title)) {
                            avavtrImg.setVisibility(GONE);
                            if (quoteArticleInfo.info != null) {
                                titleTetx.setText(quoteArticleInfo.info.requestUrl);
                            }
                        } else {
                            titleTetx.setText(quoteArticleInfo.fetch.title);
                            if (TextUtils.isEmpty(quoteArticleInfo.fetch.imgUrl)) {
                                avavtrImg.setVisibility(GONE);
                            } else {
                                // The avatar is made visible only on this path; every other path
                                // of this panel hides it.
                                avavtrImg.setVisibility(VISIBLE);
                                ImageLoader.getInstance().displayImage(quoteArticleInfo.fetch.imgUrl,
                                        avavtrImg, imgOtions);

                            }
                        }
                        // chinaNet and others get a source label; any other type clears it.
                        if ("chinaNet".equals(quoteArticleInfo.info.type)) {
                            sourceText.setText("China.org.cn");
                        } else if ("others".equals(quoteArticleInfo.info.type)) {
                            sourceText.setText(getHost(quoteArticleInfo.info.requestUrl));
                        } else {
                            sourceText.setText("");
                        }


                    } else {
                        // Without fetched data the panel stays visible but shows no title, avatar
                        // or source.
                        titleTetx.setText("");
                        avavtrImg.setVisibility(GONE);
                        sourceText.setText("");
                    }
                }
            }
        }
    }

    private String getHost(String url) {
        String host = "";
        if (!TextUtils.isEmpty(url)) {
            try {
                URL uri = new URL(url);
                host = uri.getHost();
            } catch (Exception e) {
            }
        }
        return host;
    }

    @Override
    public void onClick(View v) {
        // Uses the item's own article URL rather than the parsed JSON. The URL is trimmed so that
        // surrounding whitespace does not end up in the parsed Uri.
        if (liveItemData != null && !TextUtils.isEmpty(liveItemData.getArticleUrl())) {
            Uri uri = Uri.parse(liveItemData.getArticleUrl().trim());
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            mContext.startActivity(intent);
        }
    }


}
