/*
 * Shows a list of image URL strings as fixed-size cells in an AdapterView, using Fresco
 * SimpleDraweeViews. setData copies the URLs into the adapter's own list. getView reuses recycled
 * views through the holder stored in their tag. Clicking a cell packs every URL into a
 * NewsDetailData and opens ImagesZoomActivity at the clicked index.
 */
package cn.mitano.newsdigest.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;

import cn.mitano.newsdigest.R;
import cn.mitano.newsdigest.ui.activity.ImagesZoomActivity;
import cn.mitano.newsdigest.ui.data.ImageListData;
import cn.mitano.newsdigest.ui.data.NewsDetailData;
import cn.mitano.newsdigest.ui.data.NewsListData;
import cn.mitano.newsdigest.ui.util.PhoneUtil;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

/**
 * @描述 多张图片展示
 */
public class ShowMultImageAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Owned by the adapter and only filled through setData; getItem and getView index into it
     * directly.
     */
    private List<String> imgList;
    private LayoutInflater mInflater;

     public ShowMultImageAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
        this.mContext = context;
         this.imgList = new ArrayList<>();
    }

    @Override
    public int getCount() {
        return imgList.size();
    }

    @Override
    public Object getItem(int position) {
        return imgList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ShareImageViewHolder holder;
        if (convertView == null) {
            // The holder is created once per new view and kept in the tag, so the sizing in its
            // constructor runs once per view, not on every bind.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_live_image_night, null);
            holder = new ShareImageViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ShareImageViewHolder) convertView.getTag();
        }
        holder.updateView(position);
        return convertView;
    }

    /**
     * Clears and copies, so the adapter never keeps the caller's list. A null argument would throw
     * in addAll.
     */
    public void setData(List<String> imgList) {
        this.imgList.clear();
        this.imgList.addAll(imgList);
        notifyDataSetChanged();
    }

    public class ShareImageViewHolder {
        private SimpleDraweeView simpleDraweeView;

        public ShareImageViewHolder(View itemView) {
            simpleDraweeView = (SimpleDraweeView) itemView.findViewById(R.id.image);
            // The width is a third of the display width and the height is 10dp less than that. For
            // example, on a 1080-pixel-wide display where dip2px(10) gives 30, the cell is 360 by
            // 330 pixels, plus 1dp margins on each side.
            ViewGroup.LayoutParams layoutParams = new RelativeLayout.LayoutParams(PhoneUtil.getDisplayWidth(mContext) / 3, PhoneUtil.getDisplayWidth(mContext) / 3 - PhoneUtil.dip2px(mContext, 10));
            // The cast always succeeds, because RelativeLayout.LayoutParams extends
            // MarginLayoutParams.
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) layoutParams;
            lp.leftMargin = PhoneUtil.dip2px(mContext, 1);
            lp.rightMargin = PhoneUtil.dip2px(mContext, 1);
            lp.topMargin = PhoneUtil.dip2px(mContext, 1);
            lp.bottomMargin = PhoneUtil.dip2px(mContext, 1);
            //必须要设置   测量  布局参数
            simpleDraweeView.setLayoutParams(lp);
        }

        public void updateView(final int postion) {
            // A null or empty URL skips the cell, so no image or click handler is set for that
            // position.
            if (imgList != null && imgList.get(postion) != null && !imgList.get(postion).equals("")) {
                simpleDraweeView.setImageURI(Uri.parse((String) imgList.get(postion)));
                // The listener keeps the bound position, which becomes the starting index in the
                // zoom screen.
                simpleDraweeView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NewsDetailData newsDetailData = new NewsDetailData();
                        NewsListData.NewsItemData newsItemData = new NewsListData.NewsItemData();
                        List<ImageListData.ImageItemData> list = new ArrayList<>();
                        // 先拼单张图片
                        for (int i = 0; i < imgList.size(); i++) {
                            ImageListData imageListData = new ImageListData();
                            // ImageItemData is an inner class, so it needs an enclosing
                            // ImageListData instance.
                            ImageListData.ImageItemData imageItemData = imageListData.new ImageItemData();
                            imageItemData.setImgUrl(imgList.get(i));
                            imageItemData.setDescribe("");
                            list.add(imageItemData);
                        }
                        newsItemData.setImgList(list);
                        newsDetailData.setInfo(newsItemData);

                        Intent intent = new Intent(mContext, ImagesZoomActivity.class);
                        Bundle bundle = new Bundle();
                        // The extra keys, including the spellings "imagepostion" and "showShdow",
                        // must match what ImagesZoomActivity reads.
                        bundle.putSerializable("newsDetailData", newsDetailData);
                        bundle.putString("articleId", "");
                        bundle.putInt("imagepostion", postion);
                        bundle.putBoolean("showShdow", false);
                        bundle.putBoolean("isFind", true);
                        intent.putExtras(bundle);
                        mContext.startActivity(intent);
                    }
                });

            }
        }
    }
}
