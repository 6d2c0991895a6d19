/*
 * Profile screen built on a presenter-driven view contract. MyPresenter is created in initData,
 * started in initActions, and calls back into setUser, showLoading and hideLoading. Each menu row
 * passes a fixed index to presenter.openNext, and the title bar's right button triggers logout.
 * Which rows are visible depends on the language stored by SettingUtil. The activity subscribes to
 * EventBus so that a LoginEvent of type 10 re-reads the stored name and avatar.
 */
package cn.mitano.newsdigest.ui.activity;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.mitano.newsdigest.R;
import cn.mitano.newsdigest.ui.contract.MyContract;
import cn.mitano.newsdigest.ui.event.BaseEvent;
import cn.mitano.newsdigest.ui.event.LoginEvent;
import cn.mitano.newsdigest.ui.presenter.MyPresenter;
import cn.mitano.newsdigest.ui.sharedpreferences.LoginSharedpreferences;
import cn.mitano.newsdigest.ui.sharedpreferences.SettingUtil;
import cn.mitano.newsdigest.ui.util.LoadingUtil;
import cn.mitano.newsdigest.ui.view.MyTopView;

import com.facebook.drawee.view.SimpleDraweeView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MyActivity extends BaseTintActivity implements MyContract.MyView {

    @BindView(R.id.title_bar)
    MyTopView titleBar;
    @BindView(R.id.avatar)
    SimpleDraweeView avatar;
    @BindView(R.id.name)
    TextView name;

    @BindView(R.id.r_follow)
    RelativeLayout follow;

    @BindView(R.id.r_settled_in)
    RelativeLayout settledInLayout;

    /**
     * Receives this activity as both context and view; it is created before initActions starts it.
     */
    MyPresenter presenter;

    private LoadingUtil loadingUtil;

    @Override
    public int getContentLayoutId() {
        return R.layout.acticity_my;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        presenter=new MyPresenter(this,this);
        // EventBus rejects registering the same subscriber twice, so the check keeps a repeated
        // initData from throwing.
        if(!EventBus.getDefault().isRegistered(MyActivity.this)) {
            EventBus.getDefault().register(this);
        }
        // Shared LoadingUtil instance; initLoading ties it to this activity before showLoading or
        // hideLoading can run.
        loadingUtil=LoadingUtil.getInstance();
        loadingUtil.initLoading(this);
    }

    @Override
    public void initView() {
        titleBar.setTitle(getResources().getString(R.string.mine));
        titleBar.setRight(getResources().getString(R.string.log_out));
    }

    @Override
    public void initActions() {
        presenter.start();
        findViewById(R.id.r_edit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Indices passed to openNext: edit 0, collect 1, comment 2, submission 3, follow
                // 4, settled-in 5. The presenter decides what each index opens.
                presenter.openNext(0);
            }
        });
        findViewById(R.id.r_collect).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.openNext(1);
            }
        });
        findViewById(R.id.r_comment).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.openNext(2);
            }
        });
        findViewById(R.id.r_submission).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.openNext(3);
            }
        });
        settledInLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.openNext(5);
            }
        });

        titleBar.setOnclickRightListener(new MyTopView.OnClickRightListener() {
            @Override
            public void onClickRight() {
                presenter.logout();
            }
        });

        follow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.openNext(4);
            }
        });
        // The submission row is shown only for "zh" or "en"; for example, "fr" hides it.
        if(!SettingUtil.getLanguage(this).equals("zh")&&!SettingUtil.getLanguage(this).equals("en")){
            findViewById(R.id.r_submission).setVisibility(View.GONE);
        }else{
            findViewById(R.id.r_submission).setVisibility(View.VISIBLE);
        }

        // The follow row is shown only for "zh"; for "en" it is hidden while the submission row
        // stays visible.
        if(SettingUtil.getLanguage(this).equals("zh")){
            follow.setVisibility(View.VISIBLE);
            settledInLayout.setVisibility(View.GONE);
        }else{
            follow.setVisibility(View.GONE);
            settledInLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void setUser() {
        // Name and avatar are read from stored login values rather than from the presenter, so
        // they show whatever was saved last.
        name.setText(LoginSharedpreferences.getUsername(this));
        avatar.setImageURI(Uri.parse(LoginSharedpreferences.getUseravatar(this)));
    }

    @Override
    public void showLoading() {
        loadingUtil.showLoading(this);
    }

    @Override
    public void hideLoading() {
        loadingUtil.hideLoading();
    }

    @Override
    @Subscribe
    public void onEvent(BaseEvent event) {
        super.onEvent(event);
        if (event instanceof LoginEvent) {
            // Type 10 re-runs setUser so the header picks up newly saved login values; other types
            // are left to the base class.
            if (event.type == 10) {
                setUser();
            }
        }
    }
}
