/*
 * Declares a presenter that loads languages and changes language given both a list position and
 * that entry's LanguageData. It pairs with a view that shows the LanguageData list or an error
 * view.
 */
package cn.mitano.newsdigest.ui.contract;

import cn.mitano.newsdigest.ui.BasePresenter;
import cn.mitano.newsdigest.ui.BaseView;
import cn.mitano.newsdigest.ui.data.LanguageListData;

import java.util.List;

public interface ChangeLanguageContract {

    public interface Presenter extends BasePresenter{

        public void changeLanguage(int position, LanguageListData.LanguageData languageData);

        public void loadLanguage();
    }

    public interface View extends BaseView{

        public void showList(List<LanguageListData.LanguageData> list);

        void showErrorView();
    }
}
