/*
 * Carries the filters for a paged script query: two optional text filters, each null when unset,
 * on top of the paging and ordering fields inherited from OrderPageParam, all reached through
 * plain getters and setters.
 */
package com.renrelin.mp.flow.api.script.dto;

import com.renrelin.mp.bc.common.api.OrderPageParam;

import io.swagger.v3.oas.annotations.media.Schema;

/**
 * 分页查询流程脚本. 分页与排序来自OrderPageParam.
 */
public class FlowScriptPageDto extends OrderPageParam {

    @Schema(title = "编码, 模糊查询")
    private String codeName;

    @Schema(title = "名称, 模糊查询")
    private String name;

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
}
