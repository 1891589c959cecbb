/*
 * Carries an update to four interface switches: notifications, breadcrumbs, browsing tabs and the
 * help centre. Each is a non-null Boolean with a default, so an omitted field keeps its default
 * while an explicit null fails validation.
 */
package com.renrelin.mp.basic.data.api.systemsetting.dto;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.validation.constraints.NotNull;

/**
 * <p>功    能：系统设置
 */
@Schema(title = "系统基础设置")
public class SystemSettingModifyDto {

    @Schema(title = "允许通知")
    @NotNull
    private Boolean enableNotification = true;

    @Schema(title = "允许面包屑")
    @NotNull
    private Boolean enableBreadcrumb = false;

    @Schema(title = "允许记录浏览标签")
    @NotNull
    private Boolean enableTab = false;

    @Schema(title = "允许帮助中心")
    @NotNull
    private Boolean enableHelperCenter = true;

    /**
     * Getters return the boxed Boolean, so unboxing a value that a setter set to null throws
     * NullPointerException.
     */
    public Boolean getEnableNotification() {
        return enableNotification;
    }

    public void setEnableNotification(Boolean enableNotification) {
        this.enableNotification = enableNotification;
    }

    public Boolean getEnableHelperCenter() {
        return enableHelperCenter;
    }

    public void setEnableHelperCenter(Boolean enableHelperCenter) {
        this.enableHelperCenter = enableHelperCenter;
    }

    public Boolean getEnableBreadcrumb() {
        return enableBreadcrumb;
    }

    public void setEnableBreadcrumb(Boolean enableBreadcrumb) {
        this.enableBreadcrumb = enableBreadcrumb;
    }

    public Boolean getEnableTab() {
        return enableTab;
    }

    public void setEnableTab(Boolean enableTab) {
        this.enableTab = enableTab;
    }
}
