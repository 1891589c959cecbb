/*
 * Binds mp.ext.template.enumDictSheetName, which names the extra sheet that lists the options of
 * enum and dictionary ext fields. When the property is unset, the default label shown here is
 * used.
 */
package com.renrelin.mp.bbc.ext.configure;

import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.context.annotation.Configuration;

/**
 * 扩展字段导入导出模板配置，绑定 mp.ext.template
 */
@Configuration
@ConfigurationProperties(prefix = "mp.ext.template")
public class ExtEntityTemplateProperties {

    /**
     * 扩展字段枚举、字典选项工作表的名称
     */
    private String enumDictSheetName = "扩展字段选项";

    public String getEnumDictSheetName() {
        return enumDictSheetName;
    }

    public void setEnumDictSheetName(String enumDictSheetName) {
        this.enumDictSheetName = enumDictSheetName;
    }
}
