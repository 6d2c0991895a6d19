package cn.mitano.newsdigest.ui;

/**
 * Presenter 接口 ，目的在于你所Presenter 需要继承的基类
 */
public interface BasePresenter {

    /**
     * Called once the view is ready, so implementations can begin loading; AdDetailActivity calls
     * it from initActions.
     */
    void start();
}
