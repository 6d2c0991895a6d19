/*
 * Shows one audio news item with a selection mark, a title, a cover image, and time and source. A
 * tap on the image toggles playback of the item's audio through the shared AudioPlayUitl player. A
 * tap on the row opens the item and records the article with DiscolorationUtil. updateView
 * captures the item and the adapter position in the listeners, so each bind must pass the current
 * position. The title is highlighted for mKeyword when that is set.
 */
package cn.mitano.newsdigest.ui.viewholder;

import android.content.Context;
import android.net.Uri;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.mitano.newsdigest.R;
import cn.mitano.newsdigest.net.util.TextHighlightUtil;
import cn.mitano.newsdigest.ui.constant.AudioConstant;
import cn.mitano.newsdigest.ui.data.NewsListData;
import cn.mitano.newsdigest.ui.event.AudioEvent;
import cn.mitano.newsdigest.ui.sharedpreferences.SettingUtil;
import cn.mitano.newsdigest.ui.util.AudioPlayUitl;
import cn.mitano.newsdigest.ui.util.DiscolorationUtil;
import cn.mitano.newsdigest.ui.util.GoActivityUtil;
import cn.mitano.newsdigest.ui.view.TimeSourceView;
import cn.mitano.newsdigest.ui.view.TitleTextView;

import com.facebook.drawee.view.SimpleDraweeView;

import org.greenrobot.eventbus.EventBus;

public class NewsTypeAudioOneViewHolder extends BaseRecyclerViewHolder implements AudioConstant {

    @BindView(R.id.check)
    ImageView check;

    @BindView(R.id.layout_audio_root)
    RelativeLayout audioRootLayout;

    @BindView(R.id.title)
    TitleTextView title;

    @BindView(R.id.image)
    SimpleDraweeView image;

    @BindView(R.id.img_play_state)
    ImageView playStateBtn;

    @BindView(R.id.view_time_soruce)
    TimeSourceView timeSourceView;


    public NewsTypeAudioOneViewHolder(View itemView) {
        super(itemView);
    }

    TextView time;

    TextView source;

    public void updateView(final Context mContext, final NewsListData.NewsItemData data, final int position) {
        // The check mark drawable follows the item's selection flag and is set in both cases.
        if (data.isSelect()) {
            check.setImageResource(R.drawable.follow_author_red);
        } else {
            check.setImageResource(R.drawable.user_collect_circle);
        }

        // A null or empty title leaves the view's text untouched. With mKeyword "rain", for
        // example, the title is highlighted against the one-element array {"rain"}.
        if (!TextUtils.isEmpty(data.getTitle())) {
            if (!TextUtils.isEmpty(mKeyword)) {
                SpannableStringBuilder titleSB = TextHighlightUtil.matcherSearchContent(data.getTitle(), new String[]{mKeyword});
                title.setText(titleSB);
            } else {
                title.setText(data.getTitle());
            }
        }

        // The cover is set only when the item has at least one image, and then from the first URL.
        if(data.getImages() != null && data.getImages().size()>0) {
            image.setImageURI(Uri.parse(data.getImages().get(0)));
        }

        // Tapping the image toggles audio playback for this item
        image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The item's own audioPlay flag decides the action. If it is set, the flag is
				// cleared and the shared player is stopped. Otherwise the flag is set, an event is
				// posted and playback starts.
				if(data.isAudioPlay()) {
                    data.setAudioPlay(false);
					AudioPlayUitl.getInstance().stopPlay();
				} else {
                    data.setAudioPlay(true);
					// An AudioEvent built with -1 and state 6 is posted on the default EventBus
					// before play is called, so subscribers receive it ahead of the new playback.
					AudioEvent event = new AudioEvent(-1);
					event.setState(6);
					EventBus.getDefault().post(event);
					// Passes the audio URL, 0, the position captured at bind time and the article
					// id to the shared player.
					AudioPlayUitl.getInstance().play(data.getAudioUrl(), 0, position, data.getArticleId());
				}
			}
		});
        audioRootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GoActivityUtil.goActivity(mContext, data);
                // The article id is recorded first. setClickColor is then applied to the title
                // 1000 ms after the tap.
                DiscolorationUtil.getInstance(mContext).insert(data.getArticleId());
                title.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        DiscolorationUtil.getInstance(mContext).setClickColor(title);
                    }
                }, 1000);
            }
        });

        // initColor runs on every bind with this item's article id, so the title colour is chosen
        // for the current article rather than the holder's previous one.
        DiscolorationUtil.getInstance(mContext).initColor(data.getArticleId(), title);
        // Only the language code "ar" right-aligns the title. Other languages leave its gravity as
        // it was.
        if (SettingUtil.getLanguage(mContext).equals("ar")) {
            title.setGravity(Gravity.RIGHT);

        }

        // Time and source display is delegated to TimeSourceView using the whole item.
        timeSourceView.setData(data);

    }

}
