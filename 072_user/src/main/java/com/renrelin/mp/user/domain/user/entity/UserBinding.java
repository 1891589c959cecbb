/*
 * Persisted link between a user account and an external identity given by type, app id and target
 * id. The factory builds a new binding from the create DTO. The view method combines the binding
 * fields with the login name, name and status of the bound user when that user is supplied.
 */
package com.renrelin.mp.user.domain.user.entity;

import com.renrelin.mp.bc.dal.annotation.Table;
import com.renrelin.mp.bc.dal.model.BusinessEntity;
import com.renrelin.mp.user.api.user.dto.UserBindingDto;
import com.renrelin.mp.user.api.user.vo.UserBindingVo;

/**
 * 用户与第三方账号(类型、应用、目标标识)的绑定关系
 */
@Table(name = "user_user_binding")
public class UserBinding extends BusinessEntity {

    private String type;
    private String appId;
    /**
     * Stored as a String, like type and app id, so it is compared as text.
     */
    private String targetId;
    private Long userId;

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

    public static UserBinding fromUserBindingDto(UserBindingDto dto) {
        // Copies the four fields and leaves id unset; nothing here checks that userId refers to an
        // existing user.
        UserBinding userBinding = new UserBinding();
        userBinding.setType(dto.getType());
        userBinding.setAppId(dto.getAppId());
        userBinding.setTargetId(dto.getTargetId());
        userBinding.setUserId(dto.getUserId());
        return userBinding;
    }

    /**
     * user 为 null 时用户信息留空
     */
    public UserBindingVo toUserBindingVo(User user) {
        UserBindingVo vo = new UserBindingVo();
        // Binding fields are copied whether or not a user is given, and userId always comes from
        // the binding, not from the user argument.
        vo.setId(getId());
        vo.setType(getType());
        vo.setAppId(getAppId());
        vo.setTargetId(getTargetId());
        vo.setUserId(getUserId());
        if (user != null) {
            vo.setUserLoginName(user.getLoginName());
            vo.setUserName(user.getName());
            vo.setUserStatus(user.getStatus());
        }
        return vo;
    }
}
