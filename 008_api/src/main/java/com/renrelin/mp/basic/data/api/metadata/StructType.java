/*
 * Entity structure kinds, each with a display name.
 */
package com.renrelin.mp.basic.data.api.metadata;

public enum StructType {

    NORMAL("标准"),

    TREE("树形"),

    BOM("BOM");

    private final String name;

    /**
     * Looks up by display name, not by constant name: "树形" gives TREE, but "TREE" gives null. Any
     * input with no match, including null, gives null.
     */
    public static StructType getByName(String name) {
        for (StructType structType : values()) {
            if (structType.getName().equals(name)) {
                return structType;
            }
        }
        return null;
    }

    private StructType(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

}
