/*
 * Request naming the application instance to initialise from a template; the id is required while
 * the name is optional.
 */
package com.renrelin.mp.user.api.apptemplate.dto;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.validation.constraints.NotNull;

/**
 * 选择初始化的应用实例
 */
public class AppTemplateSelectInstanceDto {

    @NotNull
    @Schema(title = "应用实例ID")
    private Long appInstanceId;

    /**
     * Not constrained, so it may be null; the id alone identifies the instance.
     */
    @Schema(title = "应用实例名称")
    private String appInstanceName;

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
