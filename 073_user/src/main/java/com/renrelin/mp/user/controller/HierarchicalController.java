/*
 * Exposes management of hierarchical administrators under /api/hierarchical. It covers creating,
 * modifying, deleting, paging and reading admins, binding them to application instances and
 * editing or removing those bindings, and reading menu configuration trees and selectable
 * instances. Each handler makes exactly one HierarchicalApi call and wraps its result, or an empty
 * success for void operations, in a ResponseResult. Reads use GET, removals use DELETE with the id
 * in the path, and every create or modify uses POST with a JSON body rather than PUT. No state is
 * kept between requests beyond the injected API.
 */
package com.renrelin.mp.user.controller;

import com.renrelin.mp.bc.common.api.Page;
import com.renrelin.mp.bc.common.controller.ResponseResult;
import com.renrelin.mp.user.api.common.vo.IdNameVo;
import com.renrelin.mp.user.api.hierarchical.HierarchicalApi;
import com.renrelin.mp.user.api.hierarchical.dto.HierarchicalAdminAppInstanceBindDto;
import com.renrelin.mp.user.api.hierarchical.dto.HierarchicalAdminAppInstanceModifyDto;
import com.renrelin.mp.user.api.hierarchical.dto.HierarchicalAdminCreateDto;
import com.renrelin.mp.user.api.hierarchical.dto.HierarchicalAdminModifyDto;
import com.renrelin.mp.user.api.hierarchical.dto.HierarchicalAdminPageDto;
import com.renrelin.mp.user.api.hierarchical.vo.HierarchicalAdminAppInstanceListVo;
import com.renrelin.mp.user.api.hierarchical.vo.HierarchicalAdminInfoVo;
import com.renrelin.mp.user.api.hierarchical.vo.HierarchicalAdminPageVo;
import com.renrelin.mp.user.api.role.vo.RoleMenuConfigTreeVo;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.tags.Tag;

import java.util.List;

import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/api/hierarchical")
@Tag(name = "hierarchical")
public class HierarchicalController {
    /**
     * Only dependency, assigned once in the constructor; Spring supplies it because this is the
     * sole constructor.
     */
    private final HierarchicalApi hierarchicalApi;

    public HierarchicalController(HierarchicalApi hierarchicalApi) {
        this.hierarchicalApi = hierarchicalApi;
    }

    @Operation(summary = "创建分权管理员")
    @PostMapping("createHierarchicalAdmin")
    public ResponseResult<Long> createHierarchicalAdmin(@RequestBody HierarchicalAdminCreateDto hierarchicalAdminCreateDto) {
        // Returns the Long produced by createHierarchicalAdmin without inspecting it.
        return ResponseResult.successResult(hierarchicalApi.createHierarchicalAdmin(hierarchicalAdminCreateDto));
    }

    @Operation(summary = "修改分权管理员")
    @PostMapping("modifyHierarchicalAdmin")
    public ResponseResult<Void> modifyHierarchicalAdmin(@RequestBody HierarchicalAdminModifyDto hierarchicalAdminModifyDto) {
        hierarchicalApi.modifyHierarchicalAdmin(hierarchicalAdminModifyDto);
        return ResponseResult.successResult();
    }

    @Operation(summary = "删除分权管理员")
    @DeleteMapping("deleteHierarchicalAdmin/{id}")
    public ResponseResult<Void> deleteHierarchicalAdmin(@PathVariable("id") long id) {
        hierarchicalApi.deleteHierarchicalAdmin(id);
        return ResponseResult.successResult();
    }

    @Operation(summary = "查询分权管理员")
    @PostMapping("queryHierarchicalAdmin")
    public ResponseResult<Page<HierarchicalAdminPageVo>> queryHierarchicalAdmin(@RequestBody HierarchicalAdminPageDto hierarchicalAdminPageDto) {
        return ResponseResult.successResult(hierarchicalApi.queryHierarchicalAdmin(hierarchicalAdminPageDto));
    }

    @Operation(summary = "获取分权管理员信息")
    @GetMapping("getHierarchicalAdminInfo/{id}")
    public ResponseResult<HierarchicalAdminInfoVo> getHierarchicalAdminInfo(@PathVariable("id") long id) {
        return ResponseResult.successResult(hierarchicalApi.getHierarchicalAdminInfo(id));
    }

    /**
     * Takes no input, so the set of organization ids returned depends only on what HierarchicalApi
     * resolves internally.
     */
    @Operation(summary = "获取当前登录租户分权管理员管理组织ID列表")
    @GetMapping("getHierarchicalOrgIds")
    public ResponseResult<List<Long>> getHierarchicalOrgIds() {
        return ResponseResult.successResult(hierarchicalApi.getHierarchicalOrgIds());
    }

    @Operation(summary = "分权管理员授权应用实例")
    @PostMapping("bindAppInstance")
    public ResponseResult<Long> bindAppInstance(@RequestBody HierarchicalAdminAppInstanceBindDto hierarchicalAdminAppInstanceBindDto) {
        // Like admin creation, the binding call yields a Long that is passed back as is.
        return ResponseResult.successResult(hierarchicalApi.bindAppInstance(hierarchicalAdminAppInstanceBindDto));
    }

    @Operation(summary = "修改分权管理员授权应用实例信息")
    @PostMapping("bindAppInstanceModify")
    public ResponseResult<Void> bindAppInstanceModify(@RequestBody HierarchicalAdminAppInstanceModifyDto hierarchicalAdminAppInstanceModifyDto) {
        hierarchicalApi.bindAppInstanceModify(hierarchicalAdminAppInstanceModifyDto);
        return ResponseResult.successResult();
    }

    /**
     * The path id is handed straight to bindAppInstanceDelete; this endpoint does not check it
     * against any admin.
     */
    @Operation(summary = "删除分权管理员授权应用实例")
    @DeleteMapping("bindAppInstanceDelete/{id}")
    public ResponseResult<Void> bindAppInstanceDelete(@PathVariable("id") long id) {
        hierarchicalApi.bindAppInstanceDelete(id);
        return ResponseResult.successResult();
    }

    @Operation(summary = "获取分权管理员绑定应用实例列表")
    @GetMapping("bindAppInstanceList/{adminId}")
    public ResponseResult<List<HierarchicalAdminAppInstanceListVo>> bindAppInstanceList(@PathVariable("adminId") long adminId) {
        // adminId from the path is passed unchanged; the list comes back as the API builds it.
        return ResponseResult.successResult(hierarchicalApi.bindAppInstanceList(adminId));
    }

    /**
     * Only one path segment follows getAdminMenuConfigTree here, while the next method takes two,
     * so the patterns never clash: /getAdminMenuConfigTree/7 lands here with appInstanceId 7.
     */
    @Operation(summary = "获取分权管理员菜单配置树")
    @GetMapping("getAdminMenuConfigTree/{appInstanceId}")
    public ResponseResult<List<RoleMenuConfigTreeVo>> getAdminMenuConfigTree(@PathVariable("appInstanceId") long appInstanceId) {
        // The admin is not named in this request, so the API decides whose tree to build.
        return ResponseResult.successResult(hierarchicalApi.getAdminMenuConfigTree(appInstanceId));
    }

    /**
     * With two segments the first binds adminId and the second appInstanceId, e.g.
     * /getAdminMenuConfigTree/3/7 asks for admin 3's tree in instance 7.
     */
    @Operation(summary = "获取指定分权管理员的菜单配置树")
    @GetMapping("getAdminMenuConfigTree/{adminId}/{appInstanceId}")
    public ResponseResult<List<RoleMenuConfigTreeVo>> getAdminMenuConfigTreeForAdmin(@PathVariable("adminId") long adminId, @PathVariable("appInstanceId") long appInstanceId) {
        return ResponseResult.successResult(hierarchicalApi.getAdminMenuConfigTreeForAdmin(adminId, appInstanceId));
    }

    @Operation(summary = "列出可选的应用实例")
    @GetMapping("listSelectableAppInstances")
    public ResponseResult<List<IdNameVo>> listSelectableAppInstances() {
        // Returns IdNameVo pairs straight from the API with no filtering here.
        return ResponseResult.successResult(hierarchicalApi.listSelectableAppInstances());
    }
}
