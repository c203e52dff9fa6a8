/*
 * Marker contract for presenters; it extends Presenter and adds no members.
 */
package app.presenter2;

import co.lorsalin.hookup.base.Presenter;

public interface PresenterContract extends Presenter {

}
