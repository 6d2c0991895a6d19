/*
 * Shows up to ten specialists in a horizontal list, in which the final visible slot is a "see all"
 * tile rather than a normal entry. setData drops entries with an empty name and marks the final
 * visible entry with setLast. getItemViewType reads that flag to pick the tile type, and
 * getItemCount caps the count at ten, so the flagged entry falls on the final visible row. Normal
 * tiles show a name and head image and open a specialist screen; the see-all tile opens the full
 * list.
 */
package cn.mitano.newsdigest.ui.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import cn.mitano.newsdigest.R;
import cn.mitano.newsdigest.ui.data.NewsListData;
import cn.mitano.newsdigest.ui.util.GoActivityUtil;
import cn.mitano.newsdigest.ui.viewholder.BaseRecyclerViewHolder;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

public class HorizontalSpecialistAdapter extends RecyclerView.Adapter{

    /**
     * View types returned by getItemViewType: 0 for a specialist tile, 1 for the see-all tile.
     */
    private static final int TYPE_NORMAL = 0;
    private static final int TYPE_ALL = 1;

    private List<NewsListData.AuthList> mAuthList;
    private Context mContext;

    public HorizontalSpecialistAdapter(Context context){
        mAuthList = new ArrayList<>();
        mContext = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        BaseRecyclerViewHolder holder = null;
        switch (viewType){
            case TYPE_NORMAL:
                holder = new SpecialistViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_specialist_normal_horizontal, parent, false));
                break;
            case TYPE_ALL:
                holder = new SpecialSeeAllViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_specialist_see_all, parent, false));
                break;
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // The see-all row still receives the AuthList at its position, which its click handler
        // passes on.
        if(getItemViewType(position) == TYPE_NORMAL){
            SpecialistViewHolder viewHolder = (SpecialistViewHolder) holder;
            viewHolder.updateData(mAuthList.get(position));
        } else {
            SpecialSeeAllViewHolder allViewHolder = (SpecialSeeAllViewHolder) holder;
            allViewHolder.updateData(mAuthList.get(position));
        }

    }

    @Override
    public int getItemCount() {
        // Returns min(size, 10): four kept entries give four rows, fifteen give ten.
        int size = 0;
        if(mAuthList == null) {
            size = 0;
        } else if(mAuthList.size() <= 10){
            size = mAuthList.size();
        } else {
            size = 10;
        }
        return size;
    }

    /**
     * authList must not be null. Kept entries stay in their given order. For example, 12 entries
     * with one empty name leave 11, so index 9 is flagged and index 10 is never shown.
     */
    public void setData(List<NewsListData.AuthList> authList){

        mAuthList.clear();
        for(int i = 0; i < authList.size(); i++){
            if(!TextUtils.isEmpty(authList.get(i).getAuthName())){
                mAuthList.add(authList.get(i));
            }
        }

        // Skipped when no entry survives the filter, since there is nothing to flag.
        if(mAuthList.size() > 0) {
            if (mAuthList.size() <= 10) {
                mAuthList.get(mAuthList.size() - 1).setLast(true);
            } else {
                mAuthList.get(9).setLast(true);
            }
        }

        notifyDataSetChanged();

    }

    @Override
    public int getItemViewType(int position) {
        return (mAuthList.get(position).isLast()) ? TYPE_ALL : TYPE_NORMAL;
    }

    class SpecialSeeAllViewHolder extends BaseRecyclerViewHolder{

        @BindView(R.id.sdv_specialist_all)
        SimpleDraweeView sdvSpecialistAll;

        public SpecialSeeAllViewHolder(View itemView) {
            super(itemView);
        }

        public void updateData(final NewsListData.AuthList authList){

            // The tile shows a fixed drawable; the entry's own name and image are not displayed
            // here.
            sdvSpecialistAll.setImageResource(R.drawable.all_specialist);
            sdvSpecialistAll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    GoActivityUtil.goAllSpecialistActivity(mContext, authList);
                }
            });

        }


    }

    class SpecialistViewHolder extends BaseRecyclerViewHolder {

        @BindView(R.id.sdv_specialist_head)
        SimpleDraweeView sdvSpecialistHead;

        @BindView(R.id.tv_specialist_name)
        TextView tvSpecialistName;

        public SpecialistViewHolder(View itemView) {
            super(itemView);
        }

        public void updateData(final NewsListData.AuthList authList){

            tvSpecialistName.setText(authList.getAuthName());

            // Without an id, neither the name nor the head image gets a click listener in this
            // call.
            if(!TextUtils.isEmpty(authList.getAuthId())) {
                tvSpecialistName.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        GoActivityUtil.goSpecialistActivity(mContext, authList);
                    }
                });
                sdvSpecialistHead.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        GoActivityUtil.goSpecialistActivity(mContext, authList);
                    }
                });
            }

            // An empty image URL falls back to the default head drawable instead of loading
            // nothing.
            if(!TextUtils.isEmpty(authList.getAuthImage())) {
                sdvSpecialistHead.setImageURI(Uri.parse(authList.getAuthImage()));
            } else {
                sdvSpecialistHead.setImageResource(R.drawable.specialist_default_head);
            }

        }

    }

}
