/*
 * Binds one live-feed entry of text and pictures into a recycled list row: an author header, body
 * text, either one picture or a grid of pictures, and, for entries whose from value is 9, a red
 * "#location#" prefix plus share and filter buttons. The constructor builds the picture grid and
 * the image options once. updateView then sets each view again for whichever entry it receives,
 * because the holder is reused for other entries. Most taps are not handled here but posted on the
 * default EventBus: LiveActionEvent for share, DragEvent for the picture and OnlyEvent for the
 * filter button; the header icon opens the specialist page.
 */
package cn.mitano.newsdigest.ui.viewholder;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import cn.mitano.newsdigest.R;
import cn.mitano.newsdigest.ui.adapter.LiveImageAdapter;
import cn.mitano.newsdigest.ui.data.ImageListData;
import cn.mitano.newsdigest.ui.data.LiveListData;
import cn.mitano.newsdigest.ui.data.NewsDetailData;
import cn.mitano.newsdigest.ui.data.NewsListData;
import cn.mitano.newsdigest.ui.data.SpecialistData;
import cn.mitano.newsdigest.ui.event.DragEvent;
import cn.mitano.newsdigest.ui.event.LiveActionEvent;
import cn.mitano.newsdigest.ui.event.OnlyEvent;
import cn.mitano.newsdigest.ui.sharedpreferences.SettingUtil;
import cn.mitano.newsdigest.ui.util.DateUtil;
import cn.mitano.newsdigest.ui.util.GoActivityUtil;
import cn.mitano.newsdigest.ui.util.PhoneUtil;
import cn.mitano.newsdigest.ui.util.ToastUtil;
import cn.mitano.newsdigest.ui.view.QuoteView;
import cn.mitano.newsdigest.ui.view.ZhiBoLineView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class LiveTextorImgViewHolder extends BaseRecyclerViewHolder {


    @BindView(R.id.view_line)
    ZhiBoLineView lineView;
    @BindView(R.id.share_b)
    ImageView share;
    @BindView(R.id.text_only_look)
    ImageView onlylook;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerView;
    @BindView(R.id.view_zhanwei)
    View zhanweiView;
    @BindView(R.id.view_placeholder_left)
    View leftLineView;
    @BindView(R.id.view_placeholder_right)
    View rightLineView;
    @BindView(R.id.view_quote)
    QuoteView quoteView;

    //head
    @BindView(R.id.icon)
    SimpleDraweeView icon;
    @BindView(R.id.editor)
    TextView editor;
    @BindView(R.id.tv_unit)
    TextView tvUnit;
    @BindView(R.id.source)
    TextView source;
    @BindView(R.id.time)
    TextView time;

    //body
    @BindView(R.id.pic)
    ImageView pic;
    @BindView(R.id.content)
    TextView content;

    private Context mContext;
    private GridLayoutManager layoutManager;
    private LiveImageAdapter adapter;
    /**
     * Used for every single-picture load; one placeholder covers loading, an empty URI and a
     * failed decode, and results are cached both in memory and on disk.
     */
    private DisplayImageOptions options;

    public LiveTextorImgViewHolder(View itemView, Context mContext) {
        super(itemView);
        this.mContext = mContext;
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.d240_175_2x) // 设置图片在下载期间显示的图片
                .showImageForEmptyUri(R.drawable.d240_175_2x)// 设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(R.drawable.d240_175_2x) // 设置图片加载或解码过程中发生错误显示的图片
                .imageScaleType(ImageScaleType.EXACTLY)
                .considerExifParams(true)
                .cacheInMemory(true)// 设置下载的图片是否缓存在内存中
                .cacheOnDisk(true)// 设置下载的图片是否缓存在SD卡中
                .build();
        // Starts at three columns, but updateView sets the span count again for each multi-picture
        // entry, so the grid takes its column count from the entry last bound.
        layoutManager = new GridLayoutManager(mContext, 3);
        // Auto-measure lets the grid size its height to its own rows inside the list item.
        layoutManager.setAutoMeasureEnabled(true);
        recyclerView.setLayoutManager(layoutManager);
        // One adapter per holder; a rebind only swaps its data list.
        adapter = new LiveImageAdapter(mContext);
        recyclerView.setAdapter(adapter);
    }


    /**
     * data must be non-null, since its fields are read at once; most views are set in both
     * branches of each check so values from a previously bound entry do not linger.
     */
    public void updateView(final LiveListData.LiveItemData data, final int position) {

        if (!TextUtils.isEmpty(data.getIcon())) {
            icon.setImageURI(Uri.parse(data.getIcon()));
        } else {
            icon.setImageResource(R.drawable.live_editor);
        }
        // Exactly one link uses the full-width ImageView; two or more hide it and switch to the
        // grid; no links hide both.
        if(data.getPicLinks() != null && data.getPicLinks().size()>0){
            pic.setVisibility(View.VISIBLE);
            if(data.getPicLinks().size() == 1){
                pic.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
                ImageLoader.getInstance().displayImage(data.getPicLinks().get(0),pic,options);
            }else{
                pic.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                // Four pictures get two columns so they form a 2x2 block; any other count uses
                // three, e.g. five pictures fill a row of three and a row of two.
                if(data.getPicLinks().size() == 4){
                    layoutManager.setSpanCount(2);
                }else{
                    layoutManager.setSpanCount(3);
                }
                adapter.setData(data.getPicLinks());
            }
        }else{
            pic.setVisibility(View.GONE);
            recyclerView.setVisibility(View.GONE);
        }


        if (!TextUtils.isEmpty(data.getUnit())) {
            tvUnit.setVisibility(View.VISIBLE);
            tvUnit.setText(Html.fromHtml(data.getUnit()));
       } else {
            // Hidden when the item has no unit; the branch above shows it again for later items
            // that have one.
            tvUnit.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(data.getEditor())) {
            editor.setText(Html.fromHtml(data.getEditor()));
        } else {
            editor.setText("");
        }
        if (!TextUtils.isEmpty(data.getSourceName())) {
            source.setVisibility(View.VISIBLE);
            source.setText(Html.fromHtml(data.getSourceName()));
        } else {
            source.setText("");
        }
        if (!TextUtils.isEmpty(data.getContent())) {
            content.setVisibility(View.VISIBLE);
            content.setTextIsSelectable(true);
            // Raw newlines become <br> because Html.fromHtml treats them as ordinary whitespace;
            // 7dp of extra spacing is then added between lines.
            content.setText(Html.fromHtml(data.getContent().replace("\n", "<br>")));
            content.setLineSpacing(PhoneUtil.dip2px(mContext, 7f), 1f);
            // The zhanweiView spacer follows the body text: shown with it, hidden without it.
            zhanweiView.setVisibility(View.VISIBLE);
        } else {
            content.setText("");
            content.setVisibility(View.GONE);
            zhanweiView.setVisibility(View.GONE);

        }
        // A pubTime of 0 means no publish time, so the time view is hidden.
        if (data.getPubTime() != 0) {
            time.setVisibility(View.VISIBLE);
            time.setText(DateUtil.getLongtoStringTime(data.getPubTime(), mContext));
        } else {
            time.setVisibility(View.GONE);
        }

        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Share is only announced; the subscriber receives the whole entry with action
                // code 0.
                EventBus.getDefault().post(new LiveActionEvent(0, data));
            }
        });
        pic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Wraps the first picture link into a one-entry image list with an empty
                // description; with no links the image entry has no URL set.
                NewsDetailData newsDetailData = new NewsDetailData();
                NewsListData.NewsItemData model = new NewsListData.NewsItemData();
                List<ImageListData.ImageItemData> imageItemData = new ArrayList<>();
                ImageListData imageListData = new ImageListData();
                ImageListData.ImageItemData dataImage = imageListData.new ImageItemData();
                if(data.getPicLinks() != null && data.getPicLinks().size()>0){
                    dataImage.setImgUrl(data.getPicLinks().get(0));
                }

                dataImage.setDescribe("");
                imageItemData.add(dataImage);
                model.setImgList(imageItemData);
                newsDetailData.setInfo(model);

                DragEvent event = new DragEvent(0);
                event.data = model;
                event.position = 0;
                // Position 0 points the receiver at that single image in the posted list.
                EventBus.getDefault().post(event);
            }
        });

        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (data.getArticleUrl().startsWith("http") || data.getArticleUrl().startsWith("https")) {//标题跳转详情
                    Uri uri = Uri.parse(data.getArticleUrl().trim()); //点击后jump的网页地址
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    intent.setData(uri);
                    mContext.startActivity(intent);
                }
            }
        };

        // Written back into the entry, so the from-9 branch below, which renders getContent()
        // again, keeps the line breaks; a later bind repeats this without change, as no newlines
        // remain.
        if (!TextUtils.isEmpty(data.getContent()))
            data.setContent(data.getContent().replaceAll("\\n", "<br/>"));

        if (!TextUtils.isEmpty(data.getArticleTitle()))
            data.setArticleTitle(data.getArticleTitle().replaceAll("\\n", "<br/>"));

        // Entries with from 9 get the location prefix, the share and filter buttons and the side
        // lines; all other entries have these hidden.
        if (data.getFrom() == 9) {
            // A null or empty location gives "##" of length 2.
            String str = "#" + (data.getLocation() == null ? "" : data.getLocation()) + "#"; //要在页面显示的内容,前后各加一个#
            SpannableString sp = new SpannableString(Html.fromHtml(str + data.getContent()));
            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#E63B3B"));
            // The red span covers the first str.length() characters of the rendered text, e.g.
            // "#Beijing#" tints characters 0 to 9; this lines up only while the location holds no
            // HTML markup or entities that fromHtml would shorten.
            sp.setSpan(foregroundColorSpan, 0, str.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // With no location the text set earlier stays as it was; with one, the prefixed text
            // replaces it and the body and spacer are forced visible.
            if (str.length() > 2) {
                content.setText(sp, TextView.BufferType.SPANNABLE);
                content.setLineSpacing(PhoneUtil.dip2px(mContext, 7f), 1f);
                zhanweiView.setVisibility(View.VISIBLE);
                content.setVisibility(View.VISIBLE);
            }

            leftLineView.setVisibility(View.VISIBLE);
            rightLineView.setVisibility(View.VISIBLE);
            onlylook.setVisibility(View.VISIBLE);
            share.setVisibility(View.VISIBLE);
        } else {
            // Also hides the spacer, overriding the body-text branch above for entries that are
            // not from 9.
            zhanweiView.setVisibility(View.GONE);
            onlylook.setVisibility(View.GONE);
            share.setVisibility(View.GONE);
            leftLineView.setVisibility(View.GONE);
            rightLineView.setVisibility(View.GONE);

        }

        onlylook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                OnlyEvent onlyEvent = new OnlyEvent(0);
                // The flag is stored on the entry itself, so the button image chosen below
                // reflects it on the next bind of this entry.
                data.setLoookAll(!data.isLoookAll());
                if (data.isLoookAll()) {
                    ToastUtil.showCenterToast(mContext, mContext.getResources().getString(R.string.live_show_all), Toast.LENGTH_SHORT);
                    // The event carries an empty editor when the flag turns on and this entry's
                    // editor when it turns off; the toast text follows the same flag.
                    onlyEvent.setEditor("");
                } else {
                    ToastUtil.showCenterToast(mContext, mContext.getResources().getString(R.string.live_show_only), Toast.LENGTH_SHORT);
                    onlyEvent.setEditor(data.getEditor());
                }
                EventBus.getDefault().post(onlyEvent);

            }
        });
        // The button image follows the entry's flag, with separate artwork when the saved language
        // is "en".
        if (data.isLoookAll()) {
            if ("en".equals(SettingUtil.getLanguage(mContext))) {
                onlylook.setImageResource(R.drawable.olny_one_btn_en);
            } else {
                onlylook.setImageResource(R.drawable.olny_one_btn);
            }
        } else {
            if ("en".equals(SettingUtil.getLanguage(mContext))) {
                onlylook.setImageResource(R.drawable.img_look_all_en);
            } else {
                onlylook.setImageResource(R.drawable.img_look_all);
            }
        }

        lineView.setData(data.getFrom());
        icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only entries whose hasReporter is exactly "1" open the specialist page, passing
                // mid as the author id with the reporter flag set.
                if (!TextUtils.isEmpty(data.getHasReporter()) && (data.getHasReporter()).equals("1")) {
                    SpecialistData.Author model = new SpecialistData.Author();
                    model.setAuthId(data.getMid());
                    model.setReporter(true);
                    GoActivityUtil.goSpecialistActivity(mContext, model);
                }

            }
        });

        // The English share image is set only for "en"; for other languages the view keeps the
        // image it already shows.
        if ("en".equals(SettingUtil.getLanguage(mContext))) {
            share.setImageResource(R.drawable.img_share_live_en);
        }

        // The quote view is handed the whole entry last, after the body and buttons are set.
        quoteView.setData(data);
    }

    /**
     * A span that forwards taps to the wrapped listener and paints its text blue (0xff4c9aea);
     * updateDrawState sets only the color, so the default link underline is not drawn.
     */
    class Clickable extends ClickableSpan {
        private final View.OnClickListener mListener;

        public Clickable(View.OnClickListener l) {
            mListener = l;
        }

        @Override
        public void onClick(View v) {
            mListener.onClick(v);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(0xff4c9aea);//蓝色字体
        }
    }
}
