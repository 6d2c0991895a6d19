/*
 * Wraps a horizontally scrolling list of authors. Every constructor inflates the layout into this
 * view and then attaches a horizontal LinearLayoutManager and a HorizontalSpecialistAdapter.
 * setData passes the author list straight to that adapter.
 */
package cn.mitano.newsdigest.ui.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import cn.mitano.newsdigest.R;
import cn.mitano.newsdigest.ui.adapter.HorizontalSpecialistAdapter;
import cn.mitano.newsdigest.ui.data.NewsListData;

import java.util.List;

public class SpecialistRecyclerView extends LinearLayout {

    private Context mContext;
    private HorizontalSpecialistAdapter adapter;
    private RecyclerView rvSpecialist;

    public SpecialistRecyclerView(Context context) {
        super(context);
        mContext =context;
        initViews();
        initEvents();
    }

    public SpecialistRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mContext =context;
        initViews();
        initEvents();
    }

    public SpecialistRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext =context;
        initViews();
        initEvents();
    }

    private void initViews() {
        // Passing this with attachToRoot set to true makes this LinearLayout the parent, so
        // findViewById below finds rv_specialist inside it.
        LayoutInflater.from(mContext).inflate(R.layout.view_opinion_specialist,this,true);
        rvSpecialist = (RecyclerView) findViewById(R.id.rv_specialist);
    }

    /**
     * This must run after initViews, because it uses rvSpecialist, which is set there.
     */
    private void initEvents() {
        LinearLayoutManager layoutmanager = new LinearLayoutManager(mContext,LinearLayoutManager.HORIZONTAL,false);
        rvSpecialist.setLayoutManager(layoutmanager);
        adapter = new HorizontalSpecialistAdapter(mContext);
        rvSpecialist.setAdapter(adapter);
    }

    /**
     * The adapter exists from construction onward, so this may be called at any time after the
     * view is built.
     */
    public void setData(List<NewsListData.AuthList> list) {
        adapter.setData(list);

    }
}
