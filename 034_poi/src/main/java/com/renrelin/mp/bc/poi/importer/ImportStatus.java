/*
 * Lifecycle states of an import run, including partial success.
 */
package com.renrelin.mp.bc.poi.importer;

public enum ImportStatus {
    /**
     * 导入中
     */
    IMPORTING,
    /**
     * 导入成功
     */
    SUCCESS,
    /**
     * 部分成功
     */
    PART_SUCCESS,
    /**
     * 错误
     */
    FAILED,
    ;
}
