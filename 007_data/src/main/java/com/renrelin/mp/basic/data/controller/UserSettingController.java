/*
 * Reads and writes the preference settings of the currently logged-in user under /api/userSetting,
 * where each setting is addressed by a group name and a key within that group. Two GET endpoints
 * return one value or a whole group as a key-to-value map, and two POST endpoints update one
 * setting or several in a group from a JSON body. No user identifier is taken from the request;
 * every call passes only the group, key or DTO on to UserSettingApi. The controller is registered
 * only when mp.basic-data.enabled is "true" or absent.
 */
package com.renrelin.mp.basic.data.controller;

import com.renrelin.mp.basic.data.api.usersetting.UserSettingApi;
import com.renrelin.mp.basic.data.api.usersetting.dto.UserSettingGroupUpdateDto;
import com.renrelin.mp.basic.data.api.usersetting.dto.UserSettingUpdateDto;
import com.renrelin.mp.basic.data.api.usersetting.vo.UserSettingValueVo;
import com.renrelin.mp.bc.common.controller.ResponseResult;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.tags.Tag;

import java.util.Map;

import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * <p>
 * 用户偏好设置
 * </p>
 */
@RestController
@RequestMapping("/api/userSetting")
@ConditionalOnProperty(prefix = "mp.basic-data", name = "enabled", havingValue = "true", matchIfMissing = true)
@Tag(name = "userSetting")
public class UserSettingController {

    private final UserSettingApi userSettingApi;

    public UserSettingController(UserSettingApi userSettingApi) {
        this.userSettingApi = userSettingApi;
    }

    @Operation(summary = "获取当前登录用户设置")
    @GetMapping("/getLoginUserSettingValue")
    public ResponseResult<UserSettingValueVo> getLoginUserSettingValue(@RequestParam(name = "group") String group,
                                                                       @RequestParam(name = "key") String key) {
        // group and key are both required parameters, so Spring rejects a request missing either
        // one with a 400 before this method runs.
        return ResponseResult.successResult(userSettingApi.getLoginUserSettingValue(group, key));
    }

    @Operation(summary = "获取当前登录用户整组设置")
    @GetMapping("/getLoginUserSettingGroupValues")
    public ResponseResult<Map<String,String>> getLoginUserSettingGroupValues(@RequestParam(name = "group") String group) {
        // The group's values come back as a Map of String to String, so each setting value reaches
        // the client as text.
        return ResponseResult.successResult(userSettingApi.getLoginUserSettingGroupValues(group));
    }

    @Operation(summary = "更新当前登录用户单个设置")
    @PostMapping("/updateLoginUserSetting")
    public ResponseResult<Void> updateLoginUserSetting(@RequestBody UserSettingUpdateDto dto) {
        userSettingApi.updateLoginUserSetting(dto);
        return ResponseResult.successResult();
    }

    @Operation(summary = "更新当前登录用户组内多个设置")
    @PostMapping("/groupUpdateLoginUserSetting")
    public ResponseResult<Void> groupUpdateLoginUserSetting(@RequestBody UserSettingGroupUpdateDto dto) {
        userSettingApi.groupUpdateLoginUserSetting(dto);
        return ResponseResult.successResult();
    }
}
