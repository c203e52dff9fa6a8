/*
 * Empty presenter contract that extends Presenter and declares no methods of its own.
 */
package app.presenter;

import co.lorsalin.hookup.base.Presenter;

public interface BlankContract extends Presenter {
}
