package presenter;

import co.lorsalin.hookup.base.Presenter;
import co.lorsalin.hookup.entity.request.CommonIDRequest;

/**
 * Single operation: mark a saved location, by id, as the one in use.
 */
public interface LocationSelectContract extends Presenter {
    void selectLocation(CommonIDRequest request);
}
