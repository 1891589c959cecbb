/*
 * Whether a task deadline is timed from flow start or from task start.
 */
package com.renrelin.mp.flow.api.project.enums;

import io.swagger.v3.oas.annotations.media.Schema;

/**
 * 任务期限计时方式
 */
public enum DueTimeStartType {
    @Schema(title = "流程启动")
    FLOW_START,
    @Schema(title = "任务启动")
    TASK_START,
    ;
}
