package com.renrelin.mp.flow.api.task.enums;

import io.swagger.v3.oas.annotations.media.Schema;

/**
 * 任务的类型
 *
 */
public enum FlowTaskType {

    /**
     * 标准引擎任务
     */
    @Schema(title = "标准引擎任务")
    ENGINE,

    /**
     * 草稿任务
     */
    @Schema(title = "草稿任务")
    DRAFT,

    /**
     * 待发起人补录
     */
    @Schema(title = "发起人补录任务")
    STARTER_FILL
}
