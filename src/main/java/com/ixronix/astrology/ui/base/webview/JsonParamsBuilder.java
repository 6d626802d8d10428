/*
 * Gathers key/value pairs through chained put calls and turns them into an org.json JSONObject.
 */
package com.ixronix.astrology.ui.base.webview;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class JsonParamsBuilder {
    private Map<String, Object> params;

    public JsonParamsBuilder() {
        params = new HashMap<>();
    }

    public JsonParamsBuilder put(String k, Object v) {
        // A repeated key replaces the earlier value.
        params.put(k, v);
        return this;
    }

    public JSONObject toJson() {
        return new JSONObject(params);
    }
}
