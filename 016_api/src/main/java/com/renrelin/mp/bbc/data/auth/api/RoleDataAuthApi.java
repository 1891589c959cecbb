package com.renrelin.mp.bbc.data.auth.api;

import com.renrelin.mp.bbc.data.auth.api.data.dto.RoleDataAuthConditionGroupCreateDto;
import com.renrelin.mp.bbc.data.auth.api.data.dto.RoleDataAuthPageDto;
import com.renrelin.mp.bbc.data.auth.api.data.vo.RoleDataAuthListVo;
import com.renrelin.mp.bc.common.api.Page;

import java.util.List;

/**
 * Description: 用户的数据权限值相关接口
 *        
 */
public interface RoleDataAuthApi {


    /**
     * Description: 用户角色数据条件规则激活
     * @param userIds 用户id
     */
    void activeUserRoleDataAuth(List<Long> userIds);

    /**
     * Description: 角色数据条件配置列表
     * @param pageDto
     * @return Page<RoleDataAuthListVo>
     */
    Page<RoleDataAuthListVo> queryByPage(RoleDataAuthPageDto pageDto);

    /**
     * Description: 角色数据权限配置新增
     * @param roleId 角色ID
     * @param createDtos 角色数据权限配置新增
     */
    void create(Long roleId, List<RoleDataAuthConditionGroupCreateDto> createDtos);

}
