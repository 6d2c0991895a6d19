/*
 * Declares a presenter that clears cache, opens the next screen by position, checks for updates
 * and has its own onResume. It pairs with a view that sets cache size, language and text size
 * text, shows the version, and shows or hides cache-clean dialogs.
 */
package cn.mitano.newsdigest.ui.contract;

import cn.mitano.newsdigest.ui.BasePresenter;
import cn.mitano.newsdigest.ui.BaseView;

public interface SetContract {

    public interface Presenter extends BasePresenter {

        void cleaCache();

        void showNextActivity(int position);

        void onResume();

        void checkUpdate();
    }

    public interface View extends BaseView {

        void hideSuccessDialog();

        void showCleanSuccessDialog();

        void showCleanCacheLoading();

        void setCacheSizeText(String cacheSize);

        void setLanguageText(String language);

        void setTextSizeText(String textSize);

        void showVersion();

    }
}
