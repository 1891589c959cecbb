/*
 * Records who triggered an urge: the system, the starter, an already-approved assignee or an
 * admin.
 */
package com.renrelin.mp.flow.api.log.enums;

import io.swagger.v3.oas.annotations.media.Schema;

public enum UrgeSourceType {

    @Schema(title = "系统催办")
    SYSTEM,

    @Schema(title = "发起人催办")
    STARTER,

    @Schema(title = "已审批人催办")
    FIN_ASSIGNEE,

    @Schema(title = "管理员催办")
    ADMIN;
}
