/*
 * Marks an API as internal or external; forName matches ignoring case and returns null when
 * nothing matches.
 */
package com.renrelin.mp.bbc.api.api.enums;

/**
 * api类型
 */
public enum  ApiType {
    INTERNAL,
    EXTERNAL
    ;

    public static ApiType forName(String name) {
        for (ApiType item : ApiType.values()) {
            if (item.name().equalsIgnoreCase(name)) {
                return item;
            }
        }
        return null;
    }
}
