/*
 * Binds one cell of a picture grid: update chooses between a file path, shown with a delete
 * button, and a fixed drawable, shown without one. Tapping the delete button posts a
 * DeletePhoneEvent on the default EventBus, so a subscriber can remove that position.
 */
package cn.mitano.newsdigest.ui.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import cn.mitano.newsdigest.R;
import cn.mitano.newsdigest.ui.event.DeletePhoneEvent;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.greenrobot.eventbus.EventBus;

public class PhoneGridViewHolder extends BaseRecyclerViewHolder {
    public View itemView;
    @BindView(R.id.imageView)
    ImageView imageView;
    @BindView(R.id.img_delete)
    ImageView deleteImg;
    private DisplayImageOptions options;


    public PhoneGridViewHolder(View itemView, Context mContext, DisplayImageOptions options) {
        super(itemView);
        this.itemView=itemView;
        this.options=options;
    }

    public  void update(String url,final int postion){
        if(!url.contains("local://")) {
            deleteImg.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage("file://" + url, imageView, options);
        }else{
            deleteImg.setVisibility(View.GONE);
            ImageLoader.getInstance().displayImage("drawable://2131165262", imageView, options);
        }

        deleteImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is captured when update runs, so the event carries the index from
                // this holder's most recent bind.
                DeletePhoneEvent event = new DeletePhoneEvent(1);
                event.setPostion(postion);
                EventBus.getDefault().post(event);
            }
        });
    }

}
