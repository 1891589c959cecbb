package com.renrelin.mp.bbc.api.infra;

import org.apache.commons.lang3.StringUtils;

public class ApiUtil {

    private ApiUtil() {
        throw new IllegalStateException("Utility class");
    }

    /**
     * Null parts become empty and the method is upper-cased, e.g. (null, "get", "/a") gives
     * ":GET:/a".
     */
    public static String buildCode(String serviceName, String method, String path) {
        serviceName = StringUtils.defaultString(serviceName);
        method = StringUtils.defaultString(method).toUpperCase();
        path = StringUtils.defaultString(path);
        return serviceName + ":" + method + ":" + path;
    }

    /**
     * Stored bodies, params and param schemas name their definitions under a "$ref" key, which
     * fastjson would resolve as a reference whatever the parse features. The key is given in its
     * escaped spelling, which parses to the same plain "$ref" key. Null stays null.
     */
    public static String refAsKey(String json) {
        return StringUtils.replace(json, "\"$ref\":", "\"\\u0024ref\":");
    }
}
