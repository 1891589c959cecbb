/*
 * Carries the filter criteria for a paged, ordered search of function provider definitions, with
 * paging and ordering inherited from OrderPageParam. None of the three filters carries a
 * validation constraint, so each may be null.
 */
package com.renrelin.mp.basic.data.api.metadata.dto;

import com.renrelin.mp.basic.data.api.BasicStatus;
import com.renrelin.mp.bc.common.api.OrderPageParam;

import io.swagger.v3.oas.annotations.media.Schema;

/**
 * 功能提供定义查询dto
 */
@Schema(title = "功能提供定义查询dto")
public class FunctionProviderDefinitionQueryDto extends OrderPageParam {
    /**
     * 模板名称
     */
    @Schema(title = "模板名称,模糊查询")
    private String nameContain;

    /**
     * 标识
     */
    @Schema(title = "标识,模糊查询")
    private String providerKeyContain;

    /**
     * 状态
     */
    @Schema(title = "状态")
    private BasicStatus status;

    /**
     * The schema title marks this as a fuzzy match on the template name rather than an exact
     * value.
     */
    public String getNameContain() {
        return nameContain;
    }

    public void setNameContain(String nameContain) {
        this.nameContain = nameContain;
    }

    /**
     * Like nameContain, this is described as a fuzzy match, here on the provider key.
     */
    public String getProviderKeyContain() {
        return providerKeyContain;
    }

    public void setProviderKeyContain(String providerKeyContain) {
        this.providerKeyContain = providerKeyContain;
    }

    /**
     * Unlike the two text filters, status is compared as an exact BasicStatus value.
     */
    public BasicStatus getStatus() {
        return status;
    }

    public void setStatus(BasicStatus status) {
        this.status = status;
    }
}
