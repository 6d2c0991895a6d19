/*
 * Renders one live conversation entry: the editor avatar, name, source and HTML content, with an
 * optional tappable article title appended after a separator character and a red location prefix.
 * updateView builds the content text in stages, and each later stage can replace what an earlier
 * one set. An only-look toggle flips the item's flag and posts an OnlyEvent on the default
 * EventBus. Tapping the avatar opens the specialist page for reporter items.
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
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import cn.mitano.newsdigest.R;
import cn.mitano.newsdigest.ui.data.LiveListData;
import cn.mitano.newsdigest.ui.data.SpecialistData;
import cn.mitano.newsdigest.ui.event.OnlyEvent;
import cn.mitano.newsdigest.ui.sharedpreferences.SettingUtil;
import cn.mitano.newsdigest.ui.util.GoActivityUtil;
import cn.mitano.newsdigest.ui.util.PhoneUtil;
import cn.mitano.newsdigest.ui.view.ZhiBoLineView;

import com.facebook.drawee.view.SimpleDraweeView;

import org.greenrobot.eventbus.EventBus;

public class LiveConversationViewHolder extends BaseRecyclerViewHolder {


    public LiveConversationViewHolder(View itemView) {
        super(itemView);
    }

    @BindView(R.id.icon)
    SimpleDraweeView icon;
    @BindView(R.id.editor)
    TextView editor;
    @BindView(R.id.content)
    TextView content;
    @BindView(R.id.source)
    TextView source;
    private ZhiBoLineView lineView;
    @BindView(R.id.text_only_look)
    ImageView onlylook;


    /**
     * Rewrites newlines in the item's content and article title to <br/> on the item itself, so
     * later readers of data see the HTML form. A second call finds no newlines left.
     */
    public void updateView(final LiveListData.LiveItemData data, final Context mContext) {
        if (data==null){
            return;
        }
        if(!TextUtils.isEmpty(data.getContent())){
            data.setContent(data.getContent().replaceAll("\\n","<br/>"));
        }
        if(!TextUtils.isEmpty(data.getArticleTitle())){
            data.setArticleTitle(data.getArticleTitle().replaceAll("\\n","<br/>"));
        }
        // An empty icon URL falls back to the bundled editor drawable, so a recycled holder never
        // keeps an old avatar.
        if(!TextUtils.isEmpty(data.getIcon())){
            icon.setImageURI(Uri.parse(data.getIcon()));
        }else {
            icon.setImageResource(R.drawable.live_editor);
        }
        if (!TextUtils.isEmpty(data.getEditor())){
            editor.setText(Html.fromHtml(data.getEditor()));
            editor.setVisibility(View.VISIBLE);
        }else {
            editor.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(data.getSourceName())){
            source.setText(Html.fromHtml(data.getSourceName()));
            source.setVisibility(View.VISIBLE);
        }else {
            source.setVisibility(View.GONE);
        }
        // Content becomes selectable and is rendered from HTML with 9dp extra line spacing. The
        // link and location stages below may replace this text.
        if (!TextUtils.isEmpty(data.getContent())) {
            content.setTextIsSelectable(true);
            content.setText(Html.fromHtml(data.getContent().replace("\n", "<br>")));
            content.setLineSpacing(PhoneUtil.dip2px(mContext, 9), 1.0f);
        } else {
            content.setVisibility(View.GONE);
        }


        // Only URLs beginning with http, which includes https, are opened through ACTION_VIEW; any
        // other scheme is ignored.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (data.getArticleUrl().startsWith("http") || data.getArticleUrl().startsWith("https")) {
                    Uri uri = Uri.parse(data.getArticleUrl().trim());
                    Intent it = new Intent(Intent.ACTION_VIEW, uri);
                    mContext.startActivity(it);
                }
            }
        };
        // Example: content Hi and title News give a joined text of 2 + 2 + 4 = 8 chars, since the
        // separator escape is two UTF-16 units. The clickable span therefore runs from 2 to 8,
        // covering the separator and the title.
        if (data.getArticleTitle() != null && !data.getArticleTitle().equals("")) {
            SpannableString spanableInfo = new SpannableString(Html.fromHtml(data.getContent()+"\uD83D\uDD17"+data.getArticleTitle()));
            Drawable drawable = mContext.getResources().getDrawable(R.mipmap.ic_launcher);
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            spanableInfo.setSpan(new Clickable(listener),
                    Html.fromHtml(data.getContent()).length(),
                    Html.fromHtml(data.getContent()).length()+Html.fromHtml(data.getArticleTitle()).length()+2,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            content.setText(spanableInfo, TextView.BufferType.SPANNABLE);
            // LinkMovementMethod is needed for the ClickableSpan to receive taps.
            content.setMovementMethod(LinkMovementMethod.getInstance());

        }

        // For from values 7 and 8, the avatar, the toggle and the content are all hidden. For
        // every other value they are shown and the location prefix is applied.
        if (data.getFrom()==7||data.getFrom()==8){
            icon.setVisibility(View.GONE);
            onlylook.setVisibility(View.GONE);
            content.setVisibility(View.GONE);
        }else {
            onlylook.setVisibility(View.VISIBLE);
            icon.setVisibility(View.VISIBLE);
            // This runs after the link span. location is at least "##", so the text is replaced
            // only when getLocation() adds characters. A null location gives "##".
            String location ="#"+(data.getLocation() == null ? "" : data.getLocation())+"#";
            // With a title, the location is prepended to the existing link text so the clickable
            // span survives. Without one, location and content are parsed together as HTML.
            SpannableString sp = new SpannableString(TextUtils.isEmpty(data.getArticleTitle())
                    ? Html.fromHtml(location + data.getContent())
                    : TextUtils.concat(Html.fromHtml(location), content.getText()));
            // Red covers the first location.length() characters, meaning both # marks and the
            // location. For example, Paris gives #Paris#, which is 7 chars.
            sp.setSpan(new ForegroundColorSpan(Color.parseColor("#E63B3B")),0, location.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            if (location.length()>2) {
                content.setText(sp, TextView.BufferType.SPANNABLE);
            }
            content.setLineSpacing(PhoneUtil.dip2px(mContext, 9), 1.0f);
            content.setVisibility(View.VISIBLE);
        }

        // Each tap flips the look-all flag on the item and posts an event: an empty editor when
        // the flag becomes true, otherwise this item's editor. The toggle image is only redrawn on
        // the next updateView.
        onlylook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OnlyEvent event = new OnlyEvent(0);
                data.setLoookAll(!data.isLoookAll());
                if (data.isLoookAll()){
                    event.setEditor("");
                }else {
                    event.setEditor(data.getEditor());
                }
                EventBus.getDefault().post(event);

            }
        });

        // Look-all true shows the only-one button, with a separate drawable for en. False shows
        // the look-all image.
        if (data.isLoookAll()){
            if ("en".equals(SettingUtil.getLanguage(mContext))) {
                onlylook.setImageResource(R.drawable.olny_one_btn_en);

            }else{
                onlylook.setImageResource(R.drawable.olny_one_btn);
            }

        }else {
            onlylook.setImageResource(R.drawable.img_look_all);
        }

        // Only items whose hasReporter is exactly 1 open the specialist page. They pass the item's
        // mid as the author id with the reporter flag set.
        icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(data.getHasReporter()) && data.getHasReporter().equals("1")) {
                    SpecialistData.Author specialistData = new SpecialistData.Author();
                    specialistData.setAuthId(data.getMid());
                    specialistData.setReporter(true);
                    GoActivityUtil.goSpecialistActivity(mContext, specialistData);
                }
            }
        });

    }

    /**
     * Forwards span taps to the given listener and colors the link text. updateDrawState does not
     * call super, so no underline is drawn.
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
            ds.setColor(0xFF4C9AD2);
        }
    }
}
