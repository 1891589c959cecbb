/*
 * Request for the form-page resource menus of one app instance. appInstanceId is required by Bean
 * Validation's @NotNull, while the form page and group id lists are optional.
 */
package com.renrelin.mp.user.api.appinstance.dto;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.validation.constraints.NotNull;

import java.util.List;

/**
 * 表单页面资源菜单查询条件
 */
public class AppFormPageResourceMenuDto {

    @NotNull
    @Schema(title = "应用实例ID")
    private Long appInstanceId;

    /**
     * No size rule is declared on either list, so both null and empty lists pass validation.
     */
    @Schema(title = "表单页面ID")
    private List<Long> formPageIds;

    @Schema(title = "表单页面分组ID")
    private List<Long> formPageGroupIds;

    public Long getAppInstanceId() {
        return appInstanceId;
    }

    public void setAppInstanceId(Long appInstanceId) {
        this.appInstanceId = appInstanceId;
    }

    public List<Long> getFormPageIds() {
        return formPageIds;
    }

    public void setFormPageIds(List<Long> formPageIds) {
        this.formPageIds = formPageIds;
    }

    public List<Long> getFormPageGroupIds() {
        return formPageGroupIds;
    }

    public void setFormPageGroupIds(List<Long> formPageGroupIds) {
        this.formPageGroupIds = formPageGroupIds;
    }
}
