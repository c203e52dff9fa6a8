/*
 * Page contract: loading indicator toggles, HTTP failure reporting and an optional no-op reload.
 */
package co.lorsalin.hookup.base;

/**
 * 页面基类
 */
public interface BaseView {

    /**
     * 显示加载框
     */
     void showLoading();

    /**
     * 隐藏加载框
     */
    void hideLoading();

    void onHttpFailure(int code, String msg);

    default void onReload() {
    }
}
