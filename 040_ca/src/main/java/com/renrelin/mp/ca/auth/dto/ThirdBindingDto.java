/*
 * Third-party binding request that adds a required appId and targetId on top of AuthDto. It
 * redeclares verifyCode, uniqueId and ldapBase and overrides their accessors, so values set
 * through them are stored in this class's fields, while the private AuthDto fields of the same
 * names stay null.
 */
package com.renrelin.mp.ca.auth.dto;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.validation.constraints.NotBlank;

@Schema(title = "第三方绑定信息")
public class ThirdBindingDto  extends AuthDto {

    @Schema(title = "第三方系统标识")
    @NotBlank
    private String appId;

    @Schema(title = "用户密码")
    @NotBlank
    private String targetId;

    @Schema(title = "验证码")
    private String verifyCode;

    @Schema(title = "验证码唯一码")
    private String uniqueId;

    @Schema(title = "ldap验证时可传入base")
    private String ldapBase;

    @Override
    public String getAppId() {
        return appId;
    }

    @Override
    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getTargetId() {
        return targetId;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    /**
     * Reads this class's verifyCode field rather than the inherited one. The same holds for the
     * uniqueId and ldapBase accessors below.
     */
    @Override
    public String getVerifyCode() {
        return verifyCode;
    }

    @Override
    public void setVerifyCode(String verifyCode) {
        this.verifyCode = verifyCode;
    }

    @Override
    public String getUniqueId() {
        return uniqueId;
    }

    @Override
    public void setUniqueId(String uniqueId) {
        this.uniqueId = uniqueId;
    }

    @Override
    public String getLdapBase() {
        return ldapBase;
    }

    @Override
    public void setLdapBase(String ldapBase) {
        this.ldapBase = ldapBase;
    }

}
