/*
 * Asks for the node log of one flow instance, optionally with its future path computed, and says
 * what to do when that computation fails. The instance ID carries @NotNull on the field, on its
 * getter and on the setter parameter.
 */
package com.renrelin.mp.flow.api.instance.dto;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.validation.constraints.NotNull;

public class FlowNodeLogListDto {

    @NotNull
    @Schema(title = "流程实例ID")
    private Long flowInstanceId;

    @Schema(title = "计算未来走向")
    private Boolean calFuture;

    /**
     * A raw Integer with no range check. Per the schema description, the value 1 actually takes
     * the first branch listed in the definition file.
     */
    @Schema(title = "计算走向失败处理, 0:停止后续计算, 1:随机挑选分支继续计算", description = "传1时实际为取定义文件内的第一条分支, 但用户难以确定具体哪条是第一条, 因此描述为随机避免误解为视觉上的第一条")
    private Integer calFailHandle;

    @NotNull
    public Long getFlowInstanceId() {
        return flowInstanceId;
    }

    public void setFlowInstanceId(@NotNull Long flowInstanceId) {
        this.flowInstanceId = flowInstanceId;
    }

    public Boolean getCalFuture() {
        return calFuture;
    }

    public void setCalFuture(Boolean calFuture) {
        this.calFuture = calFuture;
    }

    public Integer getCalFailHandle() {
        return calFailHandle;
    }

    public void setCalFailHandle(Integer calFailHandle) {
        this.calFailHandle = calFailHandle;
    }
}
