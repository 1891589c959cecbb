/*
 * Carries the request that binds one low-code page to one application instance: two required ids
 * and a required page name, held in plain fields with accessors. The constraints only take effect
 * when a caller runs Bean Validation on the object.
 */
package com.renrelin.mp.user.api.appinstance.dto;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.validation.constraints.NotBlank;
import jakarta.validation.constraints.NotNull;

/**
 * 低代码页面同步到应用实例资源
 */
public class AppInstanceLowCodePageSyncDto {

    @NotNull
    @Schema(title = "应用实例ID")
    private Long appInstanceId;

    @NotNull
    @Schema(title = "页面ID")
    private Long pageId;

    @NotBlank
    @Schema(title = "页面名称")
    private String pageName;

    public Long getAppInstanceId() {
        return appInstanceId;
    }

    public void setAppInstanceId(Long appInstanceId) {
        this.appInstanceId = appInstanceId;
    }

    public Long getPageId() {
        return pageId;
    }

    public void setPageId(Long pageId) {
        this.pageId = pageId;
    }

    public String getPageName() {
        return pageName;
    }

    public void setPageName(String pageName) {
        this.pageName = pageName;
    }
}
