/*
 * Holder pairing a code with a realColName string, set and read through its getters and setters.
 */
package com.renrelin.mp.basic.data.domain.metadata.repository.result;

public class FieldColNameResult {
    private String code;
    private String realColName;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getRealColName() {
        return realColName;
    }

    public void setRealColName(String realColName) {
        this.realColName = realColName;
    }
}
