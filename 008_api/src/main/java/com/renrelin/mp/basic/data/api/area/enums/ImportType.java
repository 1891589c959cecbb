package com.renrelin.mp.basic.data.api.area.enums;

/**
 * 区域导入类型
 * ALL:全量导入；UPDATE：编辑导入
 */
public enum ImportType {
    /**
     * 全量导入
     */
    ALL,
    /**
     * 编辑导入
     */
    UPDATE
}
