/*
 * Presenter contract that adds no methods beyond the base Presenter.
 */
package presentation;

import co.lorsalin.hookup.base.Presenter;

public interface PresentationContract extends Presenter {
}
