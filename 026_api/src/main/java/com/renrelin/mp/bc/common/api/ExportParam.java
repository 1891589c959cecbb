/*
 * Carries the export options: file name, time format pattern and a locale name such as zh_CN. They
 * are plain string properties with Swagger schema titles, and this class applies no defaults or
 * parsing to them.
 */
package com.renrelin.mp.bc.common.api;

import io.swagger.v3.oas.annotations.media.Schema;

/**
 * 导出参数，分页查询参数同时可用于导出
 */
public class ExportParam {

    @Schema(title = "导出文件名")
    private String exportName;

    @Schema(title = "导出时间格式")
    private String timeFormat;

    @Schema(title = "导出语言环境，如 zh_CN")
    private String localeName;

    public String getExportName() {
        return exportName;
    }

    public void setExportName(String exportName) {
        this.exportName = exportName;
    }

    public String getTimeFormat() {
        return timeFormat;
    }

    public void setTimeFormat(String timeFormat) {
        this.timeFormat = timeFormat;
    }

    public String getLocaleName() {
        return localeName;
    }

    public void setLocaleName(String localeName) {
        this.localeName = localeName;
    }
}
