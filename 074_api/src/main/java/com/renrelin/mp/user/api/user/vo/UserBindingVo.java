/*
 * One third-party binding as shown to a client: its own id, the type, appId and targetId that
 * identify it, and the bound user's id, login name, name and status. The user fields sit beside
 * the binding fields, so one object describes both the binding and its user.
 */
package com.renrelin.mp.user.api.user.vo;

import com.renrelin.mp.user.api.user.enums.UserStatus;

import io.swagger.v3.oas.annotations.media.Schema;

/**
 * 用户绑定信息
 */
public class UserBindingVo {

    /**
     * Id of the binding itself; the user's id is in userId.
     */
    @Schema(title = "ID")
    private Long id;

    @Schema(title = "绑定类型")
    private String type;

    @Schema(title = "系统标识")
    private String appId;

    /**
     * Plain string, so it is compared and stored as given with no format rule here.
     */
    @Schema(title = "目标id")
    private String targetId;

    @Schema(title = "用户ID")
    private Long userId;

    @Schema(title = "用户登录名")
    private String userLoginName;

    @Schema(title = "用户姓名")
    private String userName;

    /**
     * Status of the bound user, not of the binding.
     */
    @Schema(title = "用户状态")
    private UserStatus userStatus;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getTargetId() {
        return targetId;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public String getUserLoginName() {
        return userLoginName;
    }

    public void setUserLoginName(String userLoginName) {
        this.userLoginName = userLoginName;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public UserStatus getUserStatus() {
        return userStatus;
    }

    public void setUserStatus(UserStatus userStatus) {
        this.userStatus = userStatus;
    }
}
