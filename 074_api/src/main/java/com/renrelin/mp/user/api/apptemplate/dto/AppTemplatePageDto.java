/*
 * Paging and ordering query for app templates that adds three optional filters to OrderPageParam:
 * fuzzy matches on code and name, and an exact match on status.
 */
package com.renrelin.mp.user.api.apptemplate.dto;

import com.renrelin.mp.bc.common.api.OrderPageParam;
import com.renrelin.mp.user.api.apptemplate.enums.AppTemplateStatus;

import io.swagger.v3.oas.annotations.media.Schema;

public class AppTemplatePageDto extends OrderPageParam {

    /**
     * None of these filters carries a validation annotation, so each may be null.
     */
    @Schema(title = "编码, 模糊查询")
    private String codeName;

    @Schema(title = "名称, 模糊查询")
    private String name;

    @Schema(title = "状态, 精确查询")
    private AppTemplateStatus status;

    public String getCodeName() {
        return codeName;
    }

    public void setCodeName(String codeName) {
        this.codeName = codeName;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public AppTemplateStatus getStatus() {
        return status;
    }

    public void setStatus(AppTemplateStatus status) {
        this.status = status;
    }
}
