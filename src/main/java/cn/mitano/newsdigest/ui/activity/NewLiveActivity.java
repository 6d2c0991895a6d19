/*
 * Shows a ViewPager filled by LiveViewPagerAdapter, under a row of six image buttons. The
 * ViewPager and buttons are injected into fields by @BindView. getContentLayoutId names the
 * layout, and initView attaches the adapter. initActions gives every button a click listener: back
 * shows a toast and finishes the activity, and the other five only show a toast.
 */
package cn.mitano.newsdigest.ui.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.BindView;

import cn.mitano.newsdigest.R;
import cn.mitano.newsdigest.ui.adapter.LiveViewPagerAdapter;

public class NewLiveActivity extends BaseTintActivity {

    @BindView(R.id.viewpager)
    ViewPager viewpager;

    private LiveViewPagerAdapter adapter;

    @Override
    public int getContentLayoutId() {
        // This layout must contain the viewpager and all six img_* ids, because every bound field
        // here is a required view.
        return R.layout.layout_new_live_activity;
    }

    @Override
    public void initData(Bundle bundle) {

    }

    @Override
    public void initView() {
        // The adapter is built with this activity as its context, and a new one replaces any
        // earlier adapter each time initView runs.
        adapter = new LiveViewPagerAdapter(this);
        // viewpager must already be bound when this runs, otherwise this call fails with a
        // NullPointerException.
        viewpager.setAdapter(adapter);
    }

    @Override
    public void initActions() {
        // The back button is the only one that changes state: after its toast, finish() closes the
        // activity.
        backImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(NewLiveActivity.this,"点击了返回按钮",Toast.LENGTH_SHORT).show();
                finish();
            }
        });

        // The subscription, up, down, collect and share buttons give only toast feedback and take
        // no other action.
        subscriptionImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(NewLiveActivity.this,"点击了订阅按钮",Toast.LENGTH_SHORT).show();
            }
        });

        upImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(NewLiveActivity.this,"点击了上排序按钮",Toast.LENGTH_SHORT).show();
            }
        });

        downImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(NewLiveActivity.this,"点击了下排序按钮",Toast.LENGTH_SHORT).show();
            }
        });

        collectImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(NewLiveActivity.this,"点击了收藏按钮",Toast.LENGTH_SHORT).show();
            }
        });

        shareImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(NewLiveActivity.this,"点击了分享按钮",Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * These buttons are declared after the methods but are bound the same way as viewpager, and
     * each one gets its listener in initActions.
     */
    @BindView(R.id.img_back)
    ImageView backImg;

    @BindView(R.id.img_subscription)
    ImageView subscriptionImg;

    @BindView(R.id.img_up)
    ImageView upImg;

    @BindView(R.id.img_down)
    ImageView downImg;

    @BindView(R.id.img_collect)
    ImageView collectImg;

    @BindView(R.id.img_share)
    ImageView shareImg;
}
