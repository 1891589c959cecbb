/*
 * MyBatis mapper for the fc_flow_category table, built on GenericMapper, which supplies findOne,
 * save, updateById, deleteByIdIn and findAll. Lookups are either derived from method names or
 * written in @Select. The two @Select queries walk the tree through the all_parent_id path column.
 * The search methods return rows from the self join declared on FlowCategoryWithParentNameQuery,
 * and the tree methods return list views directly.
 */
package com.renrelin.mp.flow.domain.category.repository;

import com.renrelin.mp.bc.common.api.PageParam;
import com.renrelin.mp.bc.dal.GenericMapper;
import com.renrelin.mp.bc.dal.annotation.IgnoreTenantFilter;
import com.renrelin.mp.bc.dal.annotation.ResultBeanAlias;
import com.renrelin.mp.flow.api.category.dto.FlowCategoryTreePageDto;
import com.renrelin.mp.flow.api.category.vo.FlowCategoryListVo;
import com.renrelin.mp.flow.domain.category.entity.FlowCategory;
import com.renrelin.mp.flow.domain.category.entity.FlowCategoryWithParentName;
import com.renrelin.mp.flow.domain.category.repository.query.FlowCategoryWithParentNameQuery;

import java.util.Collection;
import java.util.List;

import org.apache.ibatis.annotations.Param;
import org.apache.ibatis.annotations.Select;
import org.springframework.stereotype.Repository;

@Repository
public interface FlowCategoryRepository extends GenericMapper<FlowCategory,Long> {

    List<FlowCategory> findByIdIn(@Param("id") Collection<Long> ids);

    List<FlowCategory> findByCodeNameInAndTenantId(@Param("codeName") Collection<String> codeName,@Param("tenantId")long tenantId);


    long countFlowCategory(FlowCategoryWithParentNameQuery query);

    /**
     * Matches every row whose path starts with the prefix. The service builds the prefix as a
     * category's own path plus its id between bars, so "|1|7|" finds the descendants of 7 at any
     * depth but not 7 itself.
     */
    @Select("select id from fc_flow_category where all_parent_id like CONCAT(#{allParentIdPrefix}, '%')")
    List<Long> listAllChildrenId(@Param("allParentIdPrefix") String allParentIdPrefix);

    /**
     * Same prefix match as listAllChildrenId but returns whole rows, which modifyFlowCategory
     * needs in order to rewrite their paths.
     */
    @Select("select * from fc_flow_category where all_parent_id like CONCAT(#{allParentIdPrefix}, '%')")
    List<FlowCategory> listAllChildren(@Param("allParentIdPrefix") String allParentIdPrefix);

    List<FlowCategory> findByCodeNameAndTenantId(@Param("codeName") String codeName,@Param("tenantId") long tenantId);

    long countByCodeName(@Param("codeName") String codeName);

    /**
     * Result columns come from the c alias of the joined query, and PageParam limits the rows. The
     * count for the same filter comes from countFlowCategory.
     */
    @ResultBeanAlias("c")
    List<FlowCategoryWithParentName> searchWithParentName(FlowCategoryWithParentNameQuery query,PageParam page);

    @ResultBeanAlias("c")
    List<FlowCategoryWithParentName> searchWithParentNameNoPage(FlowCategoryWithParentNameQuery query);

    /**
     * Marked to skip the tenant filter; it pairs with calFlowCategoryTree, which counts the rows
     * for the same dto when paging a tree view.
     */
    @IgnoreTenantFilter
    List<FlowCategoryListVo> listFlowCategoryTree(@Param("dto") FlowCategoryTreePageDto dto);

    @IgnoreTenantFilter
    long calFlowCategoryTree(@Param("dto") FlowCategoryTreePageDto dto);
}
