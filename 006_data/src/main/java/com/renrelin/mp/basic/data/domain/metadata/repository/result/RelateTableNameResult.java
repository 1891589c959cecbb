/*
 * Holder for four strings describing a relation: relateCode, relateTableName, mainColName and
 * relateColName. It has no logic; every field starts null and is set and read through its
 * accessors.
 */
package com.renrelin.mp.basic.data.domain.metadata.repository.result;

public class RelateTableNameResult {
    private String relateCode;

    private String relateTableName;

    private String mainColName;

    private String relateColName;

    public String getRelateCode() {
        return relateCode;
    }

    public void setRelateCode(String relateCode) {
        this.relateCode = relateCode;
    }

    public String getRelateTableName() {
        return relateTableName;
    }

    public void setRelateTableName(String relateTableName) {
        this.relateTableName = relateTableName;
    }

    public String getMainColName() {
        return mainColName;
    }

    public void setMainColName(String mainColName) {
        this.mainColName = mainColName;
    }

    public String getRelateColName() {
        return relateColName;
    }

    public void setRelateColName(String relateColName) {
        this.relateColName = relateColName;
    }
}
