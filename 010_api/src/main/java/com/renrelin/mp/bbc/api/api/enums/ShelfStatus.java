/*
 * Holds two shelf states, on and off; forName matches ignoring case, so "on" gives ON, and
 * unmatched or null input gives null.
 */
package com.renrelin.mp.bbc.api.api.enums;

/**
 * 上架状态
 */
public enum ShelfStatus {
    ON,
    OFF;

    public static ShelfStatus forName(String name) {
        for (ShelfStatus item : ShelfStatus.values()) {
            if (item.name().equalsIgnoreCase(name)) {
                return item;
            }
        }
        return null;
    }
}
