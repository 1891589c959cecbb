/*
 * Query for a page of flow categories, filtered by partial code and name within one tenant.
 */
package com.renrelin.mp.flow.api.category.dto;

import com.renrelin.mp.bc.common.api.OrderPageParam;

import io.swagger.v3.oas.annotations.media.Schema;

/**
 * 分页查询流程分类. 分页与排序来自OrderPageParam; tenantId由服务端按请求上下文设置.
 */
public class FlowCategoryPageDto extends OrderPageParam {

    /**
     * Null means no filter on code.
     */
    @Schema(title = "编码, 模糊查询")
    private String codeName;

    @Schema(title = "名称, 模糊查询")
    private String name;

    /**
     * Has no validation and a public setter.
     */
    @Schema(title = "租户ID, 服务端设置")
    private Long tenantId;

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

    public Long getTenantId() {
        return tenantId;
    }

    public void setTenantId(Long tenantId) {
        this.tenantId = tenantId;
    }
}
