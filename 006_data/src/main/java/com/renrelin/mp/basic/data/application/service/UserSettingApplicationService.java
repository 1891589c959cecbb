/*
 * Reads and writes the settings of the logged-in user. Every call takes the user id from the
 * request ServiceContext, never from the caller, and passes it with the group and key to
 * UserSettingService. Single values are wrapped in UserSettingValueVo, group reads return the
 * service's key-to-value map, and writes set either one key or a whole group.
 */
package com.renrelin.mp.basic.data.application.service;

import com.renrelin.mp.basic.data.api.usersetting.UserSettingApi;
import com.renrelin.mp.basic.data.api.usersetting.dto.UserSettingGroupUpdateDto;
import com.renrelin.mp.basic.data.api.usersetting.dto.UserSettingUpdateDto;
import com.renrelin.mp.basic.data.api.usersetting.vo.UserSettingValueVo;
import com.renrelin.mp.basic.data.domain.usersetting.service.UserSettingService;
import com.renrelin.mp.bc.common.context.ServiceContext;

import java.util.Map;

/**
 * 用户配置应用服务
 */
public class UserSettingApplicationService implements UserSettingApi {

    private final UserSettingService userSettingService;

    public UserSettingApplicationService(UserSettingService userSettingService) {
        this.userSettingService = userSettingService;
    }

    @Override
    public UserSettingValueVo getLoginUserSettingValue(String group, String key) {
        // Wrapping means a non-null object is returned even when the service's value is absent.
        return new UserSettingValueVo(userSettingService.getUserSettingValue(ServiceContext.getContext().getRequestUserId(), group, key));
    }

    @Override
    public Map<String, String> getLoginUserSettingGroupValues(String group) {
        return userSettingService.getUserSettingGroupValues(ServiceContext.getContext().getRequestUserId(), group);
    }

    @Override
    public void updateLoginUserSetting(UserSettingUpdateDto dto) {
        // Group, key and value come from the DTO, but the user id does not, so a caller can only
        // change its own settings.
        userSettingService.updateUserSetting(ServiceContext.getContext().getRequestUserId(), dto.getGroup(), dto.getKey(), dto.getValue());
    }

    @Override
    public void groupUpdateLoginUserSetting(UserSettingGroupUpdateDto dto) {
        // The whole settings map goes to the service in one call, so the group is written
        // together.
        userSettingService.updateGroupUserSetting(ServiceContext.getContext().getRequestUserId(), dto.getGroup(), dto.getSettings());
    }

}
