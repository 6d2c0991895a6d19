/*
 * Binds one live-feed entry that carries a video: an author header, a cover picture under a play
 * button, body text that may end in a tappable article title, and, for entries whose from value is
 * 9, a red "#location#" prefix and side lines. Tapping play hides the cover layout and posts a
 * VideoEvent with this row's position and the video URL on the default EventBus. Share and the
 * filter button post LiveActionEvent and OnlyEvent the same way. Because the holder is recycled,
 * updateView shows the cover layout again and resets visibility for each entry it binds.
 */
package cn.mitano.newsdigest.ui.viewholder;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import cn.mitano.newsdigest.R;
import cn.mitano.newsdigest.ui.data.LiveListData;
import cn.mitano.newsdigest.ui.data.SpecialistData;
import cn.mitano.newsdigest.ui.event.LiveActionEvent;
import cn.mitano.newsdigest.ui.event.OnlyEvent;
import cn.mitano.newsdigest.ui.event.VideoEvent;
import cn.mitano.newsdigest.ui.sharedpreferences.SettingUtil;
import cn.mitano.newsdigest.ui.util.DateUtil;
import cn.mitano.newsdigest.ui.util.GoActivityUtil;
import cn.mitano.newsdigest.ui.util.PhoneUtil;
import cn.mitano.newsdigest.ui.view.ZhiBoLineView;

import com.facebook.drawee.view.SimpleDraweeView;

import org.greenrobot.eventbus.EventBus;

public class LiveVideoViewHolder extends BaseRecyclerViewHolder {

    @BindView(R.id.view_line)
    ZhiBoLineView lineView;
    @BindView(R.id.share_b)
    ImageView share;
    @BindView(R.id.play_bt)
    ImageView play_bt;
    @BindView(R.id.text_only_look)
    ImageView onlylook;
    @BindView(R.id.video_layout)
    FrameLayout video_layout;
    @BindView(R.id.view_placeholder_left)
    View leftLineView;
    @BindView(R.id.view_placeholder_right)
    View rightLineView;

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
    SimpleDraweeView pic;
    @BindView(R.id.content)
    TextView content;

    private Context mContext;
    boolean isFirst = true;

    public LiveVideoViewHolder(View itemView, Context mContext) {
        super(itemView);
        this.mContext = mContext;
    }


    /**
     * A null entry leaves every view as the previous bind left it.
     */
    public void updateView(final LiveListData.LiveItemData data, final int position) {
        if (data != null) {
            if (!TextUtils.isEmpty(data.getIcon())) {
                icon.setImageURI(Uri.parse(data.getIcon()));
            } else {
                icon.setImageResource(R.drawable.live_editor);
            }

            // Written back into the entry so the later Html.fromHtml calls on getContent() and
            // getArticleTitle() keep line breaks.
            if (!TextUtils.isEmpty(data.getContent()))
                data.setContent(data.getContent().replaceAll("\\n", "<br/>"));

            if (!TextUtils.isEmpty(data.getArticleTitle()))
                data.setArticleTitle(data.getArticleTitle().replaceAll("\\n", "<br/>"));


            if (data.getPicLinks() != null && data.getPicLinks().size() > 0) {
                pic.setVisibility(View.VISIBLE);
                pic.setImageURI(Uri.parse(data.getPicLinks().get(0)));
            } else {
                pic.setImageURI(Uri.parse("http"));
            }
            if (!TextUtils.isEmpty(data.getUnit())) {
                tvUnit.setVisibility(View.VISIBLE);
                tvUnit.setText(Html.fromHtml(data.getUnit()));
            } else {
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
                source.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(data.getContent())) {
                // These replace calls are literal, not regex: the two-character text backslash-n
                // becomes a newline and each CRLF gets an extra newline.
                content.setText(Html.fromHtml(data.getContent().replace("\\n", "\n").replace("\r\n", "\r\n\n")));
                content.setTextIsSelectable(true);
            } else {
                content.setText("");
            }
            if (data.getPubTime() != 0) {
                time.setVisibility(View.VISIBLE);
                time.setText(DateUtil.getLongtoStringTime(data.getPubTime(), mContext));
            } else {
                time.setVisibility(View.GONE);
            }

            share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    EventBus.getDefault().post(new LiveActionEvent(0, data));
                }
            });
            // Shown again on every bind because a play tap on this holder hides it.
            video_layout.setVisibility(View.VISIBLE);
            play_bt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    video_layout.setVisibility(View.GONE);
                    VideoEvent event = new VideoEvent(0);
                    // The position captured at bind time tells the subscriber which row should
                    // play the video.
                    event.setPostion(position);
                    event.setVideoUrl(data.getVideoUrl());
                    EventBus.getDefault().post(event);
                }
            });

            View.OnClickListener listener = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Only URLs starting with "http" open a browser view; the URL is trimmed
                    // before parsing.
                    if (data.getArticleUrl().startsWith("http") || data.getArticleUrl().startsWith("https")) {//标题跳转详情
                        Uri uri = Uri.parse(data.getArticleUrl().trim()); //点击后jump的网页地址
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        mContext.startActivity(intent);
                    }
                }
            };

            // A non-empty title replaces the body text with the content, a two-character separator
            // and the title, and the separator plus title become the tappable link.
            if (data.getArticleTitle() != null && !data.getArticleTitle().equals("")) {
                SpannableString spanableInfo = new SpannableString(Html.fromHtml(data.getContent() + "\ud83d\udd17" + data.getArticleTitle()));
                Drawable drawable = mContext.getResources().getDrawable(R.mipmap.ic_launcher);
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                // The span starts at the rendered content length and ends two characters past the
                // rendered title so it covers the separator as well, e.g. content "Hi" and title
                // "News" give a span from 2 to 8; this assumes each piece renders to the same
                // length apart as it does joined.
                spanableInfo.setSpan(new Clickable(listener), Html.fromHtml(data.getContent()).length(), (Html.fromHtml(data.getContent()).length() + Html.fromHtml(data.getArticleTitle()).length() + 2), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                content.setText(spanableInfo, TextView.BufferType.SPANNABLE);
                // LinkMovementMethod is what routes taps on the text to the ClickableSpan.
                content.setMovementMethod(LinkMovementMethod.getInstance());
            }

            if (data.getFrom() == 9) {
                String str = "#" + (data.getLocation() == null ? "" : data.getLocation()) + "#"; //要在页面显示的内容,前后各加一个#
                // With a title, the prefix is joined to the text already in content, which keeps
                // the clickable span built above; without one, prefix and content are rendered
                // together from HTML.
                SpannableString sp = new SpannableString(TextUtils.isEmpty(data.getArticleTitle())
                        ? Html.fromHtml(str + data.getContent())
                        : TextUtils.concat(Html.fromHtml(str), content.getText()));
                ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#E63B3B"));
                // Tints the first str.length() characters red, e.g. "#Shanghai#" covers characters
                // 0 to 10; the result is only applied when a location is present.
                sp.setSpan(foregroundColorSpan, 0, str.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                if (str.length() > 2) {
                    content.setText(sp, TextView.BufferType.SPANNABLE);
                }
                // 9dp of extra line spacing applies to from-9 entries; the body is hidden when the
                // final text is empty.
                content.setLineSpacing(PhoneUtil.dip2px(mContext, 9f), 1f);
                if (!TextUtils.isEmpty(content.getText().toString())) {
                    content.setVisibility(View.VISIBLE);
                } else {
                    content.setVisibility(View.GONE);
                }
                leftLineView.setVisibility(View.VISIBLE);
                rightLineView.setVisibility(View.VISIBLE);
            } else {
                leftLineView.setVisibility(View.GONE);
                rightLineView.setVisibility(View.GONE);
            }

            onlylook.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    OnlyEvent onlyEvent = new OnlyEvent(0);
                    // The flag is flipped on the entry itself; unlike the text-and-picture holder,
                    // no toast is shown here.
                    data.setLoookAll(!data.isLoookAll());
                    if (data.isLoookAll()) {
                        onlyEvent.setEditor("");
                    } else {
                        onlyEvent.setEditor(data.getEditor());
                    }
                    EventBus.getDefault().post(onlyEvent);

                }
            });
            // The button image follows the entry's flag, with separate artwork when the saved
            // language is "en".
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
                    // Only entries whose hasReporter is exactly "1" open the specialist page,
                    // passing mid as the author id with the reporter flag set.
                    if (!TextUtils.isEmpty(data.getHasReporter()) && (data.getHasReporter()).equals("1")) {
                        SpecialistData.Author model = new SpecialistData.Author();
                        model.setAuthId(data.getMid());
                        model.setReporter(true);
                        GoActivityUtil.goSpecialistActivity(mContext, model);
                    }

                }
            });

            if ("en".equals(SettingUtil.getLanguage(mContext))) {
                share.setImageResource(R.drawable.img_share_live_en);
            }
        }
    }


    /**
     * A span that forwards taps to the wrapped listener and paints the article title blue
     * (0xff4c9aea); since only the color is set, no underline is drawn.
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
