package com.renrelin.mp.bc.common.api.enums;

/**
 * description: ImportType, 导入的类型，新增、修改或删除
 */
public enum ImportType {
    // 新增
    CREATE,
    // 修改
    UPDATE,
    // 删除
    DELETE
}
