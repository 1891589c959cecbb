/*
 * MyBatis mapper for a role's single data permission conditions, read through their condition
 * groups.
 */
package com.renrelin.mp.bbc.data.auth.domain.role.repository;

import com.renrelin.mp.bbc.data.auth.domain.role.entity.RoleDataAuthCondition;
import com.renrelin.mp.bc.dal.GenericMapper;

import java.util.Collection;
import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * 角色数据权限条件 仓库
 */
public interface RoleDataAuthConditionRepository extends GenericMapper<RoleDataAuthCondition, Long> {

    /**
     * Takes the ids of many groups, so the conditions of all groups read for a role load in one
     * call.
     */
    List<RoleDataAuthCondition> findByConditionGroupIdIn(@Param("conditionGroupId") Collection<Long> conditionGroupId);

    /**
     * Same keys as the group delete, so both tables are cleared for one role and set of templates.
     */
    void deleteByRoleIdAndTemplateIdIn(@Param("roleId") Long roleId, @Param("templateId") Collection<Long> templateId);
}
