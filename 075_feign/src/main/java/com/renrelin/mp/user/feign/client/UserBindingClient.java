/*
 * Declares the HTTP calls for user bindings on the same configurable user-center service, with
 * every path under /api/userBinding and every reply wrapped in ResponseResult. A single binding
 * returns its Long id, while a batch returns only a status. Lookups either post a
 * UserBindingQueryDto for a full list or a page, or send a GET with one request parameter: userId,
 * type, appId or targetId. Removal uses PUT, either by one id in the path, by a list of ids in the
 * body, or by a UserUnBindDto.
 */
package com.renrelin.mp.user.feign.client;

import com.renrelin.mp.bc.common.api.Page;
import com.renrelin.mp.bc.common.controller.ResponseResult;
import com.renrelin.mp.user.api.user.dto.UserBindingAddUserDto;
import com.renrelin.mp.user.api.user.dto.UserBindingDto;
import com.renrelin.mp.user.api.user.dto.UserBindingQueryDto;
import com.renrelin.mp.user.api.user.dto.UserUnBindDto;
import com.renrelin.mp.user.api.user.vo.UserBindingVo;

import java.util.List;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * The service name is read from mp.user-feign.server-name and falls back to uc-server when the
 * property is unset. contextId gives this client its own bean and configuration, which Spring
 * Cloud OpenFeign needs because other clients here, such as the tenant and role ones, use the same
 * service name.
 */
@FeignClient(
        contextId = "UserBindingClient",
        value = "${mp.user-feign.server-name:uc-server}",
        path = "/api/userBinding")
public interface UserBindingClient {

    /**
     * 添加关联关系
     *
     */
    @PostMapping("/binding")
    ResponseResult<Long> binding(@RequestBody UserBindingDto userBindingDto);

    /**
     * 批量添加关联关系
     *
     */
    @PostMapping("/batchBinding")
    ResponseResult<Void> batchBinding(@RequestBody List<UserBindingDto> userBindingDtos);

    /**
     * 列出用户关联关系
     *
     */
    @PostMapping("/queryBingingInfo")
    ResponseResult<List<UserBindingVo>> queryBingingInfo(@RequestBody UserBindingQueryDto userBindingQueryDto);

    /**
     * 分页列出用户关联关系
     *
     */
    @PostMapping("/pageBingingInfo")
    ResponseResult<Page<UserBindingVo>> pageBingingInfo(@RequestBody UserBindingQueryDto userBindingQueryDto);

    /**
     * 列出当前用户的绑定情况
     *
     * @param userId 用户id
     * @return list <UserBindingVo> 关联关系结果
     */
    @GetMapping("/getBingingInfoByUser")
    ResponseResult<List<UserBindingVo>> getBingingInfoByUser(@RequestParam("userId") long userId);


    /**
     * 列出用户相应类型下的绑定情况
     *
     * @param type
     */
    @GetMapping("/getBingingInfoByType")
    ResponseResult<List<UserBindingVo>> getBingingInfoByType(@RequestParam("type") String type);

    /**
     * 获取用户发起了谁的关联或被谁关联
     *
     * @param appId
     */
    @GetMapping("/getBingingInfoByAppId")
    ResponseResult<List<UserBindingVo>> getBingingInfoByAppId(@RequestParam("appId") String appId);


    /**
     * 获取用户发起了谁的关联或被谁关联
     *
     * @param targetId
     */
    @GetMapping("/getBingingInfoByTargetId")
    ResponseResult<List<UserBindingVo>> getBingingInfoByTargetId(@RequestParam("targetId") String targetId);



    /**
     * 删除关联关系
     *
     */
    @PutMapping("/unbind/{id}")
    ResponseResult<Void> unbind(@PathVariable("id") long id);

    /**
     * 删除关联关系
     *
     */
    @PutMapping("/batchUnbind")
    ResponseResult<Void> batchUnbind(@RequestBody List<Long> ids);

    /**
     * 根据libra_user_binding中现有字段删除关联关系
     *
     */
    @PutMapping("/unbindByQuery")
    ResponseResult<Void> unbindByQuery(@RequestBody UserUnBindDto userUnBindDto);

    /**
     * Posts a UserBindingAddUserDto to /api/userBinding/addBindUser. Like batchBinding, it returns
     * ResponseResult<Void>, so no id comes back, and the caller must use one of the query methods
     * to read the resulting binding.
     */
    @PostMapping("/addBindUser")
    ResponseResult<Void> addBindUser(@RequestBody UserBindingAddUserDto userBindingAddUserDto);


}
