/*
 * Filters for a paged, ordered search of variables. Paging and ordering come from OrderPageParam,
 * and each filter declared here is optional and stays null when the caller leaves it out.
 */
package com.renrelin.mp.basic.data.api.metadata.dto;

import com.renrelin.mp.basic.data.api.metadata.VariableScope;
import com.renrelin.mp.basic.data.api.metadata.VariableType;
import com.renrelin.mp.bc.common.api.OrderPageParam;

import io.swagger.v3.oas.annotations.media.Schema;

@Schema(title = "变量查询参数")
public class VariableQueryDto extends OrderPageParam {

    /**
     * Holds the raw search text; this class adds no wildcards and does no trimming for the fuzzy
     * match.
     */
    @Schema(title = "名称，模糊查询")
    private String nameLike;

    @Schema(title = "变量类型")
    private VariableType variableType;

    @Schema(title = "作用范围")
    private VariableScope variableScope;

    @Schema(title = "表单id")
    private Long formId;

    @Schema(title = "应用实例id")
    private Long appInstanceId;

    public String getNameLike() {
        return nameLike;
    }

    public void setNameLike(String nameLike) {
        this.nameLike = nameLike;
    }

    public VariableType getVariableType() {
        return variableType;
    }

    public void setVariableType(VariableType variableType) {
        this.variableType = variableType;
    }

    public VariableScope getVariableScope() {
        return variableScope;
    }

    public void setVariableScope(VariableScope variableScope) {
        this.variableScope = variableScope;
    }

    public Long getFormId() {
        return formId;
    }

    public void setFormId(Long formId) {
        this.formId = formId;
    }

    public Long getAppInstanceId() {
        return appInstanceId;
    }

    public void setAppInstanceId(Long appInstanceId) {
        this.appInstanceId = appInstanceId;
    }
}
