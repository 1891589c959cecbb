/*
 * Spring-registered mapper for FlowModel rows, built on the bc.dal GenericMapper with Long keys
 * and MyBatis @Param bindings. Its queries return different shapes: full FlowModel, the
 * category-joined FlowModelWithCategoryName, or the slimmer SimpleFlowModel variants. Methods
 * returning the joined classes carry @ResultBeanAlias("m"), while their flowCategoryName field
 * maps from the c.name alias. Version-chain operations take a firstVersionId, the value
 * fromOldVersion keeps across drafts.
 */
package com.renrelin.mp.flow.domain.model.repository;

import com.renrelin.mp.bc.common.api.PageParam;
import com.renrelin.mp.bc.dal.GenericMapper;
import com.renrelin.mp.bc.dal.annotation.IgnoreMethod;
import com.renrelin.mp.bc.dal.annotation.IgnoreTenantFilter;
import com.renrelin.mp.bc.dal.annotation.ResultBeanAlias;
import com.renrelin.mp.flow.domain.model.entity.FlowModel;
import com.renrelin.mp.flow.domain.model.entity.FlowModelWithCategoryName;
import com.renrelin.mp.flow.domain.model.entity.SimpleFlowModel;
import com.renrelin.mp.flow.domain.model.entity.SimpleFlowModelWithCategoryName;
import com.renrelin.mp.flow.domain.model.repository.query.FlowModelQuery;
import com.renrelin.mp.flow.domain.model.repository.query.FlowModelWithCategoryNameQuery;
import com.renrelin.mp.flow.domain.model.repository.query.SimpleFlowModelQuery;

import java.util.Collection;
import java.util.List;

import org.apache.ibatis.annotations.Param;
import org.springframework.stereotype.Repository;

@Repository
public interface FlowModelRepository extends GenericMapper<FlowModel, Long> {

    /**
     * 获取同一个流程下最大的版本号
     */
    @IgnoreMethod
    Integer getMaxVersionNo(@Param("firstVersionId") long firstVersionId);

    /**
     * Paged search over the same query type as searchSimpleWithCategoryNameNoPage, which returns
     * the unpaged list.
     */
    @ResultBeanAlias("m")
    List<SimpleFlowModelWithCategoryName> searchSimpleWithCategoryName(FlowModelWithCategoryNameQuery query, PageParam pageParam);

    @ResultBeanAlias("m")
    List<SimpleFlowModelWithCategoryName> searchSimpleWithCategoryNameNoPage(FlowModelWithCategoryNameQuery query);

    /**
     * Returns full models with category names, so the rows include design content and image data.
     */
    @ResultBeanAlias("m")
    List<FlowModelWithCategoryName> searchWithCategoryName(FlowModelWithCategoryNameQuery query);

    List<SimpleFlowModel> searchSimple(SimpleFlowModelQuery query);

    /**
     * Counts with the same FlowModelWithCategoryNameQuery type the joined searches use.
     */
    long countFlowModel(FlowModelWithCategoryNameQuery query);

    @IgnoreMethod
    void moveCategory(@Param("oldCategoryIds") Collection<Long> oldCategoryIds, @Param("newCategoryId") Long newCategoryId);

    @IgnoreMethod
    void disableAll(@Param("firstVersionId") Long firstVersionId);

    /**
     * The collection binds under the name "id", not "ids", and that is the name the mapping must
     * use.
     */
    List<FlowModel> findByIdIn(@Param("id") Collection<Long> ids);

    long countByCodeName(@Param("codeName") String codeName);

    /**
     * 通用查询接口
     */
    List<FlowModel> search(FlowModelQuery query, PageParam pageParam);

    /**
     * 忽略租户过滤，按 ID 获取流程模型
     */
    @IgnoreTenantFilter
    @IgnoreMethod
    FlowModel getIgnoreTenant(@Param("id") long id);
}
