package com.renrelin.mp.flow.infra.dto;

import lombok.Getter;
import lombok.Setter;

/**
 * 流程定义中的连线信息
 */
@Getter
@Setter
public class FlowEdgeInfo {

    /**
     * 连线ID
     */
    private String id;

    /**
     * 起始节点ID
     */
    private String sourceId;

    /**
     * 目标节点ID
     */
    private String targetId;
}
