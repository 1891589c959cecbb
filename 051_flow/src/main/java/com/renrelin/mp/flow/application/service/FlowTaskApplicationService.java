/*
 * Exposes user and admin operations on workflow tasks and the queries that list them. The
 * operations cover approve, reject, withdraw, add signers or nodes, roll back, jump, transfer, CC,
 * pause, resume, cancel, urge and starter fill. Most user actions run in the same order: load the
 * task and require RUNNING, check the caller against the node's approval config, apply the
 * project's opinion rule, delegate to FlowEngineService, then save the caller's opinion through
 * OpinionUtils. The admin variants call neither the permission check nor the opinion check.
 * Queries turn FlowTaskService rows into view objects and pass them through setExtInfo, which
 * attaches extended fields and edit/approve flags.
 */
package com.renrelin.mp.flow.application.service;

import cn.hutool.core.map.MapUtil;

import com.renrelin.mp.bc.common.api.Page;
import com.renrelin.mp.bc.common.api.PageParam;
import com.renrelin.mp.bc.common.context.ServiceContext;
import com.renrelin.mp.bc.dal.model.Entity;
import com.renrelin.mp.bc.event.FrameworkEventService;
import com.renrelin.mp.bc.i18n.api.exception.BaseI18nException;
import com.renrelin.mp.flow.api.common.dto.GetVariablesDto;
import com.renrelin.mp.flow.api.common.dto.IdNameDto;
import com.renrelin.mp.flow.api.common.vo.BatchActionResultVo;
import com.renrelin.mp.flow.api.common.vo.ErrorInfoVo;
import com.renrelin.mp.flow.api.common.vo.KeyNameVo;
import com.renrelin.mp.flow.api.constants.FlowConstant;
import com.renrelin.mp.flow.api.constants.FlowErrorCode;
import com.renrelin.mp.flow.api.instance.dto.AttachmentInfo;
import com.renrelin.mp.flow.api.instance.dto.FlowInstanceExtDto;
import com.renrelin.mp.flow.api.instance.enums.FlowInstanceStatus;
import com.renrelin.mp.flow.api.log.enums.FlowActionType;
import com.renrelin.mp.flow.api.log.enums.UrgeLogType;
import com.renrelin.mp.flow.api.log.enums.UrgeSourceType;
import com.renrelin.mp.flow.api.project.dto.ApprovalNodeConfigDto;
import com.renrelin.mp.flow.api.project.dto.EventTemplateDto;
import com.renrelin.mp.flow.api.project.dto.GlobalConfigDto;
import com.renrelin.mp.flow.api.project.dto.OpinionCheckActionDto;
import com.renrelin.mp.flow.api.project.enums.OpinionValidationType;
import com.renrelin.mp.flow.api.project.enums.TaskExecuteType;
import com.renrelin.mp.flow.api.task.FlowTaskApi;
import com.renrelin.mp.flow.api.task.dto.FlowTaskActionDto;
import com.renrelin.mp.flow.api.task.dto.FlowTaskAddNodeDto;
import com.renrelin.mp.flow.api.task.dto.FlowTaskAddSignDto;
import com.renrelin.mp.flow.api.task.dto.FlowTaskAdminActionDto;
import com.renrelin.mp.flow.api.task.dto.FlowTaskAdminAddNodeDto;
import com.renrelin.mp.flow.api.task.dto.FlowTaskAdminAddSignDto;
import com.renrelin.mp.flow.api.task.dto.FlowTaskAdminTargetNodeDto;
import com.renrelin.mp.flow.api.task.dto.FlowTaskAdminTransferDto;
import com.renrelin.mp.flow.api.task.dto.FlowTaskAdminUrgeDto;
import com.renrelin.mp.flow.api.task.dto.FlowTaskCcDto;
import com.renrelin.mp.flow.api.task.dto.FlowTaskChangeDueTimeDto;
import com.renrelin.mp.flow.api.task.dto.FlowTaskDuePageDto;
import com.renrelin.mp.flow.api.task.dto.FlowTaskHandledPageDto;
import com.renrelin.mp.flow.api.task.dto.FlowTaskInfoListDto;
import com.renrelin.mp.flow.api.task.dto.FlowTaskInfoPageDto;
import com.renrelin.mp.flow.api.task.dto.FlowTaskTargetNodeDto;
import com.renrelin.mp.flow.api.task.dto.FlowTaskTodoPageDto;
import com.renrelin.mp.flow.api.task.dto.FlowTaskTransferDto;
import com.renrelin.mp.flow.api.task.dto.FlowUrgeDto;
import com.renrelin.mp.flow.api.task.dto.MdmFlowTaskInfoPageDto;
import com.renrelin.mp.flow.api.task.enums.FlowTaskStatus;
import com.renrelin.mp.flow.api.task.enums.FlowUrgeType;
import com.renrelin.mp.flow.api.task.enums.MdmFlowTaskQueryTypeEnum;
import com.renrelin.mp.flow.api.task.vo.FlowTaskAllowActionVo;
import com.renrelin.mp.flow.api.task.vo.FlowTaskBaseVo;
import com.renrelin.mp.flow.api.task.vo.FlowTaskDueVo;
import com.renrelin.mp.flow.api.task.vo.FlowTaskHandledPageVo;
import com.renrelin.mp.flow.api.task.vo.FlowTaskInfoVo;
import com.renrelin.mp.flow.api.task.vo.FlowTaskTodoPageVo;
import com.renrelin.mp.flow.api.task.vo.MdmFlowTaskInfoVo;
import com.renrelin.mp.flow.api.task.vo.NodeFormFieldConfigVo;
import com.renrelin.mp.flow.domain.his.service.FlowHisService;
import com.renrelin.mp.flow.domain.instance.entity.FlowInstance;
import com.renrelin.mp.flow.domain.instance.entity.FlowInstanceExt;
import com.renrelin.mp.flow.domain.instance.entity.FlowInstanceExtArray;
import com.renrelin.mp.flow.domain.instance.service.FlowInstanceService;
import com.renrelin.mp.flow.domain.log.entity.FlowLog;
import com.renrelin.mp.flow.domain.log.entity.FlowUrgeLog;
import com.renrelin.mp.flow.domain.log.service.FlowLogService;
import com.renrelin.mp.flow.domain.opinion.service.OpinionAssociationService;
import com.renrelin.mp.flow.domain.project.repository.FlowProjectConfigCacheRepository;
import com.renrelin.mp.flow.domain.task.entity.FlowTask;
import com.renrelin.mp.flow.domain.task.entity.FlowTaskWithBusinessKey;
import com.renrelin.mp.flow.domain.task.entity.FlowTaskWithProject;
import com.renrelin.mp.flow.domain.task.repository.query.FlowTaskQuery;
import com.renrelin.mp.flow.domain.task.service.FlowTaskService;
import com.renrelin.mp.flow.infra.config.FlowBaseContextProperties;
import com.renrelin.mp.flow.infra.dto.TaskBatchCompleteParam;
import com.renrelin.mp.flow.infra.service.FlowDataHelperService;
import com.renrelin.mp.flow.infra.service.FlowEngineService;
import com.renrelin.mp.flow.infra.service.RoleFieldAuthHelperService;
import com.renrelin.mp.flow.infra.service.UserHelperService;
import com.renrelin.mp.flow.infra.util.OpinionUtils;
import com.renrelin.mp.mc.api.push.dto.EventPushDto;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.util.CollectionUtils;
import org.springframework.validation.annotation.Validated;

/**
 * 流程任务应用层.
 */
@Validated
public class FlowTaskApplicationService implements FlowTaskApi {
	/**
	 * Created from the runtime class, so a subclass logs under its own class name.
	 */
	private final Logger logger = LoggerFactory.getLogger(this.getClass());
	private final FlowInstanceService flowInstanceService;
	private final FlowTaskService flowTaskService;
	private final FlowLogService flowLogService;
	private final FlowHisService flowHisService;
	private final FlowDataHelperService flowDataHelperService;
	private final FlowEngineService flowEngineService;
	/**
	 * Supplies two kinds of config. The project's global config holds the opinion rules, starter
	 * actions and the comment switch. The per-node approval config holds the action permission
	 * flags, the allowed user lists, the urge templates and the form view configs.
	 */
	private final FlowProjectConfigCacheRepository flowProjectConfigCacheRepository;
	private final FrameworkEventService frameworkEventService;
	/**
	 * Holds the two switches read by checkOperatePermit and batchCheckOperatePermit: one skips the
	 * user check and the other skips the per-action flag check.
	 */
	private final FlowBaseContextProperties flowBaseContextProperties;
	private final UserHelperService userHelperService;
	private final RoleFieldAuthHelperService roleFieldAuthHelperService;
	/**
	 * Passed to OpinionUtils.savaSelfOpinion after a user action has gone through the engine.
	 */
	private final OpinionAssociationService opinionAssociationService;

	/**
	 * Instantiates a new Flow task application service.
	 *
	 * @param flowInstanceService               the flow instance service
	 * @param flowTaskService                   the flow task service
	 * @param flowLogService                    the flow log service
	 * @param flowHisService                    the flow his service
	 * @param flowDataHelperService             the flow data helper service
	 * @param flowEngineService                 the flow engine service
	 * @param flowProjectConfigCacheRepository  the flow project config cache repository
	 * @param frameworkEventService             the framework event service
	 * @param flowBaseContextProperties         the flow base context properties
	 * @param userHelperService                 the user helper service
	 * @param roleFieldAuthHelperService        the role field auth helper service
	 * @param opinionAssociationService         the opinion association service
	 */
	public FlowTaskApplicationService(FlowInstanceService flowInstanceService,
									  FlowTaskService flowTaskService,
									  FlowLogService flowLogService,
									  FlowHisService flowHisService,
									  FlowDataHelperService flowDataHelperService,
									  FlowEngineService flowEngineService,
									  FlowProjectConfigCacheRepository flowProjectConfigCacheRepository,
									  FrameworkEventService frameworkEventService,
									  FlowBaseContextProperties flowBaseContextProperties,
									  UserHelperService userHelperService,
									  RoleFieldAuthHelperService roleFieldAuthHelperService,
									  OpinionAssociationService opinionAssociationService) {
		// All collaborators arrive through the constructor and are stored in final fields; the
		// constructor does not check them for null.
		this.flowInstanceService = flowInstanceService;
		this.flowTaskService = flowTaskService;
		this.flowLogService = flowLogService;
		this.flowHisService = flowHisService;
		this.flowDataHelperService = flowDataHelperService;
		this.flowEngineService = flowEngineService;
		this.flowProjectConfigCacheRepository = flowProjectConfigCacheRepository;
		this.frameworkEventService = frameworkEventService;
		this.flowBaseContextProperties = flowBaseContextProperties;
		this.userHelperService = userHelperService;
		this.roleFieldAuthHelperService = roleFieldAuthHelperService;
		this.opinionAssociationService = opinionAssociationService;
	}

	/**
	 * Loads only the task row and throws FLOW_TASK_ID_NOT_EXISTED for a missing id or
	 * FLOW_TASK_NOT_RUNNING for any other status. It is used where no project or node config is
	 * needed, as in changeDueTime and adminUrge.
	 */
	private FlowTask getRunningFlowTask(long id) {
		FlowTask flowTask = flowTaskService.getFlowTask(id);
		if (flowTask == null) {
			throw new BaseI18nException(FlowErrorCode.FLOW_TASK_ID_NOT_EXISTED);
		}
		if (!FlowTaskStatus.RUNNING.equals(flowTask.getStatus())) {
			throw new BaseI18nException(FlowErrorCode.FLOW_TASK_NOT_RUNNING);
		}
		return flowTask;
	}

	/**
	 * Does the same checks as getRunningFlowTask but returns the task joined with its project.
	 * Most actions use this form because the node config lookups take a FlowTaskWithProject.
	 */
	private FlowTaskWithProject getRunningFlowTaskWithProject(long id) {
		FlowTaskWithProject flowTask = flowTaskService.getFlowTaskWithProject(id);
		if (flowTask == null) {
			throw new BaseI18nException(FlowErrorCode.FLOW_TASK_ID_NOT_EXISTED);
		}
		if (!FlowTaskStatus.RUNNING.equals(flowTask.getStatus())) {
			throw new BaseI18nException(FlowErrorCode.FLOW_TASK_NOT_RUNNING);
		}
		return flowTask;
	}

	/**
	 * Decides whether a blank opinion is allowed, using the project's global config. It returns
	 * without checking when the config is missing, when any of its three opinion fields is null,
	 * when checking is not TRUE, or when the type is ALL_NOT_REQUIRED. ALL_REQUIRED rejects a
	 * blank opinion for every action. CONDITIONAL_REQUIRED asks getConfigFunction which per-action
	 * flag applies. For example, an approve call with assigneeApprove TRUE and opinion "  " throws
	 * FLOW_TASK_OPINION_CHECK, while the same call with the flag FALSE passes.
	 */
	private void opinionVerification(FlowTaskActionDto dto, Function<OpinionCheckActionDto, Boolean> getConfigFunction) {
		// The task is reloaded by id instead of being passed in, and its status is not checked.
		// Actions that do not require a running task, such as withdrawal and waiver, can therefore
		// use this check too.
		FlowTaskWithProject flowTask = flowTaskService.getFlowTaskWithProject(dto.getFlowTaskId());
		if (flowTask == null) {
			throw new BaseI18nException(FlowErrorCode.FLOW_TASK_ID_NOT_EXISTED);
		}
		GlobalConfigDto globalConfig = flowProjectConfigCacheRepository.getGlobalConfig(flowTask.getFlowProjectId());
		if (globalConfig == null || globalConfig.getUseOpinionCheck() == null || globalConfig.getOpinionValidationType() == null) {
			return;
		}
		Boolean isCheck = globalConfig.getUseOpinionCheck();
		if (!Boolean.TRUE.equals(isCheck)) {
			return;
		} else if (OpinionValidationType.ALL_NOT_REQUIRED.equals(globalConfig.getOpinionValidationType())) {
			return;
		}
		if (OpinionValidationType.ALL_REQUIRED.equals(globalConfig.getOpinionValidationType())) {
			if (StringUtils.isBlank(dto.getOpinion())) {
				throw new BaseI18nException(FlowErrorCode.FLOW_TASK_OPINION_CHECK);
			}
		} else if (OpinionValidationType.CONDITIONAL_REQUIRED.equals(globalConfig.getOpinionValidationType())) {
			// Conditional mode with no per-action opinion config, or with no selector function,
			// falls back to no check.
			if (globalConfig.getOpinionCheckAction() == null || getConfigFunction == null) {
				return;
			} else {
				// The result may be null; only Boolean.TRUE makes the opinion required, so null
				// counts as not required.
				Boolean isAssigneeApproveRequired = getConfigFunction.apply(globalConfig.getOpinionCheckAction());
				if (StringUtils.isBlank(dto.getOpinion()) && Boolean.TRUE.equals(isAssigneeApproveRequired)) {
					throw new BaseI18nException(FlowErrorCode.FLOW_TASK_OPINION_CHECK);
				}
			}
		}
	}

	/* 审批 */
	@Override
	public void completeTask(FlowTaskActionDto dto) {
		// The checks run in order: status, then permission, then opinion. A finished task or an
		// unauthorised caller therefore fails before the opinion rule is applied. The opinion is
		// saved only after the engine call returns without throwing.
		FlowTaskWithProject flowTask = getRunningFlowTaskWithProject(dto.getFlowTaskId());
		checkOperatePermitThrowException(flowTask, ApprovalNodeConfigDto::getAssigneeApprove);
		opinionVerification(dto, OpinionCheckActionDto::getAssigneeApprove);
		doCompleteTask(flowTask, dto);
		OpinionUtils.savaSelfOpinion(opinionAssociationService, dto.getOpinion(), dto.getSavaOpinion());
	}

	private void doCompleteTask(FlowTaskWithProject flowTask, FlowTaskActionDto dto) {
		// Shared by completeTask and adminCompleteTask; the admin DTO is accepted here as a
		// FlowTaskActionDto, and both callers pass the same false flag.
		flowEngineService.completeTask(flowTask, dto, false);
	}

	/**
	 * 批量审批.
	 *
	 * @param dtoList dto list
	 * @return batch action result vo
	 */
	@Override
	public BatchActionResultVo batchCompleteTask(List<FlowTaskActionDto> dtoList) {
		// Keys the requests by task id; the (a, b) -> a merge keeps the first entry for a
		// duplicated id. The loop below walks the original list, so a duplicate entry is still
		// opinion-checked and its opinion saved, while only the first entry reaches the engine.
		Map<Long, FlowTaskActionDto> dtoMap = dtoList.stream().collect(Collectors.toMap(FlowTaskActionDto::getFlowTaskId, dto -> dto, (a, b) -> a));
		List<TaskBatchCompleteParam> params = new ArrayList<>();
		// Starts as every requested id; initBatchCompleteParams removes the ids of tasks it finds
		// that pass the permission check, and reports whatever remains as missing.
		Set<Long> notExistedIds = new HashSet<>(dtoMap.keySet());
		Set<Long> statusErrorIds = new HashSet<>();
		BatchActionResultVo paramInitResultVo = initBatchCompleteParams(params, dtoMap, notExistedIds, statusErrorIds, ApprovalNodeConfigDto::getAssigneeApprove);
		// When every id failed a pre-check, the engine is not called and only the pre-check errors
		// are returned.
		if (params.isEmpty()) {
			return paramInitResultVo;
		}
		for (var dto : dtoList) {
			// Skips ids that already failed existence, permission or status checks, so their
			// opinions are neither validated nor saved.
			if (paramInitResultVo.getErrorInfoMap().containsKey(dto.getFlowTaskId())) {
				continue;
			}
			//批量审批只按审批动作判断意见必填
			opinionVerification(dto, OpinionCheckActionDto::getAssigneeApprove);
			OpinionUtils.savaSelfOpinion(opinionAssociationService, dto.getOpinion(), dto.getSavaOpinion());
		}
		// The engine completes the prepared tasks and returns its own error map and fail count.
		BatchActionResultVo batchActionResultVo = flowEngineService.batchCompleteTask(params);
		// Merges the pre-check errors into the engine result and adds the two fail counts. For
		// example, 2 missing ids plus 1 engine failure gives a failCount of 3. With putAll, a
		// pre-check entry replaces any engine entry for the same id.
		batchActionResultVo.getErrorInfoMap().putAll(paramInitResultVo.getErrorInfoMap());
		batchActionResultVo.setFailCount(paramInitResultVo.getFailCount() + batchActionResultVo.getFailCount());
		return batchActionResultVo;
	}

	/**
	 * Fills params with one TaskBatchCompleteParam per running task that passes the permission
	 * check, and records an error for every other id. notExistedIds and statusErrorIds are mutated
	 * as output sets. For example, with ids {1,2,3,4}, where 4 is missing, 3 is COMPLETED and 2 is
	 * not permitted, params gets only task 1. The errors are 2→OPERATE_HAS_NOT_AUTHORIZED,
	 * 3→FLOW_TASK_NOT_RUNNING and 4→FLOW_TASK_ID_NOT_EXISTED, and failCount is 3.
	 */
	private BatchActionResultVo initBatchCompleteParams(List<TaskBatchCompleteParam> params, Map<Long, FlowTaskActionDto> dtoMap, Set<Long> notExistedIds, Set<Long> statusErrorIds, Function<ApprovalNodeConfigDto, Boolean> loadConfigFunction) {
		BatchActionResultVo batchActionResultVo = new BatchActionResultVo();
		HashMap<Long, ErrorInfoVo> errorInfoMap = new HashMap<>(16);
		batchActionResultVo.setErrorInfoMap(errorInfoMap);
		// A single batch fetch using the full id set, taken before any id is removed.
		List<FlowTaskWithProject> flowTasks = flowTaskService.batchGetFlowTaskWithProject(notExistedIds);
		// 先检查权限
		flowTasks = batchCheckOperatePermit(flowTasks, batchActionResultVo, loadConfigFunction);
		for (var flowTask : flowTasks) {
			notExistedIds.remove(flowTask.getId());
			if (!FlowTaskStatus.RUNNING.equals(flowTask.getStatus())) {
				statusErrorIds.add(flowTask.getId());
				continue;
			}
			params.add(new TaskBatchCompleteParam(flowTask, dtoMap.get(flowTask.getId())));
		}
		// putIfAbsent keeps the permission error already stored for ids dropped by
		// batchCheckOperatePermit, so they are not mislabelled as missing.
		for (var id : notExistedIds) {
			errorInfoMap.putIfAbsent(id, new ErrorInfoVo(FlowErrorCode.FLOW_TASK_ID_NOT_EXISTED));
		}
		// These ids passed the permission check, so no earlier entry exists for them and put is
		// enough.
		for (var id : statusErrorIds) {
			errorInfoMap.put(id, new ErrorInfoVo(FlowErrorCode.FLOW_TASK_NOT_RUNNING));
		}
		// The fail count is the number of distinct failed ids in the map, not the number of
		// requests.
		batchActionResultVo.setFailCount(errorInfoMap.size());
		return batchActionResultVo;
	}

	/**
	 * Returns the input unchanged only when both skip switches are on. Otherwise it runs
	 * checkOperatePermit on each task, which loads the node config once per task, records
	 * OPERATE_HAS_NOT_AUTHORIZED for each failure, and returns the passing tasks in input order.
	 */
	private List<FlowTaskWithProject> batchCheckOperatePermit(List<FlowTaskWithProject> flowTasks, BatchActionResultVo batchActionResultVo, Function<ApprovalNodeConfigDto, Boolean> loadConfigFunction) {
		if (flowBaseContextProperties.isSkipUserPermitCheck() && flowBaseContextProperties.isSkipActionPermitCheck()) {
			return flowTasks;
		}
		List<FlowTaskWithProject> passTasks = new ArrayList<>();
		for (var task : flowTasks) {
			if (!checkOperatePermit(task, loadConfigFunction)) {
				batchActionResultVo.getErrorInfoMap().put(task.getId(), new ErrorInfoVo(FlowErrorCode.OPERATE_HAS_NOT_AUTHORIZED));
			} else {
				passTasks.add(task);
			}
		}
		return passTasks;
	}

	/* 驳回 */
	@Override
	public void rejectTask(FlowTaskActionDto dto) {
		// Follows the same sequence as completeTask, gated by the node's assigneeReject flag and
		// the assigneeReject opinion selector.
		FlowTaskWithProject flowTask = getRunningFlowTaskWithProject(dto.getFlowTaskId());
		checkOperatePermitThrowException(flowTask, ApprovalNodeConfigDto::getAssigneeReject);
		opinionVerification(dto, OpinionCheckActionDto::getAssigneeReject);
		doRejectTask(flowTask, dto);
		OpinionUtils.savaSelfOpinion(opinionAssociationService, dto.getOpinion(), dto.getSavaOpinion());
	}

	private void doRejectTask(FlowTaskWithProject flowTask, FlowTaskActionDto dto) {
		// Shared by rejectTask and adminRejectTask; both pass the same false flag to the engine.
		flowEngineService.rejectTask(flowTask, dto, false);
	}

	/**
	 * 批量驳回.
	 *
	 * @param dtoList dto list
	 * @return batch action result vo
	 */
	@Override
	public BatchActionResultVo batchRejectTask(List<FlowTaskActionDto> dtoList) {
		// Mirrors batchCompleteTask, using the reject permission flag and the reject opinion
		// selector; the first entry wins for duplicate task ids.
		Map<Long, FlowTaskActionDto> dtoMap = dtoList.stream().collect(Collectors.toMap(FlowTaskActionDto::getFlowTaskId, dto -> dto, (a, b) -> a));
		Set<Long> notExistedIds = new HashSet<>(dtoMap.keySet());
		Set<Long> statusErrorIds = new HashSet<>();
		List<TaskBatchCompleteParam> params = new ArrayList<>();
		BatchActionResultVo paramInitResultVo = initBatchCompleteParams(params, dtoMap, notExistedIds, statusErrorIds, ApprovalNodeConfigDto::getAssigneeReject);
		if (params.isEmpty()) {
			return paramInitResultVo;
		}
		for (var dto : dtoList) {
			if (paramInitResultVo.getErrorInfoMap().containsKey(dto.getFlowTaskId())) {
				continue;
			}
			//批量驳回只按驳回动作判断意见必填
			opinionVerification(dto, OpinionCheckActionDto::getAssigneeReject);
			OpinionUtils.savaSelfOpinion(opinionAssociationService, dto.getOpinion(), dto.getSavaOpinion());
		}
		BatchActionResultVo batchActionResultVo = flowEngineService.batchRejectTask(params);
		// The counts are summed and the maps merged, as in the batch approve path. Doing the count
		// before the putAll gives the same totals because failCount is a stored number, not
		// derived from the map size.
		batchActionResultVo.setFailCount(paramInitResultVo.getFailCount() + batchActionResultVo.getFailCount());
		batchActionResultVo.getErrorInfoMap().putAll(paramInitResultVo.getErrorInfoMap());
		return batchActionResultVo;
	}

	/* 撤回办理 */
	@Override
	public void withdrawalApproval(FlowTaskActionDto dto) {
		/* 对撤回单独判断 */
		FlowTaskWithProject flowTask = flowTaskService.getFlowTaskWithProject(dto.getFlowTaskId());
		// No RUNNING check here, because withdrawal targets a task the caller already finished.
		// getFlowTaskWithAllowActionForUser offers it only for COMPLETED, REJECTED or WAIVER
		// tasks.
		if (flowTask == null) {
			throw new BaseI18nException(FlowErrorCode.FLOW_TASK_ID_NOT_EXISTED);
		}
		// Permission uses the node's finAssigneeCancelAction flag, while the opinion rule below
		// uses the starterCancel selector.
		checkOperatePermitThrowException(flowTask, ApprovalNodeConfigDto::getFinAssigneeCancelAction);
		opinionVerification(dto, OpinionCheckActionDto::getStarterCancel);
		// The engine is told whether the node runs sequentially: SEQUENTIAL gives true, and any
		// other execute type, including null, gives false.
		ApprovalNodeConfigDto approvalNodeConfig = flowProjectConfigCacheRepository.getApprovalNodeConfig(flowTask);
		flowEngineService.withdrawalApproval(
				flowTask.getTaskId(), dto, TaskExecuteType.SEQUENTIAL.equals(approvalNodeConfig.getTaskExecuteType())
		);
		OpinionUtils.savaSelfOpinion(opinionAssociationService, dto.getOpinion(), dto.getSavaOpinion());
	}

	@Override
	public void adminWithdrawalApproval(FlowTaskAdminActionDto dto) {
		// Admin withdrawal checks only that the task exists. It skips status, permission and
		// opinion checks and saves no opinion.
		FlowTaskWithProject flowTask = flowTaskService.getFlowTaskWithProject(dto.getFlowTaskId());
		if (flowTask == null) {
			throw new BaseI18nException(FlowErrorCode.FLOW_TASK_ID_NOT_EXISTED);
		}
		ApprovalNodeConfigDto approvalNodeConfig = flowProjectConfigCacheRepository.getApprovalNodeConfig(flowTask);
		flowEngineService.withdrawalApproval(
				flowTask.getTaskId(), dto, TaskExecuteType.SEQUENTIAL.equals(approvalNodeConfig.getTaskExecuteType())
		);
	}

	/* 加签 */
	@Override
	public void addSign(FlowTaskAddSignDto param) {
		// Requires a running task and the node's assigneeAdd flag before anything else.
		FlowTaskWithProject flowTask = getRunningFlowTaskWithProject(param.getFlowTaskId());
		checkOperatePermitThrowException(flowTask, ApprovalNodeConfigDto::getAssigneeAdd);
		// A FlowTaskActionDto is built from the add-sign request because opinionVerification only
		// accepts that type; it needs just the id and the opinion.
		FlowTaskActionDto dto = new FlowTaskActionDto();
		dto.setFlowTaskId(param.getFlowTaskId());
		dto.setOpinion(param.getOpinion());
		dto.setSavaOpinion(param.getSavaOpinion());
		opinionVerification(dto, OpinionCheckActionDto::getAssigneeAdd);
		
		// The instance supplies the process instance id that the engine's addSign is keyed on,
		// together with the node key.
		FlowInstance flowInstance = flowInstanceService.getFlowInstance(flowTask.getFlowInstanceId());

		// The requested signers are checked against the node's allowed list before the engine
		// call, so a rejected signer leaves the instance unchanged.
		checkAddSign(flowTask, param.getAssigneeUserIds());
		ApprovalNodeConfigDto approvalNodeConfig = flowProjectConfigCacheRepository.getApprovalNodeConfig(flowTask);
		flowEngineService.addSign(
				flowInstance.getProcessInstanceId(),
				flowTask.getNodeKey(),
				TaskExecuteType.SEQUENTIAL.equals(approvalNodeConfig.getTaskExecuteType()),
				param
		);
		OpinionUtils.savaSelfOpinion(opinionAssociationService, param.getOpinion(), param.getSavaOpinion());
	}

	@Override
	public void adminAddSign(FlowTaskAdminAddSignDto dto) {
		// Admin add-sign still requires a running task. It skips the permission check, the opinion
		// rule and the allowed-signer list.
		FlowTaskWithProject flowTask = getRunningFlowTaskWithProject(dto.getFlowTaskId());
		FlowInstance flowInstance = flowInstanceService.getFlowInstance(flowTask.getFlowInstanceId());
		ApprovalNodeConfigDto approvalNodeConfig = flowProjectConfigCacheRepository.getApprovalNodeConfig(flowTask);
		flowEngineService.addSign(
				flowInstance.getProcessInstanceId(), flowTask.getNodeKey(),
				TaskExecuteType.SEQUENTIAL.equals(approvalNodeConfig.getTaskExecuteType()), dto
		);
	}

	@Override
	public List<IdNameDto> allowAddSignUsers(long id) {
		// Returns the node's configured add-sign candidates, or an empty list when the node has no
		// config or no list. The task status is not checked.
		FlowTaskWithProject flowTask = flowTaskService.getFlowTaskWithProject(id);
		if (flowTask == null) {
			throw new BaseI18nException(FlowErrorCode.FLOW_TASK_ID_NOT_EXISTED);
		}
		ApprovalNodeConfigDto approvalNodeConfig = flowProjectConfigCacheRepository.getApprovalNodeConfig(flowTask);
		if (approvalNodeConfig != null && approvalNodeConfig.getAllowAddSignUsers() != null) {
			return approvalNodeConfig.getAllowAddSignUsers();
		}
		return Collections.emptyList();
	}

	/**
	 * A missing node config is rejected outright, but a node whose allow list is empty or null
	 * accepts any signers. Otherwise every requested id must be in the list. For example, with
	 * allowed {5,6}, a request for [5,7] fails on 7, and an empty request passes because
	 * containsAll of nothing is true.
	 */
	private void checkAddSign(FlowTaskWithProject flowTask, List<Long> assigneeUserIds) {
		 ApprovalNodeConfigDto approvalNodeConfigDto = flowProjectConfigCacheRepository.getApprovalNodeConfig(flowTask);
		if (null == approvalNodeConfigDto) {
			logger.warn("approvalNodeConfigDto not found for flow task [{}]", flowTask.getId());

			throw new BaseI18nException(FlowErrorCode.FLOW_TASK_ADD_ASSIGNEE_USER_NOT_IN);
		}
		List<IdNameDto> allowAssigneeUserIds = approvalNodeConfigDto.getAllowAddSignUsers();
		if (CollectionUtils.isEmpty(allowAssigneeUserIds)) {
			return;
		}
		Set<Long> userIdSet = allowAssigneeUserIds.stream().map(IdNameDto::getId).collect(Collectors.toSet());
		if (!userIdSet.containsAll(assigneeUserIds)) {
			throw new BaseI18nException(FlowErrorCode.FLOW_TASK_ADD_ASSIGNEE_USER_NOT_IN);
		}
		logger.info("加签校验成功：{}", assigneeUserIds);
	}

	/* 退回到指定环节 */
	@Override
	public void rollbackTaskToSpecial(FlowTaskTargetNodeDto dto) {
		// Rolls the task back to a chosen node, gated by assigneeRollbackTo for both permission
		// and opinion; the target node comes from the DTO.
		FlowTaskWithProject flowTask = getRunningFlowTaskWithProject(dto.getFlowTaskId());
		checkOperatePermitThrowException(flowTask, ApprovalNodeConfigDto::getAssigneeRollbackTo);
		opinionVerification(dto, OpinionCheckActionDto::getAssigneeRollbackTo);
		flowEngineService.rollbackTaskToSpecial(flowTask.getTaskId(), dto);
		OpinionUtils.savaSelfOpinion(opinionAssociationService, dto.getOpinion(), dto.getSavaOpinion());
	}

	@Override
	public void adminRollbackTaskToSpecial(FlowTaskAdminTargetNodeDto dto) {
		// Admin rollback to a chosen node requires only a running task.
		FlowTaskWithProject flowTask = getRunningFlowTaskWithProject(dto.getFlowTaskId());
		flowEngineService.rollbackTaskToSpecial(flowTask.getTaskId(), dto);
	}

	/* 撤回上一个环节 */
	@Override
	public void rollbackTaskToPrev(FlowTaskActionDto dto) {
		// Rolls back to the previous node, using the assigneeRollbackPrev flag for permission and
		// for the opinion selector.
		FlowTaskWithProject flowTask = getRunningFlowTaskWithProject(dto.getFlowTaskId());
		checkOperatePermitThrowException(flowTask, ApprovalNodeConfigDto::getAssigneeRollbackPrev);
		opinionVerification(dto, OpinionCheckActionDto::getAssigneeRollbackPrev);
		flowEngineService.rollbackTaskToPrev(flowTask.getTaskId(), dto);
		OpinionUtils.savaSelfOpinion(opinionAssociationService, dto.getOpinion(), dto.getSavaOpinion());
	}

	@Override
	public void adminRollbackTaskToPrev(FlowTaskAdminActionDto dto) {
		// Admin rollback to the previous node requires only a running task.
		FlowTaskWithProject flowTask = getRunningFlowTaskWithProject(dto.getFlowTaskId());
		flowEngineService.rollbackTaskToPrev(flowTask.getTaskId(), dto);
	}

	/* 撤回到发起环节 */
	@Override
	public void rollbackTaskToStart(FlowTaskActionDto dto) {
		// Rolls the instance back to its start node, gated by assigneeRollbackStart for both
		// permission and opinion.
		FlowTaskWithProject flowTask = getRunningFlowTaskWithProject(dto.getFlowTaskId());
		checkOperatePermitThrowException(flowTask, ApprovalNodeConfigDto::getAssigneeRollbackStart);
		opinionVerification(dto, OpinionCheckActionDto::getAssigneeRollbackStart);
		flowEngineService.rollbackTaskToStart(flowTask.getTaskId(), dto);
		OpinionUtils.savaSelfOpinion(opinionAssociationService, dto.getOpinion(), dto.getSavaOpinion());
	}

	@Override
	public void adminRollbackTaskToStart(FlowTaskAdminActionDto dto) {
		// Admin rollback to the start node requires only a running task.
		FlowTaskWithProject flowTask = getRunningFlowTaskWithProject(dto.getFlowTaskId());
		flowEngineService.rollbackTaskToStart(flowTask.getTaskId(), dto);
	}

	/* 跳转环节 */
	@Override
	public List<KeyNameVo> getAllowJumpNodes(long id) {
		// Requires a running task but no permission. It asks the engine for the nodes that can be
		// jumped to from this task's node, identified by instance, project and node key.
		FlowTaskWithProject flowTaskWithProject = getRunningFlowTaskWithProject(id);
		return flowEngineService.getAllowJumpNodes(
				flowTaskWithProject.getFlowInstanceId(), flowTaskWithProject.getFlowProjectId(), flowTaskWithProject.getNodeKey()
		);
	}

	@Override
	public List<KeyNameVo> getAllowRollbackNodes(long id) {
		// Lists rollback targets in the same way as getAllowJumpNodes, also without a permission
		// check.
		FlowTaskWithProject flowTaskWithProject = getRunningFlowTaskWithProject(id);
		return flowEngineService.getAllowRollbackNodes(
				flowTaskWithProject.getFlowInstanceId(), flowTaskWithProject.getFlowProjectId(), flowTaskWithProject.getNodeKey()
		);
	}

	@Override
	public void jumpTask(FlowTaskTargetNodeDto dto) {
		// Jumps to the node named in the DTO, gated by assigneeJump for both permission and
		// opinion.
		FlowTaskWithProject flowTask = getRunningFlowTaskWithProject(dto.getFlowTaskId());
		checkOperatePermitThrowException(flowTask, ApprovalNodeConfigDto::getAssigneeJump);
		opinionVerification(dto, OpinionCheckActionDto::getAssigneeJump);
		flowEngineService.jump(flowTask.getTaskId(), dto);
		OpinionUtils.savaSelfOpinion(opinionAssociationService, dto.getOpinion(), dto.getSavaOpinion());
	}

	@Override
	public void adminJumpTask(FlowTaskAdminTargetNodeDto dto) {
		// Admin jump requires only a running task.
		FlowTaskWithProject flowTask = getRunningFlowTaskWithProject(dto.getFlowTaskId());
		flowEngineService.jump(flowTask.getTaskId(), dto);
	}

	/* 转办 */
	@Override
	public List<IdNameDto> allowTransferUsers(long id) {
		// Returns the node's allowed transfer targets, or an empty list when the node has no
		// config or no list; the task may be in any status.
		FlowTaskWithProject flowTask = flowTaskService.getFlowTaskWithProject(id);
		if (flowTask == null) {
			throw new BaseI18nException(FlowErrorCode.FLOW_TASK_ID_NOT_EXISTED);
		}
		ApprovalNodeConfigDto approvalNodeConfig = flowProjectConfigCacheRepository.getApprovalNodeConfig(flowTask);
		if (approvalNodeConfig != null && approvalNodeConfig.getAllowTransferUsers() != null) {
			return approvalNodeConfig.getAllowTransferUsers();
		}
		return Collections.emptyList();
	}

	@Override
	public void transferTaskInstance(FlowTaskTransferDto dto) {
		// The checks run in order: running status, the assigneeChange permission, the
		// allowed-target check, then the opinion rule. The engine then moves the task to the new
		// assignee.
		FlowTaskWithProject runningFlowTask = getRunningFlowTaskWithProject(dto.getFlowTaskId());
		checkOperatePermitThrowException(runningFlowTask, ApprovalNodeConfigDto::getAssigneeChange);
		checkTransferTaskInstance(runningFlowTask, dto.getNewAssigneeUserId());
		opinionVerification(dto, OpinionCheckActionDto::getAssigneeChange);
		flowEngineService.transferTaskInstance(runningFlowTask, dto);
		OpinionUtils.savaSelfOpinion(opinionAssociationService, dto.getOpinion(), dto.getSavaOpinion());
	}

	/**
	 * 抄送.
	 *
	 * @param id the id
	 * @return the list
	 */
	@Override
	public List<IdNameDto> allowCcUsers(long id) {
		// Returns the node's allowed CC recipients, or an empty list when there is no config or no
		// list.
		FlowTaskWithProject flowTask = flowTaskService.getFlowTaskWithProject(id);
		if (Objects.isNull(flowTask)) {
			throw new BaseI18nException(FlowErrorCode.FLOW_TASK_ID_NOT_EXISTED);
		}
		ApprovalNodeConfigDto approvalNodeConfigDto = flowProjectConfigCacheRepository.getApprovalNodeConfig(flowTask);
		if (approvalNodeConfigDto == null || approvalNodeConfigDto.getAllowCcUsers() == null) {
			return Collections.emptyList();
		}
		return approvalNodeConfigDto.getAllowCcUsers();
	}

	/**
	 * Cc to users.
	 *
	 * @param dto the dto
	 */
	@Override
	public void ccToUsers(FlowTaskCcDto dto) {
		// The CC note plays the role of the opinion: it is copied into a FlowTaskActionDto for the
		// assigneeCc opinion rule, and saved as the caller's opinion after the engine call.
		FlowTaskWithProject runningFlowTask = getRunningFlowTaskWithProject(dto.getFlowTaskId());
		checkOperatePermitThrowException(runningFlowTask, ApprovalNodeConfigDto::getAssigneeCc);
		checkCcTaskInstance(runningFlowTask, dto.getUsers());
		FlowTaskActionDto flowTaskActionDto = new FlowTaskActionDto();
		flowTaskActionDto.setFlowTaskId(dto.getFlowTaskId());
		flowTaskActionDto.setOpinion(dto.getNote());
		opinionVerification(flowTaskActionDto, OpinionCheckActionDto::getAssigneeCc);
		flowEngineService.ccTask(runningFlowTask, dto);
		OpinionUtils.savaSelfOpinion(opinionAssociationService, dto.getNote(), dto.getSavaOpinion());
	}

	/**
	 * A missing node config is rejected, and an empty allow list accepts any recipients. Otherwise
	 * each recipient is looked up with List.contains, so a match depends on IdNameDto.equals
	 * rather than on comparing ids as the transfer and add-sign checks do. The first recipient not
	 * found throws FLOW_TASK_CC_USER_NOT_IN.
	 */
	private void checkCcTaskInstance(FlowTaskWithProject flowTask, List<IdNameDto> ccUsers) {
		ApprovalNodeConfigDto approvalNodeConfigDto = flowProjectConfigCacheRepository.getApprovalNodeConfig(flowTask);
		if (null == approvalNodeConfigDto) {
			throw new BaseI18nException(FlowErrorCode.FLOW_TASK_CC_USER_NOT_IN);
		}
		List<IdNameDto> allowCcUsers = approvalNodeConfigDto.getAllowCcUsers();
		if (CollectionUtils.isEmpty(allowCcUsers)) {
			return;
		}
		ccUsers.forEach(user -> {
			if (!allowCcUsers.contains(user)) {
				throw new BaseI18nException(FlowErrorCode.FLOW_TASK_CC_USER_NOT_IN);
			}
		});
	}

	@Override
	public void adminCompleteTask(FlowTaskAdminActionDto dto) {
		// Admin approval requires only a running task and reuses the same engine path as
		// completeTask.
		FlowTaskWithProject flowTask = getRunningFlowTaskWithProject(dto.getFlowTaskId());
		doCompleteTask(flowTask, dto);
	}

	@Override
	public void adminRejectTask(FlowTaskAdminActionDto dto) {
		// Admin rejection requires only a running task and reuses the same engine path as
		// rejectTask.
		FlowTaskWithProject flowTask = getRunningFlowTaskWithProject(dto.getFlowTaskId());
		doRejectTask(flowTask, dto);
	}

	@Override
	public void adminTransferTaskInstance(FlowTaskAdminTransferDto dto) {
		// Admin transfer still enforces the node's allowed transfer targets, but skips the
		// permission and opinion checks.
		FlowTaskWithProject runningFlowTask = getRunningFlowTaskWithProject(dto.getFlowTaskId());
		checkTransferTaskInstance(runningFlowTask, dto.getNewAssigneeUserId());
		flowEngineService.transferTaskInstance(runningFlowTask, dto);
	}

	@Override
	public void changeDueTime(FlowTaskChangeDueTimeDto dto) {
		// A new due time already in the past is rejected before the task is even loaded. No
		// permission check is made.
		if (dto.getNewDueTime() != null && dto.getNewDueTime().before(new Date())) {
			throw new BaseI18nException(FlowErrorCode.DUE_TIME_BEFORE_NOW);
		}
		FlowTask flowTask = getRunningFlowTask(dto.getFlowTaskId());
		// A null new due time is stored as FlowConstant.EMPTY_MAX_TIME instead of null.
		if (dto.getNewDueTime() == null) {
			flowTask.setDueTime(FlowConstant.EMPTY_MAX_TIME);
		} else {
			flowTask.setDueTime(dto.getNewDueTime());
		}
		// Persists the loaded task with only the due time changed in memory.
		flowTaskService.modifyFlowTask(flowTask);
	}

	/**
	 * A missing node config is rejected, and an empty allow list accepts any target. Otherwise the
	 * target must equal one entry's id by Long.equals. A null newAssigneeUserId therefore matches
	 * no entry in a non-empty list.
	 */
	private void checkTransferTaskInstance(FlowTaskWithProject flowTask, Long newAssigneeUserId) {
		ApprovalNodeConfigDto approvalNodeConfigDto = flowProjectConfigCacheRepository.getApprovalNodeConfig(flowTask);
		if (null == approvalNodeConfigDto) {
			logger.warn("approvalNodeConfigDto找不到");
			throw new BaseI18nException(FlowErrorCode.FLOW_TASK_TRANSFER_USER_NOT_IN);
		}
		List<IdNameDto> allowTransferUsers = approvalNodeConfigDto.getAllowTransferUsers();
		if (CollectionUtils.isEmpty(allowTransferUsers)) {
			return;
		}
		if (allowTransferUsers.stream().noneMatch(user -> user.getId().equals(newAssigneeUserId))) {
			throw new BaseI18nException(FlowErrorCode.FLOW_TASK_TRANSFER_USER_NOT_IN);
		}
	}

	@Override
	public List<FlowTaskInfoVo> listFlowTaskInfo(FlowTaskInfoListDto dto) {
		// Loads matching tasks with their business keys. Variables are fetched only when
		// loadAllVar is TRUE or loadVarKeys is non-empty; otherwise the cheaper branch at the end
		// is taken.
		var tasks = flowTaskService.listFlowTaskWithBusinessKey(FlowTaskQuery.fromFlowTaskInfoListDto(dto));
		if (tasks.isEmpty()) {
			return Collections.emptyList();
		}
		boolean loadAllVar = Boolean.TRUE.equals(dto.getLoadAllVar());
		// 如果不加载变量,则不需要加载流程数据以及流程变量信息.
		if (loadAllVar || !CollectionUtils.isEmpty(dto.getLoadVarKeys())) {
			// Distinct instance ids, so each instance's variables are read once even when several
			// tasks share it.
			Set<Long> flowInstanceIds = tasks.stream().map(FlowTask::getFlowInstanceId).collect(Collectors.toSet());
			Set<Long> notHandleFlowInstanceIds = new HashSet<>();
			// 批量查询需要的流程实例,根据流程信息判断是从历史中获取还是从执行表获取.
			List<FlowInstance> flowInstances = flowInstanceService.batchGetFlowInstance(flowInstanceIds);
			List<Long> finFlowInstanceIds = new ArrayList<>();
			Map<Long, String> flowToProcessMap = MapUtil.newHashMap(flowInstances.size());
			Map<String, Long> processToFlowMap = MapUtil.newHashMap(flowInstances.size());
			// Every instance goes into notHandleFlowInstanceIds and both id maps; finished ones
			// are also listed in finFlowInstanceIds. Those are removed from the pending set below,
			// leaving only unfinished instances for the engine.
			for (var flowInstance : flowInstances) {
				if (flowInstance.alreadyFinish()) {
					finFlowInstanceIds.add(flowInstance.getId());
				}
				notHandleFlowInstanceIds.add(flowInstance.getId());
				flowToProcessMap.put(flowInstance.getId(), flowInstance.getProcessInstanceId());
				processToFlowMap.put(flowInstance.getProcessInstanceId(), flowInstance.getId());
			}
			// Sized from the requested instance ids and keyed by flow instance id, which is what
			// toFlowTaskInfoVo looks up.
			Map<Long, Map<String, Object>> varMaps = MapUtil.newHashMap(flowInstanceIds.size());
			// A null filter asks both sources for all variables; otherwise only the named keys are
			// returned.
			Set<String> filterVarNames = loadAllVar ? null : dto.getLoadVarKeys();
			// 查询已经结束的流程
			if (!finFlowInstanceIds.isEmpty()) {
				// Finished instances are removed from the pending set and read from history, keyed
				// by flow instance id.
				finFlowInstanceIds.forEach(notHandleFlowInstanceIds::remove);
				varMaps.putAll(flowHisService.getVariableMapByFlowInstanceIds(finFlowInstanceIds, filterVarNames));
			}
			// 查询未结束的流程
			if (!notHandleFlowInstanceIds.isEmpty()) {
				// Unfinished instances are read from the engine by process instance id, and each
				// result is mapped back through processToFlowMap. For example, flow 10 with
				// process "p1" is returned under "p1" and stored under 10.
				Set<String> processIds = notHandleFlowInstanceIds.stream().map(flowToProcessMap::get).collect(Collectors.toSet());
				flowEngineService.batchGetVarByProcessInstances(processIds, filterVarNames)
						.forEach((k, v) -> varMaps.put(processToFlowMap.get(k), v));
			}
			// 合并数据
			List<FlowTaskInfoVo> list = tasks.stream().map(t -> t.toFlowTaskInfoVo(varMaps)).collect(Collectors.toList());
			// Extended fields and the edit/approve flags are added after the variables are merged
			// in.
			setExtInfo(list);
			return list;
		} else {
			// No variables are requested, so tasks are converted directly without touching
			// instances or history.
			List<FlowTaskInfoVo> list = tasks.stream().map(FlowTaskWithBusinessKey::toFlowTaskInfoVo).collect(Collectors.toList());
			setExtInfo(list);
			return list;
		}
	}

	@Override
	public Page<FlowTaskInfoVo> pageFlowTaskInfo(FlowTaskInfoPageDto dto) {
		// Converts the page DTO into a query and reuses the shared count-then-page helper with the
		// plain info conversion.
		var query = FlowTaskQuery.fromFlowTaskInfoPageDto(dto);
		return pageQueryFlowTask(query, dto, FlowTaskWithBusinessKey::toFlowTaskInfoVo);
	}

	@Override
	public Page<FlowTaskDueVo> pageDueFlowTask(FlowTaskDuePageDto dto) {
		var query = FlowTaskQuery.fromFlowTaskDuePageDto(dto);
		// Read once so every row's due state is computed against the same instant.
		long now = System.currentTimeMillis();
		return pageQueryFlowTask(query, dto, t -> t.toFlowTaskDueVo(now));
	}

	/**
	 * Counts first and skips the page query when nothing matches; that empty page reports page 0
	 * rather than the requested page. Otherwise it fetches one page, maps each row with
	 * toVoFunction, enriches the rows through setExtInfo, and returns them with the total count.
	 */
	private <R extends FlowTaskBaseVo> Page<R> pageQueryFlowTask(FlowTaskQuery query, PageParam pageParam, Function<FlowTaskWithBusinessKey, R> toVoFunction) {
		long count = flowTaskService.countFlowTaskWithBusinessKey(query);
		if (count < 1) {
			return new Page<>(0, pageParam.getPageSize(), 0L, Collections.emptyList());
		}
		var tasks = flowTaskService.pageQueryFlowTaskWithBusinessKey(query, pageParam);
		var list = tasks.stream().map(toVoFunction).collect(Collectors.toList());
		setExtInfo(list);
		return new Page<>(pageParam.getCurrent(), pageParam.getPageSize(), count, list);
	}

	@Override
	public Page<MdmFlowTaskInfoVo> pageMdmFlowTaskInfo(MdmFlowTaskInfoPageDto dto) {
		// Only MY_TODO and MY_PROCESSED are served. MY_TODO sets the approver to the caller and
		// replaces any requested status with RUNNING. MY_PROCESSED sets the acting user to the
		// caller and keeps the requested statuses if any were given.
		Long requestUserId=ServiceContext.getContext().getRequestUserId();
		if (MdmFlowTaskQueryTypeEnum.MY_TODO.getCode().equals(dto.getQueryType())){  // 我的待办
			dto.setApproveUserId(requestUserId);
			//列表展示 taskStatus=RUNNING
			dto.setStatus(List.of(FlowTaskStatus.RUNNING));
		}else if (MdmFlowTaskQueryTypeEnum.MY_PROCESSED.getCode().equals(dto.getQueryType())){  //我的已办
			dto.setActionUserId(requestUserId);
			List<FlowTaskStatus> statusList = dto.getStatus();
			if (CollectionUtils.isEmpty(statusList)){
				// Default for "processed": every finishing status listed here, so RUNNING tasks
				// are excluded unless the caller asked for them.
				statusList = Arrays.asList(FlowTaskStatus.CANCEL_FLOW,FlowTaskStatus.COMPLETED,FlowTaskStatus.REJECTED,FlowTaskStatus.WAIVER,
						FlowTaskStatus.ROLLBACK_PREV,FlowTaskStatus.ROLLBACK_START,FlowTaskStatus.ROLLBACK,FlowTaskStatus.JUMPED,FlowTaskStatus.ADD_PREV_NODE);
			}
			dto.setStatus(statusList);
		}else {
			// Any other query type returns an empty page with current set to 0, without querying.
			return new Page<>(0,dto.getPageSize(),0L,Collections.emptyList());
		}
		// The count uses a query built from the adjusted DTO, while the rows below come from
		// pageQueryMdmFlowTaskWithBusinessKey, which takes the DTO itself.
		var query = FlowTaskQuery.fromMdmFlowTaskInfoPageDto(dto);
		long count = flowTaskService.countFlowTaskWithBusinessKey(query);
		if (count < 1) {
			return new Page<>(0, dto.getPageSize(), 0L, Collections.emptyList());
		}
		var tasks = flowTaskService.pageQueryMdmFlowTaskWithBusinessKey(dto);
		Page<MdmFlowTaskInfoVo> page = new Page<>(dto.getCurrent(), dto.getPageSize(), count,
				tasks.stream().map(FlowTaskWithBusinessKey::toMdmFlowTaskInfoVo).collect(Collectors.toList()));
		// Enriches the page's list in place, so the returned page already carries extended fields
		// and flags.
		setExtInfo(page.getDatas());
		return page;
	}

	// 设置扩展字段
	private void setExtInfo(List<? extends FlowTaskBaseVo> flowTaskInfoVos) {
		// Attaches extended fields per flow instance and sets enableEdit and enableApproval on
		// each view object in place. A RUNNING task flagged reSubmit is editable but not
		// approvable; other RUNNING tasks are approvable but not editable; any other status gets
		// both flags false. Null or empty input returns at once.
		if (flowTaskInfoVos == null || flowTaskInfoVos.isEmpty()) {
			return;
		}
		// Instance ids are deduplicated so the two batch lookups fetch each instance's rows once.
		Set<Long> flowInstanceIds = flowTaskInfoVos.stream().map(FlowTaskBaseVo::getFlowInstanceId).collect(Collectors.toSet());

		/* 查询扩展字段与扩展数组字段 */
		List<FlowInstanceExt> extList = flowInstanceService.getExtFieldsByFlowInstanceIds(flowInstanceIds);
		// 如果是多选字段,一行数据多条记录,框架这边统一定义到一个扩展字段里面
		Map<Long, List<FlowInstanceExtArray>> extArrayMap = flowInstanceService.getExtArrayFieldsByFlowInstanceIds(flowInstanceIds)
				.stream().collect(Collectors.groupingBy(FlowInstanceExtArray::getFlowInstanceId));
		// Array-field rows are grouped by instance and folded into that instance's ext DTO, and
		// the first row wins if two ext rows share an instance. A view whose instance has no ext
		// row gets null extFields.
		Map<Long, FlowInstanceExtDto> extMap = extList.stream()
				.collect(Collectors.toMap(FlowInstanceExt::getFlowInstanceId, e -> e.toFlowInstanceExtDto(extArrayMap.get(e.getFlowInstanceId())), (a, b) -> a));
		/* 设置扩展字段信息 */
		flowTaskInfoVos.forEach(flowTaskInfoVo ->{
			flowTaskInfoVo.setExtFields(extMap.get(flowTaskInfoVo.getFlowInstanceId()));
			if(FlowTaskStatus.RUNNING.equals(flowTaskInfoVo.getStatus()) && Boolean.TRUE.equals(flowTaskInfoVo.getReSubmit())){
				flowTaskInfoVo.setEnableEdit(Boolean.TRUE);
				flowTaskInfoVo.setEnableApproval(Boolean.FALSE);
			}else if(FlowTaskStatus.RUNNING.equals(flowTaskInfoVo.getStatus())){
				flowTaskInfoVo.setEnableEdit(Boolean.FALSE);
				flowTaskInfoVo.setEnableApproval(Boolean.TRUE);
			}else{
				flowTaskInfoVo.setEnableEdit(Boolean.FALSE);
				flowTaskInfoVo.setEnableApproval(Boolean.FALSE);
			}
		});
	}

	@Override
	public FlowTaskInfoVo getFlowTaskInfo(long id) {
		// Loads the task with its business key and enforces view permission through
		// FlowDataHelperService before building the view.
		FlowTaskWithBusinessKey flowTask = flowTaskService.getFlowTaskWithBusinessKey(id);
		if (flowTask == null) {
			throw new BaseI18nException(FlowErrorCode.FLOW_TASK_ID_NOT_EXISTED);
		}
		flowDataHelperService.validateViewPermission(flowTask);
		FlowTaskInfoVo flowTaskInfoVo = flowTask.toFlowTaskInfoVo();
		ApprovalNodeConfigDto approvalNodeConfig = flowProjectConfigCacheRepository.getApprovalNodeConfig(flowTask);
		// Form view configs come from the node config, with an empty list when the node has no
		// config or no view configs.
		if (approvalNodeConfig != null && approvalNodeConfig.getFormViewConfigs() != null) {
			flowTaskInfoVo.setFormViewConfigs(approvalNodeConfig.getFormViewConfigs());
		} else {
			flowTaskInfoVo.setFormViewConfigs(Collections.emptyList());
		}
		setExtInfo(Collections.singletonList(flowTaskInfoVo));
		return flowTaskInfoVo;
	}

	@Override
	public FlowTaskAllowActionVo getFlowTaskWithAllowAction(long id) {
		// The caller's id comes from ServiceContext; a missing id is reported as UNKNOWN_ERROR
		// rather than as a permission error.
		Long userId = ServiceContext.getContext().getRequestUserId();
		if (userId == null) {
			throw new BaseI18nException(FlowErrorCode.UNKNOWN_ERROR);
		}
		return getFlowTaskWithAllowActionForUser(id, userId);
	}

	@Override
	public FlowTaskAllowActionVo getFlowTaskWithAllowActionForUser(long id, long userId) {
		// Builds the action menu a given user may see for one task. The task must exist and be
		// viewable, and the result depends on the instance status, the task status and the user's
		// role. Form view configs, the instance code, the extended fields, the common-opinion flag
		// and the added-node flag are set whatever the status.
		FlowTaskWithBusinessKey flowTask = flowTaskService.getFlowTaskWithBusinessKey(id);
		if (flowTask == null) {
			throw new BaseI18nException(FlowErrorCode.FLOW_TASK_ID_NOT_EXISTED);
		}
		flowDataHelperService.validateViewPermission(flowTask);

		FlowTaskAllowActionVo vo = flowTask.toFlowTaskAllowActionVo();
		FlowInstance flowInstance = flowInstanceService.getFlowInstance(flowTask.getFlowInstanceId());
		GlobalConfigDto globalConfig = flowProjectConfigCacheRepository.getGlobalConfig(flowInstance.getFlowProjectId());
		ApprovalNodeConfigDto approvalNodeConfig = flowProjectConfigCacheRepository.getApprovalNodeConfig(flowTask);
		// isAssignee compares against the task's current assignee, while isOldAssignee is answered
		// per instance and user rather than per task.
		boolean isAssignee = flowTask.getAssigneeUserId().equals(userId);
		boolean isOldAssignee = flowTaskService.isOldAssignee(flowTask.getFlowInstanceId(), userId);
		// A running task in a running instance gets the full menu. For a finished task only
		// withdrawal is considered, and a suspended instance can offer only resume.
		if (FlowInstanceStatus.RUNNING.equals(flowInstance.getStatus())) {
			if (FlowTaskStatus.RUNNING.equals(flowTask.getStatus())) {
				calRunningTaskAllowAction(isOldAssignee, vo, flowInstance, globalConfig, approvalNodeConfig, userId, isAssignee);
			} else {
				// Withdrawal is offered only to an old assignee, and only when four conditions
				// hold: the node enables finAssigneeCancelAction, the task ended COMPLETED,
				// REJECTED or WAIVER, and the sign type is not FlowConstant.SIGN_TYPE_SINGER_SIGN.
				// The flag then takes whatever stillAtTaskNode reports for the task.
				if (isOldAssignee && approvalNodeConfig != null && Boolean.TRUE.equals(approvalNodeConfig.getFinAssigneeCancelAction())
				&& Set.of(FlowTaskStatus.COMPLETED, FlowTaskStatus.REJECTED, FlowTaskStatus.WAIVER).contains(flowTask.getStatus())
				&& !FlowConstant.SIGN_TYPE_SINGER_SIGN.equals(approvalNodeConfig.getSignType())) {
					boolean exited = flowEngineService.stillAtTaskNode(flowTask.getTaskId());
					vo.setFinAssigneeCancelAction(exited);
					vo.setFinAssigneeCancelActionActionName(approvalNodeConfig.getFinAssigneeCancelActionActionName());
				}
			}
		} else if (FlowInstanceStatus.SUSPENDED.equals(flowInstance.getStatus()) && approvalNodeConfig != null) {
			// Resume is granted only to the current assignee with assigneeResume TRUE, although
			// the action name is copied for every viewer.
			vo.setAssigneeResume(isAssignee && Boolean.TRUE.equals(approvalNodeConfig.getAssigneeResume()));
			vo.setAssigneeResumeActionName(approvalNodeConfig.getAssigneeResumeActionName());
		}
		if (approvalNodeConfig != null && approvalNodeConfig.getFormViewConfigs() != null) {
			vo.setFormViewConfigs(approvalNodeConfig.getFormViewConfigs());
		} else {
			vo.setFormViewConfigs(Collections.emptyList());
		}
		vo.setInstanceCode(flowInstance.getInstanceCode());
		// setExtInfo also overwrites enableEdit and enableApproval from the task status and the
		// reSubmit flag.
		setExtInfo(Collections.singletonList(vo));
		if (approvalNodeConfig != null) {
			vo.setCommonApprovalOpinion(Boolean.TRUE.equals(approvalNodeConfig.getCommonApprovalOpinion()));
		}
		// The task counts as an added node when its node key appears among the nodes added to its
		// instance.
		vo.setAddNode(
				flowInstanceService.listAddNodes(flowTask.getFlowInstanceId()).stream().anyMatch(n -> n.getNodeKey().equals(flowTask.getNodeKey())));
		return vo;
	}

	/**
	 * allowComment comes from the global config for every viewer, and is set before the
	 * null-config return. Starter flags come from the global config when the node's
	 * useGlobalStarterConfig is TRUE, otherwise from the node. Old assignees get the urge action,
	 * and the current assignee gets the whole assignee set. Roles stack, so a starter who is also
	 * the assignee gets both groups. Each flag is true only for Boolean.TRUE, so null config
	 * values read as false.
	 */
	private void calRunningTaskAllowAction(boolean isOldAssignee, FlowTaskAllowActionVo vo,
										   FlowInstance flowInstance, GlobalConfigDto globalConfig, ApprovalNodeConfigDto approvalNodeConfig, long userId, boolean isAssignee) {
		// The boxed startUserId is compared with the unboxed userId through Long.equals, after
		// autoboxing.
		boolean isStarter = flowInstance.getStartUserId().equals(userId);
		vo.setAllowComment(Boolean.TRUE.equals(globalConfig.getAllowComment()));
		if (approvalNodeConfig == null) {
			return;
		}
		if (isStarter) {
			if (Boolean.TRUE.equals(
					approvalNodeConfig.getUseGlobalStarterConfig())) {
				vo.setStarterUrge(Boolean.TRUE.equals(globalConfig.getStarterUrge()));
				vo.setStarterUrgeActionName(globalConfig.getStarterUrgeActionName());
				vo.setStarterCancel(Boolean.TRUE.equals(globalConfig.getStarterCancel()));
				vo.setStarterCancelActionName(globalConfig.getStarterCancelActionName());
				vo.setStarterRollback(Boolean.TRUE.equals(globalConfig.getStarterRollback()));
				vo.setStarterRollbackActionName(globalConfig.getStarterRollbackActionName());
			} else {
				vo.setStarterUrge(Boolean.TRUE.equals(approvalNodeConfig.getStarterUrge()));
				vo.setStarterUrgeActionName(approvalNodeConfig.getStarterUrgeActionName());
				vo.setStarterCancel(Boolean.TRUE.equals(approvalNodeConfig.getStarterCancel()));
				vo.setStarterCancelActionName(approvalNodeConfig.getStarterCancelActionName());
				vo.setStarterRollback(Boolean.TRUE.equals(approvalNodeConfig.getStarterRollback()));
				vo.setStarterRollbackActionName(approvalNodeConfig.getStarterRollbackActionName());
			}
		}

		if (isOldAssignee) {
			vo.setFinAssigneeUrge(Boolean.TRUE.equals(approvalNodeConfig.getFinAssigneeUrge()));
			vo.setFinAssigneeUrgeActionName(approvalNodeConfig.getFinAssigneeUrgeActionName());
		}

		if (isAssignee) {
			vo.setAssigneeApprove(Boolean.TRUE.equals(approvalNodeConfig.getAssigneeApprove()));
			vo.setAssigneeApproveActionName(approvalNodeConfig.getAssigneeApproveActionName());
			vo.setAssigneeReject(Boolean.TRUE.equals(approvalNodeConfig.getAssigneeReject()));
			vo.setAssigneeRejectActionName(approvalNodeConfig.getAssigneeRejectActionName());
			vo.setAssigneeCancel(Boolean.TRUE.equals(approvalNodeConfig.getAssigneeCancel()));
			vo.setAssigneeCancelActionName(approvalNodeConfig.getAssigneeCancelActionName());
			vo.setAssigneeAdd(Boolean.TRUE.equals(approvalNodeConfig.getAssigneeAdd()));
			vo.setAssigneeAddActionName(approvalNodeConfig.getAssigneeAddActionName());
			vo.setAssigneeAddNode(Boolean.TRUE.equals(approvalNodeConfig.getAssigneeAddNode()));
			vo.setAssigneeAddNodeActionName(approvalNodeConfig.getAssigneeAddNodeActionName());
			vo.setAssigneeChange(Boolean.TRUE.equals(approvalNodeConfig.getAssigneeChange()));
			vo.setAssigneeChangeActionName(approvalNodeConfig.getAssigneeChangeActionName());
			vo.setAssigneeJump(Boolean.TRUE.equals(approvalNodeConfig.getAssigneeJump()));
			vo.setAssigneeJumpActionName(approvalNodeConfig.getAssigneeJumpActionName());
			vo.setAssigneePause(Boolean.TRUE.equals(approvalNodeConfig.getAssigneePause()));
			vo.setAssigneePauseActionName(approvalNodeConfig.getAssigneePauseActionName());
			vo.setAssigneeRollbackPrev(Boolean.TRUE.equals(approvalNodeConfig.getAssigneeRollbackPrev()));
			vo.setAssigneeRollbackPrevActionName(approvalNodeConfig.getAssigneeRollbackPrevActionName());
			vo.setAssigneeRollbackStart(
					Boolean.TRUE.equals(approvalNodeConfig.getAssigneeRollbackStart()));
			vo.setAssigneeRollbackStartActionName(approvalNodeConfig.getAssigneeRollbackStartActionName());
			vo.setAssigneeRollbackTo(Boolean.TRUE.equals(approvalNodeConfig.getAssigneeRollbackTo()));
			vo.setAssigneeRollbackToActionName(approvalNodeConfig.getAssigneeRollbackToActionName());
			vo.setAssigneeStarterFill(Boolean.TRUE.equals(approvalNodeConfig.getAssigneeStarterFill()));
			vo.setAssigneeStarterFillActionName(approvalNodeConfig.getAssigneeStarterFillActionName());
			vo.setAssigneeCc(Boolean.TRUE.equals(approvalNodeConfig.getAssigneeCc()));
			vo.setAssigneeCcActionName(approvalNodeConfig.getAssigneeCcActionName());
		}
	}

	@Override
	public void signWaiver(FlowTaskActionDto dto) {
		// Unlike approval, waiving does not require a RUNNING task; it checks existence, the
		// assigneeWaiver permission and the assigneeWaiver opinion rule.
		FlowTaskWithProject flowTask = flowTaskService.getFlowTaskWithProject(dto.getFlowTaskId());
		if (flowTask == null) {
			throw new BaseI18nException(FlowErrorCode.FLOW_TASK_ID_NOT_EXISTED);
		}
		checkOperatePermitThrowException(flowTask, ApprovalNodeConfigDto::getAssigneeWaiver);
		opinionVerification(dto, OpinionCheckActionDto::getAssigneeWaiver);
		flowEngineService.signWaiver(flowTask.getTaskId(), dto);
		OpinionUtils.savaSelfOpinion(opinionAssociationService, dto.getOpinion(), dto.getSavaOpinion());
	}

	@Override
	public void adminSignWaiver(FlowTaskAdminActionDto dto) {
		// Admin waiver checks only that the task exists, then calls the same engine method.
		FlowTaskWithProject flowTask = flowTaskService.getFlowTaskWithProject(dto.getFlowTaskId());
		if (flowTask == null) {
			throw new BaseI18nException(FlowErrorCode.FLOW_TASK_ID_NOT_EXISTED);
		}
		flowEngineService.signWaiver(flowTask.getTaskId(), dto);
	}

	@Override
	public void starterUrge(FlowUrgeDto flowUrgeDto) {
		// Urges as the task starter: it collects the running tasks and their instances, then urges
		// each task separately. doFlowUrge fails the call only when no task could be urged.
		List<FlowTask> flowTasks = new ArrayList<>();
		List<FlowInstance> flowInstances = new ArrayList<>();
		prepareFlowUrge(flowUrgeDto, flowTasks, flowInstances);
		doFlowUrge(flowTasks, flowInstances, FlowUrgeType.STARTER_URGE.getType(), flowUrgeDto.getOpinion(), flowUrgeDto.getAttachmentInfoList());
	}

	@Override
	public void finAssigneeUrge(FlowUrgeDto flowUrgeDto) {
		// Same flow as starterUrge, but each node's finAssigneeUrge flag and templates decide
		// whether the task can be urged.
		List<FlowTask> flowTasks = new ArrayList<>();
		List<FlowInstance> flowInstances = new ArrayList<>();
		prepareFlowUrge(flowUrgeDto, flowTasks, flowInstances);
		doFlowUrge(flowTasks, flowInstances, FlowUrgeType.FIN_ASSIGNEE_URGE.getType(), flowUrgeDto.getOpinion(), flowUrgeDto.getAttachmentInfoList());
	}

	@Override
	public void adminUrge(FlowTaskAdminUrgeDto dto) {
		// Admin urge can target the assignee, the starter or both, with templates taken from the
		// request instead of from the node. Each chosen target needs at least one template. For
		// example, urgeStarter TRUE with a null starter list throws FLOW_TASK_URGE_TEMPLATE_EMPTY.
		boolean urgeAssignee = Boolean.TRUE.equals(dto.getUrgeAssignee());
		boolean urgeStarter = Boolean.TRUE.equals(dto.getUrgeStarter());
		boolean emptyAssigneeTemplate = urgeAssignee && (dto.getAssigneeTemplateDtoList() == null || dto.getAssigneeTemplateDtoList().isEmpty());
		boolean emptyStarterTemplate = urgeStarter && (dto.getStarterTemplateDtoList() == null || dto.getStarterTemplateDtoList().isEmpty());
		if (emptyAssigneeTemplate || emptyStarterTemplate) {
			throw new BaseI18nException(FlowErrorCode.FLOW_TASK_URGE_TEMPLATE_EMPTY);
		}
		FlowTask flowTask = getRunningFlowTask(dto.getFlowTaskId());
		FlowInstance flowInstance = flowInstanceService.getFlowInstance(flowTask.getFlowInstanceId());
		// The admin path bypasses the node's urge flags and passes adminUrge true, so the action
		// log is marked as an admin action.
		doUrge(
				flowTask,
				flowInstance,
				dto.getAssigneeTemplateDtoList(),
				dto.getStarterTemplateDtoList(),
				UrgeSourceType.ADMIN,
				urgeAssignee,
				urgeStarter,
				true, dto.getOpinion(),
				dto.getAttachmentInfoList()
		);
	}

	/**
	 * A task id takes precedence over an instance id: with a task id only that task is used if
	 * RUNNING, otherwise every RUNNING task of the instance is used. No id, or no running task,
	 * throws FLOW_TASK_NOT_RUNNING. The tasks' instances are then loaded with a status filter, and
	 * an empty result throws too. The two lists are output parameters filled for doFlowUrge.
	 */
	private void prepareFlowUrge(FlowUrgeDto flowUrgeDto,
								 List<FlowTask> flowTasks,
								 List<FlowInstance> flowInstances) {
		Long flowInstanceId = flowUrgeDto.getFlowInstanceId();
		Long flowTaskId = flowUrgeDto.getFlowTaskId();
		if (null != flowTaskId) {
			List<FlowTask> tempFlowTasks = flowTaskService.findByIdAndStatus(flowTaskId, FlowTaskStatus.RUNNING.name());
			flowTasks.addAll(tempFlowTasks);
		} else if (null != flowInstanceId) {
			List<FlowTask> tempFlowTasks = flowTaskService.findByFlowInstanceIdAndStatus(flowInstanceId, FlowTaskStatus.RUNNING.name());
			flowTasks.addAll(tempFlowTasks);
		}
		if (CollectionUtils.isEmpty(flowTasks)) {
			throw new BaseI18nException(FlowErrorCode.FLOW_TASK_NOT_RUNNING);
		}
		List<Long> flowInstanceIds = flowTasks.stream().map(FlowTask::getFlowInstanceId).collect(Collectors.toList());
		List<FlowInstance> tempFlowInstances = flowInstanceService.batchGetFlowInstanceByStatus(flowInstanceIds,
				FlowTaskStatus.RUNNING.name());
		if (CollectionUtils.isEmpty(tempFlowInstances)) {
			throw new BaseI18nException(FlowErrorCode.FLOW_TASK_NOT_RUNNING);
		}
		flowInstances.addAll(tempFlowInstances);
	}

	private void doFlowUrge(List<FlowTask> flowTasks,
							List<FlowInstance> flowInstances,
							String flowUrgeType,
							String opinion,
							List<AttachmentInfo> attachmentInfo) {
		if (flowTasks.isEmpty()) {
			return;
		}
		// Indexes the instances by id for lookup per task; Collectors.toMap without a merge
		// function throws IllegalStateException if two instances share an id.
		Map<Long, FlowInstance> flowInstanceMap = flowInstances.stream().collect(Collectors.toMap(Entity::getId, o -> o));
		Set<Long> successPushSet = new HashSet<>();
		StringBuilder stringBuilder = new StringBuilder();
		// Each task is urged on its own; a null result means success, and a string is a failure
		// reason appended to one message.
		flowTasks.forEach(task -> {
			String result = doUrgeTask(flowUrgeType, flowInstanceMap, task, opinion, attachmentInfo);
			if (result == null) {
				successPushSet.add(task.getId());
			} else {
				stringBuilder.append(result);
			}
		});
		// The call throws FLOW_PROJECT_URGE_FAIL with the joined reasons only when no task
		// succeeded. For example, 3 tasks with 1 success return quietly and the 2 reasons are
		// dropped.
		if (successPushSet.isEmpty()) {
			throw new BaseI18nException(FlowErrorCode.FLOW_PROJECT_URGE_FAIL.getCode(), stringBuilder.toString());
		}
	}

	/**
	 * Returns null on success or a user-facing reason string. The urge type picks the source, the
	 * permission flag and the templates: STARTER_URGE reads starterUrge and starterUrgeTemplate,
	 * and any other type is treated as a fin-assignee urge. Empty templates are reported before
	 * the permission flag is checked.
	 */
	private String doUrgeTask(String flowUrgeType,
							  Map<Long, FlowInstance> flowInstanceMap,
							  FlowTask task, String opinion,
							  List<AttachmentInfo> attachmentInfo) {
		FlowInstance flowInstance = flowInstanceMap.get(task.getFlowInstanceId());
		if (null == flowInstance) {
			logger.warn("找不到对应的正在运行的流程实例！id:{}, taskId:{},flowInstanceId:{}",
					task.getId(), task.getTaskId(), task.getFlowInstanceId());
			return "找不到对应的正在运行的流程实例";
		}
		// Uses the overload that takes the project id explicitly, taken from the matched instance.
		ApprovalNodeConfigDto approvalNodeConfig = flowProjectConfigCacheRepository.getApprovalNodeConfig(task, flowInstance.getFlowProjectId());
		UrgeSourceType urgeSourceType;
		Boolean canUrge;
		List<EventTemplateDto> templateDtoList;
		if (FlowUrgeType.STARTER_URGE.getType().equals(flowUrgeType)) {
			urgeSourceType = UrgeSourceType.STARTER;
			canUrge = approvalNodeConfig.getStarterUrge();
			templateDtoList = approvalNodeConfig.getStarterUrgeTemplate();
			if (templateDtoList == null || templateDtoList.isEmpty()) {
				logger.warn(
						"节点审批配置内未选择“创建人催办消息事件模板”，不能进行催办！id:{}, taskId:{},flowInstanceId:{}",
						task.getId(), task.getTaskId(), task.getFlowInstanceId()
				);
				return "节点[" + task.getNodeKey() + "]的审批配置内未填写“创建人催办消息事件编码”，不能进行催办;";
			}
		} else {
			urgeSourceType = UrgeSourceType.FIN_ASSIGNEE;
			canUrge = approvalNodeConfig.getFinAssigneeUrge();
			templateDtoList = approvalNodeConfig.getFinAssigneeUrgeTemplate();
			if (templateDtoList == null || templateDtoList.isEmpty()) {
				logger.warn(
						"节点的审批配置内未选择“已审批人催办消息事件模板”，不能进行催办！id:{}, taskId:{},flowInstanceId:{}",
						task.getId(), task.getTaskId(), task.getFlowInstanceId()
				);
				return "节点[" + task.getNodeKey() + "]的审批配置内未填写“已审批人催办消息事件编码”，不能进行催办;";
			}
		}
		// A null canUrge counts as not allowed.
		if (null != canUrge && canUrge) {
			// Only the assignee is notified (urgeAssignee true, urgeStarter false), so passing the
			// same list as the starter templates has no effect. adminUrge is false for these
			// user-initiated urges.
			doUrge(task, flowInstance, templateDtoList, templateDtoList, urgeSourceType, true, false, false, opinion, attachmentInfo);
			return null;
		} else {
			logger.warn(
					"节点的审批配置内未否勾选对应的催办操作，不能进行催办！id:{}, taskId:{},flowInstanceId:{}",
					task.getId(), task.getTaskId(), task.getFlowInstanceId()
			);
			return "节点[" + task.getNodeKey() + "]的审批配置内未否勾选对应的催办操作，不能进行催办;";
		}
	}

	/**
	 * Pushes one FLOW_URGE event per chosen target, then writes an urge log and an action log and
	 * increments the task's urge count. The event parameters are the task's engine variables plus
	 * the task itself under "flowTask". The same EventPushDto is reused, so the starter push
	 * overwrites the templates and user set by the assignee push.
	 */
	private void doUrge(FlowTask task, FlowInstance flowInstance,
						List<EventTemplateDto> assigneeTemplateDtoList,
						List<EventTemplateDto> starterTemplateDtoList,
						UrgeSourceType urgeSourceType,
						boolean urgeAssignee,
						boolean urgeStarter,
						boolean adminUrge,
						String opinion,
						List<AttachmentInfo> attachmentInfo) {
		// The engine variables are copied into a new HashMap, so adding "flowTask" does not change
		// the map returned by the engine.
		Map<String, Object> paramsMap = new HashMap<>(flowEngineService.getVariablesByTaskId(task.getTaskId()));
		paramsMap.put("flowTask", task);
		EventPushDto eventPushDto = new EventPushDto();
		eventPushDto.setTenantId(task.getTenantId());
		eventPushDto.setInstanceId(task.getAppInstanceId());
		eventPushDto.setEventCode("FLOW_URGE");
		eventPushDto.setParamsMap(paramsMap);
		StringBuilder messageTemplateCodesBuilder = new StringBuilder();
		if (urgeAssignee) {
			List<String> messageTemplateCodes = assigneeTemplateDtoList.stream().map(EventTemplateDto::getCode).collect(Collectors.toList());
			eventPushDto.setMessageTemplateCodes(messageTemplateCodes);
			eventPushDto.setUserId(task.getAssigneeUserId());
			eventPushDto.setUserName(task.getAssigneeUserName());
			frameworkEventService.pushEvent(eventPushDto);
			// Template codes are joined per target. For example, assignee codes [A,B] and starter
			// codes [C] are stored as "A,B|C".
			messageTemplateCodesBuilder.append(String.join(",", messageTemplateCodes));
		}
		if (urgeStarter) {
			List<String> messageTemplateCodes = starterTemplateDtoList.stream().map(EventTemplateDto::getCode).collect(Collectors.toList());
			eventPushDto.setMessageTemplateCodes(messageTemplateCodes);
			eventPushDto.setUserId(flowInstance.getStartUserId());
			eventPushDto.setUserName(flowInstance.getStartUserName());
			frameworkEventService.pushEvent(eventPushDto);
			// The "|" separator is added only when an assignee part was already written, so a
			// starter-only urge stores just "C".
			if (messageTemplateCodesBuilder.length() > 0) {
				messageTemplateCodesBuilder.append("|");
			}
			messageTemplateCodesBuilder.append(String.join(",", messageTemplateCodes));
		}

		FlowUrgeLog flowUrgeLog = new FlowUrgeLog();
		flowUrgeLog.setFlowInstanceId(task.getFlowInstanceId());
		flowUrgeLog.setFlowTaskId(task.getId());
		flowUrgeLog.setLogType(UrgeLogType.TASK);
		flowUrgeLog.setSourceType(urgeSourceType);
		flowUrgeLog.setTemplateCodes(messageTemplateCodesBuilder.toString());
		flowUrgeLog.setUrgeAssignee(urgeAssignee);
		// A target that was not urged is logged with FlowConstant.EMPTY_ID_VALUE and an empty name
		// instead of null.
		if (urgeAssignee) {
			flowUrgeLog.setAssigneeId(task.getAssigneeUserId());
			flowUrgeLog.setAssigneeName(task.getAssigneeUserName());
		} else {
			flowUrgeLog.setAssigneeId(FlowConstant.EMPTY_ID_VALUE);
			flowUrgeLog.setAssigneeName("");
		}
		flowUrgeLog.setUrgeStarter(urgeStarter);
		if (urgeStarter) {
			flowUrgeLog.setStarterId(flowInstance.getStartUserId());
			flowUrgeLog.setStarterName(flowInstance.getStartUserName());
		} else {
			flowUrgeLog.setStarterId(FlowConstant.EMPTY_ID_VALUE);
			flowUrgeLog.setStarterName("");
		}
		// Urging specific users is not used on this path, so the urge log records false and an
		// empty user list.
		flowUrgeLog.setUrgeSpecialUser(false);
		flowUrgeLog.setSpecialUsers("");
		flowUrgeLog.setOpinion(opinion);
		flowLogService.createFlowUrgeLog(flowUrgeLog);

		FlowLog flowLog = new FlowLog();
		// The action log is initialised from the task. adminFlag separates admin urges from
		// starter and fin-assignee urges.
		flowLog.taskInit(task);
		flowLog.setActionTime(new Date());
		flowLog.setActionType(FlowActionType.URGE_TASK);
		flowLog.setOpinion(opinion);
		flowLog.setAttachmentInfoByList(attachmentInfo);
		flowLog.setAdminFlag(adminUrge);
		flowLogService.createFlowLog(flowLog);
		// The urge counter is bumped after both logs are written.
		flowTaskService.addUrgeTimes(task.getId());
	}

	@Override
	public void suspendFlowInstance(FlowTaskActionDto dto) {
		// Suspends the task's whole instance. The task status is not checked, and permission uses
		// assigneePause. A RUNNING instance is suspended and the opinion saved; an already
		// SUSPENDED instance is left unchanged without error; any other status throws
		// FLOW_INSTANCE_STATUS_ERROR.
		FlowTaskWithProject flowTask = flowTaskService.getFlowTaskWithProject(dto.getFlowTaskId());
		checkOperatePermitThrowException(flowTask, ApprovalNodeConfigDto::getAssigneePause);
		opinionVerification(dto, OpinionCheckActionDto::getAssigneePause);
		Long flowInstanceId = flowTask.getFlowInstanceId();
		FlowInstance flowInstance = flowInstanceService.getFlowInstance(flowInstanceId);
		switch (flowInstance.getStatus()) {
			case RUNNING:
				flowEngineService.suspendProcessInstance(flowInstance, dto);
				OpinionUtils.savaSelfOpinion(opinionAssociationService, dto.getOpinion(), dto.getSavaOpinion());
				break;
			// Already suspended: a no-op, and no opinion is saved.
			case SUSPENDED:
				// nothing todo
				break;
			default:
				throw new BaseI18nException(FlowErrorCode.FLOW_INSTANCE_STATUS_ERROR);
		}
	}

	@Override
	public void activeFlowInstance(FlowTaskActionDto dto) {
		// The mirror of suspendFlowInstance, gated by assigneeResume. A SUSPENDED instance is
		// reactivated and the opinion saved; a RUNNING one is left alone; other statuses throw
		// FLOW_INSTANCE_STATUS_ERROR.
		FlowTaskWithProject flowTask = flowTaskService.getFlowTaskWithProject(dto.getFlowTaskId());
		checkOperatePermitThrowException(flowTask, ApprovalNodeConfigDto::getAssigneeResume);
		opinionVerification(dto, OpinionCheckActionDto::getAssigneeResume);
		Long flowInstanceId = flowTask.getFlowInstanceId();
		FlowInstance flowInstance = flowInstanceService.getFlowInstance(flowInstanceId);
		switch (flowInstance.getStatus()) {
			case RUNNING:
				// nothing todo
				break;
			case SUSPENDED:
				flowEngineService.activeProcessInstance(flowInstance, dto);
				OpinionUtils.savaSelfOpinion(opinionAssociationService, dto.getOpinion(), dto.getSavaOpinion());
				break;
			default:
				throw new BaseI18nException(FlowErrorCode.FLOW_INSTANCE_STATUS_ERROR);
		}
	}

	@Override
	public void cancelFlowInstance(FlowTaskActionDto dto) {
		// Cancels the task's instance through the engine, passing the opinion, variables and
		// attachments. Permission uses assigneeCancel, and neither the task status nor the
		// instance status is checked here.
		FlowTaskWithProject flowTask = flowTaskService.getFlowTaskWithProject(dto.getFlowTaskId());
		checkOperatePermitThrowException(flowTask, ApprovalNodeConfigDto::getAssigneeCancel);
		opinionVerification(dto, OpinionCheckActionDto::getAssigneeCancel);
		flowEngineService.cancelProcessInstanceByTask(flowTask, dto.getOpinion(), dto.getVariables(), dto.getAttachmentInfo());
		OpinionUtils.savaSelfOpinion(opinionAssociationService, dto.getOpinion(), dto.getSavaOpinion());
	}

	@Override
	public Map<String, Object> getVariables(GetVariablesDto dto) {
		// A missing task gives an empty map rather than an error. History is read only when both
		// the task and its instance are finished. Otherwise, or when history returns nothing,
		// variables come from the engine by task id.
		FlowTask flowTask = flowTaskService.getFlowTask(dto.getId());
		if (flowTask == null) {
			return Collections.emptyMap();
		}
		Map<String, Object> variables = Collections.emptyMap();
		if (flowTask.alreadyFinish()) {
			FlowInstance flowInstance = flowInstanceService.getFlowInstance(flowTask.getFlowInstanceId());
			if (flowInstance.alreadyFinish()) {
				variables = flowHisService.getVariableMapByFlowInstanceId(flowTask.getFlowInstanceId(), flowTask.getId());
			}
		}
		if (variables.isEmpty()) {
			variables = flowEngineService.getVariablesByTaskId(flowTask.getTaskId());
		}
		// A non-empty key set filters the result; for example, keys {a} on {a:1,b:2} give {a:1}.
		// The collect call uses a HashMap supplier, so null values survive, which Collectors.toMap
		// would reject.
		if (!dto.getKeys().isEmpty()) {
			variables = variables.entrySet().stream()
					.filter(entry -> dto.getKeys().contains(entry.getKey()))
					.collect(HashMap::new, (m, v) -> m.put(v.getKey(), v.getValue()), HashMap::putAll);
		}
		return variables;
	}

	@Override
	public void addNode(FlowTaskAddNodeDto dto) {
		// The steps run in order: running task, the assigneeAddNode permission, the opinion rule,
		// assignee resolution, the allowed-user check, then insertion before or after the node
		// according to addType. An addType matching neither constant makes no engine call, yet the
		// opinion is still saved.
		FlowTaskWithProject flowTask = getRunningFlowTaskWithProject(dto.getFlowTaskId());
		checkOperatePermitThrowException(flowTask, ApprovalNodeConfigDto::getAssigneeAddNode);

		FlowTaskActionDto flowTaskActionDto = new FlowTaskActionDto();
		flowTaskActionDto.setFlowTaskId(dto.getFlowTaskId());
		flowTaskActionDto.setOpinion(dto.getOpinion());
		opinionVerification(flowTaskActionDto, OpinionCheckActionDto::getAssigneeAddNode);
		// Must run before checkAddNode, because the check reads assigneeUsers, which this call may
		// fill from assigneeUserIds.
		calAddNodeAssignees(dto);
		checkAddNode(flowTask, dto.getAssigneeUsers().stream().map(IdNameDto::getId).collect(Collectors.toList()));
		if (FlowConstant.ADD_NODE_TYPE_PREV.equals(dto.getAddType())) {
			flowEngineService.addPrevNode(flowTask.getTaskId(), dto);
		} else if (FlowConstant.ADD_NODE_TYPE_NEXT.equals(dto.getAddType())) {
			flowEngineService.addNextNode(flowTask.getTaskId(), dto);
		}
		OpinionUtils.savaSelfOpinion(opinionAssociationService, dto.getOpinion(), dto.getSavaOpinion());
	}

	/**
	 * When assigneeUsers is empty, builds it from assigneeUserIds with names from
	 * UserHelperService, using "" for unknown ids. When both are empty it throws
	 * FLOW_TASK_ADD_NODE_USER_EMPTY. If assigneeUsers is already given, assigneeUserIds is
	 * ignored. Id order and duplicates are kept; only the name lookup set is deduplicated.
	 */
	private void calAddNodeAssignees(FlowTaskAddNodeDto dto) {
		boolean hasUser = dto.getAssigneeUsers()!=null && !dto.getAssigneeUsers().isEmpty();
		if (!hasUser) {
			boolean hasUserId = dto.getAssigneeUserIds()!=null && !dto.getAssigneeUserIds().isEmpty();
			if (!hasUserId) {
				throw new BaseI18nException(FlowErrorCode.FLOW_TASK_ADD_NODE_USER_EMPTY);
			}
			Map<Long, String> userNameMap = userHelperService.getUserNameMap(new HashSet<>(dto.getAssigneeUserIds()));
			dto.setAssigneeUsers(dto.getAssigneeUserIds().stream()
					.map(id -> new IdNameDto(id, userNameMap.getOrDefault(id, "")))
					.collect(Collectors.toList()));
		}
	}

	@Override
	public void adminAddNode(FlowTaskAdminAddNodeDto dto) {
		// Admin add-node still resolves assignee names, but skips the permission check, the
		// opinion rule and the node's allowed-user list.
		FlowTaskWithProject flowTask = getRunningFlowTaskWithProject(dto.getFlowTaskId());
		calAddNodeAssignees(dto);
		if (FlowConstant.ADD_NODE_TYPE_PREV.equals(dto.getAddType())) {
			flowEngineService.addPrevNode(flowTask.getTaskId(), dto);
		} else if (FlowConstant.ADD_NODE_TYPE_NEXT.equals(dto.getAddType())) {
			flowEngineService.addNextNode(flowTask.getTaskId(), dto);
		}
	}

	@Override
	public List<IdNameDto> allowAddNodeUsers(long id) {
		// Returns the node's allowed add-node users, or an empty list when the node has no config
		// or no list.
		FlowTaskWithProject flowTask = flowTaskService.getFlowTaskWithProject(id);
		if (flowTask == null) {
			throw new BaseI18nException(FlowErrorCode.FLOW_TASK_ID_NOT_EXISTED);
		}
		ApprovalNodeConfigDto approvalNodeConfig = flowProjectConfigCacheRepository.getApprovalNodeConfig(flowTask);
		if (approvalNodeConfig != null && approvalNodeConfig.getAllowAddNodeUsers() != null) {
			return approvalNodeConfig.getAllowAddNodeUsers();
		}
		return Collections.emptyList();
	}

	/**
	 * Same rule as checkAddSign: a missing config is rejected, an empty allow list accepts anyone,
	 * otherwise every requested id must be allowed.
	 */
	private void checkAddNode(FlowTaskWithProject flowTask, List<Long> assigneeUserIds) {
		ApprovalNodeConfigDto approvalNodeConfigDto = flowProjectConfigCacheRepository.getApprovalNodeConfig(flowTask);
		if (null == approvalNodeConfigDto) {
			logger.warn("approvalNodeConfigDto找不到");
			throw new BaseI18nException(FlowErrorCode.FLOW_TASK_ADD_NODE_USER_NOT_IN);
		}
		List<IdNameDto> allowAssigneeUserIds = approvalNodeConfigDto.getAllowAddNodeUsers();
		if (CollectionUtils.isEmpty(allowAssigneeUserIds)) {
			return;
		}
		Set<Long> userIdSet = allowAssigneeUserIds.stream().map(IdNameDto::getId).collect(Collectors.toSet());
		if (!userIdSet.containsAll(assigneeUserIds)) {
			throw new BaseI18nException(FlowErrorCode.FLOW_TASK_ADD_NODE_USER_NOT_IN);
		}
	}

	/**
	 * Loads the node config for the task and throws OPERATE_HAS_NOT_AUTHORIZED when the permission
	 * check fails.
	 */
	private void checkOperatePermitThrowException(FlowTaskWithProject flowTask, Function<ApprovalNodeConfigDto, Boolean> loadConfigFunction) {
		ApprovalNodeConfigDto approvalNodeConfig = flowProjectConfigCacheRepository.getApprovalNodeConfig(flowTask);
		checkOperatePermitThrowException(flowTask, approvalNodeConfig, loadConfigFunction);
	}

	private void checkOperatePermitThrowException(FlowTask flowTask, ApprovalNodeConfigDto approvalNodeConfigDto, Function<ApprovalNodeConfigDto, Boolean> loadConfigFunction) {
		if (!checkOperatePermit(flowTask, approvalNodeConfigDto, loadConfigFunction)) {
			throw new BaseI18nException(FlowErrorCode.OPERATE_HAS_NOT_AUTHORIZED);
		}
	}

	/**
	 * Boolean form used by the batch path, which records failures instead of throwing.
	 */
	private boolean checkOperatePermit(FlowTaskWithProject flowTask, Function<ApprovalNodeConfigDto, Boolean> loadConfigFunction) {
		ApprovalNodeConfigDto approvalNodeConfig = flowProjectConfigCacheRepository.getApprovalNodeConfig(flowTask);
		return checkOperatePermit(flowTask, approvalNodeConfig, loadConfigFunction);
	}

	/**
	 * Two independent gates. The user gate, unless skipUserPermitCheck is set, requires a caller
	 * id equal to the assignee, or to the owner when allowOwnerApprove is TRUE. The action gate,
	 * unless skipActionPermitCheck is set, needs a node config whose selected flag is TRUE. For
	 * example, caller 7, assignee 8, owner 7, allowOwnerApprove TRUE and flag TRUE is permitted;
	 * with allowOwnerApprove null it is denied.
	 */
	private boolean checkOperatePermit(FlowTask flowTask, ApprovalNodeConfigDto approvalNodeConfigDto, Function<ApprovalNodeConfigDto, Boolean> loadConfigFunction) {
		if (!flowBaseContextProperties.isSkipUserPermitCheck()) {
			Long currentUserId = ServiceContext.getContext().getRequestUserId();
			if (currentUserId == null) {
				return false;
			} else {
				Long assigneeUserId = flowTask.getAssigneeUserId();
				Long ownerUserId = flowTask.getOwnerUserId();
				boolean allowOwnerApprove = Boolean.TRUE.equals(flowTask.getAllowOwnerApprove());
				// Denies only when the caller is not the assignee and the owner path is closed,
				// either because owner approval is off or because the caller is not the owner.
				if (!currentUserId.equals(assigneeUserId) && (!allowOwnerApprove || !currentUserId.equals(ownerUserId))) {
					return false;
				}
			}
		}
		// 跳过操作权限校验.
		if (flowBaseContextProperties.isSkipActionPermitCheck()) {
			return true;
		}
		// With action checks enabled, a node without approval config permits nothing.
		if (approvalNodeConfigDto == null) {
			return false;
		}
		return Boolean.TRUE.equals(loadConfigFunction.apply(approvalNodeConfigDto));
	}

	@Override
	public Page<FlowTaskTodoPageVo> myTodo(FlowTaskTodoPageDto dto) {
		// Fixes the approver to the caller, overriding the query built from the DTO. Unlike
		// pageQueryFlowTask, an empty result keeps the requested page number. "now" is fixed once
		// for all rows.
		Date now = new Date();
		var query = FlowTaskQuery.fromFlowTaskTodoPageDto(dto);
		Long loginUserId = ServiceContext.getContext().getRequestUserId();
		query.setApproveUserId(loginUserId);

		long countResult = flowTaskService.countFlowTaskWithBusinessKey(query);
		if (countResult < 1) {
			return new Page<>(dto.getCurrent(), dto.getPageSize(), 0L, Collections.emptyList());
		}
		var tasks = flowTaskService.pageQueryFlowTaskWithBusinessKey(query, dto);
		var list = tasks.stream().map(t -> t.toFlowTaskTodoPageVo(now)).collect(Collectors.toList());
		setExtInfo(list);
		return new Page<>(dto.getCurrent(), dto.getPageSize(), countResult, list);
	}

	@Override
	public Page<FlowTaskTodoPageVo> myDraft(FlowTaskTodoPageDto dto) {
		Date now = new Date();
		// The draft query is built from the DTO together with the caller's id. Counting, paging
		// and conversion then work as in myTodo.
		var query = FlowTaskQuery.fromFlowTaskDraftPageDto(dto, ServiceContext.getContext().getRequestUserId());

		long countResult = flowTaskService.countFlowTaskWithBusinessKey(query);
		if (countResult < 1) {
			return new Page<>(dto.getCurrent(), dto.getPageSize(), 0L, Collections.emptyList());
		}
		var tasks = flowTaskService.pageQueryFlowTaskWithBusinessKey(query, dto);
		var list = tasks.stream().map(t -> t.toFlowTaskTodoPageVo(now)).collect(Collectors.toList());
		setExtInfo(list);
		return new Page<>(dto.getCurrent(), dto.getPageSize(), countResult, list);
	}

	@Override
	public Page<FlowTaskHandledPageVo> myHandled(FlowTaskHandledPageDto dto) {
		// Fixes the acting user to the caller and converts rows with toFlowTaskHandledPageVo
		// against one shared "now".
		Date now = new Date();
		var query = FlowTaskQuery.fromFlowTaskHandledPageDto(dto);
		Long loginUserId = ServiceContext.getContext().getRequestUserId();
		query.setActionUserId(loginUserId);
		long countResult = flowTaskService.countFlowTaskWithBusinessKey(query);
		if (countResult < 1) {
			return new Page<>(dto.getCurrent(), dto.getPageSize(), 0L, Collections.emptyList());
		}
		var tasks = flowTaskService.pageQueryFlowTaskWithBusinessKey(query, dto);
		var list = tasks.stream().map(t -> t.toFlowTaskHandledPageVo(now)).collect(Collectors.toList());
		setExtInfo(list);
		return new Page<>(dto.getCurrent(), dto.getPageSize(), countResult, list);
	}

	@Override
	public NodeFormFieldConfigVo loadFormFieldConfig(long taskId) {
		// A missing task or a blank form entity code gives a view with empty field, group and
		// sub-form configs. Otherwise RoleFieldAuthHelperService builds them from the entity code
		// and the node's approval config. The parameter is a flow task id.
		FlowTaskWithProject flowTaskWithProject = flowTaskService.getFlowTaskWithProject(taskId);
		if (flowTaskWithProject == null || StringUtils.isBlank(flowTaskWithProject.getFormEntityCode())) {
			NodeFormFieldConfigVo vo = new NodeFormFieldConfigVo();
			vo.setFieldConfigs(Collections.emptyMap());
			vo.setFieldGroupConfigs(Collections.emptyMap());
			vo.setSubFormConfigs(Collections.emptyList());
			return vo;
		} else {
			String entityCode = flowTaskWithProject.getFormEntityCode();
			ApprovalNodeConfigDto approvalNodeConfig = flowProjectConfigCacheRepository.getApprovalNodeConfig(flowTaskWithProject);
			return roleFieldAuthHelperService.convertNodeFormFieldConfigVo(entityCode, approvalNodeConfig);
		}
	}

	@Override
	public void starterFill(FlowTaskActionDto dto) {
		// Gated by assigneeStarterFill for both permission and opinion on a running task; the
		// engine then carries out the starter-fill step.
		FlowTaskWithProject task = getRunningFlowTaskWithProject(dto.getFlowTaskId());
		checkOperatePermitThrowException(task, ApprovalNodeConfigDto::getAssigneeStarterFill);
		opinionVerification(dto, OpinionCheckActionDto::getAssigneeStarterFill);
		flowEngineService.starterFill(task, dto);
		OpinionUtils.savaSelfOpinion(opinionAssociationService, dto.getOpinion(), dto.getSavaOpinion());
	}

	@Override
	public void adminStarterFill(FlowTaskAdminActionDto dto) {
		// Admin starter fill requires only a running task.
		FlowTaskWithProject task = getRunningFlowTaskWithProject(dto.getFlowTaskId());
		flowEngineService.starterFill(task, dto);
	}

}
