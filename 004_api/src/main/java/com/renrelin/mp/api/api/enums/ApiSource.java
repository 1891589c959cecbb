/*
 * Lists the four origins an api definition can have.
 */
package com.renrelin.mp.api.api.enums;

public enum ApiSource {
    /**
     * 自定义接口
     */
    CUSTOM,

    /**
     * 导入接口
     */
    IMPORT,

    /**
     * 文档导入
     */
    APIDOC,

    LOW_CODE
}
