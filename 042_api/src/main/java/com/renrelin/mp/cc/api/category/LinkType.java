/*
 * Two ways a link can open, each with a Chinese label for display.
 */
package com.renrelin.mp.cc.api.category;

/**
 * How a category's content link opens.
 */
public enum LinkType {

    CURRENT_WINDOW("当前窗口"),

    NEW_WINDOW("新窗口");

    private final String displayName;

    public String getDisplayName() {
        return displayName;
    }

    LinkType(String displayName) {
        this.displayName = displayName;
    }
}
