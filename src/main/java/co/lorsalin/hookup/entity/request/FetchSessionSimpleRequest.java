package co.lorsalin.hookup.entity.request;

import java.util.List;

/**
 * The IM ids whose session summaries are asked for.
 */
public class FetchSessionSimpleRequest extends BaseRequest {
    private List<String> imIds;

    public void setImIds(List<String> imIds) {
        this.imIds = imIds;
    }
}
