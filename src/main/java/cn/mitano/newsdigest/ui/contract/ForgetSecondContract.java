/*
 * Declares a reset call that takes phone, password and code. Unlike the presenter, View extends no
 * base interface and has only the two loading toggles.
 */
package cn.mitano.newsdigest.ui.contract;

import cn.mitano.newsdigest.ui.BasePresenter;

public class ForgetSecondContract {

    public interface secondPresenter extends BasePresenter {

        void reset(String phone, String password, String code);


    }

    public interface View{

        void showLoading();

        void hideLoading();

    }
}
