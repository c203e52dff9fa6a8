/*
 * Presenter contract with one operation that submits a delete-reason request.
 */
package deletereason;

import co.lorsalin.hookup.base.Presenter;
import co.lorsalin.hookup.entity.request.DeleteReasonRequest;

public interface DeleteReasonView extends Presenter {

    void deleteReason(DeleteReasonRequest request);

}
