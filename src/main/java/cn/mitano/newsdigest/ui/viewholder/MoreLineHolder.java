/*
 * Shows one entry of a video-line list: a thumbnail, a play button and the line's name. Each
 * update fills these views from a NewsItemData and reports taps on the thumbnail back through
 * MoreLineAdapter.CallBack with that same item. The loading options are built once in the
 * constructor and reused on every bind.
 */
package cn.mitano.newsdigest.ui.viewholder;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import cn.mitano.newsdigest.R;
import cn.mitano.newsdigest.ui.adapter.MoreLineAdapter;
import cn.mitano.newsdigest.ui.data.NewsListData;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

public class MoreLineHolder extends BaseRecyclerViewHolder {

    private Context mContext;

    @BindView(R.id.img_video)
    ImageView imgVideo;
    @BindView(R.id.play_bt)
    ImageView playBt;
    @BindView(R.id.text_name)
    TextView nameText;

    private DisplayImageOptions options;

    public MoreLineHolder(View itemView, Context context) {
        super(itemView);
        this.mContext = context;
        // The same placeholder drawable is used while loading, for an empty URI and on failure.
        // Images are scaled to fill the view exactly and cached in memory and on disk.
        options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.d240_175_2x).showImageForEmptyUri(R.drawable.d240_175_2x)
                .showImageOnFail(R.drawable.d240_175_2x).imageScaleType(ImageScaleType.EXACTLY).considerExifParams(true)
                .cacheInMemory(true).cacheOnDisk(true).build();

    }

    public void update(final NewsListData.NewsItemData model , final MoreLineAdapter.CallBack callBack) {
        Log.e("tag" , "getImgUrl=" + model.getImgUrl());
        if (!TextUtils.isEmpty(model.getImgUrl())){
            // Remote URLs load directly; anything else is a local file path
            if (model.getImgUrl().startsWith("http://") || model.getImgUrl().startsWith("https://")){
                ImageLoader.getInstance().displayImage(model.getImgUrl(), imgVideo, options);
            }else {
                ImageLoader.getInstance().displayImage("file://"+ model.getImgUrl(), imgVideo, options);
            }

        }else {
            // TextUtils.isEmpty is true for null as well as "", so both show the default graphic
            // without calling the loader.
            imgVideo.setImageResource(R.drawable.video_default_graph_2x);
        }

        // Both branches set the visibility, so a recycled holder does not keep the previous item's
        // play button state.
        if (model.isPlay()){
            playBt.setVisibility(View.GONE);
        }else {
            playBt.setVisibility(View.VISIBLE);
        }

        nameText.setText(model.getVideoline());

        // Setting a new listener replaces the one from an earlier bind, so the callback always
        // receives the current model.
        imgVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callBack.onClick(model);
            }
        });
    }

}
