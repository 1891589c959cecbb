/*
 * Filter and paging input for AppInstanceApi.queryAppInstance and queryAppInstanceByTenantId, with
 * paging and ordering inherited from OrderPageParam. No filter has a constraint, so each may be
 * left null.
 */
package com.renrelin.mp.user.api.appinstance.dto;

import com.renrelin.mp.bc.common.api.OrderPageParam;
import com.renrelin.mp.user.api.appinstance.enums.AppInstanceStatus;

import io.swagger.v3.oas.annotations.media.Schema;

public class AppInstancePageDto extends OrderPageParam {

    @Schema(title = "编码, 模糊查询")
    private String codeName;

    @Schema(title = "名称, 模糊查询")
    private String name;

    /**
     * appTemplateId and status are matched exactly, while codeName and name are matched fuzzily,
     * per their schema titles.
     */
    @Schema(title = "关联应用模板ID")
    private Long appTemplateId;

    @Schema(title = "状态, 精确查询")
    private AppInstanceStatus status;

    /**
     * queryAppInstanceByTenantId also takes its own tenantId argument alongside this DTO, so the
     * two values can differ. Nothing in this class keeps them in step.
     */
    @Schema(title = "租户id")
    private Long tenantId;

    public Long getTenantId() {
        return tenantId;
    }

    public void setTenantId(Long tenantId) {
        this.tenantId = tenantId;
    }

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

    public Long getAppTemplateId() {
        return appTemplateId;
    }

    public void setAppTemplateId(Long appTemplateId) {
        this.appTemplateId = appTemplateId;
    }

    public AppInstanceStatus getStatus() {
        return status;
    }

    public void setStatus(AppInstanceStatus status) {
        this.status = status;
    }
}
