/*
 * Tells whether an urge log entry targets a task or an instance.
 */
package com.renrelin.mp.flow.api.log.enums;

import io.swagger.v3.oas.annotations.media.Schema;

public enum UrgeLogType {

    @Schema(title = "任务催办")
    TASK,

    @Schema(title = "流程实例催办")
    INSTANCE;
}
