package com.renrelin.mp.basic.data.api.usersetting;

import com.renrelin.mp.basic.data.api.usersetting.dto.UserSettingGroupUpdateDto;
import com.renrelin.mp.basic.data.api.usersetting.dto.UserSettingUpdateDto;
import com.renrelin.mp.basic.data.api.usersetting.vo.UserSettingValueVo;

import jakarta.validation.Valid;
import jakarta.validation.constraints.NotEmpty;

import java.util.Map;

/**
 * Settings belong to the logged-in user, so no method takes a user id. Each setting is addressed
 * by group plus key. Reads require both to be non-empty, and update DTOs are marked for bean
 * validation.
 */
public interface UserSettingApi {

    /**
     * 获取登陆用户指定 UserSettingKey 的设置项
     *
     * @param group     设置分组
     * @param key       设置键
     * @return 设置项值/{@link UserSettingValueVo}
     */
    UserSettingValueVo getLoginUserSettingValue(@NotEmpty String group, @NotEmpty String key);

    /**
     * 获取登陆用户指定 UserSettingGroup 的设置项
     *
     * @param group 设置分组
     * @return 设置项值列表/{Map[key-value]}
     */
    Map<String, String> getLoginUserSettingGroupValues(@NotEmpty String group);

    /**
     * 更新 登陆用户的设置项
     *
     * @param dto {@link UserSettingUpdateDto}
     *
     * @see UserSettingUpdateDto
     */
    void updateLoginUserSetting(@Valid UserSettingUpdateDto dto);

    /**
     * 更新 登陆用户的设置组
     *
     * @param dto {@link UserSettingGroupUpdateDto}
     *
     * @see UserSettingGroupUpdateDto
     */
    void groupUpdateLoginUserSetting(@Valid UserSettingGroupUpdateDto dto);

}
