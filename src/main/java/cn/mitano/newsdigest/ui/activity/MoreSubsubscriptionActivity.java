/*
 * Two-tab screen made of a HomeViewPager fed by MoreSubAdapter, with two clickable tab layouts
 * above it. initData builds the adapter on the support fragment manager, and initView looks up
 * every view by id. initActions then wires those views, so initView must run before initActions or
 * the fields are still null. A tab click swaps which underline is visible and which colour each
 * text and underline takes, then jumps the pager to page 0 or 1.
 */
package cn.mitano.newsdigest.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.mitano.newsdigest.R;
import cn.mitano.newsdigest.ui.adapter.MoreSubAdapter;
import cn.mitano.newsdigest.ui.event.BaseEvent;
import cn.mitano.newsdigest.ui.event.LoginEvent;
import cn.mitano.newsdigest.ui.view.TitleBar;
import cn.mitano.newsdigest.ui.widget.HomeViewPager;

public class MoreSubsubscriptionActivity extends BaseTintActivity {

    protected HomeViewPager viewpager;
    protected TitleBar titleBar;
    protected LinearLayout layoutChinaHao;
    protected TextView textChianHao;
    protected View viewLineChina;
    protected LinearLayout layoutExpert;
    protected TextView textExpert;
    protected View viewLineExpert;

    /**
     * Created in initData and attached to the pager in initActions.
     */
    private MoreSubAdapter moreSubAdapter;

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_more_sub;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        moreSubAdapter = new MoreSubAdapter(getSupportFragmentManager());
    }

    @Override
    public void initView() {
        viewpager = (HomeViewPager) findViewById(R.id.viewpager);
        titleBar = (TitleBar) findViewById(R.id.title_bar);
        layoutChinaHao = (LinearLayout) findViewById(R.id.layout_china_hao);
        layoutExpert = (LinearLayout) findViewById(R.id.layout_expert);
        textChianHao = (TextView) findViewById(R.id.text_chian_hao);
        viewLineChina = (View) findViewById(R.id.view_line_china);
        textExpert = (TextView) findViewById(R.id.text_expert);
        viewLineExpert = (View) findViewById(R.id.view_Line_expert);
    }

    @Override
    public void initActions() {
        titleBar.setBgGone();
        titleBar.setTitle(getString(R.string.title_menu_make));
        viewpager.setAdapter(moreSubAdapter);
        layoutChinaHao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewLineChina.setVisibility(View.VISIBLE);
                viewLineExpert.setVisibility(View.INVISIBLE);
                // The first colour value marks the selected tab and the second marks the other
                // one. The expert listener uses the same two values the other way round, so any
                // change has to be made in both listeners.
                textChianHao.setTextColor(-2471624);
                viewLineChina.setBackgroundColor(-2471624);
                textExpert.setTextColor(-14803426);
                viewLineExpert.setBackgroundColor(-14803426);
                // Passing false switches to the page at once, with no scroll animation.
                viewpager.setCurrentItem(0, false);
            }
        });
        layoutExpert.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewLineChina.setVisibility(View.INVISIBLE);
                viewLineExpert.setVisibility(View.VISIBLE);
                textChianHao.setTextColor(-14803426);
                viewLineChina.setBackgroundColor(-14803426);
                textExpert.setTextColor(-2471624);
                viewLineExpert.setBackgroundColor(-2471624);
                viewpager.setCurrentItem(1, false);
            }
        });
    }

    @Override
    public void onEvent(BaseEvent event) {
        super.onEvent(event);
        if (event instanceof LoginEvent) {
            // A LoginEvent of type 0 closes this screen. Every other event is handled only by the
            // base class.
            if (event.type == 0) {
                finish();
            }
        }
    }
}
