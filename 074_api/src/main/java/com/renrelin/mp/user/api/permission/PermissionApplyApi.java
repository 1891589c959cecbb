/*
 * Declares the operations on permission applications. create and modify return a Long, queryById
 * returns the detail view, and validateMutex runs a mutex check for a role ID and input, with no
 * return value. Unlike MutexGroupApi, none of the parameters is marked @Valid.
 */
package com.renrelin.mp.user.api.permission;

import com.renrelin.mp.user.api.permission.dto.PermissionApplyCreateDto;
import com.renrelin.mp.user.api.permission.dto.PermissionApplyModifyDto;
import com.renrelin.mp.user.api.permission.dto.PermissionMutexValidateDto;
import com.renrelin.mp.user.api.permission.vo.PermissionApplyVo;

public interface PermissionApplyApi {
    /**
     * 添加权限申请
     */
    Long create(PermissionApplyCreateDto dto);

    /**
     * 编辑权限申请
     */
    Long modify(PermissionApplyModifyDto dto);

    /**
     * 获取权限申请详情
     */
    PermissionApplyVo queryById(Long id);

    /**
     * 互斥校验
     */
    void validateMutex(Long roleId, PermissionMutexValidateDto dto);
}
