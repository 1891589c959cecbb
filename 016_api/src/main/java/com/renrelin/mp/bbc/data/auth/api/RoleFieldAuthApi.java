package com.renrelin.mp.bbc.data.auth.api;

import com.renrelin.mp.bbc.data.auth.api.field.dto.RoleFieldAuthCreateDto;
import com.renrelin.mp.bbc.data.auth.api.field.vo.RoleFieldAuthDetailVo;

import java.util.List;
import java.util.Map;

/**
 * Description: 角色字段配置相关接口
 *        
 */
public interface RoleFieldAuthApi {


    /**
     * Description: 角色字段配置激活
     * @param roleIds 角色id
     */
    void activeUserRoleFieldAuth(List<Long> roleIds);

    /**
     * Description: 创建角色字段权限
     */
    void create(Long roleId, List<RoleFieldAuthCreateDto> createDtos);

    /**
     * Description: 获取字段权限配置
     * @param id 模板主键
     * @return RoleFieldAuthDetailVo
     */
    RoleFieldAuthDetailVo getRoleFieldAuth(Long  id);

    /**
     * Description: 获取登录用户的数据权限配置（查询字段权限使用）
     * @return Map<String, Map<String, String>>
     */
    Map<String, Map<String, String>> roleField(String entityCode);

    /**
     * Description: 获取登录用户的数据权限配置（条件查询规则使用）
     */
    Map<String, String> getLoginConfigForEntity(String entityCode);
}
