package app.chat.api;

import co.lorsalin.hookup.entity.request.DeleteReasonRequest;

import io.reactivex.e;

/**
 * Sends a delete-reason request; the reply is typed as String.
 */
public interface DeleteReasonService {
    e<String> requestDeleteReason(DeleteReasonRequest request);
}
