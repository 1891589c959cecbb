/*
 * Pairs each truth value with its numeric form (1 or 0) and its string form ("true" or "false"),
 * so conversions come from one place. No reverse lookup is defined here, so callers scan values()
 * themselves.
 */
package com.renrelin.mp.basic.data.api;

/**
 * 布尔类型汇总，为了方便查看，在此统一管理
 */
public enum BooleanEnum {
    TRUE(true, 1, "true"),
    FALSE(false, 0, "false");

    private final Boolean booleanValue;
    private final Integer numValue;
    private final String strValue;

    BooleanEnum(Boolean booleanValue, Integer numValue, String strValue) {
        this.booleanValue = booleanValue;
        this.numValue = numValue;
        this.strValue = strValue;
    }

    public Boolean getBooleanValue() {
        return booleanValue;
    }

    public Integer getNumValue() {
        return numValue;
    }

    public String getStrValue() {
        return strValue;
    }
}
