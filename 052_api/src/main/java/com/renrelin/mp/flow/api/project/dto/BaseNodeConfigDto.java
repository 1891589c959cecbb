/*
 * Plain bean holding a single node definition key, with no validation, logic or Serializable
 * support.
 */
package com.renrelin.mp.flow.api.project.dto;

import io.swagger.v3.oas.annotations.media.Schema;

public class BaseNodeConfigDto {

    @Schema(title = "节点定义ID")
    private String nodeKey;

    public String getNodeKey() {
        return nodeKey;
    }

    public void setNodeKey(String nodeKey) {
        this.nodeKey = nodeKey;
    }
}
