/*
 * Runs the settings screen: it shows the current language, font size, cache size and version, and
 * routes each row tap to SetPresenter, mostly through showNextActivity with a numeric index chosen
 * by the clicked row. The presenter reports back through the SetContract.View text setters and the
 * cache dialog methods. EventBus links the screen to other components: a ChangeLanguageEvent
 * closes it, and OfflineEvent progress turns the offline row into a cancel control tracked by
 * isDownload. Registration happens in initData and is undone in onDestroy.
 */
package cn.mitano.newsdigest.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.mitano.newsdigest.R;
import cn.mitano.newsdigest.net.service.OfflineService;
import cn.mitano.newsdigest.ui.contract.SetContract;
import cn.mitano.newsdigest.ui.data.NewsListData;
import cn.mitano.newsdigest.ui.event.BaseEvent;
import cn.mitano.newsdigest.ui.event.ChangeLanguageEvent;
import cn.mitano.newsdigest.ui.event.OfflineEvent;
import cn.mitano.newsdigest.ui.presenter.SetPresenter;
import cn.mitano.newsdigest.ui.sharedpreferences.SettingUtil;
import cn.mitano.newsdigest.ui.util.AppUtil;
import cn.mitano.newsdigest.ui.util.ClearDialogUtil;
import cn.mitano.newsdigest.ui.view.RedCircleView;
import cn.mitano.newsdigest.ui.view.TitleBar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class SetActivity extends BaseTintActivity implements SetContract.View {

    @BindView(R.id.language)
    TextView language;// 显示当前语言
    @BindView(R.id.font_size)
    TextView fontSize;//显示当前字体大小
    @BindView(R.id.cache_size)
    TextView cacheSize;//缓存大小
    @BindView(R.id.download_count)
    TextView downloadCount;// 下载的个数提示文字
    @BindView(R.id.offline_text)
    TextView offlineText;//下载文字提示
    @BindView(R.id.version_code)
    TextView versionCode;// 版本更新号
    @BindView(R.id.title_view)
    TitleBar titleBar;// 设置页面的Title
    @BindView(R.id.read_offline)
    RelativeLayout readOffline;//离线阅读
    @BindView(R.id.red_circle)
    RedCircleView mRedCircleView;//检测更新的红点提示
    @BindView(R.id.text_user_agreement)
    TextView agreementText;//用户协议
    @BindView(R.id.text_persion_info_shouji)
    TextView shoujiInfoText;// 个人信息收集，第三方sdk
    @BindView(R.id.layouit_invite)
    LinearLayout inviteLayout;//邀请码布局
    @BindView(R.id.layout_safe)
    LinearLayout safeLayout;//安全中心
    private ClearDialogUtil clearDialogUtil;//清除缓存弹窗
    private SetPresenter mPresenter;
    /**
     * Set true by each OfflineEvent and false when the user cancels; decides whether a tap on the
     * offline row opens the offline page or stops the download.
     */
    private boolean isDownload;

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_set;
    }

    @Override
    public void initData(Bundle bundle) {
        // The isRegistered check avoids registering twice, which EventBus rejects with an
        // exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        mPresenter = new SetPresenter(this, this);
        clearDialogUtil = ClearDialogUtil.getInstance(this);
        // initDialog prepares the dialog that showCleanCacheLoading, showCleanSuccessDialog and
        // hideSuccessDialog later show and hide.
        clearDialogUtil.initDialog();

    }

    @Override
    public void initView() {
        titleBar.setTitle(getResources().getString(R.string.title_set));
        showVersion();//显示版本号
        // The red dot is visible only when the stored new-version flag is set; otherwise it is
        // removed from layout with GONE.
        mRedCircleView.setVisibility(SettingUtil.isHaveNewVersion(this) ? View.VISIBLE : View.GONE);
    }

    @Override
    public void initActions() {
        // start runs once per creation; onResume additionally calls the presenter's onResume each
        // time the screen returns.
        mPresenter.start();
        findViewById(R.id.change_language).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Index 0 belongs to the change_language row; the other rows pass 1 to 4 and 6,
                // and the offline row passes 5.
                mPresenter.showNextActivity(0);
            }
        });

        findViewById(R.id.clean_cache).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPresenter.cleaCache();
            }
        });

        findViewById(R.id.font_size_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPresenter.showNextActivity(1);
            }
        });

        findViewById(R.id.feed_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPresenter.showNextActivity(2);
            }
        });
        findViewById(R.id.about_us).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPresenter.showNextActivity(3);
            }
        });
        findViewById(R.id.grade).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPresenter.showNextActivity(4);
            }
        });
        findViewById(R.id.check_update).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPresenter.checkUpdate();
            }
        });
        findViewById(R.id.layout_security_center).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPresenter.showNextActivity(6);
            }
        });
        // Acts as a toggle: with no download running it opens page 5; during a download it sends a
        // stop request and resets the row until another OfflineEvent arrives.
        readOffline.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isDownload) {
                    mPresenter.showNextActivity(5);
                } else {
                    isDownload = false;
                    // The service receives an Intent whose "action" extra is 1, and the row text
                    // reverts to the plain offline label.
                    Intent intent = new Intent(SetActivity.this, OfflineService.class);
                    intent.putExtra("action", 1);
                    startService(intent);
                    offlineText.setText(getResources().getString(R.string.read_offline));
                    downloadCount.setText("");
                }
            }
        });
        agreementText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SetActivity.this, TestWebViewActivity.class);
                Bundle bundle = new Bundle();
                NewsListData.NewsItemData mData = new NewsListData.NewsItemData();
                // Only a stored language of exactly "zh" selects the Chinese agreement page; every
                // other value gets the English one.
                if (SettingUtil.getLanguage(SetActivity.this).equals("zh")) {
                    mData.setArtUrl("http://m.portal.example/privacy/cn.html");
                } else {
                    mData.setArtUrl("http://m.portal.example/privacy/en.html");
                }
                mData.setType(TestWebViewActivity.TYPE_YHXY);
                // URL and page type travel to TestWebViewActivity inside a Serializable
                // NewsItemData under the key "data".
                bundle.putSerializable("data", mData);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        inviteLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SetActivity.this, InviteCodeActivity.class);
                startActivity(intent);
            }
        });
        shoujiInfoText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SetActivity.this, TestWebViewActivity.class);
                Bundle bundle = new Bundle();
                NewsListData.NewsItemData mData = new NewsListData.NewsItemData();
                // Same hand-off as the agreement link, but the URL does not depend on the language
                // and the type is TYPE_INFO_COLLECT.
                mData.setArtUrl("https://k1.m.portal.example/static/rules.html");
                mData.setType(TestWebViewActivity.TYPE_INFO_COLLECT);
                bundle.putSerializable("data", mData);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        /**
         * 如果是中文 显示邀请码 和收集信息界面
         *
         */
        if (!SettingUtil.isChinaLanguage(SetActivity.this)) {
            // For any non-Chinese language the invite, information-collection and safety rows are
            // hidden; for Chinese they keep their layout visibility.
            inviteLayout.setVisibility(View.GONE);
            shoujiInfoText.setVisibility(View.GONE);
            safeLayout.setVisibility(View.GONE);
        }
    }

    @Override
    @Subscribe
    public void onEvent(BaseEvent mEvent) {
        // The base class handles the event first; the branches below add this screen's own
        // reactions.
        super.onEvent(mEvent);
        //设置语言/进入主页面
        if (mEvent instanceof ChangeLanguageEvent) {
            // A language change closes settings rather than refreshing its texts in place.
            finish();
        } else if (mEvent instanceof OfflineEvent) {
            isDownload = true;
            offlineText.setText(getResources().getString(R.string.cancel_download));
            // Progress shows as "current/total", e.g. currentPosition 3 and totalPosition 10 give
            // "3/10".
            downloadCount.setText(((OfflineEvent) mEvent).currentPosition + "/" + ((OfflineEvent) mEvent).totalPosition);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Lets the presenter refresh its displayed values each time the screen comes back into
        // view.
        mPresenter.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Mirrors the registration in initData so the finished activity stops receiving events.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void setTextSizeText(String string) {
        fontSize.setText(string);
    }

    @Override
    public void setCacheSizeText(String Size) {
        cacheSize.setText(Size);
    }

    @Override
    public void setLanguageText(String languageText) {
        language.setText(languageText);
    }

    @Override
    public void showCleanCacheLoading() {
        clearDialogUtil.show(false);
    }

    @Override
    public void showCleanSuccessDialog() {
        // Hiding before show(true) swaps the loading state for the success state in the single
        // dialog.
        clearDialogUtil.hide();
        clearDialogUtil.show(true);
    }

    @Override
    public void hideSuccessDialog() {
        clearDialogUtil.hide();
    }

    @Override
    public void showVersion() {
        /**
         * 显示版本号
         */
        versionCode.setText("V " + AppUtil.getVersionName(SetActivity.this));
    }
}
