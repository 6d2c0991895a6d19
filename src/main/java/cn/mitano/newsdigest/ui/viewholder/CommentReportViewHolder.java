/*
 * Shows one report reason in a list with a check mark, and makes the reasons act as a single
 * choice that can also be cleared. A click flips its own row's flag, clears every other item's
 * flag in the shared list, and then asks the adapter's callback to refresh so that all rows are
 * redrawn from those flags. The selection is held only in the list items, not in the holder.
 */
package cn.mitano.newsdigest.ui.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import cn.mitano.newsdigest.R;
import cn.mitano.newsdigest.ui.adapter.CommentReportAdapter;
import cn.mitano.newsdigest.ui.model.CommentReportItemModel;

import java.util.List;

public class CommentReportViewHolder extends BaseRecyclerViewHolder {


    @BindView(R.id.text_title)
    TextView titleText;
    @BindView(R.id.img_selelct)
    ImageView selectImg;

    private Context mContext;


    public CommentReportViewHolder(View itemView, Context context) {
        super(itemView);
        this.mContext = context;
    }

    public void update(final int position, final List<CommentReportItemModel> list, final CommentReportAdapter.Callback callback) {

        final CommentReportItemModel model = list.get(position);
        // A null item shows no check mark.
        if (model != null) {
            if (model.isSelect) {
                selectImg.setVisibility(View.VISIBLE);
            } else {
                selectImg.setVisibility(View.GONE);

            }
        } else {
            selectImg.setVisibility(View.GONE);
        }

        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Example: with three items and item 1 selected, clicking row 1 leaves none
                // selected, and clicking row 2 selects 2 and clears 1.
                for (int i = 0; i < list.size(); i++) {
                    if (position == i) {
                        list.get(position).isSelect = !model.isSelect;
                    } else {
                        list.get(i).isSelect = false;
                    }
                }
                // Without a callback, the flags change but nothing asks for a redraw.
                if (callback != null) {
                    callback.onRefresh();
                }
            }
        });

        titleText.setText(model.reportContent);
    }


}
