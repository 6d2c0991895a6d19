/*
 * Declares a presenter with getRZUrl, logout and openNext by int index. It pairs with a view that
 * toggles loading and has a no-argument setUser.
 */
package cn.mitano.newsdigest.ui.contract;

import cn.mitano.newsdigest.ui.BasePresenter;
import cn.mitano.newsdigest.ui.BaseView;

public class MyContract {

    public interface Presenter extends BasePresenter {

        void getRZUrl();

        void logout();

        void openNext(int index);

    }

    public interface MyView extends BaseView {

        void showLoading();

        void hideLoading();

        void setUser();
    }
}
