package com.renrelin.mp.ca.auth.dto;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.validation.Valid;
import jakarta.validation.constraints.NotNull;

/**
 * Both nested parts are required and validated in depth, as in the account variant.
 */
@Schema(title ="用户手机认证请求信息，同时绑定微信")
public class MobileBindingWeChatAuthDto extends AuthDto{

    @Valid
    @NotNull
    @Schema(title ="手机认证信息")
    private MobileAuthDto mobile;

    @Valid
    @NotNull
    @Schema(title ="微信认证信息")
    private WeChatAuthDto weChat;

    public MobileAuthDto getMobile() {
        return mobile;
    }

    public void setMobile(MobileAuthDto mobile) {
        this.mobile = mobile;
    }

    public WeChatAuthDto getWeChat() {
        return weChat;
    }

    public void setWeChat(WeChatAuthDto weChat) {
        this.weChat = weChat;
    }
}
