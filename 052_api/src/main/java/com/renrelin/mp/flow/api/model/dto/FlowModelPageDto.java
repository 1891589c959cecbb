/*
 * Holds the filters for paging through process models, on top of the paging and ordering
 * parameters inherited from OrderPageParam.
 */
package com.renrelin.mp.flow.api.model.dto;

import com.renrelin.mp.bc.common.api.OrderPageParam;

import io.swagger.v3.oas.annotations.media.Schema;

public class FlowModelPageDto extends OrderPageParam {

    /**
     * Per the schema titles, codeName and name match fuzzily while flowCategoryId must match
     * exactly; none of the three carries a validation constraint.
     */
    @Schema(title = "编码, 模糊查询")
    private String codeName;

    @Schema(title = "名称, 模糊查询")
    private String name;

    @Schema(title = "流程分类ID, 精确查询")
    private Long flowCategoryId;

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

    public Long getFlowCategoryId() {
        return flowCategoryId;
    }

    public void setFlowCategoryId(Long flowCategoryId) {
        this.flowCategoryId = flowCategoryId;
    }
}
