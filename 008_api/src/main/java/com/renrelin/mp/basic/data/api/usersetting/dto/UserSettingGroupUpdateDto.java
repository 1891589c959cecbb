/*
 * Request body for updating several of the logged-in user's settings in one group; validation
 * through the @Valid parameter of groupUpdateLoginUserSetting rejects a null or blank group.
 */
package com.renrelin.mp.basic.data.api.usersetting.dto;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.validation.constraints.NotBlank;

import java.util.HashMap;
import java.util.Map;

public class UserSettingGroupUpdateDto {

    @NotBlank
    @Schema(title = "设置组")
    private String group;

    /**
     * Starts as an empty map, so a body without settings gives an empty map, not null, though
     * setSettings can still store null.
     */
    @Schema(title = "设置键值", description = "同组内没有提交的key的设置值不会变化, value为空或空字符串的key对应配置将被清除")
    private Map<String, String> settings = new HashMap<>(16);

    public String getGroup() {
        return group;
    }

    public void setGroup(String group) {
        this.group = group;
    }

    public Map<String, String> getSettings() {
        return settings;
    }

    public void setSettings(Map<String, String> settings) {
        this.settings = settings;
    }
}
