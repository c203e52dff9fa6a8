/*
 * Turns a request object's fields into a string map by reflection. Each non-null field becomes an
 * entry keyed by its field name, with "" + value as its text, so renaming a subclass field changes
 * the key that is sent.
 */
package co.lorsalin.hookup.entity.request;

import android.text.TextUtils;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

public abstract class BaseRequest {
    /**
     * The array holds no names, so isTargetKey returns false for every key and getParams never
     * takes its positive-number branch.
     */
    public static final String[] NOT_ZERO_KEY = {
    };

    public static boolean isTargetKey(String target) {
        if (TextUtils.isEmpty(target)) {
            return false;
        }

        for (String key : NOT_ZERO_KEY) {
            if (target.equals(key)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Reads only the fields declared on the runtime class, not inherited ones. An int is sent even
     * at 0, while a null object is skipped. For a BlockRequest with only blockUid "u1" set, the
     * result is {blockUid=u1, unBlock=0}. Any exception ends the loop, and the entries gathered so
     * far are returned.
     */
    public Map<String, String> getParams() {
        Map<String, String> params = new HashMap<>();
        try {
            Field[] fields = this.getClass().getDeclaredFields();
            if (fields != null && fields.length > 0) {
                for (Field field : fields) {
                    field.setAccessible(true);
                    if (field.get(this) != null) {
                        final String fieldKey = field.getName();
                        if (isValidKey(fieldKey)) {
                            if (isTargetKey(fieldKey)) {
                                try {
                                    double fieldValue = Double.parseDouble("" + field.get(this));
                                    if (fieldValue > 0) {
                                        params.put(fieldKey, "" + field.get(this));
                                    }
                                } catch (NumberFormatException e) {
                                    e.printStackTrace();
                                }
                            } else {
                                params.put(field.getName(), "" + field.get(this));
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return params;
    }

    public static boolean isTimestamp(String key) {
        return "timestamp".equals(key);
    }

    public static boolean isValidKey(String key) {
        return !TextUtils.isEmpty(key) && !"CREATOR".equals(key);
    }
}
