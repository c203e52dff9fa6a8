package app.presenter;

import co.lorsalin.hookup.base.Presenter;
import co.lorsalin.hookup.entity.request.GetDalraNiaRequest;

public interface DalraNiaListContract extends Presenter {
    /**
     * Implemented by DalraNiaListPresenter; the request waits for fetchToken to complete.
     */
    void loadDalraNiaList(GetDalraNiaRequest request);
}
