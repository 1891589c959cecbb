/*
 * Names the four origins a data source record can have, with a case-insensitive lookup from text.
 */
package com.renrelin.mp.bbc.api.api.enums;

/**
 * 数据源来源
 */
public enum ApiSource {
    /*
       自定义
     */
    CUSTOM,
    /*
   从第三方导入
     */
    IMPORT,
    /*
   从系统文档导入
     */
    APIDOC,
    /**
     * 低代码
     * */
    LOW_CODE
    ;

    public static ApiSource forName(String name) {
        for (ApiSource item : ApiSource.values()) {
            if (item.name().equalsIgnoreCase(name)) {
                return item;
            }
        }
        // An unknown name, or null, matches no constant, so the result is null and no exception is
        // thrown.
        return null;
    }

}
