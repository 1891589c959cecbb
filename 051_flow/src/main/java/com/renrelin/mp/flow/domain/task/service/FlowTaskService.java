/*
 * Wraps FlowTaskRepository with the task operations the flow domain needs. Several reads collapse
 * a list result to its first task or null. Status and finish updates stamp the acting user from
 * ServiceContext, and the urge and due scans are stamped with the current time. It also creates
 * and removes draft tasks and writes FlowCc records through FlowCcRepository. It keeps no state
 * beyond the two injected repositories, so calls are independent, but the methods that read
 * ServiceContext need ServiceContext.getContext() to return a context for the current request.
 */
package com.renrelin.mp.flow.domain.task.service;

import com.renrelin.mp.bc.common.api.PageParam;
import com.renrelin.mp.bc.common.context.ServiceContext;
import com.renrelin.mp.flow.api.common.vo.IdNameVo;
import com.renrelin.mp.flow.api.constants.FlowConstant;
import com.renrelin.mp.flow.api.task.dto.FlowTaskCcDto;
import com.renrelin.mp.flow.api.task.dto.MdmFlowTaskInfoPageDto;
import com.renrelin.mp.flow.api.task.enums.CountersignResult;
import com.renrelin.mp.flow.api.task.enums.FlowTaskDeleteReason;
import com.renrelin.mp.flow.api.task.enums.FlowTaskStatus;
import com.renrelin.mp.flow.api.task.enums.FlowTaskType;
import com.renrelin.mp.flow.domain.instance.entity.FlowCc;
import com.renrelin.mp.flow.domain.instance.repository.FlowCcRepository;
import com.renrelin.mp.flow.domain.project.entity.FlowProject;
import com.renrelin.mp.flow.domain.task.entity.FlowTask;
import com.renrelin.mp.flow.domain.task.entity.FlowTaskForUrgeStarter;
import com.renrelin.mp.flow.domain.task.entity.FlowTaskWithBusinessKey;
import com.renrelin.mp.flow.domain.task.entity.FlowTaskWithProject;
import com.renrelin.mp.flow.domain.task.repository.FlowTaskRepository;
import com.renrelin.mp.flow.domain.task.repository.query.FlowTaskQuery;

import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

public class FlowTaskService {

    private final FlowTaskRepository flowTaskRepository;
    private final FlowCcRepository flowCcRepository;

    public FlowTaskService(FlowTaskRepository flowTaskRepository, FlowCcRepository flowCcRepository) {
        this.flowTaskRepository = flowTaskRepository;
        this.flowCcRepository = flowCcRepository;
    }

    /**
     * Inserts through the inherited GenericMapper save; createFlowDraftTaskIfMissing uses the same
     * call for draft tasks.
     */
    public void createFlowTask(FlowTask flowTask) {
        this.flowTaskRepository.save(flowTask);
    }

    public FlowTask getFlowTask(long id) {
        return this.flowTaskRepository.findOne(id);
    }

    public FlowTaskWithProject getFlowTaskIgnoreTenant(long id) {
        return this.flowTaskRepository.getIgnoreTenant(id);
    }

    /**
     * Builds a query holding only the id and reuses the non-paged business-key search so the
     * result carries the business key; an empty list gives null and any extra rows are ignored.
     */
    public FlowTaskWithBusinessKey getFlowTaskWithBusinessKey(long id) {
        FlowTaskQuery query = new FlowTaskQuery();
        query.setId(id);
        List<FlowTaskWithBusinessKey> list = this.flowTaskRepository.searchFlowTaskWithBusinessKeyNoPage(query);
        return list.isEmpty() ? null : list.get(0);
    }

    public FlowTaskWithProject getFlowTaskWithProject(long id) {
        return this.flowTaskRepository.getFlowTaskWithProject(id);
    }

    public FlowTask getFlowTaskByTaskId(String taskId) {
        List<FlowTask> list = this.flowTaskRepository.findByTaskId(taskId);
        return list.isEmpty() ? null : list.get(0);
    }

    /**
     * Same single-result pattern as getFlowTaskWithBusinessKey, filtered by task id instead of row
     * id.
     */
    public FlowTaskWithBusinessKey getFlowTaskWithBusinessKeyByTaskId(String taskId) {
        FlowTaskQuery query = new FlowTaskQuery();
        query.setTaskId(taskId);
        List<FlowTaskWithBusinessKey> list = this.flowTaskRepository.searchFlowTaskWithBusinessKeyNoPage(query);
        return list.isEmpty() ? null : list.get(0);
    }

    /**
     * Returns an immutable empty list without querying when ids is empty; a null collection throws
     * on isEmpty.
     */
    public List<FlowTask> batchGetFlowTask(Collection<Long> ids) {
        if (ids.isEmpty()) {
            return Collections.emptyList();
        }

        return this.flowTaskRepository.findByIdIn(ids);
    }

    public List<FlowTask> batchGetFlowTaskByFlowInstanceIds(Collection<Long> flowInstanceIds) {
        return this.flowTaskRepository.findByFlowInstanceIdIn(flowInstanceIds);
    }

    public List<FlowTaskWithProject> batchGetFlowTaskWithProject(Collection<Long> ids) {
        return this.flowTaskRepository.batchGetFlowTaskWithProject(ids);
    }

    /**
     * Writes the passed entity under its own id; unlike the update helpers below, it does not
     * stamp the acting user.
     */
    public void modifyFlowTask(FlowTask flowTask) {
        this.flowTaskRepository.updateById(flowTask, flowTask.getId());
    }

    public List<FlowTaskWithBusinessKey> listFlowTaskWithBusinessKey(FlowTaskQuery query) {
        return this.flowTaskRepository.searchFlowTaskWithBusinessKeyNoPage(query);
    }

    public long countFlowTaskWithBusinessKey(FlowTaskQuery query) {
        return this.flowTaskRepository.countFlowTaskWithBusinessKey(query);
    }

    public List<FlowTaskWithBusinessKey> pageQueryFlowTaskWithBusinessKey(FlowTaskQuery query, PageParam pageParam) {
        return this.flowTaskRepository.searchFlowTaskWithBusinessKey(query, pageParam);
    }

    /**
     * The dto is passed as the PageParam argument, so MdmFlowTaskInfoPageDto must be a PageParam;
     * FlowTaskQuery.fromMdmFlowTaskInfoPageDto derives the filter from that same dto.
     */
    public List<FlowTaskWithBusinessKey> pageQueryMdmFlowTaskWithBusinessKey(MdmFlowTaskInfoPageDto dto) {
        return this.flowTaskRepository.searchFlowTaskWithBusinessKey(FlowTaskQuery.fromMdmFlowTaskInfoPageDto(dto), dto);
    }

    /**
     * Each urge or due scan is given new Date() at call time, so the cut-off is the moment the
     * method runs.
     */
    public List<FlowTaskForUrgeStarter> listForUrgeStarter() {
        return this.flowTaskRepository.listForUrgeStarter(new Date());
    }

    /**
     * Passes FlowConstant.EMPTY_MAX_TIME as the emptyTime argument and forwards addUrgeTimes
     * unchanged.
     */
    public void markUrgeStarter(long id, boolean addUrgeTimes) {
        this.flowTaskRepository.markUrgeStarter(id, FlowConstant.EMPTY_MAX_TIME, addUrgeTimes);
    }

    public List<FlowTaskWithProject> listForUrgeSpecial() {
        return this.flowTaskRepository.listForUrgeSpecial(new Date());
    }

    public void markUrgeSpecial(long id, boolean addUrgeTimes) {
        this.flowTaskRepository.markUrgeSpecial(id, FlowConstant.EMPTY_MAX_TIME, addUrgeTimes);
    }

    public List<FlowTaskWithProject> listForDueHandle() {
        return this.flowTaskRepository.listForDueHandle(new Date());
    }

    public List<FlowTaskWithProject> listForUrgeAssignee() {
        return this.flowTaskRepository.listForUrgeAssignee(new Date());
    }

    /**
     * Unlike the starter and special marks, the caller chooses nextTime here.
     */
    public void markUrgeAssignee(long id, Date nextTime, boolean addUrgeTimes) {
        this.flowTaskRepository.markUrgeAssignee(id, nextTime, addUrgeTimes);
    }

    /**
     * True when the repository count is at least 1, with FlowConstant.EMPTY_MIN_TIME supplied as
     * the emptyEndTime argument.
     */
    public boolean isOldAssignee(long flowInstanceId, long userId) {
        return this.flowTaskRepository.isOldAssignee(flowInstanceId, userId, FlowConstant.EMPTY_MIN_TIME) > 0;
    }

    /**
     * Copies the list into a HashSet, so assignees equal under IdNameVo's equals and hashCode
     * appear once and the query order is lost.
     */
    public Set<IdNameVo> listAllAssigneeInFlow(long flowInstanceId) {
        return new HashSet<>(this.flowTaskRepository.listAllAssignee(flowInstanceId));
    }

    public List<FlowTask> listByFlowInstance(long flowInstanceId) {
        return this.flowTaskRepository.findByFlowInstanceIdOrderByStartTimeDesc(flowInstanceId);
    }

    public List<FlowTask> listByFlowInstanceAsc(long flowInstanceId) {
        return this.flowTaskRepository.findByFlowInstanceIdOrderByStartTimeAsc(flowInstanceId);
    }

    public List<FlowTask> listByFlowInstanceAndNodeKey(long flowInstanceId, String nodeKey) {
        return this.flowTaskRepository.findByFlowInstanceIdAndNodeKeyOrderByStartTimeDesc(flowInstanceId, nodeKey);
    }

    /**
     * Both hasSameAssignee checks reduce a count to a boolean; a count of 0 gives false, any
     * positive count gives true.
     */
    public boolean hasSameAssigneeCompleted(long flowInstanceId, long assigneeUserId) {
        return this.flowTaskRepository.countApprovalSameAssignee(flowInstanceId, assigneeUserId) > 0;
    }

    public boolean hasSameAssigneeCompletedInNodes(long flowInstanceId, long assigneeUserId, Collection<String> nodeKeys) {
        return this.flowTaskRepository.countApprovalSameAssigneeInNodes(flowInstanceId, assigneeUserId, nodeKeys) > 0;
    }

    /**
     * Builds a fresh FlowTask holding only the id, the finish fields and the request user, then
     * updates by id; a call with COMPLETED and an end time writes those two values together with
     * the current request user as action user.
     */
    public void updateFinStatus(long id, FlowTaskStatus status, FlowTaskDeleteReason deleteReason,
                                String opinion, Date endTime) {
        FlowTask flowTask = new FlowTask();
        flowTask.setId(id);
        flowTask.setStatus(status);
        flowTask.setDeleteReason(deleteReason);
        flowTask.setEndTime(endTime);
        flowTask.setOpinion(opinion);
        flowTask.setActionUserId(ServiceContext.getContext().getRequestUserId());
        flowTask.setActionUserName(ServiceContext.getContext().getRequestUserName());
        this.flowTaskRepository.updateById(flowTask, id);
    }

    public void updateFinStatusAllRunning(long flowInstanceId, FlowTaskStatus status, FlowTaskDeleteReason deleteReason,
                                          String opinion, Date endTime) {
        // defaultString turns a null opinion into an empty string for the bulk update, whereas
        // updateFinStatus passes opinion through as given.
        this.flowTaskRepository.updateFinStatusAllRunning(flowInstanceId, status, deleteReason, StringUtils.defaultString(opinion),
                endTime, ServiceContext.getContext().getRequestUserId(), ServiceContext.getContext().getRequestUserName());
    }

    public void updateCountersignResult(long id, CountersignResult countersignResult) {
        FlowTask flowTask = new FlowTask();
        flowTask.setId(id);
        flowTask.setCountersignResult(countersignResult);
        this.flowTaskRepository.updateById(flowTask, id);
    }

    public List<FlowTask> findByIdAndStatus(long id, String status) {
        return this.flowTaskRepository.findByIdAndStatus(id, status);
    }

    public List<FlowTask> findByFlowInstanceIdAndStatus(long flowInstanceId, String status) {
        return this.flowTaskRepository.findByFlowInstanceIdAndStatus(flowInstanceId, status);
    }

    public void addUrgeTimes(long id) {
        this.flowTaskRepository.addUrgeTimes(id);
    }

    /**
     * Four statuses count as still open here: RUNNING, SUSPENDED and both WAIT_STARTER_FILL
     * states; COMPLETED tasks are read separately by listCompletedTasksForInstances.
     */
    public List<FlowTask> listRunningTasksForInstances(Collection<Long> flowInstanceIds) {
        return this.flowTaskRepository.findByFlowInstanceIdInAndStatusIn(flowInstanceIds,
                List.of(FlowTaskStatus.RUNNING, FlowTaskStatus.SUSPENDED, FlowTaskStatus.WAIT_STARTER_FILL, FlowTaskStatus.WAIT_STARTER_FILL_SAME_NODE));
    }

    public List<FlowTask> listCompletedTasksForInstances(Collection<Long> flowInstanceIds) {
        return this.flowTaskRepository.findByFlowInstanceIdInAndStatusIn(flowInstanceIds, List.of(FlowTaskStatus.COMPLETED));
    }

    /**
     * Adds a draft task only when the instance has none in DRAFT status, so sequential repeated
     * calls for one instance leave a single draft.
     */
    public void createFlowDraftTaskIfMissing(Long flowInstanceId, FlowProject flowProject) {
        // Reuses the multi-instance status query with single-element lists for the instance id and
        // the DRAFT status.
        List<FlowTask> draftTasks = flowTaskRepository.findByFlowInstanceIdInAndStatusIn(Collections.singletonList(flowInstanceId), Collections.singletonList(FlowTaskStatus.DRAFT));
        if (CollectionUtils.isEmpty(draftTasks)) {
            // FlowTask.initCustomTask builds the task as type DRAFT with the fixed name literal
            // and the request user's id and name; status is then set to DRAFT explicitly before
            // saving.
            FlowTask flowTask = FlowTask.initCustomTask(flowInstanceId, FlowTaskType.DRAFT, "草稿",
                    ServiceContext.getContext().getRequestUserId(),
                    ServiceContext.getContext().getRequestUserName(), flowProject);
            flowTask.setStatus(FlowTaskStatus.DRAFT);
            flowTaskRepository.save(flowTask);
        }
    }

    /**
     * A null or empty list skips the delete, since CollectionUtils.isNotEmpty is false for both.
     */
    public void removeFlowDraftTask(List<Long> instanceIds) {
        if (CollectionUtils.isNotEmpty(instanceIds)) {
            flowTaskRepository.deleteByFlowInstanceIdInAndStatus(instanceIds, FlowTaskStatus.DRAFT);
        }
    }

    /**
     * Converts the dto into FlowCc records for the given task and inserts them in one batch
     * through FlowCcRepository.
     */
    public void ccToUsers(FlowTaskCcDto dto, FlowTask task) {
        List<FlowCc> flowCcList = FlowCc.fromFlowTaskCcDto(dto, task);
        flowCcRepository.batchInsert(flowCcList);
    }

    public List<FlowTask> listTasksForNode(Long flowNodeId) {
        return flowTaskRepository.findByFlowNodeId(flowNodeId);
    }

    public void updateStatus(long id, FlowTaskStatus status) {
        FlowTask flowTask = new FlowTask();
        flowTask.setId(id);
        flowTask.setStatus(status);
        flowTaskRepository.updateById(flowTask, id);
    }

    /**
     * Only id, status and opinion come from the passed task; the action user comes from the
     * request context and is copied back onto task so the caller's object matches what was
     * written.
     */
    public void updateStatusAndRefreshActionUser(FlowTask task) {
        FlowTask flowTask = new FlowTask();
        flowTask.setId(task.getId());
        flowTask.setStatus(task.getStatus());
        flowTask.setActionUserId(ServiceContext.getContext().getRequestUserId());
        flowTask.setActionUserName(ServiceContext.getContext().getRequestUserName());
        flowTask.setOpinion(task.getOpinion());
        task.setActionUserId(flowTask.getActionUserId());
        task.setActionUserName(flowTask.getActionUserName());
        flowTaskRepository.updateById(flowTask, flowTask.getId());
    }

    /**
     * lastStartTime is written in the same update as the status, so the two change together.
     */
    public void updateStatusAndLastStartTime(long id, FlowTaskStatus status, Date lastStartTime) {
        FlowTask flowTask = new FlowTask();
        flowTask.setId(id);
        flowTask.setStatus(status);
        flowTask.setLastStartTime(lastStartTime);
        flowTaskRepository.updateById(flowTask, id);
    }

    /**
     * Passes RUNNING.name() because this repository method takes status as a String, and limits
     * results to STARTER_FILL tasks of the instance.
     */
    public List<FlowTask> listRunningStartFillTask(long flowInstanceId) {
        return flowTaskRepository.findByFlowInstanceIdAndStatusAndTaskType(flowInstanceId, FlowTaskStatus.RUNNING.name(), FlowTaskType.STARTER_FILL);
    }
}
