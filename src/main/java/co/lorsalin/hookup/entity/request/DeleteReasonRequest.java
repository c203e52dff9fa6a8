package co.lorsalin.hookup.entity.request;

/**
 * Body of v3/user/del: the chosen reason and the typed comment.
 */
public class DeleteReasonRequest extends BaseRequest {
    private String reason;
    private String comment;

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }
}
