/*
 * MyBatis mapper for a role's data permission condition groups: reads them for one role limited to
 * some templates, or for many roles at once, and deletes one role's groups for given templates.
 */
package com.renrelin.mp.bbc.data.auth.domain.role.repository;

import com.renrelin.mp.bbc.data.auth.domain.role.entity.RoleDataAuthConditionGroup;
import com.renrelin.mp.bc.dal.GenericMapper;

import java.util.Collection;
import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * 角色数据权限条件组 仓库
 */
public interface RoleDataAuthConditionGroupRepository extends GenericMapper<RoleDataAuthConditionGroup, Long> {

    List<RoleDataAuthConditionGroup> findByRoleIdAndTemplateIdIn(@Param("roleId") Long roleId, @Param("templateId") Collection<Long> templateId);

    List<RoleDataAuthConditionGroup> findByRoleIdIn(@Param("roleId") Collection<Long> roleId);

    /**
     * Takes the same role and template arguments as
     * RoleDataAuthConditionRepository.deleteByRoleIdAndTemplateIdIn, so groups and their
     * conditions can be removed with one set of keys.
     */
    void deleteByRoleIdAndTemplateIdIn(@Param("roleId") Long roleId, @Param("templateId") Collection<Long> templateId);
}
