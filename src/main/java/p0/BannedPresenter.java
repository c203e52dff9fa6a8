package p0;

import co.lorsalin.hookup.base.Presenter;

/**
 * Screen presenter with no requests of its own; only detachView is called on it.
 */
public interface BannedPresenter extends Presenter {
}
