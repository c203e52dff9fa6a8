/*
 * View contract that receives either the loaded response or an error code and message, each paired
 * with a canFlip flag.
 */
package app.cards;

import co.lorsalin.hookup.base.BaseView;
import co.lorsalin.hookup.entity.response.GetDalraNiaResponse;

public interface DalraNiaView2 extends BaseView {
    void showDalraNia(GetDalraNiaResponse response, boolean canFlip);

    void showError(int errorCode, String errorMessage, boolean canFlip);
}
