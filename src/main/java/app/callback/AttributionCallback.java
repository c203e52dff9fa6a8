/*
 * Attribution request outcome: success carries nothing, failure carries code and message.
 */
package app.callback;

import co.lorsalin.hookup.base.BaseView;

public interface AttributionCallback extends BaseView {
    void onAttributionSuccess();

    void onAttributionError(int errorCode, String message);
}
