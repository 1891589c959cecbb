/*
 * Adds a redirect address and an authorization scope to the shared third-party URL parameters, for
 * building a WeChat Work web authorization link.
 */
package com.renrelin.mp.ca.auth.dto;

import io.swagger.v3.oas.annotations.media.Schema;

/**
 * 企业微信网页授权登录地址生成参数
 */
@Schema(title = "企业微信网页授权登录地址生成参数")
public class WeChatCpWebUrlGenerateDto extends CommonThirdPartAuthUrlGenerateDto {

    @Schema(title = "授权后重定向地址")
    private String redirectUri;

    /**
     * Defaults to SNSAPI_BASE, so a request that omits the scope gets silent authorization. An
     * explicit setter call with null replaces this default.
     */
    @Schema(title = "授权作用域")
    private Scope scope = Scope.SNSAPI_BASE;

    public String getRedirectUri() {
        return redirectUri;
    }

    public void setRedirectUri(String redirectUri) {
        this.redirectUri = redirectUri;
    }

    public Scope getScope() {
        return scope;
    }

    public void setScope(Scope scope) {
        this.scope = scope;
    }

    /**
     * 企业微信网页授权作用域
     */
    public enum Scope {
        /**
         * 静默授权，可获取成员的基础信息
         */
        SNSAPI_BASE("snsapi_base"),
        /**
         * 手动授权，可获取成员的详细信息（手机号、邮箱）
         */
        SNSAPI_PRIVATEINFO("snsapi_privateinfo");

        /**
         * The wire value of the scope; for example, SNSAPI_PRIVATEINFO.getText() returns
         * snsapi_privateinfo.
         */
        private final String text;

        Scope(String text) {
            this.text = text;
        }

        public String getText() {
            return text;
        }
    }
}
