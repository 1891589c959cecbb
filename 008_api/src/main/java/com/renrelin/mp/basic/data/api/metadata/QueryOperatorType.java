/*
 * Query comparison operators with lowercase constant names and Chinese descriptions, from equality
 * and ordering to pattern match, null checks, between and geographic range.
 */
package com.renrelin.mp.basic.data.api.metadata;

public enum QueryOperatorType {
    eq("等于")
    , ne("不等于")
    , gt("大于")
    , lt("小于")
    , ge("大于等于")
    , le("小于等于")
    , like("模糊匹配")
    , in("等于任意一个")
    , isNull("是空")
    , isNotNull("非空")
    , between("区间")
    , geoRange ("地理范围")
    ;

    private final String desc;

    QueryOperatorType(String desc) {
        this.desc = desc;
    }

    public String getDesc() {
        return desc;
    }
}
