/*
 * Declares a view that shows and hides a loading state, and a presenter whose resert takes mail,
 * password and code.
 */
package cn.mitano.newsdigest.ui.contract;

import cn.mitano.newsdigest.ui.BasePresenter;

public class ForgetSecondeContract {

    public interface View{
        public void showLoading();
        public void hideLoading();
    }

    public interface secondeFirstPresenter extends BasePresenter {
        void resert(String mail,String password,String code);
    }
}
