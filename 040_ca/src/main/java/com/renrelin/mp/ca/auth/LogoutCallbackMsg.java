/*
 * Carries logout callback data: only the third-party SSO logout address, read and set through a
 * plain getter and setter.
 */
package com.renrelin.mp.ca.auth;

import io.swagger.v3.oas.annotations.media.Schema;

@Schema(title = "退出登录回调信息")
public class LogoutCallbackMsg {

    @Schema(title ="第三方sso退出登录地址，一般返回给前端进行转跳用于清除相关sso cookies")
    private String thirdPartSsoLogoutUrl;

    public String getThirdPartSsoLogoutUrl() {
        return thirdPartSsoLogoutUrl;
    }

    public void setThirdPartSsoLogoutUrl(String thirdPartSsoLogoutUrl) {
        this.thirdPartSsoLogoutUrl = thirdPartSsoLogoutUrl;
    }
}
