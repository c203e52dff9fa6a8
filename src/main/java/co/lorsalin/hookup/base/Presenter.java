/*
 * Presenter contract typed by its view; detachView releases that view.
 */
package co.lorsalin.hookup.base;

public interface Presenter<T extends BaseView> {

    /**
     * 解除关联
     */
    void detachView();
}
