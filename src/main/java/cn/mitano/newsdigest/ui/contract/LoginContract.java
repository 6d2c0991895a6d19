/*
 * Declares a presenter for phone login, code requests, registration, real-name checks by name and
 * id card, and third-party login selected by the Umeng SHARE_MEDIA enum. It pairs with a view for
 * loading state and success callbacks.
 */
package cn.mitano.newsdigest.ui.contract;

import cn.mitano.newsdigest.ui.BasePresenter;
import cn.mitano.newsdigest.ui.BaseView;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class LoginContract {


    public interface presenter extends BasePresenter {

        void loginPhone(String phone, String pass);

        /**
         * forgetSendCode and getCodeNet both take only a phone string. The view has a single
         * sendCodeSuccess callback for a sent code.
         */
        void forgetSendCode(String phone);

        void getCodeNet(String phone);

        void register(String phone, String code, String pass);

        /**
         * 认证
         *
         * @param realName
         * @param idCard
         */
        void startRealAuth(String realName, String idCard);

        void startThirdLogon(SHARE_MEDIA loginMedia);
    }

    public interface View extends BaseView {

        void showLoading();

        void hideLoading();

        void sendCodeSuccess();

        void onRealAuthSuccess();
    }
}
