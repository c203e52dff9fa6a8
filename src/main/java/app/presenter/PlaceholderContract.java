/*
 * Presenter contract that adds no operations to Presenter.
 */
package app.presenter;

import co.lorsalin.hookup.base.Presenter;

public interface PlaceholderContract extends Presenter {

}
