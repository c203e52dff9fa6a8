/*
 * Presenter contract that declares nothing beyond the base Presenter type.
 */
package app.presenter;

import co.lorsalin.hookup.base.Presenter;

public interface StubContract extends Presenter {
}
