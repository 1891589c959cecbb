/*
 * Implements the user setting API by forwarding each call to UserSettingClient. None of the
 * methods takes a user id, so which user's settings are read or written is left to the client
 * call. Reads return the unwrapped payload, and the two update methods forward their DTO and read
 * nothing back.
 */
package com.renrelin.mp.basic.data.feign.service;

import com.renrelin.mp.basic.data.api.usersetting.UserSettingApi;
import com.renrelin.mp.basic.data.api.usersetting.dto.UserSettingGroupUpdateDto;
import com.renrelin.mp.basic.data.api.usersetting.dto.UserSettingUpdateDto;
import com.renrelin.mp.basic.data.api.usersetting.vo.UserSettingValueVo;
import com.renrelin.mp.basic.data.feign.client.UserSettingClient;

import java.util.Map;

public class UserSettingFeignService implements UserSettingApi {
    private final UserSettingClient userSettingClient;

    public UserSettingFeignService(UserSettingClient userSettingClient) {
        this.userSettingClient = userSettingClient;
    }

    @Override
    public UserSettingValueVo getLoginUserSettingValue(String group, String key) {
        return userSettingClient.getLoginUserSettingValue(group, key).getData();
    }

    @Override
    public Map<String, String> getLoginUserSettingGroupValues(String group) {
        // Returns the whole group as a map of string keys to string values, taken straight from
        // the payload.
        return userSettingClient.getLoginUserSettingGroupValues(group).getData();
    }

    @Override
    public void updateLoginUserSetting(UserSettingUpdateDto dto) {
        userSettingClient.updateLoginUserSetting(dto);
    }

    @Override
    public void groupUpdateLoginUserSetting(UserSettingGroupUpdateDto dto) {
        userSettingClient.groupUpdateLoginUserSetting(dto);
    }
}
