/*
 * Holds the filters for a paged query of page element resources and extends OrderPageParam for the
 * remaining request parameters.
 */
package com.renrelin.mp.user.api.resource.dto;

import com.renrelin.mp.bc.common.api.OrderPageParam;
import com.renrelin.mp.user.api.resource.enums.ResourceStatus;

import io.swagger.v3.oas.annotations.media.Schema;

/**
 * 页面元素资源分页查询条件
 */
public class PageElementResourcePageDto extends OrderPageParam {

    /**
     * Per the schema titles, codeName and name are fuzzy-match filters, while pageResourceId and
     * status have no such note. All four are object types and unconstrained, so each may be null.
     */
    @Schema(title = "编号, 模糊查询")
    private String codeName;

    @Schema(title = "名称, 模糊查询")
    private String name;

    @Schema(title = "所属页面资源ID")
    private Long pageResourceId;

    @Schema(title = "状态")
    private ResourceStatus status;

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

    public Long getPageResourceId() {
        return pageResourceId;
    }

    public void setPageResourceId(Long pageResourceId) {
        this.pageResourceId = pageResourceId;
    }

    public ResourceStatus getStatus() {
        return status;
    }

    public void setStatus(ResourceStatus status) {
        this.status = status;
    }
}
