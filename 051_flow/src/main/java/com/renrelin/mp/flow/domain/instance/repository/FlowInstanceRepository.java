/*
 * MyBatis mapper for flow instances. It offers plain lookups by id, process instance, or project
 * code plus business key plus status. It also has category-joined paged searches, each paired with
 * a count, plus variants aimed at start-time sharded tables. Scheduled urging uses list-then-mark
 * pairs, and project reassignment is done in bulk.
 */
package com.renrelin.mp.flow.domain.instance.repository;

import com.renrelin.mp.bc.common.api.PageParam;
import com.renrelin.mp.bc.dal.GenericMapper;
import com.renrelin.mp.bc.dal.annotation.IgnoreMethod;
import com.renrelin.mp.bc.dal.annotation.IgnoreTenantFilter;
import com.renrelin.mp.bc.dal.annotation.ResultBeanAlias;
import com.renrelin.mp.flow.api.instance.enums.FlowInstanceStatus;
import com.renrelin.mp.flow.domain.instance.entity.FlowInstance;
import com.renrelin.mp.flow.domain.instance.entity.FlowInstanceWithCategory;
import com.renrelin.mp.flow.domain.instance.repository.query.FlowInstanceQuery;
import com.renrelin.mp.flow.domain.instance.repository.query.FlowInstanceWithCategoryQuery;
import com.renrelin.mp.flow.infra.annotation.ReplaceQueryTable;

import java.util.Collection;
import java.util.Date;
import java.util.List;

import org.apache.ibatis.annotations.Param;
import org.springframework.stereotype.Repository;

/**
 * <p>
 * 流程实例 接口
 * </p>
 *
 */
@Repository
public interface FlowInstanceRepository extends GenericMapper<FlowInstance, Long> {

    List<FlowInstance> findByIdIn(@Param("id") Collection<Long> id);

    List<FlowInstance> findByIdInAndStatus(@Param("id") Collection<Long> id, @Param("status") String status);

    List<FlowInstance> findByProcessInstanceId(@Param("processInstanceId") String processInstanceId);

    List<FlowInstance> searchFlowInstance(FlowInstanceQuery query);

    /**
     * Total for the same query type that searchWithCategory pages through.
     */
    long countWithCategory(FlowInstanceWithCategoryQuery param);

    @ResultBeanAlias("i")
    List<FlowInstanceWithCategory> searchWithCategory(FlowInstanceWithCategoryQuery query, PageParam pageParam);

    @ReplaceQueryTable(sourceTables = {"fc_flow_instance", "fc_flow_instance_ext"},
        targetTables = {"fc_sd_flow_instance_start", "fc_sd_flow_instance_ext_start"})
    long countWithCategoryShardingStartTime(FlowInstanceWithCategoryQuery query);

    /**
     * Paged search over the swapped tables, paired with the count above.
     */
    @ReplaceQueryTable(sourceTables = {"fc_flow_instance", "fc_flow_instance_ext"},
        targetTables = {"fc_sd_flow_instance_start", "fc_sd_flow_instance_ext_start"})
    @ResultBeanAlias("i")
    List<FlowInstanceWithCategory> searchWithCategoryShardingStartTime(FlowInstanceWithCategoryQuery query, PageParam pageParam);

    /**
     * Each listFor... method takes the current time and is paired with a mark... method that takes
     * a row id and an addUrgeTimes flag; the starter and special pairs also take emptyTime.
     */
    @IgnoreTenantFilter
    @IgnoreMethod
    List<FlowInstance> listForDueNotice(@Param("now") Date now);

    @IgnoreTenantFilter
    @IgnoreMethod
    void markDueNoticed(@Param("id") long id, @Param("addUrgeTimes") boolean addUrgeTimes);

    @IgnoreTenantFilter
    @IgnoreMethod
    List<FlowInstance> listForUrgeStarter(@Param("now") Date now);

    @IgnoreTenantFilter
    @IgnoreMethod
    void markUrgeStarter(@Param("id") long id, @Param("emptyTime") Date emptyTime, @Param("addUrgeTimes") boolean addUrgeTimes);

    @IgnoreTenantFilter
    @IgnoreMethod
    List<FlowInstance> listForUrgeSpecial(@Param("now") Date now);

    @IgnoreTenantFilter
    @IgnoreMethod
    void markUrgeSpecial(@Param("id") long id, @Param("emptyTime") Date emptyTime, @Param("addUrgeTimes") boolean addUrgeTimes);

    @IgnoreMethod
    String getDesignContentForFlowInstance(@Param("id") long id);

    @IgnoreMethod
    void addUrgeTimes(@Param("id") long id);

    /**
     * Moves instances from oldProjectId to newProjectId in one statement and stamps the
     * modification time and user.
     */
    @IgnoreMethod
    void changeRunningProjectId(@Param("oldProjectId") long oldProjectId, @Param("newProjectId") long newProjectId, @Param("lastModifiedTime") Date lastModifiedTime, @Param("lastModifiedUserId") Long lastModifiedUserId, @Param("lastModifiedUserName") String lastModifiedUserName);

    /**
     * Takes status as the FlowInstanceStatus enum, whereas findByIdInAndStatus takes it as a
     * String.
     */
    List<FlowInstance> findByFlowProjectCodeAndBusinessKeyAndStatus(@Param("flowProjectCode") String flowProjectCode, @Param("businessKey") Long businessKey, @Param("status") FlowInstanceStatus status);

}
