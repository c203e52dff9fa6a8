/*
 * Order id request outcome: the parsed response on success, the whole HttpResponse on failure.
 */
package app.callback;

import co.lorsalin.hookup.base.BaseView;
import co.lorsalin.hookup.entity.response.GetOrderIdResponse;
import co.lorsalin.hookup.network.response.HttpResponse;

public interface OrderIdCallback extends BaseView {
    void onOrderIdSuccess(GetOrderIdResponse response);

    void onOrderIdFailure(HttpResponse response);
}
