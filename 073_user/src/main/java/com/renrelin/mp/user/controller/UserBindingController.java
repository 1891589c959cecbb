/*
 * Exposes user binding management as REST endpoints under /api/userBinding: creating bindings
 * singly or in batches, reading them by query, page, user, type, app id or target id, and removing
 * them by id, by id list or by query. Every handler makes one call on the injected UserBindingApi
 * and wraps the outcome in ResponseResult.successResult, so all rules about bindings live behind
 * that interface.
 */
package com.renrelin.mp.user.controller;

import com.renrelin.mp.bc.common.api.Page;
import com.renrelin.mp.bc.common.controller.ResponseResult;
import com.renrelin.mp.user.api.user.UserBindingApi;
import com.renrelin.mp.user.api.user.dto.UserBindingAddUserDto;
import com.renrelin.mp.user.api.user.dto.UserBindingDto;
import com.renrelin.mp.user.api.user.dto.UserBindingQueryDto;
import com.renrelin.mp.user.api.user.dto.UserUnBindDto;
import com.renrelin.mp.user.api.user.vo.UserBindingVo;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.tags.Tag;

import java.util.List;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * 用户绑定管理
 */
@RestController
@RequestMapping("/api/userBinding")
@Tag(name = "userBinding")
public class UserBindingController {

    /**
     * The only collaborator; it is final and set once through the constructor.
     */
    private final UserBindingApi api;

    public UserBindingController(UserBindingApi api) {
        this.api = api;
    }

    @Operation(summary = "绑定")
    @PostMapping("/binding")
    public ResponseResult<Long> binding(@RequestBody UserBindingDto dto) {
        // This returns the Long produced by UserBindingApi.binding, while batchBinding below
        // returns nothing for a whole list.
        return ResponseResult.successResult(api.binding(dto));
    }

    @Operation(summary = "批量绑定")
    @PostMapping("/batchBinding")
    public ResponseResult<Void> batchBinding(@RequestBody List<UserBindingDto> dtoList) {
        api.batchBinding(dtoList);
        return ResponseResult.successResult();
    }

    @Operation(summary = "查询绑定信息")
    @PostMapping("/queryBingingInfo")
    public ResponseResult<List<UserBindingVo>> queryBingingInfo(@RequestBody UserBindingQueryDto queryDto) {
        // queryBingingInfo and pageBingingInfo accept the same UserBindingQueryDto. The first gets
        // a plain list and the second a Page, each from its own UserBindingApi method.
        return ResponseResult.successResult(api.queryBingingInfo(queryDto));
    }

    @Operation(summary = "分页查询绑定信息")
    @PostMapping("/pageBingingInfo")
    public ResponseResult<Page<UserBindingVo>> pageBingingInfo(@RequestBody UserBindingQueryDto queryDto) {
        return ResponseResult.successResult(api.pageBingingInfo(queryDto));
    }

    @Operation(summary = "获取用户绑定信息")
    @GetMapping("/getBingingInfoByUser")
    public ResponseResult<List<UserBindingVo>> getBingingInfoByUser(@RequestParam("userId") long userId) {
        // Each lookup takes one required query parameter, so a request that omits it fails in
        // Spring before UserBindingApi is called; userId must also convert to long.
        return ResponseResult.successResult(api.getBingingInfoByUser(userId));
    }

    @Operation(summary = "获取某个类型的绑定信息")
    @GetMapping("/getBingingInfoByType")
    public ResponseResult<List<UserBindingVo>> getBingingInfoByType(@RequestParam("type") String type) {
        return ResponseResult.successResult(api.getBingingInfoByType(type));
    }

    @Operation(summary = "获取某个应用系统的绑定信息")
    @GetMapping("/getBingingInfoByAppId")
    public ResponseResult<List<UserBindingVo>> getBingingInfoByAppId(@RequestParam("appId") String appId) {
        return ResponseResult.successResult(api.getBingingInfoByAppId(appId));
    }

    @Operation(summary = "根据外部绑定的id获取用户绑定信息")
    @GetMapping("/getBingingInfoByTargetId")
    public ResponseResult<List<UserBindingVo>> getBingingInfoByTargetId(@RequestParam("targetId") String targetId) {
        return ResponseResult.successResult(api.getBingingInfoByTargetId(targetId));
    }

    @Operation(summary = "解绑")
    @PutMapping("/unbind/{id}")
    public ResponseResult<Void> unbind(@PathVariable("id") long id) {
        // unbind is overloaded on UserBindingApi: this long id selects one overload, and
        // unbindByQuery passes a UserUnBindDto to select the other.
        api.unbind(id);
        return ResponseResult.successResult();
    }

    @Operation(summary = "批量解绑")
    @PutMapping("/batchUnbind")
    public ResponseResult<Void> batchUnbind(@RequestBody List<Long> ids) {
        // The ids arrive as a JSON array of numbers in the body and go to
        // UserBindingApi.batchUnbind as received.
        api.batchUnbind(ids);
        return ResponseResult.successResult();
    }

    @Operation(summary = "按条件解绑")
    @PutMapping("/unbindByQuery")
    public ResponseResult<Void> unbindByQuery(@RequestBody UserUnBindDto bindDto) {
        api.unbind(bindDto);
        return ResponseResult.successResult();
    }

    @Operation(summary = "以已有记录为基础增加绑定用户")
    @PostMapping("/addBindUser")
    public ResponseResult<Void> addBindUser(@RequestBody UserBindingAddUserDto dto) {
        // The UserBindingAddUserDto is forwarded unchanged, and UserBindingApi decides how the
        // existing record is used.
        api.addBindUser(dto);
        return ResponseResult.successResult();
    }
}
