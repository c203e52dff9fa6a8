/*
 * Holds the text and payload map of a push notification; createPushPayload builds a fresh HashMap
 * for the payload on each call.
 */
package co.lorsalin.hookup.entity.im;

import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

public class IMPushBean {
    private String pushContent;
    private Map<String, Object> pushPayload;

    /**
     * The map holds three entries: apsField, a Gson JsonObject with mutable-content set to the
     * string "1", plus the im_name and imgUrl arguments as given, null included.
     */
    public static Map<String, Object> createPushPayload(String im_name, String imgUrl) {
        Map<String, Object> map = new HashMap<>();
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("mutable-content", "1");
        map.put("apsField", jsonObject);
        map.put("im_name", im_name);
        map.put("imgUrl", imgUrl);
        return map;
    }

    public String getPushContent() {
        return this.pushContent;
    }

    public Map<String, Object> getPushPayload() {
        return this.pushPayload;
    }

    public void setPushContent(String pushContent) {
        this.pushContent = pushContent;
    }

    public void setPushPayload(Map<String, Object> pushPayload) {
        this.pushPayload = pushPayload;
    }
}
