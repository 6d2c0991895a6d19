/*
 * Renders one audio news item (title, source, elapsed publish time, optional coloured tag, cover
 * image and a play-state icon) and wires up playback and navigation. The constructors inflate the
 * layout and find the child views, so these fields are set before updateView is called. updateView
 * fills the views from a NewsItemData and attaches two listeners. Tapping the image starts or
 * stops playback through the AudioPlayUitl singleton and records the state on the data object.
 * Tapping the root layout opens the item through GoActivityUtil.
 */
package cn.mitano.newsdigest.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.mitano.newsdigest.R;
import cn.mitano.newsdigest.ui.constant.AudioConstant;
import cn.mitano.newsdigest.ui.data.NewsListData;
import cn.mitano.newsdigest.ui.event.AudioEvent;
import cn.mitano.newsdigest.ui.util.AudioPlayUitl;
import cn.mitano.newsdigest.ui.util.DateUtil;
import cn.mitano.newsdigest.ui.util.GoActivityUtil;

import com.facebook.drawee.view.SimpleDraweeView;

import org.greenrobot.eventbus.EventBus;

public class HomeBottomAudioView extends RelativeLayout implements AudioConstant{

    private Context mContext;
    private ImageView playStateBtn;
    TextView title;
    TextView source;
    TextView time;
    TagTextView type;
    SimpleDraweeView image;
    private RelativeLayout audioRootLayout;

    public HomeBottomAudioView(Context context) {
        super(context);
        this.mContext = context;
        initData();
        initViews();
        initActions();
    }

    public HomeBottomAudioView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        initData();
        initViews();
        initActions();
    }

    public HomeBottomAudioView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        initData();
        initViews();
        initActions();
    }

    private void initData() {

    }

    private void initViews() {
        LayoutInflater.from(mContext).inflate(R.layout.item_news_type_audio1,this,true);
        init(this);
    }

    private void initActions() {

    }

    /**
     * Looks up the child views under the given root. The constructor passes this view itself,
     * right after inflating the layout into it.
     */
    public void init(View view) {
        title=(TextView)view.findViewById(R.id.title);
        source=(TextView)view.findViewById(R.id.source);
        time=(TextView)view.findViewById(R.id.time);
        type=(TagTextView) view.findViewById(R.id.type_icon);
        image = (SimpleDraweeView) view.findViewById(R.id.image);
        playStateBtn = (ImageView) view.findViewById(R.id.img_play_state);
        audioRootLayout = (RelativeLayout) view.findViewById(R.id.layout_audio_root);
    }

    /**
     * Every call rebinds all fields and replaces both click listeners, so a reused view acts on
     * the latest item. The play icon follows data.isAudioPlay() at bind time, and the listeners
     * read and write that same flag, so the playing state lives on the data object, not the view.
     */
    public void updateView(final Context mContext, final NewsListData.NewsItemData data, final int position) {
        title.setText(data.getTitle());
        source.setText(data.getSourceName());
        time.setText(DateUtil.ElapsedTime(data.getPubTime(), mContext));
        if (!TextUtils.isEmpty(data.getTag())) {
            type.setTextContent(data.getTag());
            if (!TextUtils.isEmpty(data.getTagcolor())) {
                // A 0x prefix is rewritten to # for Color.parseColor; for example, 0xFF3300
                // becomes #FF3300. parseColor throws IllegalArgumentException for colour strings
                // it cannot parse.
                type.setTextColor(Color.parseColor(data.getTagcolor().replace("0x","#")));
            }
        }
        // Only the first image URL is used as the cover.
        image.setImageURI(Uri.parse(data.getImages().get(0)));
        if (data.isAudioPlay()) {
            playStateBtn.setImageResource(R.drawable.radio_icon);
        } else {
            playStateBtn.setImageResource(R.drawable.radio_icon2);
        }

        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (data.isAudioPlay()) {
                    AudioPlayUitl.getInstance().stopPlay();
                    playStateBtn.setImageResource(R.drawable.radio_icon2);
                    data.setAudioPlay(false);
                } else {
                    // Before this item starts, an AudioEvent built with -1 and state 6 is posted
                    // on the default EventBus, so subscribers get it ahead of the play call.
                    AudioEvent audioEvent = new AudioEvent(-1);
                    audioEvent.setState(6);
                    EventBus.getDefault().post(audioEvent);

                    AudioPlayUitl.getInstance().play(data.getAudioUrl(),0, position, data.getArticleId());
                    // The icon and the flag change as soon as play is requested, without waiting
                    // for the player.
                    playStateBtn.setImageResource(R.drawable.radio_icon);
                    data.setAudioPlay(true);
                }
            }
        });

        audioRootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GoActivityUtil.goActivity(mContext, data);
            }
        });
    }
}
