/*
 * Declares a presenter that opens name and avatar windows, finishes through clickDone with an
 * isNull flag and accepts a path through setPhonePath. It pairs with a view that sets name and
 * avatar, reports the result through onDone, and shows or hides the keyboard.
 */
package cn.mitano.newsdigest.ui.contract;

import cn.mitano.newsdigest.ui.BasePresenter;
import cn.mitano.newsdigest.ui.BaseView;

public class MyEditContract {

    public interface Presenter extends BasePresenter {

        void showNameWindow();

        void clickDone(boolean isNull);

        void showAvatarWindow();

        void setPhonePath(String path);
    }

    public interface MyEditView extends BaseView {

        void setName(String name);

        void setAvatar(String avatar);

        void onDone(boolean isSuccess);

        void showKeyBoard();

        void hideKeyBoard();
    }
}
