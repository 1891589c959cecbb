package com.renrelin.mp.user.api.mutexgroup;

import com.renrelin.mp.bc.common.api.Page;
import com.renrelin.mp.user.api.mutexgroup.dto.MutexGroupCreateDto;
import com.renrelin.mp.user.api.mutexgroup.dto.MutexGroupModifyDto;
import com.renrelin.mp.user.api.mutexgroup.dto.MutexGroupPageDto;
import com.renrelin.mp.user.api.mutexgroup.vo.MutexGroupInfoVo;
import com.renrelin.mp.user.api.role.vo.RoleListInfoVo;

import jakarta.validation.Valid;

import java.util.List;

public interface MutexGroupApi {

    /**
     * 创建互斥规则
     *
     * @param dto 创建参数
     */
    long createMutexGroup(@Valid MutexGroupCreateDto dto);

    /**
     * 修改互斥规则
     *
     * @param dto 修改参数
     */
    void modifyMutexGroup(@Valid MutexGroupModifyDto dto);

    /**
     * 互斥规则详情
     *
     * @param id 规则id
     */
    MutexGroupInfoVo getMutexGroup(long id);

    /**
     * 启用互斥规则
     *
     * @param id 规则id
     */
    void enableMutexGroup(long id);

    /**
     * 禁用互斥规则
     *
     * @param id 规则id
     */
    void disableMutexGroup(long id);

    /**
     * 删除互斥规则
     *
     * @param id 规则id
     */
    void deleteMutexGroup(long id);

    /**
     * 查询互斥分组
     *
     * @param pageDto 查询条件
     */
    Page<MutexGroupInfoVo> queryMutexGroup(@Valid MutexGroupPageDto pageDto);

    /**
     * 互斥影响角色列表
     *
     * @param roleId 角色id
     */
    List<RoleListInfoVo> listGroupRole(long roleId);
}
