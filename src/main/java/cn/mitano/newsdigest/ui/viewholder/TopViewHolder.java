/*
 * Binds a header row that shows a horizontal strip of an item's top-list children, a tag picture
 * and a button that opens HotRecommendedActivity. The constructor prepares the adapter, a
 * horizontal layout manager and a slide-in animator. updateView attaches them to the list, feeds
 * the children to the adapter and keeps a serialized deep copy of those children, with tag fields
 * blanked, in cloneData. The button hands that copy, not the shown children, to the detail screen.
 */
package cn.mitano.newsdigest.ui.viewholder;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;

import butterknife.BindView;

import cn.mitano.newsdigest.R;
import cn.mitano.newsdigest.ui.activity.HotRecommendedActivity;
import cn.mitano.newsdigest.ui.adapter.TopicBigVideoAdapter;
import cn.mitano.newsdigest.ui.data.NewsListData;
import cn.mitano.newsdigest.ui.util.PhoneUtil;
import cn.mitano.newsdigest.ui.view.TopicRecycleView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.List;

/**
 * 热门推荐、排行banner
 */

public class TopViewHolder extends BaseRecyclerViewHolder {
    /**
     * Slides the list along X from the negated result of PhoneUtil.dip2px(mContext, -40) back to 0
     * over 500 ms, slowing toward the end; updateView starts it.
     */
    ObjectAnimator translationYAnimator;
    @BindView(R.id.recyclerview)
    TopicRecycleView recyclerview;
    @BindView(R.id.iv_tag)
    ImageView tagImg;
    @BindView(R.id.img_look)
    ImageView lookImg;
    TopicBigVideoAdapter adapter;
    /**
     * Set once the slide-in has been started and never cleared, so the animation plays at most
     * once per holder.
     */
    private boolean isRun = false;
    private Context mContext;
    private LinearLayoutManager linearLayoutManager;
    /**
     * Deep copy of the bound item's top list that is sent to HotRecommendedActivity; the click
     * handler reads this field when tapped, so it sends the copy from the latest bind.
     */
    private NewsListData.NewsItemData cloneData;
    /** The item cloneData was copied from. */
    private NewsListData.NewsItemData clonedItem;

    public TopViewHolder(View itemView, Context mContext) {
        super(itemView);
        this.mContext = mContext;
        adapter = new TopicBigVideoAdapter(mContext);
        linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        translationYAnimator = ObjectAnimator.ofFloat(recyclerview, "translationX", new float[]{-PhoneUtil.dip2px(mContext, -40), 0});
        translationYAnimator.setDuration(500);
        translationYAnimator.setInterpolator(new DecelerateInterpolator());
        translationYAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
            }
        });
    }

    /**
     * Null input is ignored. The detail-screen copy is rebuilt whenever a different item is bound;
     * rebinding the same item keeps it, since the children's news type is overwritten below.
     */
    public void updateView(NewsListData.NewsItemData newsItemData) {
        if (newsItemData != null) {
            // Items are compared by identity, so an equal but distinct item object also gets a
            // fresh copy.
            if (cloneData == null || clonedItem != newsItemData) {
                clonedItem = newsItemData;
                cloneData = new NewsListData.NewsItemData();
                if (newsItemData.getTopList() != null) {
                    // If serialization throws, the exception is swallowed and cloneData keeps no
                    // copied list.
                    try {
                        List<NewsListData.NewsItemData> clonselIst = deepCopy(newsItemData.getTopList());
                        for (int i = 0; i < clonselIst.size(); i++) {
                            // Tag text and tag image URL are blanked only on the copy; the rows in
                            // this strip keep theirs.
                            clonselIst.get(i).setTag("");
                            clonselIst.get(i).setTagUrl("");
                        }
                        cloneData.setTopList(clonselIst);
                    } catch (Exception e) {

                    }

                }
            }
            // The same layout manager and adapter instances from the constructor are reattached on
            // every bind.
            recyclerview.setLayoutManager(linearLayoutManager);
            recyclerview.setAdapter(adapter);
            if (newsItemData.getTopList() != null) {
                for (int i = 0; i < newsItemData.getTopList().size(); i++) {
                    // Each child takes the parent's news type before the refresh, so the adapter
                    // sees the parent's type on every row.
                    newsItemData.getTopList().get(i).setNewsType(newsItemData.getNewsType());
                }
                adapter.refresh(newsItemData.getTopList());
            }
            // With a null or empty link the tag image is left as an earlier bind set it.
            if (!TextUtils.isEmpty(newsItemData.getPicLinks())) {
                ImageLoader.getInstance().displayImage(newsItemData.getPicLinks(), tagImg);
            }

            // Both checks keep a rebind from restarting the slide-in.
            if (!translationYAnimator.isRunning() && !isRun) {
                isRun = true;
                translationYAnimator.start();
            }
            lookImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(mContext, HotRecommendedActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable(HotRecommendedActivity.DATA_INTENT, cloneData);
                    intent.putExtras(bundle);
                    mContext.startActivity(intent);
                }
            });
        }
    }

    /**
     * Copies a list by writing it to an in-memory ObjectOutputStream and reading it back, so the
     * list and each element must be Serializable or writeObject throws. The returned list and its
     * elements are new objects rebuilt from the bytes, so changes to them do not touch src. The
     * cast to List<T> is unchecked.
     */
    public static <T> List<T> deepCopy(List<T> src) throws IOException,
            ClassNotFoundException {
        ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
        ObjectOutputStream out = new ObjectOutputStream(byteOut);
        out.writeObject(src);
        ByteArrayInputStream byteIn = new ByteArrayInputStream(
                byteOut.toByteArray());
        ObjectInputStream in = new ObjectInputStream(byteIn);
        List<T> dest = (List<T>) in.readObject();
        return dest;
    }
}
