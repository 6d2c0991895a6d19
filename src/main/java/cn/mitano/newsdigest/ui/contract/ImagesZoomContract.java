/*
 * Declares a presenter that fetches NewsDetailData by id and a view that toggles loading, sets an
 * int count and receives the fetched NewsDetailData. Neither interface extends BasePresenter or
 * BaseView.
 */
package cn.mitano.newsdigest.ui.contract;

import cn.mitano.newsdigest.ui.data.NewsDetailData;

public class ImagesZoomContract {

    public interface ImagesZoomPresenter{

        void getDataNet(String newsDetailDataId);

    }

    public interface View {

        void showLoading();

        void hideLoading();

        void setCount(int size);

        void dataNetSuccess(NewsDetailData newsDetailData);
    }
}
