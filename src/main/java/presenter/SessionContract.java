package presenter;

import co.lorsalin.hookup.base.Presenter;
import co.lorsalin.hookup.entity.request.FetchSessionSimpleRequest;

/**
 * Single operation: fetch the short session info for a list of IM ids.
 */
public interface SessionContract extends Presenter {
    void fetchSessionSimple(FetchSessionSimpleRequest request);
}
