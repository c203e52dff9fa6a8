/*
 * Request body carrying a map of media attributes, with MediaAttrBean values keyed by string. The
 * setter stores the caller's map reference, and the map is null until set.
 */
package co.lorsalin.hookup.entity.request;

import co.lorsalin.hookup.entity.common.MediaAttrBean;

import java.util.Map;

public class UpdateMediaAttrRequest extends BaseRequest {
    private Map<String, MediaAttrBean> attrMap; // 媒体属性信息

    public Map<String, MediaAttrBean> getAttrMap() {
        return attrMap;
    }

    public void setAttrMap(Map<String, MediaAttrBean> attrMap) {
        this.attrMap = attrMap;
    }
}
