/*
 * A RelativeLayout that lists topic comments in a vertical RecyclerView through CommentAdapter in
 * TYPE_TOPIC mode. Each constructor stores the context, inflates the layout into this view, and
 * then builds the adapter. setData hands a list to adapter.refresh.
 */
package cn.mitano.newsdigest.ui.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import cn.mitano.newsdigest.R;
import cn.mitano.newsdigest.ui.activity.CommentListActivity;
import cn.mitano.newsdigest.ui.adapter.CommentAdapter;
import cn.mitano.newsdigest.ui.data.CommentListModel;

import java.util.List;

public class SpecialTopicCommentView extends RelativeLayout {
	private RecyclerView recyclerView;
	private CommentAdapter adapter;
	private Context mContext;
	public SpecialTopicCommentView(Context context) {
		super(context);
		this.mContext = context;
		initViews();
		initActions();
	}
	public SpecialTopicCommentView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;
		initViews();
		initActions();
	}
	
    public SpecialTopicCommentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        initViews();
        initActions();
    }
    
    private void initViews(){
    	
		LayoutInflater.from(mContext).inflate(
				R.layout.view_special_topic_commentview,
				this, true);
		recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
    }
    
    private void initActions(){
        // The adapter starts with null data, and its content arrives later through setData.
        adapter = new CommentAdapter(mContext, null,
                CommentListActivity.TYPE_TOPIC);
        new WarpLinearLayoutManager(mContext);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        // Tells the RecyclerView that item changes do not alter its own size, so it can skip a
        // full relayout.
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
    }
    
	public void setData(List<CommentListModel.CommentItemModel> items) {
		// A null list is ignored, so the comments already shown stay on screen.
		if (items != null) {
			adapter.refresh(items);
		}
	}
}
