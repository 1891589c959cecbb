/*
 * Declares an OpenFeign client for the logged-in user's settings under /api/userSetting, organised
 * by group and key. Callers can read one value, read a whole group as a map, or update one setting
 * or a whole group.
 */
package com.renrelin.mp.basic.data.feign.client;

import com.renrelin.mp.basic.data.api.usersetting.dto.UserSettingGroupUpdateDto;
import com.renrelin.mp.basic.data.api.usersetting.dto.UserSettingUpdateDto;
import com.renrelin.mp.basic.data.api.usersetting.vo.UserSettingValueVo;
import com.renrelin.mp.bc.common.controller.ResponseResult;

import java.util.Map;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * 用户设置
 *
 */
@FeignClient(contextId = "UserSettingClient", value = "${mp.basic-data-feign.server-name:bdc-server}", path = "/api/userSetting")
public interface UserSettingClient {
    /**
     * No call here passes a user id; the requests carry only a group, a key or a body.
     */
    @GetMapping(value = "/getLoginUserSettingValue")
    ResponseResult<UserSettingValueVo> getLoginUserSettingValue(@RequestParam(name =  "group") String group,
                                                                @RequestParam(name =  "key") String key);

    /**
     * Returns every value of the group as a String map, whereas the single-key read returns a
     * UserSettingValueVo.
     */
    @GetMapping(value = "/getLoginUserSettingGroupValues")
    ResponseResult<Map<String, String>> getLoginUserSettingGroupValues(@RequestParam(name =  "group") String group);

    @PostMapping(value = "/updateLoginUserSetting")
    ResponseResult<Void> updateLoginUserSetting(@RequestBody UserSettingUpdateDto updateDto);

    @PostMapping(value = "/groupUpdateLoginUserSetting")
    ResponseResult<Void> groupUpdateLoginUserSetting(@RequestBody UserSettingGroupUpdateDto updateDto);
}
