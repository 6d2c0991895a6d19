/*
 * Shows a list of ReplySendComment entries in a RecyclerView. The adapter keeps its own list:
 * refresh replaces its contents, addList appends to it, and both redraw every row. Each row is
 * bound by MyCommentViewHolder.update, which loads the author's avatar with the rounded header
 * options and fills in the nickname, a short time stamp and the comment text. Image loading goes
 * through the global ImageLoader singleton, so that loader must be set up before the first bind.
 */
package cn.mitano.newsdigest.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.mitano.newsdigest.R;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.sohu.cyan.android.sdk.entity.ReplySendComment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MyCommentAdapter extends RecyclerView.Adapter<MyCommentAdapter.MyCommentViewHolder> {
    private Context context;
    /**
     * Owned by the adapter; refresh and addList copy entries into it instead of keeping the
     * caller's list, so later changes to the caller's list only show after another call.
     */
    private List<ReplySendComment> list;
    private DisplayImageOptions header;
    private DisplayImageOptions options;
    public MyCommentAdapter(Context context) {
        this.context = context;
        list = new ArrayList<>();

        // Avatar options. The loading, empty-URI and failure states all fall back to the same
        // default icon, and results are cached in memory and on disk.
        header = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.icon_default_image)            //设置图片在下载期间显示的图片
                .showImageForEmptyUri(R.drawable.icon_default_image)     	  //设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(R.drawable.icon_default_image)               //设置图片加载/解码过程中错误时候显示的图片
                .displayer(new RoundedBitmapDisplayer(1000))					//圆角
                .imageScaleType(ImageScaleType.EXACTLY)							//图片缩放方式
                .considerExifParams(true)            							//是否考虑JPEG图像EXIF参数（旋转，翻转）
                .cacheInMemory(true)                 							//设置下载的图片是否缓存在内存中
                .cacheOnDisk(true)             									//设置下载的图片是否缓存在SD卡中
                .build();                                                       //构建完成

        // Same settings as header, except that SimpleBitmapDisplayer draws the bitmap with no
        // rounding.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.icon_default_image)            //设置图片在下载期间显示的图片
                .showImageForEmptyUri(R.drawable.icon_default_image)     	  //设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(R.drawable.icon_default_image)               //设置图片加载/解码过程中错误时候显示的图片
                .displayer(new SimpleBitmapDisplayer())
                .imageScaleType(ImageScaleType.EXACTLY)							//图片缩放方式
                .considerExifParams(true)            							//是否考虑JPEG图像EXIF参数（旋转，翻转）
                .cacheInMemory(true)                 							//设置下载的图片是否缓存在内存中
                .cacheOnDisk(true)             									//设置下载的图片是否缓存在SD卡中
                .build();                                                       //构建完成
    }

    @Override
    public MyCommentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // With a null root, the layout_width and layout_height on the item layout's root are not
        // applied, so the layout manager supplies default layout params for the row.
        View view = LayoutInflater.from(context).inflate(R.layout.item_my_comment,null);
        MyCommentViewHolder viewHolder = new MyCommentViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(MyCommentViewHolder holder, int position) {
        // The position is always below list.size(), because getItemCount reports that same list.
        holder.update(list.get(position));
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * The argument must not be null, because addAll would throw. Clearing first means a refresh
     * with an empty list blanks the view.
     */
    public void refresh(List<ReplySendComment> list){
        this.list.clear();
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Appends after the existing entries, but still redraws every row rather than only the new
     * range.
     */
    public void addList(List<ReplySendComment> list){
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    class MyCommentViewHolder extends RecyclerView.ViewHolder{

        private TextView username;
        private TextView time;
        private TextView content;
        private TextView newsTitle;
        private TextView share;
        private TextView like;
        private TextView delete;

        private ImageView newsImg;
        private ImageView headIcon;

        public MyCommentViewHolder(View itemView) {
            super(itemView);
            username = (TextView) itemView.findViewById(R.id.username);
            time = (TextView) itemView.findViewById(R.id.time);
            content = (TextView) itemView.findViewById(R.id.content);
            newsTitle = (TextView) itemView.findViewById(R.id.news_title);
            share = (TextView) itemView.findViewById(R.id.share);
            like = (TextView) itemView.findViewById(R.id.like);
            delete = (TextView) itemView.findViewById(R.id.delete);

            headIcon = (ImageView) itemView.findViewById(R.id.head_image);
            newsImg = (ImageView) itemView.findViewById(R.id.news_image);
        }

        public void update(ReplySendComment model){

            // The avatar URL comes from the comment's passport; a missing or broken URL shows the
            // default icon.
            ImageLoader.getInstance().displayImage(model.passport.img_url, headIcon,header);

            username.setText(model.passport.nickname);

            // create_time is passed to Date(long), so it is read as epoch milliseconds.
            Date date = new Date(model.create_time);
            // The pattern drops the year and uses 24-hour time. It formats in the device's default
            // time zone, and a new formatter is built on every bind.
            SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd HH:mm");

            time.setText(dateFormat.format(date));
            content.setText(model.content);
        }

    }

}
