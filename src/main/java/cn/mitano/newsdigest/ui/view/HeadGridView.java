/*
 * Shows a three-column grid of sub-menu entries that starts with at most three items and switches
 * to the full list when the open row is tapped. setData keeps the full list and fills threeSubmenu
 * from it, but only while the adapter is still empty. The click listener then swaps the adapter
 * between the two stored lists and flips the arrow icon, so later taps need no further setData
 * call.
 */
package cn.mitano.newsdigest.ui.view;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.mitano.newsdigest.R;
import cn.mitano.newsdigest.ui.adapter.HeadLiveGridAdapter;
import cn.mitano.newsdigest.ui.data.NewsListData;

import java.util.ArrayList;
import java.util.List;

public class HeadGridView extends RelativeLayout {

    private RecyclerView recyclerView;
    private ImageView openImg;
    private Context mContext;
    private GridLayoutManager layoutManager;
    private HeadLiveGridAdapter adapter;
    private RelativeLayout openLayout;
    /**
     * False means the short list is showing; flipped on each tap of openLayout before the adapter
     * is refilled.
     */
    private boolean isOpen;
    private List<NewsListData.SubMenu> submenu;
    /**
     * Filled once, by the first setData that finds the adapter empty, and never cleared
     * afterwards.
     */
    private List<NewsListData.SubMenu> threeSubmenu;

    public HeadGridView(Context context) {
        super(context);
        this.mContext = context;
        initViews();
        initActions();
    }

    public HeadGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        initViews();
        initActions();
    }

    public HeadGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        initViews();
        initActions();
    }

    private void initViews() {
        isOpen = false;
        submenu = new ArrayList<>();
        threeSubmenu = new ArrayList<>();
        // Inflation must come before these lookups, and initViews must run before initActions,
        // which uses recyclerView and openLayout.
        LayoutInflater.from(mContext).inflate(R.layout.view_home_head_grid, this, true);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        openImg = (ImageView) findViewById(R.id.img_open);
        openLayout = (RelativeLayout) findViewById(R.id.layout_open);
    }

    private void initActions() {
        layoutManager = new GridLayoutManager(mContext, 3);
        layoutManager.setAutoMeasureEnabled(true);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new HeadLiveGridAdapter(mContext);
        recyclerView.setAdapter(adapter);

        openLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                isOpen = !isOpen;
                if (isOpen) {
                    adapter.setData(submenu);
                    openImg.setImageResource(R.drawable.shouqi_btn);
                } else {
                    openImg.setImageResource(R.drawable.zhankai_btn);
                    adapter.setData(threeSubmenu);
                }

            }
        });
    }

    /**
     * A null list is ignored. The short list is built only while the adapter has no items: five
     * entries give entries 0, 1 and 2, and two entries give both. A later call only replaces the
     * full list, which shows on the next tap that opens the grid.
     */
    public void setData(List<NewsListData.SubMenu> submenu) {
        if (submenu != null) {
            this.submenu = submenu;
            if (adapter.getItemCount() == 0) {
                if (submenu.size() > 3) {
                    threeSubmenu.add(submenu.get(0));
                    threeSubmenu.add(submenu.get(1));
                    threeSubmenu.add(submenu.get(2));
                } else {
                    threeSubmenu.addAll(submenu);
                }
                adapter.setData(threeSubmenu);
            }
        }
    }

}
