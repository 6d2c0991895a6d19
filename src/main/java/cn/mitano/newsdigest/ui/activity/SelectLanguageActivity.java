/*
 * Shows an animated logo, then two titles and a tag cloud of languages that the presenter supplies
 * through showLanguageList. Tapping a tag stores that entry's locale, plays the cloud's hide
 * animation and, 500 ms later, asks the presenter for advertising data. onResume restarts the
 * presenter and stages the reveal on one Handler: the titles appear at 1300 ms and the tag cloud
 * animates in at 1500 ms. mList is shared between showLanguageList, which replaces it, and the
 * click listener, which looks entries up by tapped position, so the tags and the list must keep
 * the same order.
 */
package cn.mitano.newsdigest.ui.activity;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.mitano.newsdigest.R;
import cn.mitano.newsdigest.ui.contract.SelectLanguageContract;
import cn.mitano.newsdigest.ui.data.LanguageListData;
import cn.mitano.newsdigest.ui.presenter.SelectLanguagePresenter;
import cn.mitano.newsdigest.ui.sharedpreferences.SettingUtil;
import cn.mitano.newsdigest.ui.util.DebugUtil;
import cn.mitano.newsdigest.ui.util.PhoneUtil;
import cn.mitano.newsdigest.ui.widget.TagCloudView;

import java.util.ArrayList;
import java.util.List;

public class SelectLanguageActivity extends BaseTintActivity implements SelectLanguageContract.View {

    @BindView(R.id.tag)
    TagCloudView mTagCloudView;
    @BindView(R.id.text)
    TextView mTextView;
    @BindView(R.id.text_english)
    TextView text_english;
    @BindView(R.id.icon)
    ImageView image;
    /**
     * Created in initData with this activity as both context and view, so initData must run before
     * onResume or any tag click uses it.
     */
    private SelectLanguagePresenter mPresenter;
    //  加载动画
    private AnimationDrawable frameAnim = null;
    // 设置延迟显示文字
    private Handler mHandle = new Handler();
    /**
     * Starts empty and is reassigned by showLanguageList, so tag positions are resolved against
     * the list the presenter last delivered.
     */
    List<LanguageListData.LanguageData> mList = new ArrayList<>();


    @Override
    public int getContentLayoutId() {
        return R.layout.activity_select_language;
    }

    @Override
    public void initData(Bundle bundle) {
        mPresenter = new SelectLanguagePresenter(this, this);
    }

    @Override
    public void initView() {
        // onResume casts getBackground() to AnimationDrawable, so this resource has to stay a
        // frame animation.
        image.setBackgroundResource(R.drawable.select_language_logo_ani);
    }

    @Override
    public void initActions() {
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) image.getLayoutParams();
        // On API 19 and above the logo sits 76 dp from the top, otherwise 51 dp; dip2px turns the
        // dp value into pixels for this device.
        if (Build.VERSION.SDK_INT >= 19) {
            lp.topMargin = PhoneUtil.dip2px(SelectLanguageActivity.this, 76);
        } else {
            lp.topMargin = PhoneUtil.dip2px(SelectLanguageActivity.this, 51);
        }
        image.setLayoutParams(lp);
        mTagCloudView.setOnTagClickListener(new TagCloudView.OnTagClickListener() {
            @Override
            public void onTagClick(final int position) {
                DebugUtil.debug(">>>>>>>>" + mList.size() + ">>>>>" + mList);
                // The tapped position indexes mList directly, e.g. position 2 stores the locale of
                // the third language delivered.
                SettingUtil.setLanguage(SelectLanguageActivity.this, mList.get(position).getLocal(), false);
                DebugUtil.debug(">>showHideAnimation>>>>>>");
                mTagCloudView.showHideAnimation(position);
                // The 500 ms delay gives showHideAnimation time to play before the presenter loads
                // advertising data.
                mHandle.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mPresenter.getAdvertisingData();
                    }
                }, 500);
            }
        });
    }

    @Override
    public void showLanguageList(List<LanguageListData.LanguageData> list) {
        // The same list feeds both the tag cloud and the click lookup, which keeps positions
        // aligned.
        mList = list;
        mTagCloudView.setTags(list);
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    /**
     * 执行透明动画
     */
    private void addAnimation(TextView item) {
        // Slides the view up from 50 dp below its place to 0 while fading alpha from 0.5 to 1;
        // only the translation is given the 500 ms duration, and the alpha animator keeps its
        // default duration.
        AnimatorSet animationSet = new AnimatorSet();  //组合动画
        ObjectAnimator translationY = ObjectAnimator.ofFloat(item, "translationY",
                PhoneUtil.dip2px(SelectLanguageActivity.this, 50), 0);
        ObjectAnimator alpha = ObjectAnimator.ofFloat(item, "alpha", 0.5f, 1f);//透明动画
        translationY.setDuration(500);
        animationSet.playTogether(translationY, alpha);  //两个动画同时开始
        animationSet.start();
    }


    @Override
    protected void onResume() {
        super.onResume();

        mPresenter.start();
        // Both titles are hidden first so they stay invisible until the 1300 ms runnable reveals
        // them.
        mTextView.setVisibility(View.GONE);
        text_english.setVisibility(View.GONE);
        // Reads back the drawable set in initView; it is played once because setOneShot(true)
        // follows.
        frameAnim = (AnimationDrawable) image.getBackground();
        frameAnim.start();

        //设置title,动画结束后再显示
        frameAnim.setOneShot(true);
        // Each onResume posts its own pair of runnables: titles at 1300 ms, then the tag cloud 200
        // ms later at 1500 ms.
        mHandle.postDelayed(new Runnable() {
            @Override
            public void run() {
                mTextView.setVisibility(View.VISIBLE);
                text_english.setVisibility(View.VISIBLE);
                addAnimation(mTextView);
                addAnimation(text_english);
            }
        }, 1300);
        mHandle.postDelayed(new Runnable() {
            @Override
            public void run() {
                mTagCloudView.showAnimation();
            }
        }, 1500);
    }
}
