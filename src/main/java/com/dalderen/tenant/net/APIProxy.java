package com.dalderen.tenant.net;

import java.util.LinkedHashMap;

/**
 * Builds request parameters for RequestNetwork.
 */
public class APIProxy {

    /**
     * The JSON text to post. The JSON builders return null when they fail, which posts an empty
     * object.
     */
    public static String getParams(String json) {
        if (json == null || json.trim().isEmpty()) {
            return "{}";
        }
        return json;
    }

    /**
     * Pairs keys and values in order: paramsToMap("a", "1", "b", "2") gives {a=1, b=2}. A later
     * pair with the same key replaces the earlier value.
     *
     * @throws IllegalArgumentException when a key has no value
     */
    public static LinkedHashMap<String, String> paramsToMap(String... keyValues) {
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        if (keyValues == null) {
            return map;
        }
        if (keyValues.length % 2 != 0) {
            throw new IllegalArgumentException("paramsToMap needs key/value pairs, got " + keyValues.length + " strings");
        }
        for (int i = 0; i < keyValues.length; i += 2) {
            map.put(keyValues[i], keyValues[i + 1]);
        }
        return map;
    }
}
