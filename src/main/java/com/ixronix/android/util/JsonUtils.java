package com.ixronix.android.util;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The Gson helpers of com.ixronix.im.util.JsonUtils, plus toJsonObject.
 */
public class JsonUtils extends com.ixronix.im.util.JsonUtils {

    /**
     * null when json is not a JSON object.
     */
    public static JSONObject toJsonObject(String json) {
        try {
            return new JSONObject(json);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }
}
