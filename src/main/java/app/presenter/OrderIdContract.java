/*
 * Presenter contract for fetching an order id for a UID request.
 */
package app.presenter;

import co.lorsalin.hookup.base.Presenter;
import co.lorsalin.hookup.entity.request.CommonUIDRequest;

public interface OrderIdContract extends Presenter {
    void fetchOrderId(CommonUIDRequest request);
}
