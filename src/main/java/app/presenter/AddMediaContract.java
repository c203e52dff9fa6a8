/*
 * Presenter contract with one operation: submit a request that adds media by path.
 */
package app.presenter;

import co.lorsalin.hookup.base.Presenter;
import co.lorsalin.hookup.entity.request.AddMediaWithPathRequest;

public interface AddMediaContract extends Presenter {

    void addMediaWithPath(AddMediaWithPathRequest request);
}
