/*
 * Hosts the Alibaba feedback SDK's fragment in this activity's content area, handing the SDK this
 * activity before fetching the fragment and clearing both in onDestroy.
 */
package cn.mitano.newsdigest.ui.activity;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.widget.LinearLayout;

import butterknife.BindView;

import cn.mitano.newsdigest.R;
import cn.mitano.newsdigest.ui.util.PhoneUtil;

import com.alibaba.sdk.android.feedback.impl.FeedbackAPI;

public class AliChineseFeedBackActivity extends BaseTintActivity {
    @BindView(R.id.root)
    LinearLayout root;

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_alifeedback;
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public void initView() {
        // From API 19 the root gets a 25 dp top inset, converted to pixels for this screen's
        // density.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            root.setPadding(0, PhoneUtil.dip2px(this, 25), 0, 0);
        }
        // Set before getFeedbackFragment() is called, and cleared with cleanActivity() when this
        // screen is destroyed.
        FeedbackAPI.activity = this;

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        Fragment feedback = FeedbackAPI.getFeedbackFragment();
        // Replacing rather than adding leaves a single feedback fragment in R.id.content.
        transaction.replace(R.id.content, feedback);
        transaction.commit();
    }

    @Override
    public void initActions() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        FeedbackAPI.cleanFeedbackFragment();
        FeedbackAPI.cleanActivity();
    }
}
