package app.presenter;

import co.lorsalin.hookup.base.Presenter;
import co.lorsalin.hookup.entity.request.GetDalraNiaRequest;

public interface DalraNiaContract extends Presenter {
    /**
     * Implemented by DalraNiaPresenter, which sends the request without waiting on fetchToken.
     */
    void loadDalraNia(GetDalraNiaRequest request);
}
