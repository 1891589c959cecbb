/*
 * Carries what a client needs to pick a jump target in a flow instance. That covers the model
 * design content, the nodes that may be jumped to, the nodes now running, the nodes waiting on the
 * starter, and per-node details in a map keyed by String.
 */
package com.renrelin.mp.flow.api.instance.vo;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Map;
import java.util.Set;

public class FlowInstanceJumpInfoVo {
    @Schema(title = "模型设计内容")
    private String designContent;

    @Schema(title = "可跳转节点")
    private Set<String> allowJumpNodes;

    @Schema(title = "运行中节点")
    private Set<String> runningNodes;

    @Schema(title = "等待发起人补录节点")
    private Set<String> waitStarterNodes;

    @Schema(title = "节点信息")
    private Map<String, JumpNodeInfoVo> nodeInfoVos;

    public String getDesignContent() {
        return designContent;
    }

    public void setDesignContent(String designContent) {
        this.designContent = designContent;
    }

    public Set<String> getAllowJumpNodes() {
        return allowJumpNodes;
    }

    public void setAllowJumpNodes(Set<String> allowJumpNodes) {
        this.allowJumpNodes = allowJumpNodes;
    }

    public Set<String> getRunningNodes() {
        return runningNodes;
    }

    public void setRunningNodes(Set<String> runningNodes) {
        this.runningNodes = runningNodes;
    }

    public Set<String> getWaitStarterNodes() {
        return waitStarterNodes;
    }

    public void setWaitStarterNodes(Set<String> waitStarterNodes) {
        this.waitStarterNodes = waitStarterNodes;
    }

    public Map<String, JumpNodeInfoVo> getNodeInfoVos() {
        return nodeInfoVos;
    }

    public void setNodeInfoVos(Map<String, JumpNodeInfoVo> nodeInfoVos) {
        this.nodeInfoVos = nodeInfoVos;
    }

    /**
     * Returns true when at least one node is running or waiting for the starter. For example, an
     * empty runningNodes with waitStarterNodes {"n1"} gives true, and two empty sets give false.
     * Both sets must be non-null when this is called, because each is dereferenced without a
     * check.
     */
    public boolean needCalFuture() {
        return !getRunningNodes().isEmpty() || !getWaitStarterNodes().isEmpty();
    }
}
