/*
 * Whether tasks are executed in parallel or sequentially, one after another.
 */
package com.renrelin.mp.flow.api.project.enums;

import io.swagger.v3.oas.annotations.media.Schema;

/**
 * 任务执行方式
 */
public enum TaskExecuteType {
    @Schema(title = "并行")
    PARALLEL,
    @Schema(title = "串行")
    SEQUENTIAL,
    ;
}
