/*
 * Declares a presenter that gets the SubscribeItemData list and passes on whether download may be
 * clicked. It pairs with a view that shows that list and sets download clickability from the same
 * boolean.
 */
package cn.mitano.newsdigest.ui.contract;

import cn.mitano.newsdigest.ui.BasePresenter;
import cn.mitano.newsdigest.ui.BaseView;
import cn.mitano.newsdigest.ui.data.SubscribeData;

import java.util.List;

public interface OffLineReadContract {

    interface Presenter extends BasePresenter{


        void getList();

        void canClickDownLoad(boolean canClick);

    }

    interface View extends BaseView{

        void showList(List<SubscribeData.SubscribeItemData> list);

        void setDownLoadClickable(boolean canClick);
    }
}
