/*
 * Row of bd_user_setting holding one string value for a user under a group and a key,
 * tenant-scoped through its base class. UserSettingService finds rows by user, group and key and
 * then either updates one or inserts a new one, so the entity itself has no logic.
 */
package com.renrelin.mp.basic.data.domain.usersetting.entity;

import com.renrelin.mp.bc.dal.annotation.Table;
import com.renrelin.mp.bc.dal.model.BusinessEntityWithTenant;

/**
 * 用户个人设置, one row per user, group and key
 */
@Table(name = "bd_user_setting")
public class UserSetting extends BusinessEntityWithTenant {

    /**
     * 用户ID
     */
    private Long userId;

    /**
     * 设置分组
     */
    private String settingGroup;

    /**
     * 设置项
     */
    private String settingKey;

    /**
     * 设置值
     */
    private String settingValue;

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public String getSettingGroup() {
        return settingGroup;
    }

    public void setSettingGroup(String settingGroup) {
        this.settingGroup = settingGroup;
    }

    public String getSettingKey() {
        return settingKey;
    }

    public void setSettingKey(String settingKey) {
        this.settingKey = settingKey;
    }

    public String getSettingValue() {
        return settingValue;
    }

    /**
     * Values are stored as plain strings, so callers encode and parse any other type themselves.
     */
    public void setSettingValue(String settingValue) {
        this.settingValue = settingValue;
    }
}
