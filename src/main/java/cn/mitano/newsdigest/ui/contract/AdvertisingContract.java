/*
 * Declares the presenter and view pair for an advertising screen. The nested interfaces sit inside
 * an interface, so they are implicitly public and static.
 */
package cn.mitano.newsdigest.ui.contract;

import android.widget.RelativeLayout;

import cn.mitano.newsdigest.ui.BasePresenter;
import cn.mitano.newsdigest.ui.BaseView;

public interface AdvertisingContract {

    interface Presenter extends BasePresenter {
        void showAds();

        void showNextActivity();

        void getAdType();

        void adStatisticNet(String url);

        void getDefaultSubscribeList();

        void getLocalSubscribeList();
    }

    interface View extends BaseView {
        /**
         * This is the only view member that returns a value; the presenter gets a RelativeLayout
         * from the view.
         */
        RelativeLayout getAdvertisingParent();

        void sendMessage();

        /**
         * Overloads sendMessage: one form takes no arguments and the other takes a title and a
         * content string.
         */
        void sendMessage(String title, String content);

        void showBg();

        void showNextActivity();
    }
}
