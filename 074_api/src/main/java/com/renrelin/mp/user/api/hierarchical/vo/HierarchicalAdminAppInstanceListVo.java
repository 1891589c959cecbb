/*
 * Row listing an application instance granted to a hierarchical administrator: the grant's own id,
 * the instance id and the instance name for display.
 */
package com.renrelin.mp.user.api.hierarchical.vo;

import io.swagger.v3.oas.annotations.media.Schema;

/**
 * 分级管理员授权的应用实例
 */
public class HierarchicalAdminAppInstanceListVo {

    /**
     * Identifies the grant record, not the instance; appInstanceId holds the instance.
     */
    @Schema(title = "ID")
    private Long id;

    @Schema(title = "应用实例ID")
    private Long appInstanceId;

    @Schema(title = "应用实例名称")
    private String appInstanceName;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getAppInstanceId() {
        return appInstanceId;
    }

    public void setAppInstanceId(Long appInstanceId) {
        this.appInstanceId = appInstanceId;
    }

    public String getAppInstanceName() {
        return appInstanceName;
    }

    public void setAppInstanceName(String appInstanceName) {
        this.appInstanceName = appInstanceName;
    }
}
