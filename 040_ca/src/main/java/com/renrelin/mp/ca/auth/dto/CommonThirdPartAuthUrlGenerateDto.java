/*
 * Holds the parameters shared by third-party login URL requests: the third-party system id and a
 * state value. Both WeChat Work URL request types extend it.
 */
package com.renrelin.mp.ca.auth.dto;

import io.swagger.v3.oas.annotations.media.Schema;

/**
 * 第三方登录地址生成参数
 */
@Schema(title = "第三方登录地址生成参数")
public class CommonThirdPartAuthUrlGenerateDto {

    @Schema(title = "第三方系统标识")
    private String appId;

    @Schema(title = "回传的state参数")
    private String state;

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }
}
