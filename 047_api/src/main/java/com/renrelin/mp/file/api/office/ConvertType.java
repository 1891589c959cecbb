/*
 * Names the office converters, each with a display label; ofName looks one up by its constant
 * name.
 */
package com.renrelin.mp.file.api.office;

public enum ConvertType {
    LIBREOFFICE("LibreOffice");

    private final String displayName;

    ConvertType(String displayName) {
        this.displayName = displayName;
    }

    /**
     * Matching ignores case, so "libreoffice" gives LIBREOFFICE; an unknown name or null returns
     * null rather than throwing.
     */
    public static ConvertType ofName(String name) {
        for (ConvertType value : ConvertType.values()) {
            if (value.name().equalsIgnoreCase(name)) {
                return value;
            }
        }
        return null;
    }

    public String getDisplayName() {
        return displayName;
    }
}
