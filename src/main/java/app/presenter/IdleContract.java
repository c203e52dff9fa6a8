/*
 * Presenter contract that adds no methods to Presenter.
 */
package app.presenter;

import co.lorsalin.hookup.base.Presenter;

public interface IdleContract extends Presenter {
}
