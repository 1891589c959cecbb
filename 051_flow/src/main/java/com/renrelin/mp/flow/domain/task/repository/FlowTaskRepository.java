/*
 * Declares the persistence operations for FlowTask rows that FlowTaskService calls. They cover id
 * and task-id lookups, per-instance listings and counts, and business-key searches with and
 * without paging. They also cover the time-based scans and mark updates for urging and due
 * handling, delegation lookups, and bulk status changes and deletes. Parameters are bound by their
 * @Param names, so renaming one must be matched in the query mapping. Most lookups keyed by flow
 * instance carry the same @ReplaceQueryTable pair, while the urge and due scans and their marks
 * are marked @IgnoreTenantFilter.
 */
package com.renrelin.mp.flow.domain.task.repository;

import com.renrelin.mp.bc.common.api.PageParam;
import com.renrelin.mp.bc.dal.GenericMapper;
import com.renrelin.mp.bc.dal.annotation.IgnoreMethod;
import com.renrelin.mp.bc.dal.annotation.IgnoreTenantFilter;
import com.renrelin.mp.bc.dal.annotation.ResultBeanAlias;
import com.renrelin.mp.flow.api.common.vo.IdNameVo;
import com.renrelin.mp.flow.api.task.enums.FlowTaskDeleteReason;
import com.renrelin.mp.flow.api.task.enums.FlowTaskStatus;
import com.renrelin.mp.flow.api.task.enums.FlowTaskType;
import com.renrelin.mp.flow.domain.task.entity.FlowTask;
import com.renrelin.mp.flow.domain.task.entity.FlowTaskForUrgeStarter;
import com.renrelin.mp.flow.domain.task.entity.FlowTaskWithBusinessKey;
import com.renrelin.mp.flow.domain.task.entity.FlowTaskWithProject;
import com.renrelin.mp.flow.domain.task.repository.query.FlowTaskQuery;
import com.renrelin.mp.flow.infra.annotation.ReplaceQueryTable;

import java.util.Collection;
import java.util.Date;
import java.util.List;

import org.apache.ibatis.annotations.Param;
import org.springframework.stereotype.Repository;

/**
 * Extends GenericMapper keyed by Long; the service relies on its save, findOne and updateById for
 * single-row reads and writes, and on the declared methods below for everything else.
 */
@Repository
public interface FlowTaskRepository extends GenericMapper<FlowTask, Long> {

    List<FlowTask> findByIdIn(@Param("id") Collection<Long> ids);

    @ReplaceQueryTable(sourceTables = "fc_flow_task", targetTables = "fc_sd_flow_task_iid")
    List<FlowTask> findByFlowInstanceIdIn(@Param("flowInstanceId") Collection<Long> flowInstanceId);

    /**
     * Status is a plain String here, unlike the FlowTaskStatus collection taken by
     * findByFlowInstanceIdInAndStatusIn, so callers pass an enum name such as RUNNING.name().
     */
    List<FlowTask> findByIdAndStatus(@Param("id") long id, @Param("status") String status);

    @ReplaceQueryTable(sourceTables = "fc_flow_task", targetTables = "fc_sd_flow_task_iid")
    List<FlowTask> findByFlowInstanceIdAndStatus(@Param("flowInstanceId") long flowInstanceId, @Param("status") String status);

    @ReplaceQueryTable(sourceTables = "fc_flow_task", targetTables = "fc_sd_flow_task_iid")
    List<FlowTask> findByFlowInstanceIdAndStatusAndTaskType(@Param("flowInstanceId") long flowInstanceId, @Param("status") String status,
                                                            @Param("taskType") FlowTaskType taskType);

    List<FlowTask> findByTaskId(@Param("taskId") String taskId);

    /**
     * Returns every match without paging; the service reads only the first row when it sets just
     * an id or a task id on the query, and yields null when the list is empty.
     */
    @ReplaceQueryTable(sourceTables = "fc_flow_task", targetTables = "fc_sd_flow_task_iid")
    @ResultBeanAlias("t")
    List<FlowTaskWithBusinessKey> searchFlowTaskWithBusinessKeyNoPage(FlowTaskQuery query);

    /**
     * Takes the same FlowTaskQuery as the paged search, so a total and a page can be built from
     * one query object.
     */
    @ReplaceQueryTable(sourceTables = "fc_flow_task", targetTables = "fc_sd_flow_task_iid")
    long countFlowTaskWithBusinessKey(FlowTaskQuery query);

    @ReplaceQueryTable(sourceTables = "fc_flow_task", targetTables = "fc_sd_flow_task_iid")
    @ResultBeanAlias("t")
    List<FlowTaskWithBusinessKey> searchFlowTaskWithBusinessKey(FlowTaskQuery query, PageParam pageParam);

    @IgnoreTenantFilter
    @IgnoreMethod
    List<FlowTaskWithProject> listForUrgeAssignee(@Param("now") Date now);

    @IgnoreMethod
    FlowTaskWithProject getFlowTaskWithProject(@Param("id") long id);

    @IgnoreMethod
    List<FlowTaskWithProject> batchGetFlowTaskWithProject(@Param("ids") Collection<Long> ids);

    @IgnoreTenantFilter
    @IgnoreMethod
    void markUrgeAssignee(@Param("id") long id, @Param("nextTime") Date nextTime, @Param("addUrgeTimes") boolean addUrgeTimes);

    @IgnoreTenantFilter
    @IgnoreMethod
    List<FlowTaskForUrgeStarter> listForUrgeStarter(@Param("now") Date now);

    /**
     * The service passes FlowConstant.EMPTY_MAX_TIME as emptyTime, the same value it uses for
     * markUrgeSpecial, while markUrgeAssignee instead receives a caller-chosen nextTime.
     */
    @IgnoreTenantFilter
    @IgnoreMethod
    void markUrgeStarter(@Param("id") long id, @Param("emptyTime") Date emptyTime, @Param("addUrgeTimes") boolean addUrgeTimes);

    @IgnoreTenantFilter
    @IgnoreMethod
    List<FlowTaskWithProject> listForUrgeSpecial(@Param("now") Date now);

    @IgnoreTenantFilter
    @IgnoreMethod
    void markUrgeSpecial(@Param("id") long id, @Param("emptyTime") Date emptyTime, @Param("addUrgeTimes") boolean addUrgeTimes);

    @IgnoreTenantFilter
    @IgnoreMethod
    List<FlowTaskWithProject> listForDueHandle(@Param("now") Date now);

    /**
     * Returns a count that the service turns into a boolean with > 0, passing
     * FlowConstant.EMPTY_MIN_TIME as emptyEndTime.
     */
    @ReplaceQueryTable(sourceTables = "fc_flow_task", targetTables = "fc_sd_flow_task_iid")
    @IgnoreMethod
    long isOldAssignee(@Param("flowInstanceId") long flowInstanceId, @Param("userId") long userId, @Param("emptyEndTime") Date emptyEndTime);

    @ReplaceQueryTable(sourceTables = "fc_flow_task", targetTables = "fc_sd_flow_task_iid")
    @IgnoreMethod
    List<IdNameVo> listAllAssignee(@Param("flowInstanceId") long flowInstanceId);

    @ReplaceQueryTable(sourceTables = "fc_flow_task", targetTables = "fc_sd_flow_task_iid")
    List<FlowTask> findByFlowInstanceIdOrderByStartTimeDesc(@Param("flowInstanceId") long flowInstanceId);

    @ReplaceQueryTable(sourceTables = "fc_flow_task", targetTables = "fc_sd_flow_task_iid")
    List<FlowTask> findByFlowInstanceIdOrderByStartTimeAsc(@Param("flowInstanceId") long flowInstanceId);

    @ReplaceQueryTable(sourceTables = "fc_flow_task", targetTables = "fc_sd_flow_task_iid")
    List<FlowTask> findByFlowInstanceIdAndNodeKeyOrderByStartTimeDesc(@Param("flowInstanceId") long flowInstanceId,
                                                                      @Param("nodeKey") String nodeKey);

    /**
     * Both approval counts are read by the service only as > 0 tests; the InNodes variant narrows
     * the check to the given node keys.
     */
    @ReplaceQueryTable(sourceTables = "fc_flow_task", targetTables = "fc_sd_flow_task_iid")
    @IgnoreMethod
    long countApprovalSameAssignee(@Param("flowInstanceId") long flowInstanceId, @Param("assigneeUserId") long assigneeUserId);

    @ReplaceQueryTable(sourceTables = "fc_flow_task", targetTables = "fc_sd_flow_task_iid")
    @IgnoreMethod
    long countApprovalSameAssigneeInNodes(@Param("flowInstanceId") long flowInstanceId, @Param("assigneeUserId") long assigneeUserId,
                                          @Param("nodeKeys") Collection<String> nodeKeys);

    /**
     * The two ForProjects variants take an extra collection of firstVersionIds alongside the owner
     * user id or the delegation rule id.
     */
    @IgnoreMethod
    List<FlowTask> listToDelegation(@Param("ownerUserId") long ownerUserId);

    @IgnoreMethod
    List<FlowTask> listToDelegationForProjects(@Param("ownerUserId") long ownerUserId, @Param("firstVersionIds") Collection<Long> firstVersionIds);

    @IgnoreMethod
    List<FlowTask> listToCancelDelegation(@Param("delegationRuleId") long delegationRuleId);

    @IgnoreMethod
    List<FlowTask> listToCancelDelegationForProjects(@Param("delegationRuleId") long delegationRuleId, @Param("firstVersionIds") Collection<Long> firstVersionIds);

    /**
     * Changes all matching tasks of one instance in a single statement; the service fills
     * actionUserId and actionUserName from the request context and replaces a null opinion with an
     * empty string.
     */
    @IgnoreMethod
    void updateFinStatusAllRunning(@Param("flowInstanceId") long flowInstanceId, @Param("status") FlowTaskStatus status,
                                   @Param("deleteReason") FlowTaskDeleteReason deleteReason,
                                   @Param("opinion") String opinion, @Param("endTime") Date endTime,
                                   @Param("actionUserId") Long actionUserId, @Param("actionUserName") String actionUserName);

    @IgnoreMethod
    void addUrgeTimes(@Param("id") long id);

    @ReplaceQueryTable(sourceTables = "fc_flow_task", targetTables = "fc_sd_flow_task_iid")
    List<FlowTask> findByFlowInstanceIdInAndStatusIn(@Param("flowInstanceId") Collection<Long> flowInstanceIds, @Param("status") Collection<FlowTaskStatus> statuses);

    @IgnoreMethod
    @IgnoreTenantFilter
    FlowTaskWithProject getIgnoreTenant(@Param("id") Long id);

    /**
     * The status parameter is named draft, and the shown caller passes FlowTaskStatus.DRAFT only
     * with a non-empty id list.
     */
    void deleteByFlowInstanceIdInAndStatus(@Param("flowInstanceId") List<Long> instanceIds, @Param("status") FlowTaskStatus draft);

    List<FlowTask> findByFlowNodeId(@Param("flowNodeId") Long flowNodeId);
}
