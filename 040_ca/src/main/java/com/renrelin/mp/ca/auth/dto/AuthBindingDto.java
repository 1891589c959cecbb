/*
 * Carries the third-party binding attached to an authentication request: a channel type and a
 * system appId, shared by a list of per-identity targets, each an AuthBindingTargetDto.
 */
package com.renrelin.mp.ca.auth.dto;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.List;

public class AuthBindingDto {

    @Schema(title = "渠道类型")
    protected String channelType;

    @Schema(title = "系统标识，如微信公众号的appId")
    protected String appId;

    /**
     * Several identifiers under one channel and appId, for example an openId and a unionId, sit in
     * this one list. No validation annotation applies, so it may be null or empty.
     */
    @Schema(title = "第三方绑定的目标信息")
    protected List<AuthBindingTargetDto> targetList;


    public AuthBindingDto() {
    }

    /**
     * Stores the given list reference as it is, without copying it.
     */
    public AuthBindingDto(String channelType, String appId, List<AuthBindingTargetDto> targetList) {
        this.channelType = channelType;
        this.appId = appId;
        this.targetList = targetList;
    }

    public String getChannelType() {
        return channelType;
    }

    public void setChannelType(String channelType) {
        this.channelType = channelType;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public List<AuthBindingTargetDto> getTargetList() {
        return targetList;
    }

    public void setTargetList(List<AuthBindingTargetDto> targetList) {
        this.targetList = targetList;
    }

}
