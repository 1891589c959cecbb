/*
 * Groups the nodes of a process model by kind, as FlowModelApi.loadModelNodes returns them. It
 * holds one start node and lists for end, approval, service, script, gateway, receive and manual
 * nodes. The deprecated single endNode still feeds getEndNodes, which falls back to it when no
 * list was set.
 */
package com.renrelin.mp.flow.api.model.vo;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.ArrayList;
import java.util.List;

public class FlowModelNodesVo {

    @Schema(title = "开始节点")
    private FlowModelNodeVo startNode;

    /**
     * This field is marked for removal. getEndNodes ignores it once an endNodes list is present.
     */
    @Schema(title = "结束节点(弃用)")
    @Deprecated(forRemoval = true)
    private FlowModelNodeVo endNode;

    @Schema(title = "结束节点")
    private List<FlowModelNodeVo> endNodes;

    @Schema(title = "审批节点")
    private List<FlowModelNodeVo> approvalNodes;

    @Schema(title = "服务节点")
    private List<FlowModelNodeVo> serviceNodes;

    @Schema(title = "脚本节点")
    private List<FlowModelNodeVo> scriptNodes;

    @Schema(title = "网关节点")
    private List<FlowModelNodeVo> gatewayNodes;

    @Schema(title = "信号节点")
    private List<FlowModelNodeVo> receiveNodes;

    @Schema(title = "人工节点")
    private List<FlowModelNodeVo> manualNodes;

    public FlowModelNodeVo getStartNode() {
        return startNode;
    }

    public void setStartNode(FlowModelNodeVo startNode) {
        this.startNode = startNode;
    }

    public FlowModelNodeVo getEndNode() {
        return endNode;
    }

    public void setEndNode(FlowModelNodeVo endNode) {
        this.endNode = endNode;
    }

    /**
     * When endNodes is null, this getter builds and stores a one-element list holding endNode. If
     * endNode is also null, the list holds a single null instead of being empty. Once the list is
     * stored, later setEndNode calls no longer change what this getter returns.
     */
    public List<FlowModelNodeVo> getEndNodes() {
        if (endNodes == null) {
            endNodes = new ArrayList<>();
            endNodes.add(endNode);
        }
        return endNodes;
    }

    public void setEndNodes(List<FlowModelNodeVo> endNodes) {
        this.endNodes = endNodes;
    }

    /**
     * This getter and the other list getters return the stored list as is, which may be null.
     */
    public List<FlowModelNodeVo> getApprovalNodes() {
        return approvalNodes;
    }

    public void setApprovalNodes(List<FlowModelNodeVo> approvalNodes) {
        this.approvalNodes = approvalNodes;
    }

    public List<FlowModelNodeVo> getServiceNodes() {
        return serviceNodes;
    }

    public void setServiceNodes(List<FlowModelNodeVo> serviceNodes) {
        this.serviceNodes = serviceNodes;
    }

    public List<FlowModelNodeVo> getScriptNodes() {
        return scriptNodes;
    }

    public void setScriptNodes(List<FlowModelNodeVo> scriptNodes) {
        this.scriptNodes = scriptNodes;
    }

    public List<FlowModelNodeVo> getGatewayNodes() {
        return gatewayNodes;
    }

    public void setGatewayNodes(List<FlowModelNodeVo> gatewayNodes) {
        this.gatewayNodes = gatewayNodes;
    }

    public List<FlowModelNodeVo> getReceiveNodes() {
        return receiveNodes;
    }

    public void setReceiveNodes(List<FlowModelNodeVo> receiveNodes) {
        this.receiveNodes = receiveNodes;
    }

    public List<FlowModelNodeVo> getManualNodes() {
        return manualNodes;
    }

    public void setManualNodes(List<FlowModelNodeVo> manualNodes) {
        this.manualNodes = manualNodes;
    }
}
