/*
 * Declares the remote HTTP API for hierarchical administrators on the user service, resolved by
 * Spring Cloud OpenFeign into a proxy. Each method call is sent as one request under
 * /api/hierarchical, and the reply is decoded into a ResponseResult. Two groups of calls share it:
 * administrator records (create, modify, delete, paged query, detail) and the app instances bound
 * to an administrator (bind, modify, delete, list by adminId). The id returned by
 * createHierarchicalAdmin is the adminId that bindAppInstanceList and
 * getAdminMenuConfigTreeForAdmin take. Menu trees are read per app instance, either for the
 * current administrator or for a named one.
 */
package com.renrelin.mp.user.feign.client;

import com.renrelin.mp.bc.common.api.Page;
import com.renrelin.mp.bc.common.controller.ResponseResult;
import com.renrelin.mp.user.api.common.vo.IdNameVo;
import com.renrelin.mp.user.api.hierarchical.dto.HierarchicalAdminAppInstanceBindDto;
import com.renrelin.mp.user.api.hierarchical.dto.HierarchicalAdminAppInstanceModifyDto;
import com.renrelin.mp.user.api.hierarchical.dto.HierarchicalAdminCreateDto;
import com.renrelin.mp.user.api.hierarchical.dto.HierarchicalAdminModifyDto;
import com.renrelin.mp.user.api.hierarchical.dto.HierarchicalAdminPageDto;
import com.renrelin.mp.user.api.hierarchical.vo.HierarchicalAdminAppInstanceListVo;
import com.renrelin.mp.user.api.hierarchical.vo.HierarchicalAdminInfoVo;
import com.renrelin.mp.user.api.hierarchical.vo.HierarchicalAdminPageVo;
import com.renrelin.mp.user.api.role.vo.RoleMenuConfigTreeVo;

import java.util.List;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;

/**
 * Uses the same service-name placeholder and uc-server default as the sibling clients, and
 * contextId keeps this client's bean separate. Modify calls go as POST bodies rather than PUT, and
 * deletes go as DELETE with the id in the path. The two getAdminMenuConfigTree routes differ only
 * in segment count. One segment is read as an appInstanceId, and two are read as adminId then
 * appInstanceId, so swapping the arguments of getAdminMenuConfigTreeForAdmin would query the wrong
 * records.
 */
@FeignClient(
        contextId = "HierarchicalClient",
        value = "${mp.user-feign.server-name:uc-server}",
        path = "/api/hierarchical"
)
public interface HierarchicalClient {

    /**
     * 创建排序的层级管理员。
     *
     * @return 层级管理员ID
     */
    @PostMapping("createHierarchicalAdmin")
    ResponseResult<Long> createHierarchicalAdmin(@RequestBody HierarchicalAdminCreateDto dto);

    /**
     * 编辑排序的层级管理员。
     *
     * @return Null
     */
    @PostMapping("modifyHierarchicalAdmin")
    ResponseResult<Void> modifyHierarchicalAdmin(@RequestBody HierarchicalAdminModifyDto dto);


    /**
     * 删除排序的层级管理员。
     *
     * @return NUll
     */
    @DeleteMapping("deleteHierarchicalAdmin/{id}")
    ResponseResult<Void> deleteHierarchicalAdmin(@PathVariable("id") long id);


    /**
     * 获取层级管理员列表
     *
     * @return HierarchicalAdminPageVo
     */
    @PostMapping("queryHierarchicalAdmin")
    ResponseResult<Page<HierarchicalAdminPageVo>> queryHierarchicalAdmin(@RequestBody HierarchicalAdminPageDto dto);


    /**
     * 获取层级管理员信息
     *
     * @return HierarchicalAdminInfoVo
     */
    @GetMapping("getHierarchicalAdminInfo/{id}")
    ResponseResult<HierarchicalAdminInfoVo> getHierarchicalAdminInfo(@PathVariable("id") long id);


    /**
     * Sends a GET with no path or query parameters and no body, and returns organization ids as a
     * list of Long values; nothing the caller passes narrows the result.
     */
    @GetMapping("getHierarchicalOrgIds")
    ResponseResult<List<Long>> getHierarchicalOrgIds();

    /**
     * 给管理员绑定应用
     * @return 应用绑定ID
     */
    @PostMapping("bindAppInstance")
    ResponseResult<Long> bindAppInstance(@RequestBody HierarchicalAdminAppInstanceBindDto dto);

    /**
     * 编辑管理员绑定应用
     * @return Null
     */
    @PostMapping("bindAppInstanceModify")
    ResponseResult<Void> bindAppInstanceModify(@RequestBody HierarchicalAdminAppInstanceModifyDto dto);

    /**
     * 删除管理员绑定应用
     * @return Null
     */
    @DeleteMapping("bindAppInstanceDelete/{id}")
    ResponseResult<Void> bindAppInstanceDelete(@PathVariable("id") long id);

    /**
     * 获取管理员绑定列表
     * @return List<HierarchicalAdminAppInstanceListVo>
     */
    @GetMapping("bindAppInstanceList/{adminId}")
    ResponseResult<List<HierarchicalAdminAppInstanceListVo>> bindAppInstanceList(@PathVariable("adminId") long adminId);

    /**
     * 获取当前管理员菜单配置树
     * @return List<RoleMenuConfigTreeVo>
     */
    @GetMapping("getAdminMenuConfigTree/{appInstanceId}")
    ResponseResult<List<RoleMenuConfigTreeVo>> getAdminMenuConfigTree(@PathVariable("appInstanceId") long appInstanceId);

    /**
     * 获取管理员菜单配置树
     * @return List<RoleMenuConfigTreeVo>
     */
    @GetMapping("getAdminMenuConfigTree/{adminId}/{appInstanceId}")
    ResponseResult<List<RoleMenuConfigTreeVo>> getAdminMenuConfigTreeForAdmin(@PathVariable("adminId") long adminId,
                                                                              @PathVariable("appInstanceId") long appInstanceId);

    /**
     * 获取当前用户可选择的应用列表.
     *
     * @return 应用列表
     */
    @GetMapping("listSelectableAppInstances")
    ResponseResult<List<IdNameVo>> listSelectableAppInstances();

}
