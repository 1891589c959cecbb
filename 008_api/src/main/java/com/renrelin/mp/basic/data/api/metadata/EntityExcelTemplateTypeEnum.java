/*
 * Excel template kinds (export, import, or both), each with a type code and a description.
 * findEnum turns a code string back into its constant.
 */
package com.renrelin.mp.basic.data.api.metadata;

import org.apache.commons.lang3.StringUtils;

/**
 * 模板类型
 */
public enum EntityExcelTemplateTypeEnum {
    /**
     * 导出模板
     */
    EXPORT("EXPORT","导出模板"),
    /**
     * 导入模板
     */
    IMPORT("IMPORT","导入模板"),
    /**
     * 混合模板
     */
    MIX("MIX","导出导入模板");

    private final String type;

    private final String describe;

    EntityExcelTemplateTypeEnum(String type, String describe) {
        this.type = type;
        this.describe = describe;
    }

    /**
     * 查询模板类型对应枚举
     *
     * @param type 模板类型
     * @return 枚举
     */
    public static EntityExcelTemplateTypeEnum findEnum(String type) {
        // Null, empty and whitespace-only input return null before the loop runs.
        if (StringUtils.isBlank(type)) {
            return null;
        }
        for (EntityExcelTemplateTypeEnum anEnum : EntityExcelTemplateTypeEnum.values()) {
            // Exact, case-sensitive match on the type code, which here equals the constant name.
            // For example, "MIX" gives MIX, while "mix" or an unknown code falls through to null.
            if (anEnum.getType().equals(type)) {
                return anEnum;
            }
        }
        return null;
    }


    public String getType() {
        return type;
    }

    public String getDescribe() {
        return describe;
    }


}
