/*
 * Supplies rows to a ScrollAdView from a list that refreshData replaces. getCount and getItem
 * expose the list by position, getView inflates a fresh title row, and setItem fills that row with
 * a title. setItem also makes a tap on the row open TestWebViewActivity with the item under the
 * "data" extra. There is no base class and no change notice, so the caller must read the items
 * again after refreshData.
 */
package cn.mitano.newsdigest.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import cn.mitano.newsdigest.R;
import cn.mitano.newsdigest.ui.activity.TestWebViewActivity;
import cn.mitano.newsdigest.ui.data.NewsListData;
import cn.mitano.newsdigest.ui.view.ScrollAdView;

import java.util.ArrayList;
import java.util.List;

public class ScrollAdViewAdapter {
    private List<NewsListData.NewsItemData> mDatas = new ArrayList<NewsListData.NewsItemData>();
    private Context mContext;
 
    public ScrollAdViewAdapter(Context ctx) {
        this.mContext = ctx;
    }

    /**
     * Clears the list and then copies every item in; nothing is notified, so views that are
     * already shown keep their old items.
     */
    public void refreshData(List<NewsListData.NewsItemData> list){
   	 mDatas.clear();
   	 mDatas.addAll(list);
    }
       
    public int getCount() {
        return mDatas==null ? 0 : mDatas.size();
    }
 
    public NewsListData.NewsItemData getItem(int position) {
        return mDatas.get(position);
    }
    
    /**
     * Inflates a new view on every call with no recycling; the ScrollAd argument is used only for
     * its context.
     */
    public View getView(ScrollAdView ScrollAd) {
        LayoutInflater inflater = LayoutInflater.from(ScrollAd.getContext());
        View convertView = inflater.inflate(R.layout.scroll_ad_item, null);
        return convertView;
    }
 
    public void setItem(View convertView, final NewsListData.NewsItemData data) {
    	TextView tv = (TextView)convertView.findViewById(R.id.title);
    	tv.setText(data.getTitle());
    	// The item is captured per call, so each row opens its own item, and the activity is
    	// started from the context given to the constructor.
    	convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, TestWebViewActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("data", data);
				intent.putExtras(bundle);
				mContext.startActivity(intent);
			}
		});
    }
}
