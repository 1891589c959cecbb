/*
 * Input for AppInstanceApi.initAppInstance: the instance id, the resources chosen for it and how
 * its menu should be initialised.
 */
package com.renrelin.mp.user.api.appinstance.dto;

import com.renrelin.mp.user.api.appinstance.enums.MenuInitType;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.validation.constraints.NotNull;

import java.util.List;
import java.util.Map;

public class AppInstanceInitDto {

    @NotNull
    @Schema(title = "应用实例ID")
    private Long appInstanceId;

    @NotNull
    @Schema(title = "选择的资源, key为页面资源id(树节点), value为对应的勾选页面元素id列表")
    private Map<Long, List<Long>> selectResources;

    @Schema(title = "菜单初始化类型")
    private MenuInitType menuInitType = MenuInitType.NOT_INIT;

    public Long getAppInstanceId() {
        return appInstanceId;
    }

    public void setAppInstanceId(Long appInstanceId) {
        this.appInstanceId = appInstanceId;
    }

    public Map<Long, List<Long>> getSelectResources() {
        return selectResources;
    }

    public void setSelectResources(Map<Long, List<Long>> selectResources) {
        this.selectResources = selectResources;
    }

    /**
     * The getter and setter are named initType while the field is menuInitType, so the JavaBean
     * property exposed to binding is initType.
     */
    public MenuInitType getInitType() {
        return menuInitType;
    }

    public void setInitType(MenuInitType menuInitType) {
        this.menuInitType = menuInitType;
    }
}
