/*
 * Lists video items in a RecyclerView, each row bound through a MoreLineHolder that receives the
 * shared click callback. The items carry a play flag: setSelect marks the items whose video URL
 * matches as playing and clears the rest, setAllStopPlay clears all of them, and updatePauseImg
 * swaps the cover image for items with a given URL. Each of these changes the items in place and
 * then asks the list to redraw.
 */
package cn.mitano.newsdigest.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import cn.mitano.newsdigest.R;
import cn.mitano.newsdigest.ui.data.NewsListData;
import cn.mitano.newsdigest.ui.viewholder.MoreLineHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 每日大家讲
 *
 */
public class MoreLineAdapter extends RecyclerView.Adapter {
	private Context mContext;
	private LayoutInflater inflater;
	private List<NewsListData.NewsItemData> list;
	private CallBack callBack;
	
	public MoreLineAdapter(Context context) {
		this.mContext = context;
		inflater = LayoutInflater.from(mContext);
		list = new ArrayList<>();
	}
	
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
		return new MoreLineHolder(inflater.inflate(R.layout.item_more_line_video, null), mContext);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
		MoreLineHolder holder = (MoreLineHolder) viewHolder;
		// The callback is read at bind time, so setCallBack should be called before rows are
		// shown; rows bound earlier keep a null callback until they are rebound.
		holder.update(list.get(i), callBack);
	}

	@Override
	public int getItemCount() {
		return list.size();
	}
	
	public void refresh(List<NewsListData.NewsItemData> newslist) {
		list.clear();
		list.addAll(newslist);
		notifyDataSetChanged();
	}
	
	public void setCallBack(CallBack callBack) {
		this.callBack = callBack;
	}
	
	public void setSelect(NewsListData.NewsItemData data){
		for(int i = 0;i < list.size(); i++)
		{
			// TextUtils.equals treats two nulls as equal, so a null URL matches items whose video
			// URL is also null.
			if(TextUtils.equals(data.getVideoUrl(), list.get(i).getVideoUrl()))
			{
				list.get(i).setPlay(true);
			}
			else 
			{
				list.get(i).setPlay(false);
			}
			notifyDataSetChanged();
		}
	}
	
	public void setSelect(String url){
		for(int i = 0;i < list.size(); i++)
		{
			if(TextUtils.equals(url, list.get(i).getVideoUrl()))
			{
				list.get(i).setPlay(true);
			}
			else 
			{
				list.get(i).setPlay(false);
			}
			notifyDataSetChanged();
		}
	}
	
	/**
	 * 更新暂停的封面
	 * @param url
	 * @param imgPath
	 */
	public void updatePauseImg(String url, String imgPath) {
		for(int i = 0;i < list.size(); i++)
		{
			if(TextUtils.equals(url, list.get(i).getVideoUrl()))
			{
				// Every item with this URL gets the new cover, not only the first one found.
				list.get(i).setImgUrl(imgPath);
			}
			notifyDataSetChanged();
		}
		
		
	}
	
	public void setAllStopPlay() {
		for(int i = 0;i < list.size(); i++)
		{
			list.get(i).setPlay(false);
		}
		notifyDataSetChanged();
	}
	
	public interface CallBack{
		void onClick(NewsListData.NewsItemData data);
	}
}
