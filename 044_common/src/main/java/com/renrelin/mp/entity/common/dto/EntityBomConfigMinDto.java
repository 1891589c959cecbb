/*
 * Holds only a BOM entity code and version as plain strings, with getters and setters and no
 * validation annotations.
 */
package com.renrelin.mp.entity.common.dto;

public class EntityBomConfigMinDto {

    private String bomEntityCode;
    private String bomEntityVersion;

    public String getBomEntityCode() {
        return bomEntityCode;
    }

    public void setBomEntityCode(String bomEntityCode) {
        this.bomEntityCode = bomEntityCode;
    }

    public String getBomEntityVersion() {
        return bomEntityVersion;
    }

    public void setBomEntityVersion(String bomEntityVersion) {
        this.bomEntityVersion = bomEntityVersion;
    }
}
