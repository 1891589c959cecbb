/*
 * Paged query filters for condition matrices, layered on the paging and ordering parameters
 * inherited from OrderPageParam. Per the schema titles, code and name are fuzzy matches and status
 * is an exact match; none of the three has a constraint.
 */
package com.renrelin.mp.flow.api.condition.dto;

import com.renrelin.mp.bc.common.api.OrderPageParam;
import com.renrelin.mp.flow.api.condition.enums.ConditionMatrixStatus;

import io.swagger.v3.oas.annotations.media.Schema;

public class ConditionMatrixPageDto extends OrderPageParam {
    @Schema(title = "规则编码, 模糊查询")
    private String matrixCode;
    @Schema(title = "矩阵编码, 模糊查询")
    private String matrixName;
    /**
     * Uses the same matrix status enum that the status-change request sets.
     */
    @Schema(title = "矩阵状态, 精确查询")
    private ConditionMatrixStatus status;

    public String getMatrixCode() {
        return matrixCode;
    }

    public void setMatrixCode(String matrixCode) {
        this.matrixCode = matrixCode;
    }

    public String getMatrixName() {
        return matrixName;
    }

    public void setMatrixName(String matrixName) {
        this.matrixName = matrixName;
    }

    public ConditionMatrixStatus getStatus() {
        return status;
    }

    public void setStatus(ConditionMatrixStatus status) {
        this.status = status;
    }
}
