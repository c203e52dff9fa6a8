/*
 * Presenter contract with a like call taking a LikeRequest plus an isMatched flag.
 */
package app.presenter;

import co.lorsalin.hookup.base.Presenter;
import co.lorsalin.hookup.entity.request.LikeRequest;

public interface LikeContract extends Presenter {
    void like(LikeRequest request, boolean isMatched);
}
