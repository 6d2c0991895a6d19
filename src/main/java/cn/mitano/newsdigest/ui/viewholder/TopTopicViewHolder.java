/*
 * Binds a top-topic card from one NewsItemData: first image, source, elapsed publish time, title,
 * an optional menu badge and a play icon. A tap on the root layout opens the item through
 * GoActivityUtil. A null item leaves every view as it was.
 */
package cn.mitano.newsdigest.ui.viewholder;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.mitano.newsdigest.R;
import cn.mitano.newsdigest.ui.data.NewsListData;
import cn.mitano.newsdigest.ui.util.DateUtil;
import cn.mitano.newsdigest.ui.util.GoActivityUtil;

import com.facebook.drawee.view.SimpleDraweeView;

public class TopTopicViewHolder extends BaseRecyclerViewHolder {
    @BindView(R.id.image)
    SimpleDraweeView simpleDraweeView;
    @BindView(R.id.text_title)
    TextView titleText;

    @BindView(R.id.text_source)
    TextView sourcText;
    @BindView(R.id.text_time)
    TextView timeText;
    @BindView(R.id.sdv_image)
    SimpleDraweeView chinaHaoimg;
    @BindView(R.id.layout_root)
    RelativeLayout rootLayout;
    @BindView(R.id.layout_china_hao)
    RelativeLayout chianHaoLayout;
    @BindView(R.id.img_play)
    ImageView playImg;
    private Context mContext;

    public TopTopicViewHolder(View itemView, Context mContext) {
        super(itemView);
        this.mContext = mContext;
    }
    public  void update(final NewsListData.NewsItemData newsItemData){
        if(newsItemData!=null) {
            // Only the first image in the list is shown. With no images, a reused holder keeps the
            // image from its previous bind.
            if(newsItemData.getImages()!=null&& newsItemData.getImages().size()>=1) {
                Uri uri = Uri.parse(newsItemData.getImages().get(0));
                simpleDraweeView.setImageURI(uri);
            }
            sourcText.setText(newsItemData.getSourceName());
            // ElapsedTime receives pubTime unscaled, together with the context.
            timeText.setText((DateUtil.ElapsedTime(newsItemData.getPubTime(),mContext)));
           titleText.setText(newsItemData.getTitle());
            rootLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    GoActivityUtil.goActivity(mContext,newsItemData);
                }
            });
            // The badge layout shows only when a menu image URL is present and is hidden
            // otherwise, so reused holders do not keep a stale badge.
            if(!TextUtils.isEmpty(newsItemData.getMenuImage())){
                chinaHaoimg.setImageURI(Uri.parse(newsItemData.getMenuImage()));
                chianHaoLayout.setVisibility(View.VISIBLE);
            }else{
                chianHaoLayout.setVisibility(View.GONE);
            }
            // Only content type 2 shows the play icon; every other value hides it.
            if(newsItemData.getContentType()==2){
                playImg.setVisibility(View.VISIBLE);
            }else{
                playImg.setVisibility(View.GONE);
            }

        }
    }
}
