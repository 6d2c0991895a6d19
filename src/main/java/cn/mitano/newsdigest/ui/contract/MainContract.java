/*
 * Declares the view and presenter for a main screen that pages through SubscribeData items. The
 * presenter turns a SubscribeData into the list of SubscribeItemData to show, finds a position in
 * that list from a previous id, loads data, checks for updates and sends subscription changes. The
 * view shows pages, a top tab, a title and loading state.
 */
package cn.mitano.newsdigest.ui.contract;

import android.content.Context;

import cn.mitano.newsdigest.net.callback.NetWorkCallBack;
import cn.mitano.newsdigest.ui.BasePresenter;
import cn.mitano.newsdigest.ui.BaseView;
import cn.mitano.newsdigest.ui.data.SubscribeData;

import java.util.LinkedList;
import java.util.List;

public interface MainContract {

    interface View extends BaseView {

        void showPager(List<SubscribeData.SubscribeItemData> list);

        void showTopTab();

        void hideTopTab();

        void showTitleText(String title);

        void updateData(SubscribeData item, boolean isLogin);

        void setCurrentPage();

        void showLoading();

        void hideLoading();
    }

    interface Presenter extends BasePresenter {

        /**
         * Returns the displayable item list derived from the whole SubscribeData. showPager and
         * getCurrentPosition take this same list type.
         */
        List<SubscribeData.SubscribeItemData> getShowList(SubscribeData subscribeData);

        /**
         * 获取当前显示的页面 id
         *
         * @param lastId
         * @param sub
         * @return
         */
        int getCurrentPosition(String lastId, List<SubscribeData.SubscribeItemData> sub);

        void loadNewData(String newsListId);

        void loadData(boolean isLoading);

        void checkUpdate();

        /**
         * Takes separate linked lists of ids to add and to delete, plus a default list. It reports
         * through the given NetWorkCallBack rather than through the view.
         */
        void subscribe(LinkedList<String> addData, LinkedList<String> deleteData, List<String> defaultData, NetWorkCallBack dataCallBackView);

        void webMsgIudget(Context context, String url);
    }
}
