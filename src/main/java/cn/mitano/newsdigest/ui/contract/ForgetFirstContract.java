/*
 * Declares a presenter that sends a code to a phone number and checks a phone and code pair. It
 * pairs with a view that has a loading toggle and a send-code success callback.
 */
package cn.mitano.newsdigest.ui.contract;

import cn.mitano.newsdigest.ui.BasePresenter;
import cn.mitano.newsdigest.ui.BaseView;

public class ForgetFirstContract {

    public interface forgetFirstPresenter extends BasePresenter {

        void sendCode(String phone);

        void checkCode(String phone,String code);

    }

    public interface View extends BaseView {

        void showLoading();

        void hideLoading();

        void sendCodeSuccess();
    }
}
