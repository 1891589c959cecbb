/*
 * Serves mutex group REST endpoints under /api/mutexGroup, passing creation, modification, lookup,
 * enable, disable, deletion, paged query and role listing directly to MutexGroupApi. Each result,
 * or an empty success for void operations, is wrapped in ResponseResult. The controller holds no
 * state beyond the injected API and adds no checks of its own.
 */
package com.renrelin.mp.user.controller;

import com.renrelin.mp.bc.common.api.Page;
import com.renrelin.mp.bc.common.controller.ResponseResult;
import com.renrelin.mp.user.api.mutexgroup.MutexGroupApi;
import com.renrelin.mp.user.api.mutexgroup.dto.MutexGroupCreateDto;
import com.renrelin.mp.user.api.mutexgroup.dto.MutexGroupModifyBaseDto;
import com.renrelin.mp.user.api.mutexgroup.dto.MutexGroupModifyDto;
import com.renrelin.mp.user.api.mutexgroup.dto.MutexGroupPageDto;
import com.renrelin.mp.user.api.mutexgroup.vo.MutexGroupInfoVo;
import com.renrelin.mp.user.api.role.vo.RoleListInfoVo;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.Parameter;
import io.swagger.v3.oas.annotations.tags.Tag;

import java.util.List;

import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 互斥组控制类
 */
@RestController
@RequestMapping("/api/mutexGroup")
@Tag(name = "mutexGroup")
public class MutexGroupController {

    /**
     * Sole dependency, set through the constructor; every endpoint delegates to it.
     */
    private final MutexGroupApi mutexGroupApi;

    public MutexGroupController(MutexGroupApi mutexGroupApi) {
        this.mutexGroupApi = mutexGroupApi;
    }


    @Operation(summary = "创建互斥组")
    @PostMapping
    public ResponseResult<Long> createMutexGroup(@RequestBody MutexGroupCreateDto dto) {
        return ResponseResult.successResult(mutexGroupApi.createMutexGroup(dto));
    }

    @Operation(summary = "修改互斥组")
    @PutMapping("{id}")
    public ResponseResult<Void> modifyMutexGroup(@Parameter(description = "互斥组ID") @PathVariable("id") long id, @RequestBody MutexGroupModifyBaseDto dto) {
        // The path id and the body are merged into one MutexGroupModifyDto before delegating.
        mutexGroupApi.modifyMutexGroup(MutexGroupModifyDto.fromMutexGroupModifyBaseDto(id, dto));
        return ResponseResult.successResult();
    }

    @Operation(summary = "获取互斥组信息")
    @GetMapping("{id}")
    public ResponseResult<MutexGroupInfoVo> getMutexGroup(@Parameter(description = "互斥组ID") @PathVariable("id") long id) {
        return ResponseResult.successResult(mutexGroupApi.getMutexGroup(id));
    }

    @Operation(summary = "启用互斥组")
    @PutMapping("{id}/enable")
    public ResponseResult<Void> enableMutexGroup(@Parameter(description = "互斥组ID") @PathVariable("id") long id) {
        // Enable and disable are separate PUT subpaths on the same id; the controller does not
        // read the group's current state, so any check of the current state happens inside
        // MutexGroupApi.
        mutexGroupApi.enableMutexGroup(id);
        return ResponseResult.successResult();
    }

    @Operation(summary = "禁用互斥组")
    @PutMapping("{id}/disable")
    public ResponseResult<Void> disableMutexGroup(@Parameter(description = "互斥组ID") @PathVariable("id") long id) {
        mutexGroupApi.disableMutexGroup(id);
        return ResponseResult.successResult();
    }

    @Operation(summary = "删除互斥组")
    @DeleteMapping("{id}")
    public ResponseResult<Void> deleteMutexGroup(@Parameter(description = "互斥组ID") @PathVariable("id") long id) {
        mutexGroupApi.deleteMutexGroup(id);
        return ResponseResult.successResult();
    }

    @Operation(summary = "查询互斥组")
    @PostMapping("query")
    public ResponseResult<Page<MutexGroupInfoVo>> queryMutexGroup(@RequestBody MutexGroupPageDto dto) {
        // Uses POST so the paging and filter criteria arrive in the body; the Page is returned as
        // the API builds it.
        return ResponseResult.successResult(mutexGroupApi.queryMutexGroup(dto));
    }

    @Operation(summary = "获取互斥组已勾选角色信息")
    @GetMapping("{id}/roles")
    public ResponseResult<List<RoleListInfoVo>> listGroupRole(@Parameter(description = "互斥组ID") @PathVariable("id") long id) {
        // Returns the roles the API reports as selected in the group with this id.
        return ResponseResult.successResult(mutexGroupApi.listGroupRole(id));
    }
}
