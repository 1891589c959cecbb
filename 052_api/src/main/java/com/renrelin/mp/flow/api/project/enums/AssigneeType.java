/*
 * Ways an approval assignee can be specified: directly as a user, or through a role, duty,
 * organizational unit, custom formula, condition matrix or business line reference.
 */
package com.renrelin.mp.flow.api.project.enums;

import io.swagger.v3.oas.annotations.media.Schema;

/**
 * 审批责任人类型
 */
public enum AssigneeType {
    @Schema(title = "用户")
    USER,
    @Schema(title = "角色")
    ROLE,
    @Schema(title = "岗位")
    DUTY,
    @Schema(title = "组织单元")
    ORG_UNIT,
    @Schema(title = "自定义公式")
    FORMULA,
    @Schema(title = "条件矩阵")
    CONDITION_MATRIX,
    @Schema(title = "引用业务线")
    BUSINESS_LINE,
    ;
}
