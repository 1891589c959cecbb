/*
 * What a rejection does: roll back to the previous node, to the start, or to a chosen node, or
 * cancel the flow.
 */
package com.renrelin.mp.flow.api.project.enums;

import io.swagger.v3.oas.annotations.media.Schema;

/**
 * 拒绝动作
 */
public enum RejectAction {
    @Schema(title = "退回上一节点")
    ROLLBACK_PREV,
    @Schema(title = "退回起点")
    ROLLBACK_START,
    @Schema(title = "退回指定节点")
    ROLLBACK_TO,
    @Schema(title = "撤销流程")
    CANCEL_FLOW,
    ;
}
