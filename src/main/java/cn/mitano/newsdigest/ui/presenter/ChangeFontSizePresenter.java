/*
 * Keeps the stored font size and the picker in step: start marks the saved size as selected, and
 * selectOne saves the chosen value before marking it in the view.
 */
package cn.mitano.newsdigest.ui.presenter;

import android.content.Context;

import cn.mitano.newsdigest.ui.contract.ChangeFontSizeContract;
import cn.mitano.newsdigest.ui.sharedpreferences.SettingUtil;

public class ChangeFontSizePresenter implements ChangeFontSizeContract.Presenter{
    private Context mContext;
    ChangeFontSizeContract.View mView;
    public ChangeFontSizePresenter(Context context, ChangeFontSizeContract.View view){
        this.mContext=context;
        this.mView=view;
    }
    @Override
    public void start() {
        int size = SettingUtil.getFontSize(mContext);
        mView.select(size);
    }

    @Override
    public void selectOne(int which) {
        // The value is saved first so the stored setting matches what the view shows.
        SettingUtil.saveFontSize(mContext,which);
        mView.select(which);

    }
}
