/*
 * Shows one picture of a live image grid and, on tap, posts the whole grid as a DragEvent. The
 * constructor builds Universal Image Loader options once per holder. update loads the URL at the
 * given index with those options and attaches a listener. On tap, the listener turns the full URL
 * list into a NewsItemData with one image entry per URL.
 */
package cn.mitano.newsdigest.ui.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import cn.mitano.newsdigest.R;
import cn.mitano.newsdigest.ui.data.ImageListData;
import cn.mitano.newsdigest.ui.data.NewsDetailData;
import cn.mitano.newsdigest.ui.data.NewsListData;
import cn.mitano.newsdigest.ui.event.DragEvent;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class LiveImageGridViewHolder extends BaseRecyclerViewHolder {


    @BindView(R.id.image)
    ImageView simpleDraweeView;

    private Context mContext;

    private DisplayImageOptions options;              // DisplayImageOptions是用于设置图片显示的类

    public LiveImageGridViewHolder(View itemView, Context context) {
        super(itemView);
        mContext = context;
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.d240_175_2x) // 设置图片在下载期间显示的图片
                .showImageForEmptyUri(R.drawable.d240_175_2x)// 设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(R.drawable.d240_175_2x)  // 设置图片加载或解码过程中发生错误显示的图片
                .imageScaleType(ImageScaleType.EXACTLY)
                .considerExifParams(true)                       // 是否考虑JPEG图像EXIF参数（旋转，翻转）
                .cacheInMemory(true)                            // 设置下载的图片是否缓存在内存中
                .cacheOnDisk(true)                              // 设置下载的图片是否缓存在SD卡中
                .build();
    }

    /**
     * postion must be a valid index into imgList, since get is called before any range check. For
     * a null list or a null or empty entry, the method returns without loading an image or
     * attaching a listener.
     */
    public void update(final List<String> imgList, final int postion) {
        if (imgList != null && imgList.get(postion) != null && !imgList.get(postion).equals("")) {
            ImageLoader.getInstance().displayImage(imgList.get(postion), simpleDraweeView, options);
            // The item is rebuilt from imgList on every tap, with empty descriptions, so the event
            // reflects the list passed to the most recent update call.
            simpleDraweeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final NewsDetailData newsDetailData = new NewsDetailData();
                    final NewsListData.NewsItemData newsItemData = new NewsListData.NewsItemData();
                    final List<ImageListData.ImageItemData> list = new ArrayList<>();
                    for (int i = 0; i < imgList.size(); i++) {
                        ImageListData imageListData = new ImageListData();
                        ImageListData.ImageItemData imageItemData = imageListData.new ImageItemData();
                        imageItemData.setImgUrl(imgList.get(i));
                        imageItemData.setDescribe("");
                        list.add(imageItemData);
                    }
                    newsItemData.setImgList(list);
                    newsDetailData.setInfo(newsItemData);

                    // The event carries the rebuilt item as data and the tapped index as position.
                    DragEvent event = new DragEvent(0);
                    event.data = newsItemData;
                    event.position = postion;
                    EventBus.getDefault().post(event);
                }
            });
        }
    }
}
