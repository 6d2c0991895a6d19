/*
 * Builds and shows the rows of a live detail screen from a LiveListData page. refreshData rebuilds
 * the list by copying the message table and possibly inserting a separator before the last message
 * seen in the previous refresh. It always puts an image-strip header (type 100016) at position 0.
 * When an OnCount listener is set and no messages exist, it also appends a placeholder row (type
 * 123123) and calls show. addData appends further messages and removes that placeholder. Each
 * row's news type serves as its view type, which picks both the layout in onCreateViewHolder and
 * the binding branch in onBindViewHolder.
 */
package cn.mitano.newsdigest.ui.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import cn.mitano.newsdigest.R;
import cn.mitano.newsdigest.ui.constant.LiveConstant;
import cn.mitano.newsdigest.ui.data.LiveData;
import cn.mitano.newsdigest.ui.data.LiveListData;
import cn.mitano.newsdigest.ui.data.LiveTopData;
import cn.mitano.newsdigest.ui.viewholder.BaseRecyclerViewHolder;
import cn.mitano.newsdigest.ui.viewholder.HeadNoDataViewHolder;
import cn.mitano.newsdigest.ui.viewholder.HeadSpeparatorViewHolder;
import cn.mitano.newsdigest.ui.viewholder.LiveConversationViewHolder;
import cn.mitano.newsdigest.ui.viewholder.LiveHScrollViewHolder;
import cn.mitano.newsdigest.ui.viewholder.LiveTextorImgViewHolder;
import cn.mitano.newsdigest.ui.viewholder.LiveVideoViewHolder;
import cn.mitano.newsdigest.ui.widget.SafeList;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/*直播详情数据适配器*/
public class LiveAdapter extends RecyclerView.Adapter implements LiveConstant{

    private SafeList<LiveListData.LiveItemData> mDataList;
    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * Written into every item through setFrom just before that item is bound.
     */
    private int from;
    private LiveTopData liveTopData;
    private LiveData liveData;
    /**
     * Handed to the placeholder holder when it binds; it changes only through setDateNoData.
     */
    private boolean dateNoData = false;
    /**
     * Id of the first message from the previous refresh that had needReverse set. refreshData
     * compares the new messages against it to place the separator.
     */
    private String msgId = "";
    OnCount onCount;
    private Bundle bundle;

    public LiveAdapter(Context context, int from, Bundle bundle) {
        mDataList = new SafeList<>();
        mContext = context;
        mInflater = LayoutInflater.from(context);
        this.from = from;
        this.bundle = bundle;
        // liveTopData starts non-null, while liveData stays null until refreshData or
        // refreshReviewData sets it.
        liveTopData = new LiveTopData();
    }

    public void refreshData(LiveListData liveListData, LiveTopData tempData, LiveData liveData,
                            boolean needReverse) {

        mDataList.clear();
        this.liveTopData = tempData;
        this.liveData = liveData;

        mDataList.addAll(liveListData.getTablelist());

        // The separator goes before the first message after index 0 whose id equals msgId. For
        // example, if the previous refresh began with A and the new table is [B, C, A, D], the
        // list becomes [B, C, separator, A, D]. A match at index 0 adds nothing, and the loop
        // stops after one insert.
        if (needReverse) {
            for (int i = 0; i < this.mDataList.size(); i++) {
                if (i != 0 && (TextUtils.equals(msgId, mDataList.get(i).getId()))) {
                    LiveListData.LiveItemData separatorModel = new LiveListData.LiveItemData();
                    separatorModel.setNewsType(123124);
                    mDataList.add(i, separatorModel);
                    break;
                }
            }
        }
        if (liveListData.getImages() != null && liveListData.getImages().size() > 0) {
            LiveListData.LiveItemData mTopModel = new LiveListData.LiveItemData();
            mTopModel.setNewsType(100016);
            // With needReverse the images keep their given order. Otherwise they are copied into a
            // new list and reversed, which leaves the caller's list untouched.
            if (needReverse) {
                mTopModel.setImages(liveListData.getImages());
            } else {
                List<LiveListData.LiveItemData> mTempImages = new ArrayList<>();
                for (LiveListData.LiveItemData model : liveListData.getImages()) {
                    mTempImages.add(model);
                }
                Collections.reverse(mTempImages);
                mTopModel.setImages(mTempImages);
            }
            mDataList.add(0, mTopModel);
        } else {
            LiveListData.LiveItemData mTopModel = new LiveListData.LiveItemData();
            mTopModel.setNewsType(100016);
            mTopModel.setImages(new ArrayList<LiveListData.LiveItemData>());
            mDataList.add(0, mTopModel);
        }

        // A size of 1 means only the header is present. With no listener set, neither the
        // placeholder nor show/hide happens.
        if (onCount != null && mDataList.size() <= 1) {
            onCount.show();
            LiveListData.LiveItemData mTopModel = new LiveListData.LiveItemData();
            mTopModel.setNewsType(123123);
            mDataList.add(mTopModel);
        } else if (onCount != null && mDataList.size() > 1) {
            onCount.hide();
        }

        notifyDataSetChanged();

        // Runs after the list is built, so this refresh used the id saved by the previous one. The
        // id saved now is the first entry of the table.
        if (liveListData.getTablelist() != null && liveListData.getTablelist().size() > 0 && needReverse) {
            LiveListData.LiveItemData lastMsgModel = liveListData.getTablelist().get(0);
            msgId = lastMsgModel.getId();
        }
    }

    /**
     * Keeps the current rows and replaces only the header data; the full rebind lets the header
     * holder pick up the new objects.
     */
    public void refreshReviewData(LiveTopData tempData, LiveData liveData) {
        this.liveTopData = tempData;
        this.liveData = liveData;
        this.notifyDataSetChanged();
    }

    public void addData(LiveListData liveListData) {

        // Removes the placeholder row, which can only be present while the list holds the header
        // and at most that one row.
        if (mDataList != null && mDataList.size() <= 2) {
            for (int i = 0; i < mDataList.size(); i++) {
                if (mDataList.get(i).getNewsType() == 123123) {
                    mDataList.remove(i);
                }
            }
        }
        mDataList.addAll(liveListData.getTablelist());
        notifyDataSetChanged();
        if (onCount != null) {
            onCount.hide();
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseRecyclerViewHolder viewHolder = null;
        switch (viewType) {
            case LIVE_RIGHT:
                viewHolder = new LiveConversationViewHolder(mInflater.inflate(R.layout.layout_live_right, parent, false));
                break;

            case LIVE_LEFT:
                viewHolder = new LiveConversationViewHolder(mInflater.inflate(R.layout.layout_live_left, parent, false));
                break;

            case LIVE_TEXT:
            case LIVE_IMG:
            case LIVE_AUDIO:
                viewHolder = new LiveTextorImgViewHolder(mInflater.inflate(R.layout.layout_live_zhibo_text_img, parent, false), mContext);
                break;

            case LIVE_VIDEO:
                viewHolder = new LiveVideoViewHolder(mInflater.inflate(R.layout.layout_live_video, parent, false), mContext);
                break;

            case 100016:
                viewHolder = new LiveHScrollViewHolder(mInflater.inflate(R.layout.layout_live_zhibo_scroll_imgs, parent, false), mContext);
                break;

            case 123123:
                viewHolder = new HeadNoDataViewHolder(mInflater.inflate(R.layout.item_live_no_data, parent, false), mContext);//空布局
                break;

            case 123124:
                viewHolder = new HeadSpeparatorViewHolder(mInflater.inflate(R.layout.item_live_separator_data, parent, false), mContext);//分割布局
                break;

            default:
                viewHolder = new LiveTextorImgViewHolder(mInflater.inflate(R.layout.layout_live_xianchang_textorimg, parent, false), mContext);
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Every bound item gets from set and hasMember set to "1", overwriting the values it
        // carried.
        mDataList.get(position).setFrom(from);
        mDataList.get(position).setHasMember("1");
        if (getItemViewType(position) == LIVE_LEFT) {
            LiveConversationViewHolder viewHolderL = (LiveConversationViewHolder) holder;
            viewHolderL.updateView(mDataList.get(position), mContext);
        } else if (getItemViewType(position) == LIVE_RIGHT) {
            LiveConversationViewHolder viewHolderL = (LiveConversationViewHolder) holder;
            viewHolderL.updateView(mDataList.get(position),mContext);
        } else if (getItemViewType(position) == LIVE_TEXT) {
            LiveTextorImgViewHolder viewHolderText = (LiveTextorImgViewHolder) holder;
            viewHolderText.updateView(mDataList.get(position), position);
        } else if (getItemViewType(position) == LIVE_IMG) {
            LiveTextorImgViewHolder viewHolderTxt = (LiveTextorImgViewHolder) holder;
            viewHolderTxt.updateView(mDataList.get(position), position);
        } else if (getItemViewType(position) == LIVE_VIDEO) {
            LiveVideoViewHolder viewHolder = (LiveVideoViewHolder) holder;
            viewHolder.updateView(mDataList.get(position), position);
        } else if (getItemViewType(position) == 100016) {
            LiveHScrollViewHolder viewHolderH = (LiveHScrollViewHolder) holder;
            viewHolderH.updateView(mDataList.get(position), mContext, liveTopData, liveData);
        } else if (getItemViewType(position) == LIVE_AUDIO) {
            LiveTextorImgViewHolder viewHolderTxt = (LiveTextorImgViewHolder) holder;
            viewHolderTxt.updateView(mDataList.get(position), position);
        } else if (getItemViewType(position) == 123123) {
            //数据为空
            HeadNoDataViewHolder noDataViewHolder = (HeadNoDataViewHolder) holder;
            noDataViewHolder.updateView(isDateNoData());
        } else if (getItemViewType(position) == 123124) {
            //分割布局
            HeadSpeparatorViewHolder separatorViewHolder = (HeadSpeparatorViewHolder) holder;
            separatorViewHolder.updateView();
        }
    }

    @Override
    public int getItemCount() {
        return (mDataList == null) ? 0 : mDataList.size();
    }


    /**
     * The news type is narrowed to int. Types not listed in onCreateViewHolder get the default
     * text-or-image layout but match no branch in onBindViewHolder.
     */
    @Override
    public int getItemViewType(int position) {
        return (int) mDataList.get(position).getNewsType();
    }


    /**
     * refreshData and addData use this to report whether message rows exist: show when there are
     * none, hide otherwise.
     */
    public interface OnCount {

        void show();

        void hide();
    }

    public void setOnCount(OnCount onCount) {
        this.onCount = onCount;
    }

    public boolean isDateNoData() {
        return dateNoData;
    }

    public void setDateNoData(boolean dateNoData) {
        this.dateNoData = dateNoData;
    }
}
