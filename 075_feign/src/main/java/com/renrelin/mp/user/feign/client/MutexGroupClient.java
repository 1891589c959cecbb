/*
 * Declares the remote HTTP API for role mutex groups on the user service. Spring Cloud OpenFeign
 * proxies it so that each method call is one request under /api/mutexGroup returning a
 * ResponseResult. A group is created from a DTO, which yields its id, and that id then drives
 * modify, read, enable, disable, delete and the listing of the group's roles. Paged search goes
 * through a query DTO body.
 */
package com.renrelin.mp.user.feign.client;

import com.renrelin.mp.bc.common.api.Page;
import com.renrelin.mp.bc.common.controller.ResponseResult;
import com.renrelin.mp.user.api.mutexgroup.dto.MutexGroupCreateDto;
import com.renrelin.mp.user.api.mutexgroup.dto.MutexGroupModifyBaseDto;
import com.renrelin.mp.user.api.mutexgroup.dto.MutexGroupPageDto;
import com.renrelin.mp.user.api.mutexgroup.vo.MutexGroupInfoVo;
import com.renrelin.mp.user.api.role.vo.RoleListInfoVo;

import java.util.List;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;

/**
 * The service name comes from mp.user-feign.server-name, defaulting to uc-server, and contextId
 * keeps this bean apart from the sibling clients. GET, PUT and DELETE on {id} share a URL and
 * differ only by HTTP method. Enabling and disabling are PUTs on {id}/enable and {id}/disable that
 * carry no body, so the target state is carried by the path alone.
 */
@FeignClient(
        contextId = "MutexGroupClient",
        value = "${mp.user-feign.server-name:uc-server}",
        path = "/api/mutexGroup"
)
public interface MutexGroupClient {

    /**
     * 创建角色互斥分组。
     *
     * @param mutexGroupCreateDto 创建参数
     * @return 新创建角色互斥分组的id
     */
    @PostMapping
    ResponseResult<Long> createMutexGroup(@RequestBody MutexGroupCreateDto mutexGroupCreateDto);

    /**
     * 修改角色分组互斥。
     *
     * @param mutexGroupModifyDto 修改参数
     * @return null
     */
    @PutMapping("{id}")
    ResponseResult<Void> modifyMutexGroup(@PathVariable("id") long id,
                                          @RequestBody MutexGroupModifyBaseDto mutexGroupModifyDto);

    /**
     * 根据id获得互斥角色分组详情。
     *
     * @param id 角色分组互斥id
     * @return 角色分组详情
     */
    @GetMapping("{id}")
    ResponseResult<MutexGroupInfoVo> getMutexGroup(@PathVariable("id") long id);

    /**
     * 启用角色分组互斥。
     *
     * @param id 角色分组互斥id
     * @return null
     */
    @PutMapping("{id}/enable")
    ResponseResult<Void> enableMutexGroup(@PathVariable("id") long id);

    /**
     * 禁用角色分组互斥。
     *
     * @param id 角色分组互斥id
     * @return null
     */
    @PutMapping("{id}/disable")
    ResponseResult<Void> disableMutexGroup(@PathVariable("id") long id);

    /**
     * 删除角色分组互斥。
     *
     * @param id 角色分组互斥id
     * @return null
     */
    @DeleteMapping("{id}")
    ResponseResult<Void> deleteMutexGroup(@PathVariable("id") long id);

    /**
     * 分页查询角色分组互斥列表。
     *
     * @param mutexGroupPageDto 查询参数
     * @return 分页角色分组互斥列表
     */
    @PostMapping("query")
    ResponseResult<Page<MutexGroupInfoVo>> queryMutexGroup(@RequestBody MutexGroupPageDto mutexGroupPageDto);

    /**
     * 查询指定角色分组互斥的组内所有角色
     *
     * @return 角色分组列表
     */
    @GetMapping("{id}/roles")
    ResponseResult<List<RoleListInfoVo>> listGroupRole(@PathVariable("id") long id);

}
