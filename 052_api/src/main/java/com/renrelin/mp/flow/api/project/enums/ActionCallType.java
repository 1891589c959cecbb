/*
 * Whether a technical component call is triggered synchronously or asynchronously.
 */
package com.renrelin.mp.flow.api.project.enums;

import io.swagger.v3.oas.annotations.media.Schema;

/**
 * 技术组件触发类型
 */
public enum ActionCallType {
    @Schema(title = "同步")
    SYNC,
    @Schema(title = "异步")
    ASYNC
}
