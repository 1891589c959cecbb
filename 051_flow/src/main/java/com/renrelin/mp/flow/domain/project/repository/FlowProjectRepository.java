/*
 * Declares the MyBatis mapper for flow projects on top of the generic mapper. It covers counts,
 * paged and unpaged searches driven by the query classes, status changes, and updates of released
 * info keyed by first version id. Only updateStatus carries its SQL inline.
 */
package com.renrelin.mp.flow.domain.project.repository;

import com.renrelin.mp.bc.common.api.PageParam;
import com.renrelin.mp.bc.dal.GenericMapper;
import com.renrelin.mp.bc.dal.annotation.IgnoreMethod;
import com.renrelin.mp.bc.dal.annotation.IgnoreTenantFilter;
import com.renrelin.mp.bc.dal.annotation.ResultBeanAlias;
import com.renrelin.mp.flow.api.common.vo.IdNameVo;
import com.renrelin.mp.flow.api.project.enums.FlowProjectStatus;
import com.renrelin.mp.flow.domain.project.entity.FlowProject;
import com.renrelin.mp.flow.domain.project.entity.FlowProjectForStatus;
import com.renrelin.mp.flow.domain.project.entity.SimpleFlowProject;
import com.renrelin.mp.flow.domain.project.repository.query.FlowProjectQuery;
import com.renrelin.mp.flow.domain.project.repository.query.SimpleFlowProjectQuery;

import java.util.Collection;
import java.util.List;

import org.apache.ibatis.annotations.Param;
import org.apache.ibatis.annotations.Update;
import org.springframework.stereotype.Repository;

@Repository
public interface FlowProjectRepository extends GenericMapper<FlowProject, Long> {

    long countByCodeName(@Param("codeName") String codeName);

    long countByFlowModelId(@Param("flowModelId") Long flowModelId);

    /**
     * Alias p matches the alias that SimpleFlowProjectQuery's join gives fc_flow_project.
     */
    @ResultBeanAlias("p")
    List<SimpleFlowProject> searchSimple(SimpleFlowProjectQuery query, PageParam pageParam);

    @ResultBeanAlias("p")
    List<SimpleFlowProject> searchSimpleNoPage(SimpleFlowProjectQuery query);

    List<FlowProject> search(FlowProjectQuery query, PageParam pageParam);

    /**
     * The collection is bound under the parameter name id.
     */
    List<FlowProject> findByIdIn(@Param("id") Collection<Long> ids);

    long countSimple(SimpleFlowProjectQuery query);

    @IgnoreMethod
    FlowProjectForStatus getFlowProjectForStatus(@Param("id") long id);

    /**
     * Writes only the status column of the row whose id matches; the statement itself has no
     * tenant condition.
     */
    @Update("update fc_flow_project set status=#{status} where id=#{id}")
    void updateStatus(@Param("id") long id, @Param("status") FlowProjectStatus status);

    /**
     * disableAll and both updateReleased methods address rows by first version id, not by primary
     * key.
     */
    @IgnoreMethod
    void disableAll(@Param("firstVersionId") Long firstVersionId);

    @IgnoreMethod
    List<Long> listAllFirstVersionId();

    @IgnoreMethod
    List<IdNameVo> listEnabledFirstVersion(@Param("tenantId") long tenantId);

    @IgnoreMethod
    List<FlowProject> findDraftOrEnabled(@Param("codeName") String codeName);

    @IgnoreMethod
    void updateReleasedInfoField(@Param("firstVersionId") Long firstVersionId,
                               @Param("name") String name,
                               @Param("description") String description);

    @IgnoreMethod
    void updateReleasedModelInfoField(@Param("firstVersionId") Long firstVersionId,
                        @Param("flowCategoryId") Long flowCategoryId,
                        @Param("name") String name,
                        @Param("description") String description);


    /**
     * FlowProjectConfigCacheRepository reads this on a cache miss and caches a null result as an
     * empty config.
     */
    @IgnoreTenantFilter
    @IgnoreMethod
    FlowProject getFlowProjectIgnoreTenant(@Param("id") long id);
}
