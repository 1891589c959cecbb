/*
 * Serves permission application REST endpoints under /api/permission: create, edit, detail lookup
 * and role-mutex validation for a user, each delegated to PermissionApplyApi.
 * ConditionalOnProperty registers the controller only when mp.user.permission.enabled is "true" or
 * the property is absent.
 */
package com.renrelin.mp.user.controller;

import com.renrelin.mp.bc.common.controller.ResponseResult;
import com.renrelin.mp.user.api.permission.PermissionApplyApi;
import com.renrelin.mp.user.api.permission.dto.PermissionApplyCreateDto;
import com.renrelin.mp.user.api.permission.dto.PermissionApplyModifyDto;
import com.renrelin.mp.user.api.permission.dto.PermissionMutexValidateDto;
import com.renrelin.mp.user.api.permission.vo.PermissionApplyVo;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.tags.Tag;

import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 权限申请
 */
@RestController
@RequestMapping("/api/permission")
@ConditionalOnProperty(prefix = "mp.user.permission", name = "enabled", havingValue = "true", matchIfMissing = true)
@Tag(name = "permission", description = "权限申请")
public class PermissionApplyController {

    /**
     * Sole dependency, set through the constructor.
     */
    private final PermissionApplyApi permissionApplyApi;

    public PermissionApplyController(PermissionApplyApi permissionApplyApi) {
        this.permissionApplyApi = permissionApplyApi;
    }


    /**
     * 创建权限申请
     * @return 创建后的权限申请id
     */
    @Operation(summary = "创建权限申请")
    @PostMapping("")
    public ResponseResult<Long> create(@RequestBody PermissionApplyCreateDto createDto) {
        return ResponseResult.successResult(permissionApplyApi.create(createDto));
    }

    /**
     * 编辑权限申请
     * @return 编辑后的权限申请id
     */
    @Operation(summary = "编辑权限申请")
    @PutMapping("")
    public ResponseResult<Long> modify(@RequestBody PermissionApplyModifyDto modifyDto) {
        // PUT has no id in its path, so the application being edited is identified only by the
        // body.
        return ResponseResult.successResult(permissionApplyApi.modify(modifyDto));
    }

    @Operation(summary = "权限申请详情")
    @GetMapping("/{id}/detail")
    public ResponseResult<PermissionApplyVo> detail(@PathVariable("id") Long id) {
        // A Long path variable is passed unchanged to queryById.
        return ResponseResult.successResult(permissionApplyApi.queryById(id));
    }

    @Operation(summary = "校验角色互斥")
    @PostMapping("/validate/user/{userId}/mutex")
    public ResponseResult validateRoleMutex(@PathVariable("userId") Long userId, @RequestBody PermissionMutexValidateDto permissionMutexValidateDto) {
        // Any value validateMutex returns is discarded and the response has no payload, so a
        // failed check can reach the client only as an exception thrown from this call.
        permissionApplyApi.validateMutex(userId, permissionMutexValidateDto);
        return ResponseResult.successResult();
    }

}
