/*
 * Request body for a username-and-password login that also binds a WeChat identity, carrying both
 * credential objects on top of the common AuthDto fields.
 */
package com.renrelin.mp.ca.auth.dto;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.validation.Valid;
import jakarta.validation.constraints.NotNull;

@Schema(title ="用户账号密码认证请求信息，同时绑定微信")
public class AccountBindingWeChatAuthDto extends AuthDto{

    @Valid
    @NotNull
    @Schema(title ="账密信息")
    private AccountAuthDto account;

    @Valid
    @NotNull
    @Schema(title ="微信认证信息")
    private WeChatAuthDto weChat;

    public AccountAuthDto getAccount() {
        return account;
    }

    public void setAccount(AccountAuthDto account) {
        this.account = account;
    }

    public WeChatAuthDto getWeChat() {
        return weChat;
    }

    public void setWeChat(WeChatAuthDto weChat) {
        this.weChat = weChat;
    }
}
