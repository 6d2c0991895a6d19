/*
 * Contract for a share detail screen: the presenter looks an item up by a type and id pair and
 * hands the resulting item to the view's setShareData.
 */
package cn.mitano.newsdigest.ui.contract;

import cn.mitano.newsdigest.ui.BasePresenter;
import cn.mitano.newsdigest.ui.BaseView;
import cn.mitano.newsdigest.ui.data.NewsListData;

/**
 * @Description: 暖新闻文章分享详情
 */

public class WarmNewsDetailContract {

    public interface View extends BaseView {

        void setShareData(NewsListData.NewsItemData newsItemData);
    }

    public interface Presenter extends BasePresenter {

        void getShareData(String type, String id);
    }

}
