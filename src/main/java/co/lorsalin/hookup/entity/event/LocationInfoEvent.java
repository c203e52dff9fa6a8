/*
 * Describes one location operation. Type selects one of the four constants below, and request, id
 * and success hold that operation's data and outcome.
 */
package co.lorsalin.hookup.entity.event;

import co.lorsalin.hookup.entity.request.LocationAddOrEditRequest;

public class LocationInfoEvent {

    // 0 获取地址列表 1 添加地址 2 删除已添加的地址 3 选择已添加地址
    public static final int LOCATION_INFO_TYPE_GET_LIST = 0;
    public static final int LOCATION_INFO_TYPE_ADD_OR_EDIT = 1;
    public static final int LOCATION_INFO_TYPE_DEL = 2;
    public static final int LOCATION_INFO_TYPE_SELECT = 3;

    private boolean success;
    /**
     * Starts at -1, which matches none of the four constants, so a reader can tell that setType
     * was never called.
     */
    private int type = -1;
    /**
     * Nothing in this class links request or id to type, so either may be null for any type value.
     */
    private LocationAddOrEditRequest request;
    private String id;

    public String getId() {
        return id;
    }

    public LocationAddOrEditRequest getRequest() {
        return request;
    }

    public int getType() {
        return type;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setRequest(LocationAddOrEditRequest request) {
        this.request = request;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public void setType(int type) {
        this.type = type;
    }
}
