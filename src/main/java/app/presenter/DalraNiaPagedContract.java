package app.presenter;

import co.lorsalin.hookup.base.Presenter;
import co.lorsalin.hookup.entity.request.GetDalraNiaRequest;

public interface DalraNiaPagedContract extends Presenter {
    /**
     * Implemented by DalraNiaPagedPresenter; sent at once, with results going to onNearbyLoaded.
     */
    void loadDalraNiaPaged(GetDalraNiaRequest request);
}
