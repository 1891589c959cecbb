/*
 * Sends approval notice emails for running flow tasks by pushing a framework event, and turns
 * reply emails back into task approvals or rejections. sendApprovalMailNotice checks that the
 * project enables email approval and that the task is running. It works out CC addresses from the
 * node config and encodes the approve and reject subjects as prefix-approvalCode-taskId-userId.
 * parseEmailAndApproval splits such a subject, checks the approval code and, optionally, the
 * sender, then doEmailApprove sets the request context and completes or rejects the task. The
 * caller-owned handledFlowInstanceIds set is shared across calls so that repeated approvals on one
 * flow instance are spaced out.
 */
package com.renrelin.mp.flow.infra.service.mp;

import cn.hutool.core.map.MapUtil;

import com.renrelin.mp.bc.common.context.ServiceContext;
import com.renrelin.mp.bc.event.FrameworkEventService;
import com.renrelin.mp.flow.api.common.dto.IdNameDto;
import com.renrelin.mp.flow.api.project.dto.ApprovalNodeConfigDto;
import com.renrelin.mp.flow.api.project.dto.GlobalConfigDto;
import com.renrelin.mp.flow.api.project.enums.AssigneeType;
import com.renrelin.mp.flow.api.task.FlowTaskApi;
import com.renrelin.mp.flow.api.task.dto.FlowTaskActionDto;
import com.renrelin.mp.flow.api.task.enums.FlowTaskApprovalTypes;
import com.renrelin.mp.flow.api.task.enums.FlowTaskStatus;
import com.renrelin.mp.flow.domain.instance.entity.FlowInstance;
import com.renrelin.mp.flow.domain.instance.service.FlowInstanceService;
import com.renrelin.mp.flow.domain.project.repository.FlowProjectConfigCacheRepository;
import com.renrelin.mp.flow.domain.task.entity.FlowTaskApproval;
import com.renrelin.mp.flow.domain.task.entity.FlowTaskWithBusinessKey;
import com.renrelin.mp.flow.domain.task.entity.FlowTaskWithProject;
import com.renrelin.mp.flow.domain.task.service.FlowTaskService;
import com.renrelin.mp.flow.infra.service.FlowEngineService;
import com.renrelin.mp.flow.infra.service.FlowExpressionExecutor;
import com.renrelin.mp.flow.infra.service.MailHelperService;
import com.renrelin.mp.flow.infra.service.UserHelperService;
import com.renrelin.mp.mc.api.push.dto.EventPushDto;

import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.util.CollectionUtils;

public class MpMailHelperServiceImpl implements MailHelperService {

    private final Logger logger = LoggerFactory.getLogger(getClass());

    private final FrameworkEventService frameworkEventService;
    private final FlowProjectConfigCacheRepository flowProjectConfigCacheRepository;
    private final FlowTaskService flowTaskService;
    private final FlowInstanceService flowInstanceService;
    private final UserHelperService userHelperService;
    private final FlowTaskApi flowTaskApi;
    private final FlowEngineService flowEngineService;

    /**
     * Number of parts a reply subject must split into on "-": prefix with action, approval code,
     * task id and user id. For example, "...Approve-AB12-77-5" gives 4 parts; any extra "-" in the
     * subject changes the count and the mail is dropped.
     */
    private static final int SUBJECT_PART_LENGTH = 4;

    public MpMailHelperServiceImpl(FrameworkEventService frameworkEventService, FlowProjectConfigCacheRepository flowProjectConfigCacheRepository, FlowTaskService flowTaskService, FlowInstanceService flowInstanceService, UserHelperService userHelperService, FlowTaskApi flowTaskApi, FlowEngineService flowEngineService) {
        this.frameworkEventService = frameworkEventService;
        this.flowProjectConfigCacheRepository = flowProjectConfigCacheRepository;
        this.flowTaskService = flowTaskService;
        this.flowInstanceService = flowInstanceService;
        this.userHelperService = userHelperService;
        this.flowTaskApi = flowTaskApi;
        this.flowEngineService = flowEngineService;
    }

    @Override
    public void sendApprovalMailNotice(Long flowProjectId, String flowProjectCode, Long flowTaskId) {
        GlobalConfigDto globalConfig = flowProjectConfigCacheRepository.getGlobalConfig(flowProjectId);
        // Email must be one of the project's configured approval types; a null or empty list means
        // no mail is sent.
        if (CollectionUtils.isEmpty(globalConfig.getApprovalTypes()) ||
                !new HashSet<>(globalConfig.getApprovalTypes()).contains(FlowTaskApprovalTypes.EMAIL.getType())) {
            logger.info("审批渠道未配置邮件审批，不进行邮件发送操作。flowProjectId：{}，flowTaskId：{}", flowProjectId, flowTaskId);
            return;
        }
        FlowTaskWithBusinessKey task = flowTaskService.getFlowTaskWithBusinessKey(flowTaskId);
        // Only tasks still in RUNNING status get a notice.
        if (!FlowTaskStatus.RUNNING.equals(task.getStatus())) {
            logger.info("任务不为运行时状态，不进行邮件发送操作。flowProjectId：{}，flowTaskId：{}", flowProjectId, flowTaskId);
            return;
        }
        FlowInstance flowInstance = flowInstanceService.getFlowInstance(task.getFlowInstanceId());
        ApprovalNodeConfigDto nodeConfig = flowProjectConfigCacheRepository.getApprovalNodeConfig(task);
        Long assigneeUserId = task.getAssigneeUserId();
        // 计算抄送人列表
        List<String> ccList = calCcList(nodeConfig, flowInstance);
        FlowTaskApproval flowTaskApproval = new FlowTaskApproval();
        flowTaskApproval.setApprovalCode(task.getApprovalCode());
        flowTaskApproval.setSubject(flowInstance.getInstanceName());
        // Both subjects carry the approval code, task row id and assignee id joined by "-".
        // parseEmailAndApproval splits on "-" and reads exactly these positions, so the two
        // formats must change together.
        flowTaskApproval.setApproveSubject("[Notification:TASK_APPROVAL_MAIL_NOTICE]Approve-" + task.getApprovalCode() + "-" + task.getId() + "-" + task.getAssigneeUserId());
        flowTaskApproval.setRejectSubject("[Notification:TASK_APPROVAL_MAIL_NOTICE]Reject-" + task.getApprovalCode() + "-" + task.getId() + "-" + task.getAssigneeUserId());
        flowTaskApproval.setReceiveUserName(task.getAssigneeUserName());
        flowTaskApproval.setFlowTaskId(task.getId());
        flowTaskApproval.setFlowInstanceId(task.getFlowInstanceId());
        flowTaskApproval.setBusinessKey(task.getBusinessKey());
        // The message template receives the approval data under "flowTask" and the engine's
        // process variables for this task under "flowVars".
        Map<String, Object> paramsMap = MapUtil.newHashMap(2);
        paramsMap.put("flowTask", flowTaskApproval);
        paramsMap.put("flowVars", flowEngineService.getVariablesByTaskId(task.getTaskId()));
        EventPushDto eventPushDto = new EventPushDto();
        eventPushDto.setTenantId(task.getTenantId());
        eventPushDto.setInstanceId(task.getAppInstanceId());
        eventPushDto.setEventCode("TASK_APPROVAL_MAIL_NOTICE");
        // The template is chosen per project, e.g. project code "LEAVE" gives
        // "APPROVAL_MAIL_NOTICE_MODEL_LEAVE".
        eventPushDto.setMessageTemplateCode("APPROVAL_MAIL_NOTICE_MODEL_" + flowProjectCode);
        eventPushDto.setUserId(assigneeUserId);
        eventPushDto.setUserName(task.getAssigneeUserName());
        eventPushDto.setParamsMap(paramsMap);
        eventPushDto.setMailCcList(ccList);
        frameworkEventService.pushEvent(eventPushDto);
        logger.warn("审批邮件通知发送成功！id:{}, taskId:{},flowInstanceId:{}", task.getId(), task.getTaskId(), task.getFlowInstanceId());
    }

    /**
     * Returns an empty list when there is no CC type, when the type is FORMULA but the formula is
     * blank, or when another type has no listed users. FORMULA evaluates the formula to user ids;
     * other types pass the listed ids to findByTypeAndIds together with the type. Any exception is
     * logged and yields no CC, so the notice is still pushed.
     */
    private List<String> calCcList(ApprovalNodeConfigDto nodeConfig, FlowInstance flowInstance) {
        try {
            AssigneeType assigneeType = nodeConfig.getAuditMailCcUserType();
            if (assigneeType == null) {
                return Collections.emptyList();
            }
            if (AssigneeType.FORMULA.equals(assigneeType) && StringUtils.isBlank(nodeConfig.getAuditMailCcFormula())) {
                return Collections.emptyList();
            }
            List<Long> userIds;
            if (AssigneeType.FORMULA.equals(assigneeType)) {
                return getEmailsByUserIds(calUserIdsByFormula(nodeConfig.getAuditMailCcFormula(), flowInstance));
            } else {
                if (nodeConfig.getAuditMailCcUsers() != null && !nodeConfig.getAuditMailCcUsers().isEmpty()) {
                    userIds = userHelperService.findByTypeAndIds(assigneeType, nodeConfig.getAuditMailCcUsers().stream().map(IdNameDto::getId).collect(Collectors.toList()));
                    return getEmailsByUserIds(userIds);
                } else {
                    return Collections.emptyList();
                }
            }
        } catch (Exception e) {
            logger.error("计算审批邮件抄送人出错: [{}]", e.getMessage(), e);
            return Collections.emptyList();
        }
    }

    /**
     * 根据公式计算出userId
     *
     * @param auditMailCcFormula 公式
     * @return userId
     */
    private Collection<Long> calUserIdsByFormula(String auditMailCcFormula, FlowInstance flowInstance) {
        // 执行公式结果
        FlowExpressionExecutor expressionExecutor = flowEngineService.getFlowExpressionExecutor(flowInstance.getProcessInstanceId());
        try {
            // The executor is bound to the flow instance's process instance. A Long gives one id,
            // and a collection keeps only Long or all-digit elements. Any other non-null value
            // whose toString is all digits is parsed, so Integer 5 becomes 5, but Double 5.0
            // ("5.0") or "-3" yields nothing. Example: [5, "7", "x", null] gives [5, 7] and logs
            // warnings for "x" and null. A digit string too long for a long throws
            // NumberFormatException, which the catch turns into an empty result.
            Object expressionResult = expressionExecutor.execute(auditMailCcFormula);
            if (expressionResult instanceof Long) {
                // 如果是number类型，直接强转
                return Collections.singleton((Long) expressionResult);

            } else if (expressionResult instanceof Collection) {
                return ((Collection<?>) expressionResult)
                        .stream()
                        .filter(this::canHandleCollectionResult)
                        .map(this::convertCollectionResult)
                        .collect(Collectors.toList());
            } else if (expressionResult != null && StringUtils.isNumeric(expressionResult.toString())) {
                return Collections.singleton(Long.parseLong(expressionResult.toString()));
            }
        } catch (Exception e) {
            logger.error("Execute expression [{}] failed", auditMailCcFormula, e);
        }
        return Collections.emptyList();
    }

    /**
     * Filter for formula collection elements: nulls and values whose text is not all digits are
     * logged and dropped.
     */
    private boolean canHandleCollectionResult(Object result) {
        if (result == null) {
            logger.warn("Result collection contains null value");
            return false;
        }
        if (result instanceof Long) {
            return true;
        }
        String resultString = result.toString();
        if (StringUtils.isNumeric(resultString)) {
            return true;
        }
        logger.warn("Result collection contains error value: [{}]", resultString);
        return false;
    }

    /**
     * Called only on elements that passed canHandleCollectionResult, so the parse sees digits
     * only.
     */
    private Long convertCollectionResult(Object result) {
        if (result instanceof Long) {
            return (Long) result;
        }
        return Long.parseLong(result.toString());
    }

    /**
     * Empty input returns early without a lookup. Ids are deduplicated through a HashSet, blank
     * emails are dropped, and two users sharing one address give a single entry.
     */
    private List<String> getEmailsByUserIds(Collection<Long> userIds) {
        if (userIds.isEmpty()) {
            return Collections.emptyList();
        }
        return userHelperService.getUserEmailMap(new HashSet<>(userIds))
                .values()
                .stream()
                .filter(StringUtils::isNotBlank)
                .distinct()
                .collect(Collectors.toList());
    }

    @Override
    public void parseEmailAndApproval(String from, String subject, String body, Set<Long> handledFlowInstanceIds) {
        // Newlines are removed so the text between "Comment:" and the closing marker forms one
        // span. The lines are joined with no separator, e.g. "Comment:\nok\nApproved." becomes
        // "Comment:okApproved.".
        body = body.replace("\n", "");
        // True when the subject contains neither the approve nor the reject prefix.
        boolean result = (!subject.contains("[Notification:TASK_APPROVAL_MAIL_NOTICE]Approve-")
                && !subject.contains("[Notification:TASK_APPROVAL_MAIL_NOTICE]Reject-"));
        if (result) {
            logger.error("收到邮件消息不正确，标题不包含审批通过或者拒绝关键字");
            return;
        }
        // 标题分割： Approve、Reject-审批码-任务ID-用户ID
        final String[] split = subject.split("-");
        if (split.length != SUBJECT_PART_LENGTH) {
            logger.error("邮件审批格式不正确，要求格式为[Notification] Approve、Reject-审批码-任务ID-用户ID，实际为：{}", subject);
            return;
        }
        String approvalCode = split[1];
        // A non-numeric task or user id part throws NumberFormatException, which this method does
        // not catch.
        Long flowTaskId = Long.parseLong(split[2]);
        long userId = Long.parseLong(split[3]);
        String userName = userHelperService.getUserName(userId);
        // 根据任务ID获取到当前审批的任务
        FlowTaskWithProject flowTask = flowTaskService.getFlowTaskIgnoreTenant(flowTaskId);
        if (null == flowTask) {
            logger.error("找不到对应流程信息,flowTaskId:{}", flowTaskId);
            return;
        }
        // 校验审批码
        if (!approvalCode.equals(flowTask.getApprovalCode())) {
            logger.error("邮件审批失败，审批码不正确,flowTaskId:{}", flowTaskId);
            return;
        }
        // 校验发件人
        GlobalConfigDto globalConfig = flowProjectConfigCacheRepository.getGlobalConfig(flowTask.getFlowProjectId());
        // The sender is checked only when the config exists and validEmailSender is TRUE; a null
        // flag skips the check.
        if (globalConfig != null && Boolean.TRUE.equals(globalConfig.getValidEmailSender()) && !validEmailSender(userId, from)) {
            logger.error("邮件审批失败，发件人[{}]与任务[{}]的办理人不一致", from, flowTaskId);
            return;
        }
        // 执行审批操作
        doEmailApprove(subject, body, handledFlowInstanceIds, flowTask, userId, userName);
    }

    protected void doEmailApprove(String subject, String body, Set<Long> handledFlowInstanceIds, FlowTaskWithProject flowTask, long userId, String userName) {
        // The context makes the later flowTaskApi calls run under the task's tenant, zone and app
        // instance and as the user named in the subject. The tenant, zone and app instance ids
        // must be non-null because toString is called on them.
        ServiceContext context = ServiceContext.getContext();
        context.set("req.tenantId", flowTask.getTenantId().toString());
        context.set("req.businessZoneId", flowTask.getBusinessZoneId().toString());
        context.set("req.appInstanceId", flowTask.getAppInstanceId().toString());
        context.set("req.userId", Long.toString(userId));
        context.set("req.userName", userName);
        String comment = null;
        // The comment is the first text between "Comment:" and "Approved." (or "Rejected." for a
        // reject), untrimmed. Example: "Comment:fineApproved." gives start 0 and end 12, so
        // substring(8, 12) is "fine". If either marker is missing, or the end marker comes first,
        // the comment stays null.
        int start = body.indexOf("Comment:");
        int end = -1;
        boolean approve = subject.contains("[Notification:TASK_APPROVAL_MAIL_NOTICE]Approve-");
        boolean reject = subject.contains("[Notification:TASK_APPROVAL_MAIL_NOTICE]Reject-");
        if (approve) {
            end = body.indexOf("Approved.");
        } else if (reject) {
            end = body.indexOf("Rejected.");
        }
        if (start > -1 && end > -1 && end > start) {
            comment = body.substring(start + "Comment:".length(), end);
        }

        try {
            // 同一审批流程，需要降速执行审批
            if (handledFlowInstanceIds.contains(flowTask.getFlowInstanceId())) {
                Thread.sleep(1000);
            }
            handledFlowInstanceIds.add(flowTask.getFlowInstanceId());
            if (approve) {
                doApprovePass(flowTask, comment);
            } else if (reject) {
                doApproveReject(flowTask, comment);
            }
        } catch (InterruptedException e) {
            logger.error("处理审批出现异常, e:{}", e.getMessage(), e);
            Thread.currentThread().interrupt();
        } catch (Exception e) {
            logger.error("处理审批出现异常, e:{}", e.getMessage(), e);
        }
    }

    /**
     * Only the task id and opinion are sent; the opinion is null when no comment was found in the
     * body.
     */
    protected void doApprovePass(FlowTaskWithProject flowTask, String opinion) {
        FlowTaskActionDto dto = new FlowTaskActionDto();
        dto.setFlowTaskId(flowTask.getId());
        dto.setOpinion(opinion);
        flowTaskApi.completeTask(dto);
    }

    protected void doApproveReject(FlowTaskWithProject flowTask, String opinion) {
        FlowTaskActionDto dto = new FlowTaskActionDto();
        dto.setFlowTaskId(flowTask.getId());
        dto.setOpinion(opinion);
        flowTaskApi.rejectTask(dto);
    }

    /**
     * 校验发件人是否与任务办理人一致
     */
    private boolean validEmailSender(Long userId, String from) {
        // List.contains uses exact, case-sensitive equality, so "from" must equal a stored address
        // exactly; a form with a display name does not match.
        return getEmailsByUserIds(Collections.singleton(userId)).contains(from);
    }
}
