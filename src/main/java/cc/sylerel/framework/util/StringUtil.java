package cc.sylerel.framework.util;

import org.json.JSONException;
import org.json.JSONObject;

public class StringUtil {

    /**
     * Parses text such as "{msg:'...'}" leniently; text that is no JSON object gives an empty one.
     */
    public static JSONObject toJSON(String text) {
        try {
            return new JSONObject(text);
        } catch (JSONException e) {
            AKLogUtil.e("StringUtil", "not JSON: " + text);
            return new JSONObject();
        }
    }
}
