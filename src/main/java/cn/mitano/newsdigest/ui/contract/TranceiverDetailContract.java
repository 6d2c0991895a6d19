/*
 * Contract for a detail screen. The presenter fetches by news id, and the view brackets the
 * request with showLoading and hideLoading, then receives the parsed TraceiverDetailModle through
 * sendCodeSuccess.
 */
package cn.mitano.newsdigest.ui.contract;

import cn.mitano.newsdigest.ui.BasePresenter;
import cn.mitano.newsdigest.ui.BaseView;
import cn.mitano.newsdigest.ui.data.TraceiverDetailModle;

/**
 * @Description: 要闻详情contract
 */

public class TranceiverDetailContract {

    public interface presenter extends BasePresenter {

        void getDetailNet(String newsId);

    }

    public interface View extends BaseView {

        void showLoading();

        void hideLoading();

        void sendCodeSuccess(TraceiverDetailModle model);

    }

}
