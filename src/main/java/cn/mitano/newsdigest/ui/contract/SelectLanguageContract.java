/*
 * Declares a presenter that requests the language list and advertising data, and a view that shows
 * the LanguageData list and toggles loading. No view callback here takes advertising data.
 */
package cn.mitano.newsdigest.ui.contract;

import cn.mitano.newsdigest.ui.BasePresenter;
import cn.mitano.newsdigest.ui.BaseView;
import cn.mitano.newsdigest.ui.data.LanguageListData;

import java.util.List;

public interface SelectLanguageContract {

    public interface Presenter extends BasePresenter{

        void getLanguageList();

        void getAdvertisingData();
    }

    public interface View extends BaseView{

        void showLanguageList(List<LanguageListData.LanguageData> list);

        void showLoading();

        void hideLoading();
    }
}
