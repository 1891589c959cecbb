/*
 * Carries a WeChat login. It holds a required code and a required Type that says whether the code
 * came from a mini program (MA) or an official account (MP).
 */
package com.renrelin.mp.ca.auth.dto;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.validation.constraints.NotBlank;
import jakarta.validation.constraints.NotNull;

/**
 * 微信认证信息：小程序或公众号的登录code
 */
@Schema(title = "微信认证信息")
public class WeChatAuthDto {

    @Schema(title = "微信类型")
    @NotNull
    private Type type;

    @Schema(title = "微信登录code")
    @NotBlank
    private String code;

    public Type getType() {
        return type;
    }

    public void setType(Type type) {
        this.type = type;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    /**
     * 微信类型
     */
    public enum Type {
        /**
         * 小程序
         */
        MA,
        /**
         * 公众号
         */
        MP
    }
}
