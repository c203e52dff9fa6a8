/*
 * A Presenter contract with one call that loads DalraNia data and takes a refresh flag.
 */
package app.dalrania;

import co.lorsalin.hookup.base.Presenter;
import co.lorsalin.hookup.entity.request.GetDalraNiaRequest;

public interface DalraNiaView2 extends Presenter {

    void loadDalraNia(GetDalraNiaRequest request, boolean isRefresh);
}
