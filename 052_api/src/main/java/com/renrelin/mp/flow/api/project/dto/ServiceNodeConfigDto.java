/*
 * Service node settings: the inherited custom HTTP action configuration plus nodeKey, the ID of
 * the node definition they apply to.
 */
package com.renrelin.mp.flow.api.project.dto;

import io.swagger.v3.oas.annotations.media.Schema;

/**
 * 服务节点配置
 *
 */
public class ServiceNodeConfigDto extends CustomHttpActionConfigDto {

    @Schema(title = "节点定义ID")
    private String nodeKey;

    public String getNodeKey() {
        return nodeKey;
    }

    public void setNodeKey(String nodeKey) {
        this.nodeKey = nodeKey;
    }
}
