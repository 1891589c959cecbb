/*
 * Holds the authentication request fields that the login request types extend: the required auth
 * type, the login source, an optional third-party binding, verification-code data, an LDAP base
 * and a switch for adapting the login name. Subclasses add their own credential payloads on top of
 * these.
 */
package com.renrelin.mp.ca.auth.dto;

import com.renrelin.mp.ca.auth.AuthType;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.validation.constraints.NotNull;

public class AuthDto extends AuthBaseDto{

    @Schema(title = "认证类型")
    @NotNull
    private AuthType authType;


    @Schema(title = "登录来源")
    private LoginSource loginSource;

    @Schema(title = "认证请求信息第三方绑定信息")
    private AuthBindingDto authBinding;

    /**
     * Optional code, read together with uniqueId, which identifies the code being answered.
     */
    @Schema(title = "验证码")
    private String verifyCode;

    @Schema(title = "验证码唯一码")
    private String uniqueId;

    @Schema(title = "ldap验证时可传入base")
    private String ldapBase;

    /**
     * Starts as Boolean.TRUE, so a request that never calls the setter adapts the login name. The
     * setter accepts null, so readers of the getter must handle null as well as true and false.
     */
    @Schema(title = "自动适配登录，如果为True，会自动适配登录名是否为手机or邮箱；默认为true")
    private Boolean autoAdaptLogin = true;

    public AuthType getAuthType() {
        return authType;
    }

    public void setAuthType(AuthType authType) {
        this.authType = authType;
    }

    public LoginSource getLoginSource() {
        return loginSource;
    }

    public void setLoginSource(LoginSource loginSource) {
        this.loginSource = loginSource;
    }

    public AuthBindingDto getAuthBinding() {
        return authBinding;
    }

    public void setAuthBinding(AuthBindingDto authBinding) {
        this.authBinding = authBinding;
    }

    public String getVerifyCode() {
        return verifyCode;
    }

    public void setVerifyCode(String verifyCode) {
        this.verifyCode = verifyCode;
    }

    public String getUniqueId() {
        return uniqueId;
    }

    public void setUniqueId(String uniqueId) {
        this.uniqueId = uniqueId;
    }

    public String getLdapBase() {
        return ldapBase;
    }

    public void setLdapBase(String ldapBase) {
        this.ldapBase = ldapBase;
    }

    public Boolean getAutoAdaptLogin() {
        return autoAdaptLogin;
    }

    public void setAutoAdaptLogin(Boolean autoAdaptLogin) {
        this.autoAdaptLogin = autoAdaptLogin;
    }
}
