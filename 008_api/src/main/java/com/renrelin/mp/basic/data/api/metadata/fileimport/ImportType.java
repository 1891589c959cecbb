/*
 * Maps the yes/no text of an import cell to TRUE or FALSE.
 */
package com.renrelin.mp.basic.data.api.metadata.fileimport;

public enum ImportType {


    TRUE("是"),
    FALSE("否");

    private final String name;

    ImportType(String name) {
        this.name = name;
    }

    /**
     * Returns null, not an exception, for any other text, including null.
     */
    public static ImportType getByName(String name) {
        for (ImportType importType : values()) {
            if (importType.getName().equals(name)) {
                return importType;
            }
        }
        return null;
    }


    public String getName() {
        return name;
    }


}
