/*
 * Describes the third-party accounts to bind during login. A channel type and an appId identify
 * the external system. The target list holds one or more binding type and id pairs. Two flags let
 * a caller relax the duplicate-binding checks. BaseLoginBindingDto carries it as a nested field.
 */
package com.renrelin.mp.user.api.user.dto;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.List;

public class LoginBindingDto {

    @Schema(title = "渠道类型")
    private String channelType;

    @Schema(title = "系统标识，如微信公众号的appId")
    private String appId;

    /**
     * Each entry pairs a binding type with its external id, so one request can bind several ids
     * from the same appId at once.
     */
    @Schema(title = "第三方绑定的目标信息")
    private List<LoginBindingTargetDto> targetList;

    /**
     * Both skip flags are primitives that default to false, so the checks apply unless a caller
     * sets them explicitly. A missing JSON value can never make a flag null.
     */
    @Schema(title = "是否跳过已绑定用户校验, 允许一个第三方账号绑定多个用户")
    private boolean skipAlreadyBindUserCheck = false;

    @Schema(title = "是否跳过已绑定目标校验, 允许多个第三方账号绑定同一个用户")
    private boolean skipAlreadyBindTargetCheck = false;

    public LoginBindingDto() {
    }

    /**
     * Sets only the channel, appId and targets. Both skip flags stay false, and the list reference
     * is stored as given.
     */
    public LoginBindingDto(String channelType, String appId, List<LoginBindingTargetDto> targetList) {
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

    public List<LoginBindingTargetDto> getTargetList() {
        return targetList;
    }

    public void setTargetList(List<LoginBindingTargetDto> targetList) {
        this.targetList = targetList;
    }

    public boolean isSkipAlreadyBindUserCheck() {
        return skipAlreadyBindUserCheck;
    }

    public void setSkipAlreadyBindUserCheck(boolean skipAlreadyBindUserCheck) {
        this.skipAlreadyBindUserCheck = skipAlreadyBindUserCheck;
    }

    public boolean isSkipAlreadyBindTargetCheck() {
        return skipAlreadyBindTargetCheck;
    }

    public void setSkipAlreadyBindTargetCheck(boolean skipAlreadyBindTargetCheck) {
        this.skipAlreadyBindTargetCheck = skipAlreadyBindTargetCheck;
    }
}
