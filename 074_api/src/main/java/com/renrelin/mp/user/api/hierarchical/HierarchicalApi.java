package com.renrelin.mp.user.api.hierarchical;

import com.renrelin.mp.bc.common.api.Page;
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

import jakarta.validation.Valid;

import java.util.List;

/**
 * 分级管理员
 */
public interface HierarchicalApi {
    /**
     * 创建分级管理员
     *
     * @param hierarchicalAdminCreateDto 分级管理员信息
     * @return 管理员ID
     */
    long createHierarchicalAdmin(@Valid HierarchicalAdminCreateDto hierarchicalAdminCreateDto);

    /**
     * 修改分级管理员
     *
     * @param hierarchicalAdminModifyDto 分级管理员信息
     */
    void modifyHierarchicalAdmin(@Valid HierarchicalAdminModifyDto hierarchicalAdminModifyDto);

    /**
     * 删除分级管理员
     *
     * @param id 管理员id
     */
    void deleteHierarchicalAdmin(long id);

    /**
     * 分页查询分级管理员列表
     *
     * @param dto 查询条件
     * @return 分页结果
     */
    Page<HierarchicalAdminPageVo> queryHierarchicalAdmin(@Valid HierarchicalAdminPageDto dto);

    /**
     * 获取分级管理员信息
     *
     * @param id 管理员id
     * @return 管理员信息
     */
    HierarchicalAdminInfoVo getHierarchicalAdminInfo(long id);


    /**
     * 获取当前登录的分级管理员组织列表
     *
     * @return 组织id列表
     */
    List<Long> getHierarchicalOrgIds();

    /**
     * 为分级管理员分配应用实例及权限
     *
     * @param hierarchicalAdminAppInstanceBindDto 配置信息
     * @return 配置ID
     */
    long bindAppInstance(@Valid HierarchicalAdminAppInstanceBindDto hierarchicalAdminAppInstanceBindDto);


    /**
     * 更新分配
     *
     * @param hierarchicalAdminAppInstanceModifyDto 配置信息
     */
    void bindAppInstanceModify(@Valid HierarchicalAdminAppInstanceModifyDto hierarchicalAdminAppInstanceModifyDto);


    /**
     * 删除分配
     *
     * @param id 配置ID
     */
    void bindAppInstanceDelete(long id);

    /**
     * 获取分级管理员已分配的应用/组件
     *
     * @param id 分级管理员ID
     * @return 已分配的应用列表
     */
    List<HierarchicalAdminAppInstanceListVo> bindAppInstanceList(long id);


    /**
     * 获取分级管理员所有应用的菜单权限
     *
     * @param id 分级管理员ID
     * @return 具有权限的菜单
     */
    List<RoleMenuConfigTreeVo> getAdminMenuConfigTree(long id);


    /**
     * 获取分级管理员某个应用的可分配权限
     *
     * @param id            分级管理员ID
     * @param appInstanceId 应用实例ID
     * @return 可选的权限
     */
    List<RoleMenuConfigTreeVo> getAdminMenuConfigTreeForAdmin(long id, long appInstanceId);

    /**
     * 获取所有可选择的应用列表, 只包含id和名称
     *
     * @return 应用id和名称列表
     */
    List<IdNameVo> listSelectableAppInstances();
}
