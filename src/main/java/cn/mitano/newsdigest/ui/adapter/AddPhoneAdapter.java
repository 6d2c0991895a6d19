package cn.mitano.newsdigest.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.mitano.newsdigest.R;
import cn.mitano.newsdigest.ui.viewholder.PhoneGridViewHolder;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;
import java.util.List;

public class AddPhoneAdapter extends RecyclerView.Adapter implements View.OnClickListener {
    private List<String> imageList;
    private List<String> netList;
    private Callback callback;
    private LayoutInflater mInflater;
    private Context mContext;
    private DisplayImageOptions options;

    public AddPhoneAdapter(Context context){
        mInflater = LayoutInflater.from(context);
        mContext = context;
        imageList = new ArrayList<String>();
        netList = new ArrayList<String>();
        // The list starts with just the add slot, so an empty grid shows one cell.
        imageList.add("local://");
        options = new DisplayImageOptions.Builder()
                .imageScaleType(ImageScaleType.EXACTLY)
                .considerExifParams(true)
                .cacheInMemory(true)
                .cacheOnDisk(true).build();

    }

    @Override
    public PhoneGridViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        Log.e("tag", "onCreateViewHolder");
        View view = mInflater.inflate(R.layout.layout_item_image_submission, viewGroup, false);
        // The adapter is the click listener for every cell, and onClick reads the tag that
        // onBindViewHolder sets.
        view.setOnClickListener(this);
        PhoneGridViewHolder phoneGridViewHolder = new PhoneGridViewHolder(view, mContext, options);
        return phoneGridViewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        PhoneGridViewHolder holder = (PhoneGridViewHolder) viewHolder;//强制转型调用属性
        holder.itemView.setTag(imageList.get(i));
        holder.update(imageList.get(i), i);
    }

    @Override
    public int getItemCount() {
        return imageList.size();
    }

    public void addItem(String serverToken, String localFileUri){
        netList.add(serverToken);
        // This removes the trailing add slot, so the new URI takes its place. For example, three
        // images plus the slot (size 4) become four images (size 4), and then the slot is appended
        // again (size 5).
        imageList.remove(imageList.size()-1);
        imageList.add(localFileUri);
        // With eight images, adding one makes the size 9, so no slot is re-added and the grid
        // stays at nine images.
        if(imageList.size() < 9){
            imageList.add("local://");
        }
        notifyDataSetChanged();
    }


    @Override
    public void onClick(View view) {
        Log.e("tag", "onClick");
        if (callback != null)callback.onClick(view.getTag().toString());
    }

    public void setCallback(Callback l){
        callback = l;
    }

    public interface Callback{
        void onClick(String tag);
    }

    public String getList(){
        // No tokens gives an empty string rather than a JSON "[]".
        if(netList.size() == 0) return "";
        else return new Gson().toJson(netList);
    }

    public void deletePhone(int position){
        imageList.remove(position);
        netList.remove(position);
        //注意顺序，这里先删除再判断，原来的图片不要也得
        if(imageList.size() > 0 && !imageList.get(imageList.size()-1).contains("local://") && imageList.size() < 9){
            imageList.add("local://");
        }
        notifyDataSetChanged();
    }
}
