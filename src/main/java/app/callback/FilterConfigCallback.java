/*
 * View callback that receives the loaded filter configuration response, or the raw HttpResponse
 * when loading fails.
 */
package app.callback;

import co.lorsalin.hookup.entity.response.GetFilterConfigResponse;
import co.lorsalin.hookup.network.response.HttpResponse;
import co.lorsalin.hookup.base.BaseView;

public interface FilterConfigCallback extends BaseView {
    void onFilterConfigLoaded(GetFilterConfigResponse response);

    void onFailure(HttpResponse response);
}
