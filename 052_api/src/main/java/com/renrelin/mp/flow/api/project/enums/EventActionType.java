/*
 * Ways a flow event action can be carried out: message queue, internal, external or custom HTTP,
 * local method callback, or automatic carbon copy.
 */
package com.renrelin.mp.flow.api.project.enums;

import io.swagger.v3.oas.annotations.media.Schema;

/**
 * 事件动作类型
 */
public enum EventActionType {
    /**
     * Its documented label is message queue, not framework event.
     */
    @Schema(title = "消息队列")
    FRAMEWORK_EVENT,
    @Schema(title = "内部接口")
    INTERNAL_HTTP,
    @Schema(title = "外部接口")
    EXTERNAL_HTTP,
    @Schema(title = "自定义接口")
    CUSTOM_HTTP,
    @Schema(title = "本地方法回调")
    LOCAL_METHOD,
    @Schema(title = "自动抄送")
    AUTO_CC,
    ;
}
