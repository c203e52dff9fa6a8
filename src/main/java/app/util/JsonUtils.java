/*
 * Reports whether a string parses as JSON with Gson's JsonParser; null, empty or unparsable input
 * returns false, and the parse exception is swallowed.
 */
package app.util;

import android.text.TextUtils;

import com.google.gson.JsonParser;

public class JsonUtils {

    //判断字符串是否为合法的JSON
    public static boolean isValidJson(String jsonStr) {
        boolean result = false;
        if (TextUtils.isEmpty(jsonStr)) {
            return result;
        }
        try {
            JsonParser parser = new JsonParser();
            parser.parse(jsonStr);
            result = true;
        } catch (Exception e) {
        }
        return result;
    }

}
