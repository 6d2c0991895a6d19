/*
 * Positions are counted with an optional header first: headerCount is 0 or 1, and each post's
 * index is its position minus that count. A post's view type is its news type, which picks the
 * layout in onCreateViewHolder. Binding stamps each post with the event's content type and a
 * member flag before handing it to its holder. The posts are read from the LiveData given at
 * construction on every call, never copied.
 */
package cn.mitano.newsdigest.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.mitano.newsdigest.R;
import cn.mitano.newsdigest.ui.constant.LiveConstant;
import cn.mitano.newsdigest.ui.data.LiveData;
import cn.mitano.newsdigest.ui.data.LiveListData;
import cn.mitano.newsdigest.ui.viewholder.LiveConversationViewHolder;
import cn.mitano.newsdigest.ui.viewholder.LiveTextorImgViewHolder;
import cn.mitano.newsdigest.ui.viewholder.LiveVideoViewHolder;

import java.util.List;

/**
 * The body of a live event: optionally a header with its title and description, then its posts,
 * each in the row of its kind as on the live screen (conversation left/right, text or image,
 * video).
 */
public class MainBodyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_HEADER = -1;

    private final Context mContext;
    private final LiveData mData;
    private final LayoutInflater mInflater;
    private boolean hasHeader;

    public MainBodyAdapter(Context context, LiveData data) {
        mContext = context;
        mData = data;
        mInflater = LayoutInflater.from(context);
    }

    /**
     * Toggling the header shifts every post position by one, hence the full refresh.
     */
    public void setHeaderView(boolean hasHeader) {
        this.hasHeader = hasHeader;
        notifyDataSetChanged();
    }

    private List<LiveListData.LiveItemData> posts() {
        // A missing event or list counts as no posts, so getItemCount returns just the header
        // count.
        if (mData == null || mData.getList() == null) {
            return null;
        }
        return mData.getList().getTablelist();
    }

    private int headerCount() {
        return hasHeader ? 1 : 0;
    }

    @Override
    public int getItemCount() {
        List<LiveListData.LiveItemData> posts = posts();
        // Example: with the header on and 5 posts there are 6 rows, and the post at position 1 is
        // index 0.
        return headerCount() + (posts == null ? 0 : posts.size());
    }

    @Override
    public int getItemViewType(int position) {
        if (position < headerCount()) {
            return TYPE_HEADER;
        }
        // Only reached for positions within getItemCount, so with no header the list is non-null
        // here.
        return posts().get(position - headerCount()).getNewsType();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case TYPE_HEADER:
                return new HeaderViewHolder(mInflater.inflate(R.layout.item_main_body_header, parent, false));
            // Both conversation sides share one holder class and differ only in the inflated
            // layout.
            case LiveConstant.LIVE_RIGHT:
                return new LiveConversationViewHolder(mInflater.inflate(R.layout.layout_live_right, parent, false));
            case LiveConstant.LIVE_LEFT:
                return new LiveConversationViewHolder(mInflater.inflate(R.layout.layout_live_left, parent, false));
            case LiveConstant.LIVE_TEXT:
            case LiveConstant.LIVE_IMG:
            case LiveConstant.LIVE_AUDIO:
                // Text, image and audio posts share one layout; any other kind falls to the
                // default branch, which uses a different text-or-image layout.
                return new LiveTextorImgViewHolder(mInflater.inflate(R.layout.layout_live_zhibo_text_img, parent, false), mContext);
            case LiveConstant.LIVE_VIDEO:
                return new LiveVideoViewHolder(mInflater.inflate(R.layout.layout_live_video, parent, false), mContext);
            default:
                return new LiveTextorImgViewHolder(mInflater.inflate(R.layout.layout_live_xianchang_textorimg, parent, false), mContext);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof HeaderViewHolder) {
            ((HeaderViewHolder) holder).update();
            return;
        }
        // The holders of text and video posts get this index in the post list, not the adapter
        // position.
        int index = position - headerCount();
        LiveListData.LiveItemData item = posts().get(index);
        // Repeated on every bind, so each post carries the event's content type; a missing info
        // leaves the post's value as it was.
        if (mData.getInfo() != null) {
            item.setFrom(mData.getInfo().getContentType());
        }
        // Every post is given the member flag "1" whatever it held before.
        item.setHasMember("1");
        if (holder instanceof LiveConversationViewHolder) {
            ((LiveConversationViewHolder) holder).updateView(item, mContext);
        } else if (holder instanceof LiveVideoViewHolder) {
            ((LiveVideoViewHolder) holder).updateView(item, index);
        } else {
            ((LiveTextorImgViewHolder) holder).updateView(item, index);
        }
    }

    class HeaderViewHolder extends RecyclerView.ViewHolder {
        private final TextView title;
        private final TextView describe;

        HeaderViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.title);
            describe = (TextView) itemView.findViewById(R.id.describe);
        }

        void update() {
            // With no info the header keeps the text of its inflated layout.
            if (mData.getInfo() != null) {
                title.setText(mData.getInfo().getTitle());
                describe.setText(mData.getInfo().getDescribe());
            }
        }
    }
}
