/*
 * Wraps a list of RelationResponse entries with a total count. The total is stored as given and
 * never checked against the list size.
 */
package co.lorsalin.hookup.entity.response;

import java.util.List;

public class RelationListResponse {
    private List<RelationResponse> list;
    private int total;

    public List<RelationResponse> getList() {
        return list;
    }

    public int getTotal() {
        return total;
    }

    public void setList(List<RelationResponse> list) {
        this.list = list;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
