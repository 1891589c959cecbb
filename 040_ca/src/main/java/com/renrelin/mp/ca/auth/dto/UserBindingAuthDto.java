/*
 * Carries a login through a third-party binding. It adds the target id and the binding type to the
 * common fields inherited from AuthDto, and the type is a free-form String, not an enum.
 */
package com.renrelin.mp.ca.auth.dto;

import io.swagger.v3.oas.annotations.media.Schema;

/**
 * 第三方绑定用户登录认证信息
 */
@Schema(title = "第三方绑定用户登录认证信息")
public class UserBindingAuthDto extends AuthDto {

    @Schema(title = "第三方绑定目标ID，如微信openId")
    private String targetId;

    @Schema(title = "用户绑定类型")
    private String type;

    public String getTargetId() {
        return targetId;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
