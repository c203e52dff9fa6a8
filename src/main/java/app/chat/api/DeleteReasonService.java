/*
 * Contract for posting a delete-reason request, answered as a Flowable of strings.
 */
package app.chat.api;

import co.lorsalin.hookup.entity.request.DeleteReasonRequest;

import io.reactivex.Flowable;

public interface DeleteReasonService {
    Flowable<String> requestDeleteReason(DeleteReasonRequest request);
}
