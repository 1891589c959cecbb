/*
 * Names the node event kinds: start, completion and rejection, each with a Schema title for the
 * API documentation.
 */
package com.renrelin.mp.flow.api.common.event;

import io.swagger.v3.oas.annotations.media.Schema;

public enum FlowNodeEventType {
    /**
     * 节点开始
     */
    @Schema(title = "节点开始")
    NODE_START,

    /**
     * 节点办结
     */
    @Schema(title = "节点办结")
    NODE_COMPLETE,

    /**
     * 节点拒绝
     */
    @Schema(title = "节点拒绝")
    NODE_REJECT,
}
