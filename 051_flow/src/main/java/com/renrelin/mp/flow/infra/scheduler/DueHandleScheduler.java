/*
 * Runs seven minute-by-minute jobs that push FLOW_URGE notification events for flow instances and
 * tasks, and that auto-approve or auto-reject overdue tasks. Each job takes its own named lock and
 * loads candidates from FlowInstanceService or FlowTaskService. It resolves message templates and
 * recipients through FlowProjectConfigCacheRepository and sends through the pushEvent overloads.
 * The urge jobs then mark each record with whether anything was sent, and each successful send is
 * followed by a FlowUrgeLog row built by buildFlowUrgeLog. The jobs start at seconds 0, 5, 10, 15,
 * 20 and 25 of each minute, and handleTaskDue shares second 0 with dueFlowInstanceHandle.
 */
package com.renrelin.mp.flow.infra.scheduler;

import com.alibaba.fastjson.JSON;
import com.renrelin.mp.bc.common.context.ServiceContext;
import com.renrelin.mp.bc.dal.model.BusinessEntityWithAppInstance;
import com.renrelin.mp.bc.event.FrameworkEventService;
import com.renrelin.mp.bc.lock.LockService;
import com.renrelin.mp.flow.api.common.dto.IdNameDto;
import com.renrelin.mp.flow.api.constants.FlowConstant;
import com.renrelin.mp.flow.api.log.enums.UrgeLogType;
import com.renrelin.mp.flow.api.log.enums.UrgeSourceType;
import com.renrelin.mp.flow.api.project.dto.ApprovalNodeConfigDto;
import com.renrelin.mp.flow.api.project.dto.CalendarDto;
import com.renrelin.mp.flow.api.project.dto.EventTemplateDto;
import com.renrelin.mp.flow.api.project.enums.DueAction;
import com.renrelin.mp.flow.api.project.enums.DueTimeType;
import com.renrelin.mp.flow.api.task.dto.FlowTaskActionDto;
import com.renrelin.mp.flow.api.task.dto.FlowTaskAutoActionDto;
import com.renrelin.mp.flow.domain.instance.entity.FlowInstance;
import com.renrelin.mp.flow.domain.instance.service.FlowInstanceService;
import com.renrelin.mp.flow.domain.log.entity.FlowUrgeLog;
import com.renrelin.mp.flow.domain.log.service.FlowLogService;
import com.renrelin.mp.flow.domain.project.repository.FlowProjectConfigCacheRepository;
import com.renrelin.mp.flow.domain.task.entity.FlowTaskForUrgeStarter;
import com.renrelin.mp.flow.domain.task.entity.FlowTaskWithProject;
import com.renrelin.mp.flow.domain.task.service.FlowTaskService;
import com.renrelin.mp.flow.infra.service.FlowEngineService;
import com.renrelin.mp.flow.infra.service.TimeHelperService;
import com.renrelin.mp.mc.api.push.dto.EventPushDto;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import org.apache.commons.lang3.ObjectUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.scheduling.annotation.Scheduled;

/**
 * The job methods share no mutable state of their own. Per-run caches are local maps keyed by flow
 * project id and are discarded after each run.
 */
public class DueHandleScheduler {

    private final Logger logger = LoggerFactory.getLogger(getClass());

    private final FlowInstanceService flowInstanceService;

    private final FlowTaskService flowTaskService;

    private final FlowLogService flowLogService;

    private final LockService lockService;

    private final FrameworkEventService frameworkEventService;

    /**
     * Supplies both the per-project global config (instance-level templates and special users) and
     * the per-node approval config (task-level templates and repeat settings).
     */
    private final FlowProjectConfigCacheRepository flowProjectConfigCacheRepository;

    private final FlowEngineService flowEngineService;

    private final TimeHelperService timeHelperService;

    public DueHandleScheduler(FlowInstanceService flowInstanceService, FlowTaskService flowTaskService,
                              FlowLogService flowLogService, LockService lockService,
                              FrameworkEventService frameworkEventService, FlowProjectConfigCacheRepository flowProjectConfigCacheRepository,
                              FlowEngineService flowEngineService, TimeHelperService timeHelperService) {
        this.flowInstanceService = flowInstanceService;
        this.flowTaskService = flowTaskService;
        this.flowLogService = flowLogService;
        this.lockService = lockService;
        this.frameworkEventService = frameworkEventService;
        this.flowProjectConfigCacheRepository = flowProjectConfigCacheRepository;
        this.flowEngineService = flowEngineService;
        this.timeHelperService = timeHelperService;
    }


    /**
     * Spring six-field cron: second 0 of every minute. It notifies the starter of each instance
     * returned by listForDueNotice using the project's due template.
     */
    @Scheduled(cron = "0 0/1 * * * ?")
    public void dueFlowInstanceHandle() {
        String lockKey = "dueFlowInstanceHandle";
        // When tryLock returns false this run does nothing until the next minute. The finally
        // block releases the lock only on the path where it was obtained, and an exception from
        // one instance ends the run for the instances after it.
        if (lockService.tryLock(lockKey, TimeUnit.MILLISECONDS, 1, -1)) {
            try {
                Map<Long, List<EventTemplateDto>> templateDtoMap = new HashMap<>(16);
                List<FlowInstance> instances = flowInstanceService.listForDueNotice();

                // The context object is fetched once and overwritten for each instance, so calls
                // made for that instance run with its tenant, business zone and app instance, and
                // with its starter as the current user.
                ServiceContext context = ServiceContext.getContext();
                for (FlowInstance instance : instances) {
                    context.set("req.tenantId", instance.getTenantId().toString());
                    context.set("req.businessZoneId", instance.getBusinessZoneId().toString());
                    context.set("req.appInstanceId", instance.getAppInstanceId().toString());
                    context.set("req.userId", instance.getStartUserId().toString());
                    context.set("req.userName", instance.getStartUserName());
                    // Caches the due template per project for this run only, so three instances of
                    // one project cost a single getGlobalConfig call. If the mapping returns null,
                    // HashMap stores nothing and the lookup repeats for the next instance.
                    List<EventTemplateDto> templateDtoList = templateDtoMap.computeIfAbsent(
                            instance.getFlowProjectId(),
                            flowProjectId -> flowProjectConfigCacheRepository.getGlobalConfig(flowProjectId).getDueTemplate());
                    boolean addUrgeTimes = urgeInstanceStarter(instance, templateDtoList);
                    // Called whether or not a message went out. The flag is false when the project
                    // has no due template, so the instance is still marked noticed without adding
                    // an urge.
                    flowInstanceService.markDueNoticed(instance.getId(), addUrgeTimes);
                }
            } finally {
                lockService.unlock(lockKey);
            }
        }
    }

    /**
     * Runs at second 5 of each minute. It has the same flow as dueFlowInstanceHandle, but uses the
     * starter due template and markUrgeStarter, and it sets no ServiceContext values.
     */
    @Scheduled(cron = "5 0/1 * * * ?")
    public void urgeFlowStarter() {
        String lockKey = "urgeFlowStarter";
        if (lockService.tryLock(lockKey, TimeUnit.MILLISECONDS, 1, -1)) {
            try {
                Map<Long, List<EventTemplateDto>> templateDtoMap = new HashMap<>(16);
                List<FlowInstance> instances = flowInstanceService.listForUrgeStarter();
                for (FlowInstance instance : instances) {
                    List<EventTemplateDto> templateDtoList = templateDtoMap.computeIfAbsent(
                            instance.getFlowProjectId(),
                            flowProjectId -> flowProjectConfigCacheRepository.getGlobalConfig(flowProjectId)
                                    .getNoticeStarterDueTemplate());
                    boolean addUrgeTimes = urgeInstanceStarter(instance, templateDtoList);
                    flowInstanceService.markUrgeStarter(instance.getId(), addUrgeTimes);
                }
            } finally {
                lockService.unlock(lockKey);
            }
        }
    }

    /**
     * Runs at second 10 of each minute. Each instance's project supplies both a template list and
     * a list of special users, cached in two separate maps, so getGlobalConfig may run twice per
     * project per run.
     */
    @Scheduled(cron = "10 0/1 * * * ?")
    public void urgeFlowSpecial() {
        String lockKey = "urgeFlowSpecial";
        if (lockService.tryLock(lockKey, TimeUnit.MILLISECONDS, 1, -1)) {
            try {
                Map<Long, List<EventTemplateDto>> templateDtoMap = new HashMap<>(16);
                List<FlowInstance> instances = flowInstanceService.listForUrgeSpecial();
                Map<Long, List<IdNameDto>> specialMap = new HashMap<>(16);
                for (FlowInstance instance : instances) {
                    List<EventTemplateDto> templateDtoList = templateDtoMap.computeIfAbsent(
                            instance.getFlowProjectId(),
                            flowProjectId -> flowProjectConfigCacheRepository.getGlobalConfig(flowProjectId)
                                    .getNoticeSpecialUserDueTemplate());
                    List<IdNameDto> specialUsers = specialMap.computeIfAbsent(
                            instance.getFlowProjectId(),
                            flowProjectId -> flowProjectConfigCacheRepository.getGlobalConfig(flowProjectId)
                                    .getNoticeSpecialUsers());
                    // 发送框架事件通知抄送人
                    if (pushEvent(instance, templateDtoList, specialUsers)) {
                        FlowUrgeLog flowUrgeLog = buildFlowUrgeLog(instance, templateDtoList);
                        flowUrgeLog.setUrgeSpecialUser(true);
                        // The recipient list is stored as JSON so the log records exactly who was
                        // notified in this pass.
                        flowUrgeLog.setSpecialUsers(JSON.toJSONString(specialUsers));
                        flowLogService.createFlowUrgeLog(flowUrgeLog);
                        // 不再进行抄送人通知
                        flowInstanceService.markUrgeSpecial(instance.getId(), true);
                    } else {
                        flowInstanceService.markUrgeSpecial(instance.getId(), false);
                    }
                }
            } finally {
                lockService.unlock(lockKey);
            }
        }
    }

    /**
     * Runs at second 15 of each minute. Each task from listForUrgeAssignee is handled by the
     * private overload below, which also decides when the next urge is due.
     */
    @Scheduled(cron = "15 0/1 * * * ?")
    public void urgeTaskAssignee() {
        String lockKey = "urgeTaskAssignee";
        if (lockService.tryLock(lockKey, TimeUnit.MILLISECONDS, 1, -1)) {
            try {
                flowTaskService.listForUrgeAssignee().forEach(this::urgeTaskAssignee);
            } finally {
                lockService.unlock(lockKey);
            }
        }
    }

    /**
     * Notifies the task's assignee and then schedules the next urge or ends the urges. A failed
     * send (no template) marks the task with FlowConstant.EMPTY_MAX_TIME and false and returns
     * early, so no log row is written in that case.
     */
    private void urgeTaskAssignee(FlowTaskWithProject task) {
        // 获取审批节点配置信息
        ApprovalNodeConfigDto approvalNodeConfig = flowProjectConfigCacheRepository.getApprovalNodeConfig(task);
        List<EventTemplateDto> templateDtoList = approvalNodeConfig.getUrgeAssigneeTemplate();
        if (!pushEvent(task, templateDtoList, task.getAssigneeUserId(), task.getAssigneeUserName())) {
            flowTaskService.markUrgeAssignee(task.getId(), FlowConstant.EMPTY_MAX_TIME, false);
            return;
        } else {
            // The count includes the urge just sent. Null repeat settings default to 0, which
            // turns repetition off.
            int urgeCount = task.getUrgeAssigneeCount() + 1;
            Integer repeatTime = ObjectUtils.defaultIfNull(approvalNodeConfig.getUrgeAssigneeRepeatTime(), 0);
            Integer repeatDay = ObjectUtils.defaultIfNull(approvalNodeConfig.getUrgeAssigneeRepeatDay(), 0);
            Integer repeatHour = ObjectUtils.defaultIfNull(approvalNodeConfig.getUrgeAssigneeRepeatHour(), 0);
            Integer repeatMinute = ObjectUtils.defaultIfNull(approvalNodeConfig.getUrgeAssigneeRepeatMinute(), 0);
            // Repeats only when the repeat flag is exactly TRUE (null counts as false), the new
            // count stays within repeatTime, and at least one interval part is positive. Example:
            // repeatTime 3 with a stored count of 2 gives urgeCount 3, and 3 <= 3 repeats; a
            // stored count of 3 gives 4, which stops the urges.
            boolean needRepeat = Boolean.TRUE.equals(approvalNodeConfig.getUrgeAssigneeRepeat()) &&
                    urgeCount <= repeatTime &&
                    (repeatDay > 0 || repeatHour > 0 || repeatMinute > 0);
            if (needRepeat) {
                CalendarDto calendarDto = approvalNodeConfig.getUrgeAssigneeRepeatTimeCalendar();
                String calendarCode = calendarDto == null ? null : calendarDto.getCode();
                // The next time is counted from the task's previous scheduled urge time rather
                // than the current time, in working-day mode only when the calculation type is
                // WORK_DAY. The calendar code is null when no calendar is configured.
                Date nextTime = timeHelperService.calDueTime(calendarCode, task.getNextUrgeAssigneeTime(),
                        DueTimeType.WORK_DAY.equals(approvalNodeConfig.getUrgeAssigneeRepeatTimeCalculationType()),
                        repeatDay, repeatHour, repeatMinute);
                flowTaskService.markUrgeAssignee(task.getId(), nextTime, true);
            } else {
                // Repetition is off, so the task is marked as urged with EMPTY_MAX_TIME as its
                // next time.
                flowTaskService.markUrgeAssignee(task.getId(), FlowConstant.EMPTY_MAX_TIME, true);
            }
        }
        // Reached only after a successful send. The log carries both the flow instance id and the
        // task id, which makes it a TASK-type entry.
        FlowUrgeLog flowUrgeLog = buildFlowUrgeLog(task.getFlowInstanceId(), task, task.getId(), templateDtoList);
        flowUrgeLog.setUrgeAssignee(true);
        flowUrgeLog.setAssigneeId(task.getAssigneeUserId());
        flowUrgeLog.setAssigneeName(task.getAssigneeUserName());
        flowLogService.createFlowUrgeLog(flowUrgeLog);
    }

    /**
     * Runs at second 20 of each minute. It notifies each task's flow starter using the node's
     * urge-starter template, then logs and marks true on a send or marks false when the node has
     * no template.
     */
    @Scheduled(cron = "20 0/1 * * * ?")
    public void urgeTaskStarter() {
        String lockKey = "urgeTaskStarter";
        if (lockService.tryLock(lockKey, TimeUnit.MILLISECONDS, 1, -1)) {
            try {
                List<FlowTaskForUrgeStarter> tasks = flowTaskService.listForUrgeStarter();
                for (FlowTaskForUrgeStarter task : tasks) {
                    // The node config is looked up for each task, with no per-run cache here.
                    List<EventTemplateDto> templateDtoList = flowProjectConfigCacheRepository.getApprovalNodeConfig(task).getUrgeStarterTemplate();
                    if (pushEvent(task, templateDtoList, task.getStartUserId(), task.getStartUserName())) {
                        FlowUrgeLog flowUrgeLog = buildFlowUrgeLog(task.getFlowInstanceId(), task, task.getId(), templateDtoList);
                        flowUrgeLog.setUrgeStarter(true);
                        flowUrgeLog.setStarterId(task.getStartUserId());
                        flowUrgeLog.setStarterName(task.getStartUserName());
                        flowLogService.createFlowUrgeLog(flowUrgeLog);
                        flowTaskService.markUrgeStarter(task.getId(), true);
                    } else {
                        flowTaskService.markUrgeStarter(task.getId(), false);
                    }
                }
            } finally {
                lockService.unlock(lockKey);
            }
        }
    }

    /**
     * Runs at second 25 of each minute. The templates come from the task's approval node, while
     * the special users come from the project's global config, cached per project for this run.
     */
    @Scheduled(cron = "25 0/1 * * * ?")
    public void urgeTaskSpecial() {
        String lockKey = "urgeTaskSpecial";
        if (lockService.tryLock(lockKey, TimeUnit.MILLISECONDS, 1, -1)) {
            try {
                List<FlowTaskWithProject> tasks = flowTaskService.listForUrgeSpecial();
                Map<Long, List<IdNameDto>> specialMap = new HashMap<>(16);
                for (FlowTaskWithProject task : tasks) {
                    List<EventTemplateDto> templateDtoList = flowProjectConfigCacheRepository.getApprovalNodeConfig(task)
                            .getUrgeSpecialTemplate();
                    List<IdNameDto> specialUsers = specialMap.computeIfAbsent(
                            task.getFlowProjectId(),
                            flowProjectId -> flowProjectConfigCacheRepository.getGlobalConfig(flowProjectId)
                                    .getNoticeSpecialUsers());
                    // 发送框架事件通知抄送人
                    if (pushEvent(task, templateDtoList, specialUsers)) {
                        // Built with the task id, so the log type is TASK, unlike urgeFlowSpecial,
                        // whose logs are INSTANCE type.
                        FlowUrgeLog flowUrgeLog = buildFlowUrgeLog(task.getFlowInstanceId(), task, task.getId(),
                                templateDtoList);
                        flowUrgeLog.setUrgeSpecialUser(true);
                        flowUrgeLog.setSpecialUsers(JSON.toJSONString(specialUsers));
                        flowLogService.createFlowUrgeLog(flowUrgeLog);
                        // 不再进行抄送人通知
                        flowTaskService.markUrgeSpecial(task.getId(), true);
                    } else {
                        flowTaskService.markUrgeSpecial(task.getId(), false);
                    }
                }
            } finally {
                lockService.unlock(lockKey);
            }
        }
    }

    /**
     * Runs at second 0 of each minute, alongside dueFlowInstanceHandle, under a separate lock. It
     * applies each overdue task's configured DueAction.
     */
    @Scheduled(cron = "0 0/1 * * * ?")
    public void handleTaskDue() {
        String lockKey = "handleTaskDue";
        if (lockService.tryLock(lockKey, TimeUnit.MILLISECONDS, 1, -1)) {
            try {
                List<FlowTaskWithProject> tasks = flowTaskService.listForDueHandle();
                ServiceContext context = ServiceContext.getContext();
                for (FlowTaskWithProject task : tasks) {
                    DueAction dueAction = task.getDueAction();
                    // The context is filled from the task with the assignee as the current user,
                    // so the engine completes or rejects the task on the assignee's behalf.
                    context.set("req.tenantId", task.getTenantId().toString());
                    context.set("req.businessZoneId", task.getBusinessZoneId().toString());
                    context.set("req.appInstanceId", task.getAppInstanceId().toString());
                    context.set("req.userId", task.getAssigneeUserId().toString());
                    context.set("req.userName", task.getAssigneeUserName());
                    // Only AUTO_APPROVE and AUTO_REJECT act. Any other or null due action leaves
                    // the task untouched, and the task is not marked here.
                    if (DueAction.AUTO_APPROVE.equals(dueAction)) {
                        // The action DTO carries an empty comment, a null second argument and the
                        // due flag, so the engine can tell a timeout completion from a manual one.
                        FlowTaskActionDto dto = new FlowTaskAutoActionDto("", null, FlowConstant.AUTO_COMPLETE_FLAG_DUE);
                        flowEngineService.completeTask(task, dto, true);
                    } else if (DueAction.AUTO_REJECT.equals(dueAction)) {
                        FlowTaskActionDto dto = new FlowTaskAutoActionDto("", null, FlowConstant.AUTO_COMPLETE_FLAG_DUE);
                        flowEngineService.rejectTask(task, dto, true);
                    }
                }
            } finally {
                lockService.unlock(lockKey);
            }
        }
    }

    /**
     * 督办流程发起人办理事件
     *
     * @param flowInstance 当前流程实例信息
     * @return 是否发送过通知消息
     */
    private boolean urgeInstanceStarter(FlowInstance flowInstance, List<EventTemplateDto> templateDtoList) {
        // Without templates there is nothing to send. Returning false lets the caller mark the
        // instance as handled without counting an urge.
        if (templateDtoList == null || templateDtoList.isEmpty()) {
            return false;
        }
        // The process variables are copied into a new map before "flowInstance" is added, so the
        // map returned by the engine service is not written to.
        Map<String, Object> paramsMap = new HashMap<>(flowEngineService.getVariablesByProcessInstanceId(flowInstance.getProcessInstanceId()));
        paramsMap.put("flowInstance", flowInstance);
        List<String> templateCodes = templateDtoList.stream().map(EventTemplateDto::getCode).collect(Collectors.toList());
        // Exactly one event goes to the instance's starter, and a log row follows because a send
        // happened.
        pushEvent(flowInstance.getTenantId(), flowInstance.getAppInstanceId(), templateCodes,
                flowInstance.getStartUserId(), flowInstance.getStartUserName(), paramsMap);
        FlowUrgeLog flowUrgeLog = buildFlowUrgeLog(flowInstance, templateDtoList);
        flowUrgeLog.setUrgeStarter(true);
        flowUrgeLog.setStarterId(flowInstance.getStartUserId());
        flowUrgeLog.setStarterName(flowInstance.getStartUserName());
        flowLogService.createFlowUrgeLog(flowUrgeLog);

        return true;
    }

    /**
     * 发送框架通知事件
     *
     * @param flowInstance     流程实例信息
     * @param templateDtoList  通知模板列表
     * @param users            需要抄送的用户信息
     * @return 返回是否发送过通知消息
     */
    private boolean pushEvent(FlowInstance flowInstance, List<EventTemplateDto> templateDtoList, List<IdNameDto> users) {
        // Both a recipient list and a template list must be non-empty. Otherwise nothing is sent
        // and false tells the caller to mark the instance without logging.
        if (users == null || users.isEmpty() || templateDtoList == null || templateDtoList.isEmpty()) {
            return false;
        }
        // Variables are fetched once per call, and the same params map and template code list are
        // reused for every recipient's event.
        Map<String, Object> paramsMap = new HashMap<>(flowEngineService.getVariablesByProcessInstanceId(flowInstance.getProcessInstanceId()));
        paramsMap.put("flowInstance", flowInstance);
        List<String> templateCodes = templateDtoList.stream().map(EventTemplateDto::getCode).collect(Collectors.toList());
        // Sends one event per user, so three special users produce three FLOW_URGE events.
        for (IdNameDto user : users) {
            pushEvent(flowInstance.getTenantId(), flowInstance.getAppInstanceId(), templateCodes,
                    user.getId(), user.getName(), paramsMap);
        }
        return true;
    }

    /**
     * 发送框架通知事件
     *
     * @param task            流程任务信息
     * @param templateDtoList 通知模板列表
     * @param userId          需要通知的用户ID
     * @param userName        需要通知的用户名称
     * @return 返回是否发送过通知消息
     */
    private boolean pushEvent(FlowTaskWithProject task, List<EventTemplateDto> templateDtoList, Long userId, String userName) {
        // This overload does not check userId. Only a missing template list prevents the send.
        if (templateDtoList == null || templateDtoList.isEmpty()) {
            return false;
        }
        // Task variables are read by the engine task id, and the task itself is added under
        // "flowTask" for the templates.
        Map<String, Object> paramsMap = new HashMap<>(flowEngineService.getVariablesByTaskId(task.getTaskId()));
        paramsMap.put("flowTask", task);
        List<String> templateCodes = templateDtoList.stream().map(EventTemplateDto::getCode).collect(Collectors.toList());
        pushEvent(task.getTenantId(), task.getAppInstanceId(), templateCodes, userId, userName, paramsMap);
        return true;
    }

    /**
     * 发送框架通知事件
     *
     * @param task            流程任务信息
     * @param templateDtoList 通知模板列表
     * @param users           需要抄送的用户信息
     * @return 返回是否发送过通知消息
     */
    private boolean pushEvent(FlowTaskWithProject task, List<EventTemplateDto> templateDtoList, List<IdNameDto> users) {
        // The same checks as the instance overload apply, but variables come from the task and the
        // map key is "flowTask" instead of "flowInstance".
        if (users == null || users.isEmpty() || templateDtoList == null || templateDtoList.isEmpty()) {
            return false;
        }
        Map<String, Object> paramsMap = new HashMap<>(flowEngineService.getVariablesByTaskId(task.getTaskId()));
        paramsMap.put("flowTask", task);
        List<String> templateCodes = templateDtoList.stream().map(EventTemplateDto::getCode).collect(Collectors.toList());
        for (IdNameDto user : users) {
            pushEvent(task.getTenantId(), task.getAppInstanceId(), templateCodes, user.getId(), user.getName(), paramsMap);
        }
        return true;
    }

    /**
     * 通知框架事件
     *
     * @param tenantId      租户ID
     * @param appInstanceId 应用实例ID
     * @param templateCodes 框架通知模板编码列表
     * @param userId        用户ID
     * @param userName      用户名称
     * @param paramsMap     流程变量信息
     */
    private void pushEvent(Long tenantId, Long appInstanceId, List<String> templateCodes, Long userId, String userName, Map<String, Object> paramsMap) {
        // Every urge goes out under the FLOW_URGE event code. The template codes decide which
        // messages the event renders for the single recipient given here.
        EventPushDto eventPushDto = new EventPushDto();
        eventPushDto.setTenantId(tenantId);
        eventPushDto.setInstanceId(appInstanceId);
        eventPushDto.setEventCode("FLOW_URGE");
        eventPushDto.setMessageTemplateCodes(templateCodes);
        eventPushDto.setUserId(userId);
        eventPushDto.setUserName(userName);
        eventPushDto.setParamsMap(paramsMap);
        frameworkEventService.pushEvent(eventPushDto);
        // The guard avoids JSON-serialising the whole event, including its params map, when debug
        // logging is off.
        if (logger.isDebugEnabled()) {
            logger.debug("发送催办框架事件消息, event: [{}]", JSON.toJSONString(eventPushDto));
        }
    }

    /**
     * 构建流程督办日志
     *
     * @param flowInstance 当前流程实例信息
     * @return 返回督办日志对象
     */
    private FlowUrgeLog buildFlowUrgeLog(FlowInstance flowInstance, List<EventTemplateDto> templateDtoList) {
        // Passing a null task id makes the shared builder produce an INSTANCE-type log with an
        // empty task id.
        return buildFlowUrgeLog(flowInstance.getId(), flowInstance, null, templateDtoList);
    }

    /**
     * 构建流程督办日志
     *
     * @param flowInstanceId  流程实例ID
     * @param appInstEntity   应用实例相关信息
     * @param flowTaskId      流程任务ID
     * @param templateDtoList 通知模板列表
     * @return 返回督办日志对象
     */
    private FlowUrgeLog buildFlowUrgeLog(Long flowInstanceId, BusinessEntityWithAppInstance appInstEntity,
                                         Long flowTaskId, List<EventTemplateDto> templateDtoList) {
        // Returns a log with every urge flag false and every person field blank. Callers then set
        // only the recipient kind they actually notified before saving it.
        FlowUrgeLog log = new FlowUrgeLog();
        log.setFlowInstanceId(flowInstanceId);
        log.setTenantId(appInstEntity.getTenantId());
        log.setBusinessZoneId(appInstEntity.getBusinessZoneId());
        log.setAppInstanceId(appInstEntity.getAppInstanceId());
        // A null task id marks the log as instance-level and stores FlowConstant.EMPTY_ID_VALUE in
        // place of a task id.
        if (flowTaskId == null) {
            log.setFlowTaskId(FlowConstant.EMPTY_ID_VALUE);
            log.setLogType(UrgeLogType.INSTANCE);
        } else {
            log.setFlowTaskId(flowTaskId);
            log.setLogType(UrgeLogType.TASK);
        }
        log.setSourceType(UrgeSourceType.SYSTEM);
        // Codes are joined with commas, so templates with codes A and B are stored as "A,B". A
        // null list is stored as an empty string.
        if (templateDtoList != null) {
            log.setTemplateCodes(templateDtoList.stream().map(EventTemplateDto::getCode)
                    .collect(Collectors.joining(",")));
        } else {
            log.setTemplateCodes("");
        }
        log.setUrgeAssignee(false);
        log.setUrgeSpecialUser(false);
        log.setUrgeStarter(false);
        log.setStarterId(FlowConstant.EMPTY_ID_VALUE);
        log.setStarterName("");
        log.setAssigneeId(FlowConstant.EMPTY_ID_VALUE);
        log.setAssigneeName("");
        log.setSpecialUsers("");

        return log;
    }

}
