/*
 * Gives infrastructure code one entry point to flow domain data: loading and updating instances,
 * tasks, nodes and CC records, running the starter-fill round trip, and passing view-permission
 * checks to the validator. Each domain service, repository, id generator and the validator is
 * looked up in the Spring ApplicationContext on first use and cached in a field, so
 * setApplicationContext must have run before any public method is called. starterFill pauses a
 * node and creates a task for the instance's starter. completeStarterFillTask reads the node id
 * stored in that task's custom info and sets the paused tasks back to running.
 */
package com.renrelin.mp.flow.infra.service;

import com.alibaba.fastjson.JSON;
import com.renrelin.mp.bc.common.context.ServiceContext;
import com.renrelin.mp.bc.dal.util.IdWorker;
import com.renrelin.mp.flow.api.instance.dto.FlowInstanceCcDto;
import com.renrelin.mp.flow.api.project.dto.ApprovalNodeConfigDto;
import com.renrelin.mp.flow.api.task.dto.FlowTaskActionDto;
import com.renrelin.mp.flow.api.task.dto.FlowTaskCcDto;
import com.renrelin.mp.flow.api.task.enums.FlowTaskDeleteReason;
import com.renrelin.mp.flow.api.task.enums.FlowTaskStatus;
import com.renrelin.mp.flow.api.task.enums.FlowTaskType;
import com.renrelin.mp.flow.api.task.vo.StarterFillTaskCustomInfoVo;
import com.renrelin.mp.flow.domain.instance.entity.FlowCc;
import com.renrelin.mp.flow.domain.instance.entity.FlowInstance;
import com.renrelin.mp.flow.domain.instance.service.FlowInstanceService;
import com.renrelin.mp.flow.domain.node.entity.FlowNode;
import com.renrelin.mp.flow.domain.node.service.FlowNodeService;
import com.renrelin.mp.flow.domain.project.entity.FlowProject;
import com.renrelin.mp.flow.domain.project.repository.FlowProjectConfigCacheRepository;
import com.renrelin.mp.flow.domain.project.service.FlowProjectService;
import com.renrelin.mp.flow.domain.task.entity.FlowTask;
import com.renrelin.mp.flow.domain.task.entity.FlowTaskWithProject;
import com.renrelin.mp.flow.domain.task.service.FlowTaskService;

import java.util.Date;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.tuple.Triple;
import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.lang.NonNull;

/**
 * 获取领域数据辅助服务（依赖的服务从容器中延迟获取）
 */
public class FlowDataHelperService implements ApplicationContextAware {

    /**
     * Each cached bean stays null until its getter first asks the application context; after that
     * the same instance is reused.
     */
    private FlowProjectService flowProjectService;
    private FlowInstanceService flowInstanceService;
    private FlowNodeService flowNodeService;
    private FlowTaskService flowTaskService;
    private FlowProjectConfigCacheRepository flowProjectConfigCacheRepository;
    private FlowViewPermissionValidator flowViewPermissionValidator;
    private IdWorker idWorker;
    /**
     * Spring sets this through setApplicationContext, and every lazy getter dereferences it, so a
     * call made before that callback fails.
     */
    private ApplicationContext applicationContext;

    private FlowProjectService getFlowProjectService() {
        if (flowProjectService == null) {
            flowProjectService = applicationContext.getBean(FlowProjectService.class);
        }
        return flowProjectService;
    }

    private FlowInstanceService getFlowInstanceService() {
        if (flowInstanceService == null) {
            flowInstanceService = applicationContext.getBean(FlowInstanceService.class);
        }
        return flowInstanceService;
    }

    private FlowNodeService getFlowNodeService() {
        if (flowNodeService == null) {
            flowNodeService = applicationContext.getBean(FlowNodeService.class);
        }
        return flowNodeService;
    }

    private FlowTaskService getFlowTaskService() {
        if (flowTaskService == null) {
            flowTaskService = applicationContext.getBean(FlowTaskService.class);
        }
        return flowTaskService;
    }

    private FlowProjectConfigCacheRepository getFlowProjectConfigCacheRepository() {
        if (flowProjectConfigCacheRepository == null) {
            flowProjectConfigCacheRepository = applicationContext.getBean(FlowProjectConfigCacheRepository.class);
        }
        return flowProjectConfigCacheRepository;
    }

    /**
     * Because the validator is resolved at first use, this helper needs no validator when it is
     * built, while the default validator takes this helper as a constructor argument.
     */
    private FlowViewPermissionValidator getFlowViewPermissionValidator() {
        if (flowViewPermissionValidator == null) {
            flowViewPermissionValidator = applicationContext.getBean(FlowViewPermissionValidator.class);
        }
        return flowViewPermissionValidator;
    }

    private IdWorker getIdWorker() {
        if (idWorker == null) {
            idWorker = applicationContext.getBean(IdWorker.class);
        }
        return idWorker;
    }

    /**
     * 发起人补录
     *
     * @param task
     * @param dto
     * @return <同一节点原任务，发起人补录任务，流程实例>
     */
    public Triple<List<FlowTask>, FlowTask, FlowInstance> starterFill(FlowTaskWithProject task, FlowTaskActionDto dto) {
        // The instance supplies the starter who receives the new task; the project supplies form
        // defaults and is passed to the task factory.
        FlowInstance flowInstance = getFlowInstanceService().getFlowInstance(task.getFlowInstanceId());
        FlowProject flowProject = getFlowProjectService().getFlowProject(flowInstance.getFlowProjectId());
        // 修改当前任务为补录
        task.setStatus(FlowTaskStatus.WAIT_STARTER_FILL);
        // A null opinion is stored as an empty string on the acting task, while the custom info
        // below copies the DTO opinion unchanged.
        task.setOpinion(StringUtils.defaultString(dto.getOpinion()));
        getFlowTaskService().updateStatusAndRefreshActionUser(task);
        // 查询同一节点其它运行中的任务修改为发起人补录（同节点）
        List<FlowTask> sameNodeTasks = getFlowTaskService().listTasksForNode(task.getFlowNodeId())
                .stream()
                .filter(t -> FlowTaskStatus.RUNNING.equals(t.getStatus()))
                .collect(Collectors.toList());
        // Only tasks reported as RUNNING move to the same-node waiting status; updateStatus gets
        // just the id, so the returned list still holds their old RUNNING status.
        sameNodeTasks.forEach(t -> getFlowTaskService().updateStatus(t.getId(), FlowTaskStatus.WAIT_STARTER_FILL_SAME_NODE));
        getFlowNodeService().updateNodeStatus(task.getFlowNodeId(), FlowTaskStatus.WAIT_STARTER_FILL);
        // The config may be null; then the starter task keeps whatever form settings
        // initCustomTask gave it, and assigneeCancel below is false.
        ApprovalNodeConfigDto approvalNodeConfig = getFlowProjectConfigCacheRepository().getApprovalNodeConfig(task);
        // 创建发起人补录任务
        FlowTask starterTask = FlowTask.initCustomTask(task.getFlowInstanceId(),
                FlowTaskType.STARTER_FILL,
                "发起人补录",
                flowInstance.getStartUserId(), flowInstance.getStartUserName(),
                flowProject);
        // The generated id also serves as the task id in string form, e.g. id 123 gives taskId
        // "123".
        starterTask.setId(getIdWorker().nextId());
        starterTask.setTaskId(starterTask.getId().toString());
        if (approvalNodeConfig != null) {
            // A blank start form URL falls back to the project's form URL, and a null start form
            // type falls back to the project's form type.
            starterTask.setFormUrl(StringUtils.defaultIfBlank(approvalNodeConfig.getStartFormUrl(), flowProject.getFormUrl()));
            starterTask.setFormType(Objects.requireNonNullElse(approvalNodeConfig.getStartFormType(), flowProject.getFormType()));
        }
        // This JSON links back to the paused node: completeStarterFillTask parses actionNodeId
        // from it to find which tasks to resume.
        StarterFillTaskCustomInfoVo customInfo = new StarterFillTaskCustomInfoVo();
        customInfo.setActionNodeId(task.getFlowNodeId());
        customInfo.setActionOpinion(dto.getOpinion());
        customInfo.setActionTaskId(task.getId());
        customInfo.setActionTaskName(task.getTaskName());
        customInfo.setActionNodeKey(task.getNodeKey());
        // True only when the node config exists and starterFillCancel is Boolean.TRUE; a null
        // value counts as false.
        customInfo.setAssigneeCancel(approvalNodeConfig != null && Boolean.TRUE.equals(approvalNodeConfig.getStarterFillCancel()));
        starterTask.setCustomTaskInfo(JSON.toJSONString(customInfo));
        getFlowTaskService().createFlowTask(starterTask);
        // The order matches the Triple: same-node tasks, then the new starter task, then the
        // instance.
        return Triple.of(sameNodeTasks, starterTask, flowInstance);
    }

    /**
     * 完成发起人补录任务
     *
     * @param starterTask
     * @param dto
     * @return 同节点原任务集合
     */
    public List<FlowTask> completeStarterFillTask(FlowTaskWithProject starterTask, FlowTaskActionDto dto) {
        // One timestamp serves as the starter task's end time and as the last start time of every
        // resumed task.
        Date endTime = new Date();
        // Precondition: the custom task info holds the JSON written by starterFill, and its
        // actionNodeId chooses the node whose tasks are resumed.
        StarterFillTaskCustomInfoVo customInfoVo = JSON.parseObject(starterTask.getCustomTaskInfo(),
                StarterFillTaskCustomInfoVo.class);
        // 完成发起人补录任务
        starterTask.setStatus(FlowTaskStatus.COMPLETED);
        starterTask.setDeleteReason(FlowTaskDeleteReason.APPROVE);
        starterTask.setEndTime(endTime);
        starterTask.setOpinion(dto.getOpinion());
        // The action user comes from the request context and is set on the in-memory task;
        // updateFinStatus receives only status, delete reason, opinion and end time.
        starterTask.setActionUserId(ServiceContext.getContext().getRequestUserId());
        starterTask.setActionUserName(ServiceContext.getContext().getRequestUserName());
        getFlowTaskService().updateFinStatus(starterTask.getId(),
                starterTask.getStatus(),
                starterTask.getDeleteReason(),
                starterTask.getOpinion(),
                starterTask.getEndTime());
        // 恢复同一节点等待补录的任务为运行中
        List<FlowTask> runTasks = getFlowTaskService().listTasksForNode(customInfoVo.getActionNodeId())
                .stream()
                .filter(t -> FlowTaskStatus.WAIT_STARTER_FILL.equals(t.getStatus()) ||
                        FlowTaskStatus.WAIT_STARTER_FILL_SAME_NODE.equals(t.getStatus()))
                .collect(Collectors.toList());
        // Both waiting statuses from starterFill are matched, so the acting task and its same-node
        // peers return to RUNNING together; the entities are also updated in memory, so the
        // returned list shows the new state.
        runTasks.forEach(t -> {
            t.setStatus(FlowTaskStatus.RUNNING);
            t.setLastStartTime(endTime);
            getFlowTaskService().updateStatusAndLastStartTime(t.getId(),
                    t.getStatus(),
                    t.getLastStartTime());
        });
        // The node goes back to RUNNING after its tasks, reversing the node status starterFill
        // set.
        getFlowNodeService().updateNodeStatus(customInfoVo.getActionNodeId(),
                FlowTaskStatus.RUNNING);
        return runTasks;
    }

    public FlowInstance getFlowInstance(Long id) {
        return getFlowInstanceService().getFlowInstance(id);
    }

    public FlowTask getFlowTask(Long id) {
        return getFlowTaskService().getFlowTask(id);
    }

    public void updateTask(FlowTask task) {
        getFlowTaskService().modifyFlowTask(task);
    }

    public List<FlowTask> listTaskByFlowInstanceAndNodeKey(long flowInstanceId, String nodeKey) {
        return getFlowTaskService().listByFlowInstanceAndNodeKey(flowInstanceId, nodeKey);
    }

    @Override
    public void setApplicationContext(@NonNull ApplicationContext applicationContext) throws BeansException {
        this.applicationContext = applicationContext;
    }

    /**
     * Records the CC users for the task, then loads the task's instance to return its engine
     * process instance id.
     */
    public String ccTask(FlowTask task, FlowTaskCcDto dto) {
        getFlowTaskService().ccToUsers(dto, task);
        FlowInstance flowInstance = getFlowInstanceService().getFlowInstance(task.getFlowInstanceId());
        return flowInstance.getProcessInstanceId();
    }

    public void ccInstance(FlowInstance flowInstance, FlowInstanceCcDto dto) {
        getFlowInstanceService().ccToUsers(dto, flowInstance.getId());
    }

    public List<FlowCc> listCcInInstance(Long flowInstanceId) {
        return getFlowInstanceService().listCcInInstance(flowInstanceId);
    }

    /**
     * Does nothing when either argument is null; otherwise draft instances for the project and
     * business key are removed first, and the ids that removal returns drive removal of the draft
     * tasks.
     */
    public void removeFlowDraftInstance(FlowProject flowProject, Long businessKey) {
        if (null != flowProject && null != businessKey) {
            List<Long> instanceIds = getFlowInstanceService().removeFlowDraftInstance(flowProject, businessKey);
            getFlowTaskService().removeFlowDraftTask(instanceIds);
        }
    }

    public List<FlowTask> listRunningStartFillTask(long flowInstanceId) {
        return getFlowTaskService().listRunningStartFillTask(flowInstanceId);
    }

    public List<FlowTask> listTaskByFlowInstance(long flowInstanceId) {
        return getFlowTaskService().listByFlowInstance(flowInstanceId);
    }

    public List<FlowNode> listNodeForRollbackPrev(Long flowInstanceId) {
        return getFlowNodeService().listForRollbackPrev(flowInstanceId);
    }

    /**
     * Goes through validateTask; with the default validator this checks the task's instance by id
     * and loads it again through this helper.
     */
    public void validateViewPermission(FlowTask flowTask) {
        getFlowViewPermissionValidator().validateTask(flowTask);
    }

    public void validateViewPermission(FlowInstance flowInstance) {
        getFlowViewPermissionValidator().validateInstance(flowInstance);
    }
}
