/*
 * Selects form pages to export by id, and flags whether global JS, CSS and variable data are
 * exported with them.
 */
package com.renrelin.mp.basic.data.api.form.dto.req;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.validation.constraints.NotEmpty;

import java.util.Collection;

public class FormPageExportDto {
    /**
     * NotEmpty requires the collection to be non-null and to hold at least one id.
     */
    @Schema(title = "要导出的表单ID")
    @NotEmpty
    private Collection<Long> formPageIds;
    /**
     * A boxed Boolean, so it may be null as well as true or false.
     */
    @Schema(title = "是否导出全局JS、CSS与变量数据")
    private Boolean exportGlobal;

    public Collection<Long> getFormPageIds() {
        return formPageIds;
    }

    public void setFormPageIds(Collection<Long> formPageIds) {
        this.formPageIds = formPageIds;
    }

    public Boolean getExportGlobal() {
        return exportGlobal;
    }

    public void setExportGlobal(Boolean exportGlobal) {
        this.exportGlobal = exportGlobal;
    }
}
