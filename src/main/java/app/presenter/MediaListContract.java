/*
 * Declares one presenter call that loads a media list for a CommonCIDRequest.
 */
package app.presenter;

import co.lorsalin.hookup.base.Presenter;
import co.lorsalin.hookup.entity.request.CommonCIDRequest;

public interface MediaListContract extends Presenter {
    void loadMediaList(CommonCIDRequest request);
}
