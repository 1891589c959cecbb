/*
 * Request body for initializing one or more app instances from an app template. It names the
 * template, lists the target instances, and carries the chosen resource tree plus two options that
 * have defaults. Validation requires a template ID, a non-empty instance list whose elements are
 * each validated in turn, and a non-null resource list.
 */
package com.renrelin.mp.user.api.apptemplate.dto;

import com.renrelin.mp.user.api.appinstance.enums.MenuInitType;
import com.renrelin.mp.user.api.apptemplate.vo.AppTemplateSelectResourceTreeVo;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.validation.Valid;
import jakarta.validation.constraints.NotEmpty;
import jakarta.validation.constraints.NotNull;

import java.util.List;

public class AppTemplateInitInstanceDto {

    @NotNull
    @Schema(title = "应用模板ID")
    private Long appTemplateId;

    @NotEmpty
    @Schema(title = "应用实例")
    private List<@Valid AppTemplateSelectInstanceDto> appInstances;

    @NotNull
    @Schema(title = "选择的资源")
    private List<AppTemplateSelectResourceTreeVo> selectResources;

    /**
     * Defaults to NOT_INIT when omitted, and no constraint stops an explicit null.
     */
    @Schema(title = "菜单初始化类型")
    private MenuInitType menuInitType = MenuInitType.NOT_INIT;

    @Schema(title = "是否全量替换", description = "为true时将完全按提交的选择资源树进行应用实例初始化, 为false仅在实例原有资源上追加提交的选择资源")
    private boolean fullReplaceMode = false;

    public Long getAppTemplateId() {
        return appTemplateId;
    }

    public void setAppTemplateId(Long appTemplateId) {
        this.appTemplateId = appTemplateId;
    }

    public List<AppTemplateSelectInstanceDto> getAppInstances() {
        return appInstances;
    }

    public void setAppInstances(List<AppTemplateSelectInstanceDto> appInstances) {
        this.appInstances = appInstances;
    }

    public List<AppTemplateSelectResourceTreeVo> getSelectResources() {
        return selectResources;
    }

    public void setSelectResources(List<AppTemplateSelectResourceTreeVo> selectResources) {
        this.selectResources = selectResources;
    }

    public MenuInitType getMenuInitType() {
        return menuInitType;
    }

    public void setMenuInitType(MenuInitType menuInitType) {
        this.menuInitType = menuInitType;
    }

    public boolean isFullReplaceMode() {
        return fullReplaceMode;
    }

    public void setFullReplaceMode(boolean fullReplaceMode) {
        this.fullReplaceMode = fullReplaceMode;
    }
}
