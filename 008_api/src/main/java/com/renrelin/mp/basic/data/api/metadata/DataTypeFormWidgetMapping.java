/*
 * Static lookup from a common DataType to a form widget type string. The class cannot be
 * instantiated.
 */
package com.renrelin.mp.basic.data.api.metadata;

import com.renrelin.mp.bc.common.api.enums.DataType;

/**
 * Data Type Form Widget mapping
 */
public class DataTypeFormWidgetMapping {

    /**
     * Throws even when the constructor is reached through reflection.
     */
    private DataTypeFormWidgetMapping() {
        throw new IllegalStateException("Utility class");
    }

    public static String getFormWidgetType(DataType dataType) {
        // The six numeric types share "fd-input-number", and any unlisted type falls back to
        // "input". A null dataType throws NullPointerException at the switch.
        switch (dataType) {
            case BigDecimal:
            case Double:
            case Integer:
            case Float:
            case Long:
            case Short:
                return "fd-input-number";
            case Boolean:
                return "switch";
            case Date:
                return "date";
            case Text:
                return "textarea";
            default:
                return "input";
        }
    }
}
