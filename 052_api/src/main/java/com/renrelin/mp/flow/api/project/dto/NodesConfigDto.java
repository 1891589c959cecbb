/*
 * Collects all node settings of a flow: one global config plus a separate list for each node kind
 * (approval, service, script, gateway, signal, manual). Every list starts as an empty ArrayList,
 * so a new instance or a payload omitting a kind yields an empty list instead of null, while
 * global stays null until set. Getters hand out the stored list itself, so adding to it changes
 * this object, and setters store whatever reference they get, null included.
 */
package com.renrelin.mp.flow.api.project.dto;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.ArrayList;
import java.util.List;

public class NodesConfigDto {
    /**
     * No default, unlike the lists below, so callers must check for null.
     */
    @Schema(title = "全局配置")
    private GlobalConfigDto global;
    @Schema(title = "审批节点配置")
    private List<ApprovalNodeConfigDto> approvalNodes = new ArrayList<>();
    @Schema(title = "服务节点配置")
    private List<ServiceNodeConfigDto> serviceNodes = new ArrayList<>();
    @Schema(title = "脚本节点配置")
    private List<ScriptNodeConfigDto> scriptNodes = new ArrayList<>();
    @Schema(title = "网关节点配置")
    private List<GatewayNodeConfigDto> gatewayNodes = new ArrayList<>();
    @Schema(title = "信号节点配置")
    private List<ReceiveNodeConfigDto> receiveNodes = new ArrayList<>();
    @Schema(title = "人工节点配置")
    private List<ManualNodeConfigDto> manualNodes = new ArrayList<>();

    public GlobalConfigDto getGlobal() {
        return global;
    }

    public void setGlobal(GlobalConfigDto global) {
        this.global = global;
    }

    /**
     * Returns the live list, not a copy.
     */
    public List<ApprovalNodeConfigDto> getApprovalNodes() {
        return approvalNodes;
    }

    /**
     * Stores the given reference as is; passing null discards the empty-list default.
     */
    public void setApprovalNodes(List<ApprovalNodeConfigDto> approvalNodes) {
        this.approvalNodes = approvalNodes;
    }

    public List<ServiceNodeConfigDto> getServiceNodes() {
        return serviceNodes;
    }

    public void setServiceNodes(List<ServiceNodeConfigDto> serviceNodes) {
        this.serviceNodes = serviceNodes;
    }

    public List<ScriptNodeConfigDto> getScriptNodes() {
        return scriptNodes;
    }

    public void setScriptNodes(List<ScriptNodeConfigDto> scriptNodes) {
        this.scriptNodes = scriptNodes;
    }

    public List<GatewayNodeConfigDto> getGatewayNodes() {
        return gatewayNodes;
    }

    public void setGatewayNodes(List<GatewayNodeConfigDto> gatewayNodes) {
        this.gatewayNodes = gatewayNodes;
    }

    public List<ReceiveNodeConfigDto> getReceiveNodes() {
        return receiveNodes;
    }

    public void setReceiveNodes(List<ReceiveNodeConfigDto> receiveNodes) {
        this.receiveNodes = receiveNodes;
    }

    public List<ManualNodeConfigDto> getManualNodes() {
        return manualNodes;
    }

    public void setManualNodes(List<ManualNodeConfigDto> manualNodes) {
        this.manualNodes = manualNodes;
    }
}
