/*
 * Shows a list of words, each in a single TextView row, and hands the word of a tapped row to an
 * optional listener. The caller replaces the words with setData or empties them with clear, and
 * both redraw the whole list. The isHot flag is fixed at construction and only sets the gravity
 * when a view is created, so one adapter never mixes centred and uncentred rows.
 */
package cn.mitano.newsdigest.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.mitano.newsdigest.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Search words: the hot words (cells of a grid) or the search history (full-width rows). Tapping
 * a word hands it to the listener.
 */
public class SearchAdapter extends RecyclerView.Adapter<SearchAdapter.WordViewHolder> {

    /**
     * Told which word was tapped.
     */
    public interface SearchItemClickListener {
        void onItemClicked(String content);
    }

    private final Context mContext;
    private final boolean isHot;
    private final SearchItemClickListener listener;
    /**
     * The adapter owns this list: setData copies the given words in, so later changes to the
     * caller's list are not seen until setData is called again.
     */
    private final List<String> mList = new ArrayList<>();

    public SearchAdapter(Context context, boolean isHot, SearchItemClickListener listener) {
        mContext = context;
        this.isHot = isHot;
        this.listener = listener;
    }

    public void setData(List<String> list) {
        mList.clear();
        if (list != null) {
            mList.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void clear() {
        mList.clear();
        notifyDataSetChanged();
    }

    @Override
    public WordViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView textView = (TextView) LayoutInflater.from(mContext).inflate(R.layout.item_search_word, parent, false);
        // Gravity is set once for each created view and never reset on bind, which holds because
        // isHot is final for the adapter.
        if (isHot) {
            textView.setGravity(Gravity.CENTER);
        }
        return new WordViewHolder(textView);
    }

    @Override
    public void onBindViewHolder(WordViewHolder holder, int position) {
        final String word = mList.get(position);
        holder.text.setText(word);
        // A new listener is set on every bind, so a recycled view reports the word it now shows
        // and not the one it held before.
        holder.text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClicked(word);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    static class WordViewHolder extends RecyclerView.ViewHolder {
        final TextView text;

        WordViewHolder(TextView itemView) {
            super(itemView);
            text = itemView;
        }
    }
}
