/*
 * Declares a presenter that subscribes, unsubscribes and fetches a count for a channel id, and
 * takes a login event string. It pairs with a view that shows the count, sets the top-right image
 * from a subscribed flag and toggles loading.
 */
package cn.mitano.newsdigest.ui.contract;

import cn.mitano.newsdigest.ui.BasePresenter;
import cn.mitano.newsdigest.ui.BaseView;

public interface SubscribeContract {


    public interface Presenter extends BasePresenter {

        void subscribe(String channelId);

        void unSubscribe(String channelId);

        void getSubscribeCount(String channelId);

        void loginEvent(String event);

    }

    public interface View extends BaseView {

        void showSubscribeCount(int count);

        void setTopRightImage(boolean isSubscribed);
        void showLoadingView();
        void hideLoadingView();
    }

}
