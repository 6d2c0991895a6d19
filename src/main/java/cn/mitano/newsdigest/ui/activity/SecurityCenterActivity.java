/*
 * Offers two rows, account logout and information about logout, and each one opens
 * TestWebViewActivity. onViewClicked builds a NewsItemData holding a page URL and a type constant,
 * then passes it as the serializable extra "data". The logout row requires a login: without one it
 * opens LoginActivity and stops. With one, it builds the URL from a string resource plus the
 * stored username and token as query parameters.
 */
package cn.mitano.newsdigest.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;

import cn.mitano.newsdigest.R;
import cn.mitano.newsdigest.ui.data.NewsListData;
import cn.mitano.newsdigest.ui.sharedpreferences.LoginSharedpreferences;
import cn.mitano.newsdigest.ui.view.TitleBar;

public class SecurityCenterActivity extends BaseTintActivity {
    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.layout_logout)
    RelativeLayout layoutLogout;
    @BindView(R.id.layout_logout_about)
    RelativeLayout layoutLogoutAbout;

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_security_center;
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public void initView() {
        titleBar.setTitle(getString(R.string.security_center));
    }

    @Override
    public void initActions() {

    }

    @OnClick({R.id.layout_logout, R.id.layout_logout_about})
    public void onViewClicked(View view) {
        // The intent, bundle and item are built before the switch and are shared by both cases.
        Intent intent = new Intent(this, TestWebViewActivity.class);
        Bundle bundle = new Bundle();
        NewsListData.NewsItemData mData = new NewsListData.NewsItemData();
        switch (view.getId()) {
            case R.id.layout_logout:
                if (!LoginSharedpreferences.isLogin(this)) {
                    startActivity(new Intent(this, LoginActivity.class));
                    return;
                }
                // The stored username is passed through Uri.decode before it goes into the query
                // string. The token is added as stored.
                String url = getString(R.string.logout_url) + "?username="
                        + Uri.decode(LoginSharedpreferences.getUsername(this)) + "&token=" + LoginSharedpreferences.getToken(this);
                mData.setArtUrl(url);
                mData.setType(TestWebViewActivity.TYPE_LOGOUT);
                break;
            case R.id.layout_logout_about:
                // The url variable declared in the case above is reused here, because all cases of
                // a switch share one scope; it is assigned before its use.
                url = "https://app.news-portal.example/privacy/logout.html";
                mData.setArtUrl(url);
                mData.setType(TestWebViewActivity.TYPE_LOGOUT_ABOUT);
                break;
        }
        // TestWebViewActivity reads the item under the key "data", using its type to tell the two
        // pages apart.
        bundle.putSerializable("data", mData);
        intent.putExtras(bundle);
        startActivity(intent);
    }

}
