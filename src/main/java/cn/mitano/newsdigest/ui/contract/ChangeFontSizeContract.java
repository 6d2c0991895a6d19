/*
 * Declares a presenter that picks one entry by int position and a view that marks an entry
 * selected by the same kind of position.
 */
package cn.mitano.newsdigest.ui.contract;

import cn.mitano.newsdigest.ui.BasePresenter;
import cn.mitano.newsdigest.ui.BaseView;

public interface ChangeFontSizeContract {

    public interface Presenter extends BasePresenter{

        public void selectOne(int position);

    }

    public interface View extends BaseView{

        public void select(int position);
    }
}
