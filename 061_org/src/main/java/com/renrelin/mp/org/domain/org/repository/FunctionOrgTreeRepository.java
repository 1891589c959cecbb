/*
 * MyBatis mapper for function org tree rows, marked @IgnoreTenantFilter. To the generic CRUD of
 * GenericMapper it adds lookups by unit, by root plus function type, and by ancestor path, plus
 * one delete by ancestor path.
 */
package com.renrelin.mp.org.domain.org.repository;

import com.renrelin.mp.bc.dal.GenericMapper;
import com.renrelin.mp.bc.dal.annotation.IgnoreTenantFilter;
import com.renrelin.mp.org.domain.org.entity.FunctionOrgTree;

import java.util.List;

import org.apache.ibatis.annotations.Delete;
import org.apache.ibatis.annotations.Param;

@IgnoreTenantFilter
public interface FunctionOrgTreeRepository extends GenericMapper<FunctionOrgTree, Long> {

    List<FunctionOrgTree> findByUnitId(@Param("unitId") Long unitId);

    List<FunctionOrgTree> findByRootIdAndFunctionType(@Param("rootId") Long rootId, @Param("functionType") String type);

    /**
     * The value is bound unchanged into LIKE, so the caller must supply any % wildcards; a value
     * with none deletes only rows whose all_parent_id equals it exactly.
     */
    @Delete("delete from org_function_org_tree where all_parent_id like #{parentId} ")
    void deleteByParentLike(@Param("parentId") String parentId);

    List<FunctionOrgTree> findByAllParentIdContains(@Param("allParentId") String allParentIdContains);
}
