/*
 * Binds a news row that shows a title and a GeneralBottomView footer with its own title hidden.
 * Tapping the root layout opens the item through GoActivityUtil, using the context given to the
 * constructor.
 */
package cn.mitano.newsdigest.ui.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;

import cn.mitano.newsdigest.R;
import cn.mitano.newsdigest.ui.data.NewsListData;
import cn.mitano.newsdigest.ui.util.GoActivityUtil;
import cn.mitano.newsdigest.ui.view.GeneralBottomView;
import cn.mitano.newsdigest.ui.view.TitleTextView;

public class NewsTypeForenticeViewHolder extends BaseRecyclerViewHolder{
    private Context mContext;
    @BindView(R.id.root)
    LinearLayout root;
    @BindView(R.id.title)
    TitleTextView titleText;
    @BindView(R.id.view_list_bottom)
    GeneralBottomView listBottomView;

    public NewsTypeForenticeViewHolder(Context mContext, View itemView) {
        super(itemView);
        this.mContext = mContext;
    }

    public void updateView(final NewsListData.NewsItemData data) {
        // Unlike the other rows, the title is set without an emptiness check or keyword highlight.
        titleText.setText(data.getTitle());
        listBottomView.setData(data);
        // Called after setData on every bind, so the hide is applied once the footer is filled.
        listBottomView.setTitleGone();
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GoActivityUtil.goActivity(mContext, data);
            }
        });
    }
}
