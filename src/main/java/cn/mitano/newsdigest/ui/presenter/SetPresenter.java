/*
 * Backs the settings screen. start fills the language, font size and cache size labels, onResume
 * refreshes the font size label, and row taps open the matching screen. Cache clearing asks for
 * confirmation in a dialog, then clears through CleanCacheUtil and uses a Handler to time a
 * loading state, a success dialog and its dismissal. The label values come from SettingUtil,
 * DataSource and CleanCacheUtil.
 */
package cn.mitano.newsdigest.ui.presenter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog;

import cn.mitano.newsdigest.R;
import cn.mitano.newsdigest.ui.activity.AboutActivity;
import cn.mitano.newsdigest.ui.activity.AliChineseFeedBackActivity;
import cn.mitano.newsdigest.ui.activity.ChangeFontSizeActivity;
import cn.mitano.newsdigest.ui.activity.ChangeLanguageActivity;
import cn.mitano.newsdigest.ui.activity.FeedBackActivity;
import cn.mitano.newsdigest.ui.activity.LiveActivity;
import cn.mitano.newsdigest.ui.activity.OffLineReadActivity;
import cn.mitano.newsdigest.ui.activity.SecurityCenterActivity;
import cn.mitano.newsdigest.ui.contract.SetContract;
import cn.mitano.newsdigest.ui.data.NewsListData;
import cn.mitano.newsdigest.ui.model.DataSource;
import cn.mitano.newsdigest.ui.sharedpreferences.SettingUtil;
import cn.mitano.newsdigest.ui.util.CleanCacheUtil;

public class SetPresenter implements SetContract.Presenter {
    private Context mContext;
    private SetContract.View mView;
    /**
     * Handler() binds to the Looper of the thread that builds the presenter, so the delayed cache
     * steps run on that thread; it must be a thread with a Looper, such as the UI thread.
     */
    private Handler mHandler=new Handler();

    CleanCacheUtil mCacheUtil;
    DataSource mDataSource;

    public SetPresenter(Context context, SetContract.View view) {
        mContext = context;
        mView = view;
        // The cache helper is obtained as a shared instance and given the application context.
        mCacheUtil = CleanCacheUtil.getInstance(context.getApplicationContext());
        mDataSource = new DataSource(context);
    }

    @Override
    public void showNextActivity(int position) {
        Intent intent = new Intent();
        // Row positions 0 to 6 each open one screen; any other position builds the intent but
        // starts nothing.
        switch (position) {
            case 0:
                intent.setClass(mContext, ChangeLanguageActivity.class);
                mContext.startActivity(intent);
                break;
            case 1:
                intent.setClass(mContext, ChangeFontSizeActivity.class);
                mContext.startActivity(intent);
                break;
            case 2:
                // The feedback screen depends on the stored language code: exactly "zh" picks
                // AliChineseFeedBackActivity, and any other code picks FeedBackActivity.
                if(SettingUtil.getLanguage(mContext).equals("zh")){
                    intent.setClass(mContext, AliChineseFeedBackActivity.class);
                } else {
                    intent.setClass(mContext, FeedBackActivity.class);
                }
                mContext.startActivity(intent);
                break;
            case 3:
                intent.setClass(mContext, AboutActivity.class);
                mContext.startActivity(intent);
                break;
            case 4:
                // The live screen gets its item as a Serializable extra under "data". The item is
                // built here with a fixed content type and article id and an empty item id.
                NewsListData.NewsItemData data = new NewsListData.NewsItemData();
                data.setContentType(9);
                data.setArticleId("20");
                data.setItemId("");
                Bundle bundle = new Bundle();
                bundle.putSerializable("data", data);
                intent.putExtras(bundle);
                intent.setClass(mContext, LiveActivity.class);
                mContext.startActivity(intent);
                break;
            case 5:
                intent.setClass(mContext, OffLineReadActivity.class);
                mContext.startActivity(intent);
                break;
            case 6:
                intent.setClass(mContext, SecurityCenterActivity.class);
                mContext.startActivity(intent);
        }
    }

    @Override
    public void cleaCache() {
        new AlertDialog.Builder(mContext)
                .setTitle(mContext.getString(R.string.is_clear))
                .setPositiveButton(mContext.getString(R.string.yes_clear), new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // The loading state is shown after clearAppCache returns and is replaced
                        // by the success dialog after a fixed delay, regardless of how long
                        // clearing took.
                        mCacheUtil.clearAppCache(mContext);
                        mView.showCleanCacheLoading();
                        // At 800 ms the success dialog appears and the size label is recounted; at
                        // 2300 ms the dialog is hidden, so it stays up for about 1.5 s. Both
                        // delays count from the tap, not from each other.
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mView.showCleanSuccessDialog();
                                mView.setCacheSizeText(getCacheSize());
                            }
                        }, 800);
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mView.hideSuccessDialog();
                            }
                        }, 2300);
                    }
                })
                .setNegativeButton(mContext.getString(R.string.text_cancel), new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setCancelable(true).create().show();
    }

    @Override
    public void onResume() {
        // Only the font size label is recomputed, so a size picked on another screen shows on
        // return; the language and cache labels are set only in start.
        mView.setTextSizeText(getFontSize());
    }

    @Override
    public void checkUpdate() {
        mDataSource.checkUpdate(true);
    }

    @Override
    public void start() {
        String language = SettingUtil.getLanguage(mContext);
        mView.setLanguageText(getLanguageName(language));
        mView.setTextSizeText(getFontSize());
        mView.setCacheSizeText(getCacheSize());
    }

    public String getLanguageName(String lang) {
        return mDataSource.getLanguageName();
    }

    public String getFontSize() {
        // Stored index 0 to 3 maps to small, middle, big and bigger; any other value falls back to
        // middle.
        int size = SettingUtil.getFontSize(mContext);
        String result = "";
        switch (size) {
            case 0:
                result = mContext.getResources().getString(R.string.small_size);
                break;
            case 1:
                result = mContext.getResources().getString(R.string.middle_size);
                break;
            case 2:
                result = mContext.getResources().getString(R.string.big_size);
                break;
            case 3:
                result = mContext.getResources().getString(R.string.bigger_size);
                break;
            default:
                result = mContext.getResources().getString(R.string.middle_size);
                break;
        }
        return result;
    }

    public String getCacheSize() {
        // The size text comes straight from countSize and is recomputed on every call, which is
        // how the label updates after clearing.
        return mCacheUtil.countSize(mContext);
    }

}
