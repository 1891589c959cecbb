/*
 * Holds the workflow settings, bound from user.permission.flow, that pick which flow project a
 * permission-model change runs through. Per the field titles, the project is named either by ID or
 * by code name, and the version number only takes effect alongside the code name. The Schema
 * titles label each field in generated API docs.
 */
package com.renrelin.mp.user.infra.config;

import io.swagger.v3.oas.annotations.media.Schema;

import org.springframework.boot.context.properties.ConfigurationProperties;

/**
 * 授权模型变更流程的工作流配置信息
 */
@ConfigurationProperties("user.permission.flow")
public class PermissionFlowProperties {

    @Schema(title = "流程方案ID, 和流程方案编码选一项填")
    private Long flowProjectId;

    @Schema(title = "流程方案编码, 和流程方案ID选一项填")
    private String flowProjectCodeName;

    @Schema(title = "流程方案版本号, 仅当流程方案编码有值时生效")
    private Integer versionNo;

    public Long getFlowProjectId() {
        return flowProjectId;
    }

    public void setFlowProjectId(Long flowProjectId) {
        this.flowProjectId = flowProjectId;
    }

    public String getFlowProjectCodeName() {
        return flowProjectCodeName;
    }

    public void setFlowProjectCodeName(String flowProjectCodeName) {
        this.flowProjectCodeName = flowProjectCodeName;
    }

    public Integer getVersionNo() {
        return versionNo;
    }

    public void setVersionNo(Integer versionNo) {
        this.versionNo = versionNo;
    }
}
