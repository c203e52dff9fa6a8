/*
 * Presenter contract that declares no methods beyond those it inherits.
 */
package app.presenter;

import co.lorsalin.hookup.base.Presenter;

public interface BlankContract2 extends Presenter {

}
