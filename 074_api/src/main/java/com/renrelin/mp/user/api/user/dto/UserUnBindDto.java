/*
 * Criteria for unbinding by the same type, appId and targetId triple as UserBindingLoginDto, plus
 * a user id.
 */
package com.renrelin.mp.user.api.user.dto;

import io.swagger.v3.oas.annotations.media.Schema;

/**
 * 按条件解绑
 */
public class UserUnBindDto {

    /**
     * All four criteria are optional at this level; nothing here requires any of them to be set.
     */
    @Schema(title = "绑定类型")
    private String type;

    @Schema(title = "系统标识")
    private String appId;

    @Schema(title = "目标id")
    private String targetId;

    @Schema(title = "用户ID")
    private Long userId;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getTargetId() {
        return targetId;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }
}
