package cn.mitano.newsdigest.ui;

/**
 * View接口的定义，作为约束
 *
 */
public interface BaseView {
}
