/*
 * Decides what comes after the splash screen. On first run, start calls the no-argument
 * view.sendMessage(); otherwise it asks the server for the ad setting. The reply's state picks
 * between the main screen, passing an ad resource and click url to the view, or the
 * sendToTxAdActivity path, and any request error goes to the main screen. showNextActivity then
 * starts the language selection, main or advertising activity based on first-run status, app id,
 * channel and whether an ad was found. Separately, a logged-in user's follow list is fetched and
 * stored through DBUtil on a background thread; the author presenters' onResume reads that table
 * later.
 */
package cn.mitano.newsdigest.ui.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import cn.mitano.newsdigest.R;
import cn.mitano.newsdigest.net.callback.NetWorkCallBack;
import cn.mitano.newsdigest.net.data.ErrorConnectModel;
import cn.mitano.newsdigest.net.util.AppUtil;
import cn.mitano.newsdigest.ui.activity.AdvertisingActivity;
import cn.mitano.newsdigest.ui.activity.MainActivity;
import cn.mitano.newsdigest.ui.activity.SelectLanguageActivity;
import cn.mitano.newsdigest.ui.constant.ContentTypeConstant;
import cn.mitano.newsdigest.ui.contract.SplashContract;
import cn.mitano.newsdigest.ui.data.AdTyepData;
import cn.mitano.newsdigest.ui.data.NewsListData;
import cn.mitano.newsdigest.ui.data.SpecialistData;
import cn.mitano.newsdigest.ui.db.DBUtil;
import cn.mitano.newsdigest.ui.model.SpecialistDataSource;
import cn.mitano.newsdigest.ui.model.SubscribeDataSource;
import cn.mitano.newsdigest.ui.sharedpreferences.FirstUtil;
import cn.mitano.newsdigest.ui.sharedpreferences.LoginSharedpreferences;

import java.util.List;

public class SplashPresenter implements SplashContract.Presenter {

    Context mContext;

    SplashContract.View mView;

    SubscribeDataSource mDataSource ;

    public SplashPresenter(Context context, SplashContract.View view) {

        this.mContext = context;
        mView = view;
        this.mDataSource = new SubscribeDataSource(context);
    }

    @Override
    public void getAdvertisingData() {
        mDataSource.getAdType(new NetWorkCallBack() {
            @Override
            public void onSuccess(Object oblSuc) {
                // The reply is used without a null check, so this callback expects a non-null
                // AdTyepData.
                AdTyepData mAdTyepData = (AdTyepData)oblSuc;
                if (mAdTyepData.getState() == 0) { //不显示广告
                    mView.sendToMainActivity();
                } else if (mAdTyepData.getState() == 1) {
                    List<NewsListData.NewsItemData> mResourcesDatas = mAdTyepData.getResources();
                    List<NewsListData.NewsItemData> mClickUrlDatas = mAdTyepData.getClickUrl();
                    // A RES_TYPE_MP4 resource type shows no ad from here and opens the main
                    // screen.
                    if (mAdTyepData.getResType() == AdvertisingActivity.RES_TYPE_MP4) {
                        mView.sendToMainActivity();
                    } else {
                        // getNumber picks which entry of the resource and click-url lists to use.
                        // The resource entry must exist at that index and have a non-empty resurl;
                        // number 2, for example, needs at least 3 resources. Otherwise the
                        // no-argument sendMessage is used.
                        if (mResourcesDatas != null && mClickUrlDatas != null && mResourcesDatas.size() > mAdTyepData.getNumber() && mResourcesDatas.get(mAdTyepData.getNumber()) != null && !TextUtils.isEmpty(mResourcesDatas.get(mAdTyepData.getNumber()).getResurl())) {
                            // A missing or empty click url at the same index still shows the ad,
                            // with an empty click url passed.
                            if (mClickUrlDatas.size() > mAdTyepData.getNumber() && mClickUrlDatas.get(mAdTyepData.getNumber()) != null && !TextUtils.isEmpty(mClickUrlDatas.get(mAdTyepData.getNumber()).getClickurl())) {
                                mView.sendMessage(mResourcesDatas.get(mAdTyepData.getNumber()).getResurl(), mClickUrlDatas.get(mAdTyepData.getNumber()).getClickurl(), mAdTyepData);
                            } else {
                                mView.sendMessage(mResourcesDatas.get(mAdTyepData.getNumber()).getResurl(), "", mAdTyepData);
                            }
                        } else {
                            mView.sendMessage();
                        }
                    }

                } else if (mAdTyepData.getState() == 2) {
                    // State 2 takes the same path as state 0.
                    mView.sendToMainActivity();
                } else if (mAdTyepData.getState() == 3) {
                    // State 3 hands the whole reply to the view; any state other than 0 to 3 makes
                    // no view call.
                    mView.sendToTxAdActivity(mAdTyepData);
                }
            }

            @Override
            public void onError(ErrorConnectModel ecData) {
                // Any request failure falls back to the main screen.
                mView.sendToMainActivity();
            }
        });

    }

    @Override
    public void showNextActivity(boolean havadvertising, String imageUrl, String clickUrl, AdTyepData mAdTyepData) {
        String channel = AppUtil.getChannelName(mContext);
        // On the first launch of a build with this app_id value, language selection opens first;
        // this branch takes priority over the channel and ad checks.
        if (FirstUtil.isFirst(mContext) && mContext.getString(R.string.app_id).equals("chinaApp")) {
            Intent intent = new Intent(mContext, SelectLanguageActivity.class);
            mContext.startActivity(intent);
        } else if (channel != null && channel.equals("google")) {
            Intent intent = new Intent(mContext, MainActivity.class);
            mContext.startActivity(intent);
            ((Activity) mContext).finish();
        } else if (havadvertising) {
            // When ContentTypeConstant.isHaveMain is true, the ad activity is not started and
            // nothing else is started in its place.
            if (!ContentTypeConstant.isHaveMain) {
                Intent mIntent = new Intent(mContext, AdvertisingActivity.class);
                Bundle mBundle = new Bundle();
                mBundle.putString("imageUrl", imageUrl);
                mBundle.putString("clickUrl", clickUrl);
                // imageUrl and clickUrl go under literal keys and the reply under
                // ADVERTISINGACTIVITY_DATA, so AdvertisingActivity must read those same keys.
                mBundle.putSerializable(AdvertisingActivity.ADVERTISINGACTIVITY_DATA, mAdTyepData);
                mIntent.putExtras(mBundle);
                mContext.startActivity(mIntent);
            }
        } else {
            // With no ad, a state-3 reply is still routed to sendToTxAdActivity; a null reply goes
            // to the main screen.
            if (mAdTyepData != null && mAdTyepData.getState() == 3) {
                mView.sendToTxAdActivity(mAdTyepData);
            } else {
                if (!ContentTypeConstant.isHaveMain) {
                    Intent mIntent = new Intent(mContext, MainActivity.class);
                    mContext.startActivity(mIntent);
                } else {
                    Intent mIntent = new Intent(mContext, MainActivity.class);
                    mContext.startActivity(mIntent);

                }
            }

        }
    }

    /**
     * 进入分享新闻
     *
     * @param articleId
     */
    @Override
    public void goSharedNewActivity(String articleId) {
        Intent intent = new Intent(mContext, MainActivity.class);
        // The shared article id travels as an extra to MainActivity rather than opening a separate
        // activity.
        intent.putExtra("articleId", articleId);
        mContext.startActivity(intent);
    }

    @Override
    public void start() {

        // On first run the ad request is skipped entirely.
        if (FirstUtil.isFirst(mContext)) {
            mView.sendMessage();
        } else {
            getAdvertisingData();
        }

        // The follow sync runs after either branch above, whenever a user id is stored.
        if(!TextUtils.isEmpty(LoginSharedpreferences.getUserId(mContext))) {
            SpecialistDataSource dataSource = new SpecialistDataSource(mContext, false);
            dataSource.getFollowList(LoginSharedpreferences.getUserId(mContext), new NetWorkCallBack() {
                @Override
                public void onSuccess(Object data) {
                    if (data != null) {

                        final SpecialistData.FollowList followList = (SpecialistData.FollowList) data;
                        if (followList.getFollowList() != null) {
                            // The bulk insert runs on a new thread, so the database write does not
                            // run inside the network callback.
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    DBUtil.addFollows(mContext, followList.getFollowList());
                                }
                            }).start();
                        }
                    }
                }

                // Sync failures are ignored, and the local table keeps whatever it already held.
                @Override
                public void onError(ErrorConnectModel ecData) {

                }
            });
        }

    }
}
