/*
 * Declares a presenter that fetches advertising data, moves to the next screen given an H5 flag,
 * channel id, URL and AdTyepData, and opens shared content from a data string. It pairs with a
 * view that sends messages or moves to the main or ad screens.
 */
package cn.mitano.newsdigest.ui.contract;

import cn.mitano.newsdigest.ui.BasePresenter;
import cn.mitano.newsdigest.ui.BaseView;
import cn.mitano.newsdigest.ui.data.AdTyepData;

public interface SplashContract {

    public interface Presenter extends BasePresenter{

        void showNextActivity(boolean isToH5,String chennelId,String url,AdTyepData adTyepData);

        void getAdvertisingData();

        void goSharedNewActivity(String data);
    }

    public interface View extends BaseView{

        void sendMessage();

        void sendMessage(String title,String content,AdTyepData adTyepData);

        void sendToMainActivity();

        void sendToTxAdActivity(AdTyepData data);
    }
}
