/*
 * Carries a third-party OAuth2 login: the third-party system id, the authorization code it issued,
 * and a binding target id. No field has a validation constraint.
 */
package com.renrelin.mp.ca.auth.dto;

import io.swagger.v3.oas.annotations.media.Schema;

/**
 * 第三方登录信息
 */
@Schema(title = "第三方登录信息")
public class ThirdOauth2LoginDto {

    @Schema(title = "第三方系统标识，如微信公众号的appId")
    private String appId;

    /**
     * The code and the target id are independent fields, and nothing here requires either one.
     */
    @Schema(title = "第三方授权码")
    private String code;

    @Schema(title = "第三方绑定目标ID，如小程序用户的openId")
    private String targetId;

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getTargetId() {
        return targetId;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }
}
