/*
 * Implements the flow instance API on top of FlowInstanceService, which reads and writes instance
 * records, and FlowEngineService, which acts on the underlying process instance by its
 * processInstanceId. Commands first load the FlowInstance and check its status, the caller's
 * identity, the required opinion and per-node starter rights, then call the engine and save the
 * caller's opinion. Queries join instances with their nodes, tasks, logs, variables and extension
 * fields into view objects, mostly through batch loads keyed by instance id. The diagram and log
 * views rewrite the stored JSON design: they splice in nodes added at runtime, mark the path
 * already taken, and predict future nodes and assignees by evaluating gateway and assignee
 * expressions against the instance's variables.
 */
package com.renrelin.mp.flow.application.service;

import cn.hutool.core.map.MapUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.renrelin.mp.bc.common.api.Page;
import com.renrelin.mp.bc.common.api.PageParam;
import com.renrelin.mp.bc.common.api.exception.BaseException;
import com.renrelin.mp.bc.common.context.ServiceContext;
import com.renrelin.mp.bc.common.utils.BeanUtils;
import com.renrelin.mp.bc.dal.model.OrderFragment;
import com.renrelin.mp.bc.event.FrameworkEventService;
import com.renrelin.mp.bc.i18n.api.exception.BaseI18nException;
import com.renrelin.mp.flow.api.common.dto.GetVariablesDto;
import com.renrelin.mp.flow.api.common.dto.SetVariablesDto;
import com.renrelin.mp.flow.api.common.vo.BatchActionResultVo;
import com.renrelin.mp.flow.api.common.vo.ErrorInfoVo;
import com.renrelin.mp.flow.api.common.vo.IdNameVo;
import com.renrelin.mp.flow.api.common.vo.KeyNameVo;
import com.renrelin.mp.flow.api.constants.FlowConstant;
import com.renrelin.mp.flow.api.constants.FlowErrorCode;
import com.renrelin.mp.flow.api.instance.FlowInstanceApi;
import com.renrelin.mp.flow.api.instance.dto.FlowDraftInstanceBaseDto;
import com.renrelin.mp.flow.api.instance.dto.FlowDraftInstanceDto;
import com.renrelin.mp.flow.api.instance.dto.FlowInstanceActionDto;
import com.renrelin.mp.flow.api.instance.dto.FlowInstanceAdminActionDto;
import com.renrelin.mp.flow.api.instance.dto.FlowInstanceAdminUrgeDto;
import com.renrelin.mp.flow.api.instance.dto.FlowInstanceApproveDetailDto;
import com.renrelin.mp.flow.api.instance.dto.FlowInstanceBatchStartDto;
import com.renrelin.mp.flow.api.instance.dto.FlowInstanceCcDto;
import com.renrelin.mp.flow.api.instance.dto.FlowInstanceChangeDueTimeDto;
import com.renrelin.mp.flow.api.instance.dto.FlowInstanceComprehensiveDto;
import com.renrelin.mp.flow.api.instance.dto.FlowInstanceDuePageDto;
import com.renrelin.mp.flow.api.instance.dto.FlowInstanceExtDto;
import com.renrelin.mp.flow.api.instance.dto.FlowInstanceExtModifyDto;
import com.renrelin.mp.flow.api.instance.dto.FlowInstanceInfoListDto;
import com.renrelin.mp.flow.api.instance.dto.FlowInstanceJumpDto;
import com.renrelin.mp.flow.api.instance.dto.FlowInstanceMigrationDto;
import com.renrelin.mp.flow.api.instance.dto.FlowInstanceMyHandledPageDto;
import com.renrelin.mp.flow.api.instance.dto.FlowInstancePageDto;
import com.renrelin.mp.flow.api.instance.dto.FlowInstanceStartBaseDto;
import com.renrelin.mp.flow.api.instance.dto.FlowInstanceStartDto;
import com.renrelin.mp.flow.api.instance.dto.FlowInstanceTriggerDto;
import com.renrelin.mp.flow.api.instance.dto.FlowInstanceVariableRemoveDto;
import com.renrelin.mp.flow.api.instance.dto.FlowInstanceVariableSetDto;
import com.renrelin.mp.flow.api.instance.dto.FlowNodeLogListDto;
import com.renrelin.mp.flow.api.instance.enums.FlowInstanceStatus;
import com.renrelin.mp.flow.api.instance.vo.FlowCcVo;
import com.renrelin.mp.flow.api.instance.vo.FlowInstanceApproveDetailVo;
import com.renrelin.mp.flow.api.instance.vo.FlowInstanceApproveTaskVo;
import com.renrelin.mp.flow.api.instance.vo.FlowInstanceApproveVo;
import com.renrelin.mp.flow.api.instance.vo.FlowInstanceBaseVo;
import com.renrelin.mp.flow.api.instance.vo.FlowInstanceBatchStartResultVo;
import com.renrelin.mp.flow.api.instance.vo.FlowInstanceComprehensiveVo;
import com.renrelin.mp.flow.api.instance.vo.FlowInstanceDetailListVo;
import com.renrelin.mp.flow.api.instance.vo.FlowInstanceDueVo;
import com.renrelin.mp.flow.api.instance.vo.FlowInstanceInfoVo;
import com.renrelin.mp.flow.api.instance.vo.FlowInstanceJumpInfoVo;
import com.renrelin.mp.flow.api.instance.vo.FlowInstanceMyHandledPageVo;
import com.renrelin.mp.flow.api.instance.vo.FlowInstanceMyStartedPageVo;
import com.renrelin.mp.flow.api.instance.vo.FlowInstanceNodeInfoVo;
import com.renrelin.mp.flow.api.instance.vo.FlowInstanceVariableVo;
import com.renrelin.mp.flow.api.instance.vo.FlowNodeComprehensiveVo;
import com.renrelin.mp.flow.api.instance.vo.FlowNodeLogVo;
import com.renrelin.mp.flow.api.instance.vo.FlowTaskComprehensiveVo;
import com.renrelin.mp.flow.api.instance.vo.FlowTaskLogVo;
import com.renrelin.mp.flow.api.instance.vo.JumpNodeAssigneeInfo;
import com.renrelin.mp.flow.api.instance.vo.JumpNodeInfoVo;
import com.renrelin.mp.flow.api.log.enums.FlowActionType;
import com.renrelin.mp.flow.api.log.enums.UrgeLogType;
import com.renrelin.mp.flow.api.log.enums.UrgeSourceType;
import com.renrelin.mp.flow.api.log.vo.FlowLogVo;
import com.renrelin.mp.flow.api.project.dto.ApprovalNodeConfigDto;
import com.renrelin.mp.flow.api.project.dto.EventTemplateDto;
import com.renrelin.mp.flow.api.project.dto.GatewayLineConfigDto;
import com.renrelin.mp.flow.api.project.dto.GatewayNodeConfigDto;
import com.renrelin.mp.flow.api.project.dto.GlobalConfigDto;
import com.renrelin.mp.flow.api.project.dto.NodesConfigDto;
import com.renrelin.mp.flow.api.project.dto.OpinionCheckActionDto;
import com.renrelin.mp.flow.api.project.dto.VariableDefineDto;
import com.renrelin.mp.flow.api.project.enums.AssigneeType;
import com.renrelin.mp.flow.api.project.enums.FlowProjectStatus;
import com.renrelin.mp.flow.api.project.enums.FlowVariableType;
import com.renrelin.mp.flow.api.project.enums.OpinionValidationType;
import com.renrelin.mp.flow.api.project.enums.TaskExecuteType;
import com.renrelin.mp.flow.api.task.enums.FlowTaskDeleteReason;
import com.renrelin.mp.flow.api.task.enums.FlowTaskStatus;
import com.renrelin.mp.flow.api.task.enums.FlowTaskType;
import com.renrelin.mp.flow.api.task.enums.MdmFlowTaskOperateEnum;
import com.renrelin.mp.flow.api.task.vo.StarterFillTaskCustomInfoVo;
import com.renrelin.mp.flow.domain.his.entity.FlowHisActivity;
import com.renrelin.mp.flow.domain.his.service.FlowHisService;
import com.renrelin.mp.flow.domain.instance.entity.FlowCc;
import com.renrelin.mp.flow.domain.instance.entity.FlowInstance;
import com.renrelin.mp.flow.domain.instance.entity.FlowInstanceAddNode;
import com.renrelin.mp.flow.domain.instance.entity.FlowInstanceExt;
import com.renrelin.mp.flow.domain.instance.entity.FlowInstanceExtArray;
import com.renrelin.mp.flow.domain.instance.entity.FlowInstanceWithCategory;
import com.renrelin.mp.flow.domain.instance.repository.query.FlowInstanceQuery;
import com.renrelin.mp.flow.domain.instance.repository.query.FlowInstanceWithCategoryQuery;
import com.renrelin.mp.flow.domain.instance.service.FlowInstanceService;
import com.renrelin.mp.flow.domain.log.entity.FlowLog;
import com.renrelin.mp.flow.domain.log.entity.FlowUrgeLog;
import com.renrelin.mp.flow.domain.log.service.FlowLogService;
import com.renrelin.mp.flow.domain.node.entity.FlowNode;
import com.renrelin.mp.flow.domain.node.service.FlowNodeService;
import com.renrelin.mp.flow.domain.opinion.service.OpinionAssociationService;
import com.renrelin.mp.flow.domain.project.entity.FlowProject;
import com.renrelin.mp.flow.domain.project.repository.FlowProjectConfigCacheRepository;
import com.renrelin.mp.flow.domain.project.service.FlowProjectService;
import com.renrelin.mp.flow.domain.task.entity.FlowTask;
import com.renrelin.mp.flow.domain.task.entity.FlowTaskWithBusinessKey;
import com.renrelin.mp.flow.domain.task.repository.query.FlowTaskQuery;
import com.renrelin.mp.flow.domain.task.service.FlowTaskService;
import com.renrelin.mp.flow.infra.config.FlowBaseContextProperties;
import com.renrelin.mp.flow.infra.dto.FlowEdgeInfo;
import com.renrelin.mp.flow.infra.dto.FlowInstanceBatchActionParam;
import com.renrelin.mp.flow.infra.dto.FlowInstanceBatchVarActionParam;
import com.renrelin.mp.flow.infra.service.FlowDataHelperService;
import com.renrelin.mp.flow.infra.service.FlowDefinitionGenerateService;
import com.renrelin.mp.flow.infra.service.FlowEngineService;
import com.renrelin.mp.flow.infra.service.FlowExpressionExecutor;
import com.renrelin.mp.flow.infra.service.UserHelperService;
import com.renrelin.mp.flow.infra.util.CodeUtils;
import com.renrelin.mp.flow.infra.util.FlowUtils;
import com.renrelin.mp.flow.infra.util.OpinionUtils;
import com.renrelin.mp.mc.api.push.dto.EventPushDto;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import io.seata.spring.annotation.GlobalTransactional;

import jakarta.validation.Valid;

import java.math.BigDecimal;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.util.CollectionUtils;
import org.springframework.validation.annotation.Validated;

/**
 * 流程实例api实现
 *
 */
@Validated
public class FlowInstanceApplicationService implements FlowInstanceApi {
    /**
     * Keys and shape values of the design diagram JSON. Each array element is either an edge,
     * whose shape equals NODE_EDGE and whose source and target objects carry a cell id and a port
     * id, or a node with id, position, ports, attrs and data. The keys are shared by the parsing,
     * splicing and marking methods, so renaming one changes all of them.
     */
    private static final String NODE_POSITION = "position";
    private static final String NODE_TARGET = "target";
    private static final String NODE_ITEMS = "items";
    private static final String NODE_SOURCE = "source";
    private static final String NODE_PORTS = "ports";
    private static final String NODE_ATTRS = "attrs";
    private static final String NODE_SHAPE = "shape";
    private static final String NODE_CELL = "cell";
    private static final String NODE_PORT = "port";
    private static final String NODE_DATA = "data";
    private static final String NODE_STROKE = "stroke";
    private static final String NODE_EDGE = "edge";
    private static final String NODE_APPROVAL = "node-approval";
    private static final String NODE_EXCLUSIVE_GATEWAY = "exclusive-gateway";
    /**
     * Stroke colours written into attrs.line.stroke of an edge. FUTURE_LINE_COLOR marks edges on
     * the predicted path in handleFutureNode and handleFutureGateway; FIN_LINE_COLOR marks edges
     * whose id appears in the history list in handleFinishLineAndNode.
     */
    private static final String FUTURE_LINE_COLOR = "#0074FF";
    private static final String FIN_LINE_COLOR = "#86C166";
    /**
     * Log template with one placeholder for the formula. It is logged at info level whenever
     * evaluating an assignee or gateway expression throws, and the failed evaluation is then
     * treated as giving no result rather than aborting the prediction.
     */
    private static final String EXPRESSION_FAIL_MSG = "Execute expression [{}] failed";
    /**
     * Tasks deleted for one of these reasons are skipped when getFlowInstanceCommonVo builds the
     * assignee list of a node, so they never show up as assignees in the diagram view.
     */
    public static final Set<FlowTaskDeleteReason> NOT_SHOW_ASSIGNEE_DELETE_REASONS = Set.of(
            FlowTaskDeleteReason.TASK_APPROVAL_WITHDRAW,
            FlowTaskDeleteReason.DELETE_BY_ADD_SIGN
    );
    private final Logger logger = LoggerFactory.getLogger(getClass());

    /**
     * Collaborators set once by the constructor. The config cache repository supplies global,
     * approval-node and gateway configurations keyed by project id (and, for some lookups, by
     * instance id and node key); the history service is consulted for finished instances, and the
     * engine for instances that are still active.
     */
    private final FlowInstanceService flowInstanceService;
    private final FlowProjectService flowProjectService;
    private final FlowEngineService flowEngineService;
    private final FlowNodeService flowNodeService;
    private final FlowTaskService flowTaskService;
    private final FlowLogService flowLogService;
    private final FlowHisService flowHisService;
    private final FlowDataHelperService flowDataHelperService;
    private final FrameworkEventService frameworkEventService;
    private final FlowBaseContextProperties flowBaseContextProperties;
    private final FlowProjectConfigCacheRepository flowProjectConfigCacheRepository;
    private final ObjectMapper objectMapper;
    private final UserHelperService userHelperService;
    private final FlowDefinitionGenerateService flowDefinitionGenerateService;
    private final OpinionAssociationService opinionAssociationService;

    public FlowInstanceApplicationService(FlowInstanceService flowInstanceService, FlowProjectService flowProjectService,
                                          FlowEngineService flowEngineService, FlowNodeService flowNodeService, FlowTaskService flowTaskService,
                                          FlowLogService flowLogService, FlowHisService flowHisService, FlowDataHelperService flowDataHelperService,
                                          FrameworkEventService frameworkEventService, FlowBaseContextProperties flowBaseContextProperties,
                                          FlowProjectConfigCacheRepository flowProjectConfigCacheRepository, ObjectMapper objectMapper,
                                          UserHelperService userHelperService, FlowDefinitionGenerateService flowDefinitionGenerateService,
                                          OpinionAssociationService opinionAssociationService) {
        this.flowInstanceService = flowInstanceService;
        this.flowProjectService = flowProjectService;
        this.flowEngineService = flowEngineService;
        this.flowNodeService = flowNodeService;
        this.flowTaskService = flowTaskService;
        this.flowLogService = flowLogService;
        this.flowHisService = flowHisService;
        this.flowDataHelperService = flowDataHelperService;
        this.frameworkEventService = frameworkEventService;
        this.flowBaseContextProperties = flowBaseContextProperties;
        this.flowProjectConfigCacheRepository = flowProjectConfigCacheRepository;
        this.objectMapper = objectMapper;
        this.userHelperService = userHelperService;
        this.flowDefinitionGenerateService = flowDefinitionGenerateService;
        this.opinionAssociationService = opinionAssociationService;
    }

    /**
     * Runs under a global transaction that rolls back on any Exception, so when creating the draft
     * task fails the draft instance write is undone as well. The draft DTO carries only the
     * project id and code name, and no version, so a lookup by code name resolves to the last
     * enabled version.
     */
    @Override
    @GlobalTransactional(rollbackFor = Exception.class)
    public Long createOrModifyFlowDraftInstance(FlowDraftInstanceDto dto) {
        FlowInstanceStartBaseDto baseDto = new FlowInstanceStartBaseDto();
        baseDto.setFlowProjectId(dto.getFlowProjectId());
        baseDto.setFlowProjectCodeName(dto.getFlowProjectCodeName());
        FlowProject flowProject = findFlowProject(baseDto);
        Long instanceId = flowInstanceService.createOrModifyFlowDraftInstance(flowProject, dto);
        // The draft task is created only when the instance has none, so calling this again for an
        // existing draft updates the instance without adding a second task.
        flowTaskService.createFlowDraftTaskIfMissing(instanceId, flowProject);
        return instanceId;
    }

    @Override
    public void removeFlowDraftInstance(FlowDraftInstanceBaseDto dto) {
        // Resolves the project the same way as draft creation; unlike creation, this path is not
        // wrapped in a global transaction.
        FlowInstanceStartBaseDto baseDto = new FlowInstanceStartBaseDto();
        baseDto.setFlowProjectId(dto.getFlowProjectId());
        baseDto.setFlowProjectCodeName(dto.getFlowProjectCodeName());
        FlowProject flowProject = findFlowProject(baseDto);
        removeFlowDraftInstance(flowProject, dto.getBusinessKey());
    }

    /**
     * The instance service returns the ids of the draft instances it removed, and only those ids
     * are handed to the task service, so the two steps must run in this order.
     */
    private void removeFlowDraftInstance(FlowProject flowProject, Long businessKey) {
        List<Long> instanceIds = flowInstanceService.removeFlowDraftInstance(flowProject, businessKey);
        flowTaskService.removeFlowDraftTask(instanceIds);
    }

    @Override
    public Long startFlowInstance(FlowInstanceStartDto dto) {
        Map<String, Object> variables = dto.getAppendVariables();
        // Installs a mutable empty map when no variables were supplied, so the engine can read and
        // add entries without meeting a null map on the DTO.
        if (variables == null) {
            variables = new HashMap<>(16);
            dto.setAppendVariables(variables);
        }
        FlowProject flowProject = findFlowProject(dto);
        return flowEngineService.startProcessInstance(flowProject, dto);
    }

    @Override
    public FlowInstanceBatchStartResultVo batchStartFlowInstance(FlowInstanceBatchStartDto dto) {
        // Resolves one project for the whole batch; every item is started against that same
        // project.
        FlowProject flowProject = findFlowProject(dto);
        return flowEngineService.batchStartProcessInstance(flowProject, dto.getItems(),
                dto.getNodeFormUrl(), dto.getAppendEventConfigs());
    }

    /**
     * Resolves the enabled project to start against. With an id, the project must exist and be
     * ENABLED. Without one, a non-blank code name is required; a null versionNo picks the last
     * enabled version, while a given versionNo asks for the enabled project of that exact version.
     * For example, code name "leave" with versionNo null gives the latest enabled version, whereas
     * versionNo 3 fails when version 3 is not enabled. When an id is present, the code name and
     * version are ignored.
     */
    private FlowProject findFlowProject(FlowInstanceStartBaseDto dto) {
        FlowProject flowProject;
        if (dto.getFlowProjectId() != null) {
            flowProject = flowProjectService.getFlowProject(dto.getFlowProjectId());
            if (flowProject == null || !FlowProjectStatus.ENABLED.equals(flowProject.getStatus())) {
                throw new BaseI18nException(FlowErrorCode.PROJECT_NOT_EXISTED_AND_ENABLED);
            }
        } else {
            // The double negation means a null, empty or whitespace-only code name is rejected
            // when no project id was given.
            if (!StringUtils.isNotBlank(dto.getFlowProjectCodeName())) {
                throw new BaseI18nException(FlowErrorCode.NEED_PROJECT_ID_OR_CODE);
            }
            if (dto.getVersionNo() == null) {
                flowProject = flowProjectService.getLastEnabledVersionFlowProject(dto.getFlowProjectCodeName());
            } else {
                flowProject = flowProjectService.getEnabledFlowProject(dto.getFlowProjectCodeName(), dto.getVersionNo());
            }
            if (flowProject == null) {
                throw new BaseI18nException(FlowErrorCode.PROJECT_NOT_EXISTED_AND_ENABLED);
            }
        }
        return flowProject;
    }

    @Override
    public void suspendFlowInstance(FlowInstanceActionDto dto) {
        FlowInstance flowInstance = flowInstanceService.getFlowInstance(dto.getFlowInstanceId());
        // Only RUNNING instances are suspended; an already SUSPENDED instance is left alone, so
        // repeating the call is harmless, and every other status is an error. The engine takes a
        // list, so the single instance is wrapped into a one-element batch.
        switch (flowInstance.getStatus()) {
            case RUNNING -> flowEngineService.suspendProcessInstances(
                    Collections.singletonList(new FlowInstanceBatchActionParam(flowInstance, dto)));
            case SUSPENDED -> {
            }
            default -> throw new BaseI18nException(FlowErrorCode.FLOW_INSTANCE_STATUS_ERROR);
        }
    }

    @Override
    public BatchActionResultVo batchSuspendFlowInstanceWithOpinion(List<FlowInstanceActionDto> dtoList) {
        // Duplicate ids collapse into one set entry, and the merge function keeps the first DTO
        // for each id, so the opinion of a later duplicate is dropped.
        Set<Long> idSet = dtoList.stream().map(FlowInstanceActionDto::getFlowInstanceId).collect(Collectors.toSet());
        Map<Long, FlowInstanceActionDto> flowInstanceActionDtoMap = dtoList.stream()
                .collect(Collectors.toMap(FlowInstanceActionDto::getFlowInstanceId, dto -> dto, (a, b) -> a));
        List<FlowInstance> flowInstances = flowInstanceService.batchGetFlowInstance(idSet);
        List<FlowInstanceBatchActionParam> params = new ArrayList<>();
        Map<Long, ErrorInfoVo> errorInfoVoMap = new HashMap<>();
        for (FlowInstance flowInstance : flowInstances) {
            // Every id found is removed from the set, so the ids left after the loop are those
            // with no instance, and each is reported as not existing. Example: ids 1, 2, 2 and 3,
            // where 1 is RUNNING, 2 is COMPLETED and 3 is missing, give params for 1 and errors
            // for 2 (status) and 3 (not existed).
            idSet.remove(flowInstance.getId());
            switch (flowInstance.getStatus()) {
                case RUNNING -> params.add(new FlowInstanceBatchActionParam(flowInstance,
                        flowInstanceActionDtoMap.get(flowInstance.getId())));
                case SUSPENDED -> {
                }
                default -> errorInfoVoMap.put(flowInstance.getId(),
                        new ErrorInfoVo(FlowErrorCode.FLOW_INSTANCE_STATUS_ERROR));
            }
        }
        for (Long id : idSet) {
            errorInfoVoMap.put(id, new ErrorInfoVo(FlowErrorCode.FLOW_INSTANCE_ID_NOT_EXISTED));
        }
        // Already-suspended instances are neither sent to the engine nor counted as failures. When
        // nothing is left to suspend the engine is not called, and the result holds only the local
        // errors.
        if (params.isEmpty()) {
            BatchActionResultVo batchActionResultVo = new BatchActionResultVo();
            batchActionResultVo.setFailCount(errorInfoVoMap.size());
            batchActionResultVo.setErrorInfoMap(errorInfoVoMap);
            return batchActionResultVo;
        } else {
            // The engine reports failures for the instances it processed; the local errors are
            // added to both its count and its map. In the example above the fail count is the
            // engine's count plus 2.
            BatchActionResultVo batchActionResultVo = flowEngineService.suspendProcessInstances(params);
            batchActionResultVo.setFailCount(batchActionResultVo.getFailCount() + errorInfoVoMap.size());
            batchActionResultVo.getErrorInfoMap().putAll(errorInfoVoMap);
            return batchActionResultVo;
        }
    }

    @Override
    public void activeFlowInstance(FlowInstanceActionDto dto) {
        FlowInstance flowInstance = flowInstanceService.getFlowInstance(dto.getFlowInstanceId());
        // Mirror image of suspend: SUSPENDED instances are reactivated, RUNNING ones are left as
        // they are, and any other status is an error.
        switch (flowInstance.getStatus()) {
            case RUNNING -> {
            }
            case SUSPENDED -> flowEngineService.activeProcessInstances(
                    Collections.singletonList(new FlowInstanceBatchActionParam(flowInstance, dto)));
            default -> throw new BaseI18nException(FlowErrorCode.FLOW_INSTANCE_STATUS_ERROR);
        }
    }

    @Override
    public BatchActionResultVo batchActiveFlowInstanceWithOpinion(List<FlowInstanceActionDto> dtoList) {
        // Same bookkeeping as the batch suspend: duplicate ids collapse to one with the first DTO
        // kept, RUNNING instances are skipped silently, missing ids and instances with other
        // statuses become errors, and the engine is called only when something is left to
        // activate.
        Set<Long> idSet = dtoList.stream().map(FlowInstanceActionDto::getFlowInstanceId).collect(Collectors.toSet());
        Map<Long, FlowInstanceActionDto> flowInstanceActionDtoMap = dtoList.stream()
                .collect(Collectors.toMap(FlowInstanceActionDto::getFlowInstanceId, dto -> dto, (a, b) -> a));
        List<FlowInstance> flowInstances = flowInstanceService.batchGetFlowInstance(idSet);
        List<FlowInstanceBatchActionParam> params = new ArrayList<>();
        Map<Long, ErrorInfoVo> errorInfoVoMap = new HashMap<>();
        for (FlowInstance flowInstance : flowInstances) {
            idSet.remove(flowInstance.getId());
            switch (flowInstance.getStatus()) {
                case RUNNING -> {
                }
                case SUSPENDED -> params.add(new FlowInstanceBatchActionParam(flowInstance,
                        flowInstanceActionDtoMap.get(flowInstance.getId())));
                default -> errorInfoVoMap.put(flowInstance.getId(),
                        new ErrorInfoVo(FlowErrorCode.FLOW_INSTANCE_STATUS_ERROR));
            }
        }
        for (Long id : idSet) {
            errorInfoVoMap.put(id, new ErrorInfoVo(FlowErrorCode.FLOW_INSTANCE_ID_NOT_EXISTED));
        }
        if (params.isEmpty()) {
            BatchActionResultVo batchActionResultVo = new BatchActionResultVo();
            batchActionResultVo.setFailCount(errorInfoVoMap.size());
            batchActionResultVo.setErrorInfoMap(errorInfoVoMap);
            return batchActionResultVo;
        } else {
            BatchActionResultVo batchActionResultVo = flowEngineService.activeProcessInstances(params);
            batchActionResultVo.setFailCount(batchActionResultVo.getFailCount() + errorInfoVoMap.size());
            batchActionResultVo.getErrorInfoMap().putAll(errorInfoVoMap);
            return batchActionResultVo;
        }
    }

    /**
     * Enforces the project's opinion rule for one action. It returns without checking when the
     * global config or its check flag or validation type is absent. The check applies only when
     * useOpinionCheck is TRUE and the type is not ALL_NOT_REQUIRED: ALL_REQUIRED rejects any blank
     * opinion, and CONDITIONAL_REQUIRED lets the passed function pick this action's flag from
     * opinionCheckAction and rejects a blank opinion only when that flag is TRUE. Example:
     * CONDITIONAL_REQUIRED with starterCancel TRUE and opinion "  " throws FLOW_TASK_OPINION_CHECK
     * for a cancel.
     */
    private void opinionVerification(FlowInstanceActionDto dto,
                                     Function<OpinionCheckActionDto, Boolean> getConfigFunction) {
        FlowInstance flowInstance = flowInstanceService.getFlowInstance(dto.getFlowInstanceId());
        if (flowInstance == null) {
            throw new BaseI18nException(FlowErrorCode.FLOW_INSTANCE_ID_NOT_EXISTED);
        }
        GlobalConfigDto globalConfig = flowProjectConfigCacheRepository.getGlobalConfig(flowInstance.getFlowProjectId());
        if (globalConfig == null || globalConfig.getUseOpinionCheck() == null
                || globalConfig.getOpinionValidationType() == null) {
            return;
        }
        Boolean isCheck = globalConfig.getUseOpinionCheck();
        if (Boolean.TRUE.equals(isCheck)
                && !OpinionValidationType.ALL_NOT_REQUIRED.equals(globalConfig.getOpinionValidationType())) {
            if (OpinionValidationType.ALL_REQUIRED.equals(globalConfig.getOpinionValidationType())
                    && StringUtils.isBlank(dto.getOpinion())) {
                throw new BaseI18nException(FlowErrorCode.FLOW_TASK_OPINION_CHECK);
            }
            // A missing opinionCheckAction, or a caller that passes no function, turns the
            // conditional rule into no requirement at all.
            if (OpinionValidationType.CONDITIONAL_REQUIRED.equals(globalConfig.getOpinionValidationType())) {
                if (globalConfig.getOpinionCheckAction() == null || getConfigFunction == null) {
                    return;
                }
                Boolean isAssigneeApproveRequired = getConfigFunction.apply(globalConfig.getOpinionCheckAction());
                if (StringUtils.isBlank(dto.getOpinion()) && Boolean.TRUE.equals(isAssigneeApproveRequired)) {
                    throw new BaseI18nException(FlowErrorCode.FLOW_TASK_OPINION_CHECK);
                }
            }
        }
    }

    @Override
    public void withdrawFlowInstance(FlowInstanceActionDto dto) {
        FlowInstance flowInstance = flowInstanceService.getFlowInstance(dto.getFlowInstanceId());
        // The order is: starter identity first, then the opinion rule, then the per-node withdraw
        // rights. The engine withdraw and the opinion save run only after all three pass, and the
        // opinion is saved only if the engine call returns normally.
        checkOperatePermitThrowException(flowInstance.getStartUserId());
        opinionVerification(dto, OpinionCheckActionDto::getStarterRollback);
        checkWithdrawPermitThrowException(flowInstance);

        flowEngineService.withdrawProcessInstance(flowInstance.getProcessInstanceId(), dto);
        OpinionUtils.savaSelfOpinion(opinionAssociationService,
                dto.getOpinion(), dto.getSavaOpinion());
    }

    @Override
    public void adminWithdrawFlowInstance(FlowInstanceAdminActionDto dto) {
        // Admin variant: no starter, opinion or node-right checks are made before the engine
        // withdraw; the opinion is still saved afterwards.
        FlowInstance flowInstance = flowInstanceService.getFlowInstance(dto.getFlowInstanceId());
        flowEngineService.withdrawProcessInstance(flowInstance.getProcessInstanceId(), dto);
        OpinionUtils.savaSelfOpinion(opinionAssociationService,
                dto.getOpinion(), dto.getSavaOpinion());
    }

    @Override
    public void cancelFlowInstance(FlowInstanceActionDto dto) {
        FlowInstance flowInstance = flowInstanceService.getFlowInstance(dto.getFlowInstanceId());
        // Here the opinion rule is checked before the permit check, which covers both the starter
        // identity and the per-node cancel rights.
        opinionVerification(dto, OpinionCheckActionDto::getStarterCancel);
        checkCancelPermitThrowException(flowInstance);
        flowEngineService.cancelProcessInstance(flowInstance.getProcessInstanceId(), dto);
        OpinionUtils.savaSelfOpinion(opinionAssociationService,
                dto.getOpinion(), dto.getSavaOpinion());
    }

    @Override
    public void adminCancelFlowInstance(FlowInstanceAdminActionDto dto) {
        // Admin cancel checks only that the instance exists; it makes no permission or opinion
        // checks and, unlike the admin withdraw, saves no opinion.
        FlowInstance flowInstance = flowInstanceService.getFlowInstance(dto.getFlowInstanceId());
        if (flowInstance == null) {
            throw new BaseI18nException(FlowErrorCode.FLOW_INSTANCE_ID_NOT_EXISTED);
        }
        flowEngineService.cancelProcessInstance(flowInstance.getProcessInstanceId(), dto);
    }

    /**
     * 仅发起人取消, 并校验运行中节点是否允许发起人取消.
     */
    private void checkCancelPermitThrowException(FlowInstance flowInstance) {
        // Two independent switches: skipUserPermitCheck drops the starter comparison, and
        // skipActionPermitCheckFlow drops the node check. For each running task, a node with
        // useGlobalStarterConfig TRUE defers to the global starterCancel, and otherwise its own
        // starterCancel must be TRUE; a single disallowing node blocks the cancel. With no running
        // tasks, the node check passes. Objects.equals keeps the comparison well defined when the
        // starter id is null.
        Long currentUserId = ServiceContext.getContext().getRequestUserId();
        if (!flowBaseContextProperties.isSkipUserPermitCheck() &&
                !Objects.equals(flowInstance.getStartUserId(), currentUserId)) {
            throw new BaseI18nException(FlowErrorCode.OPERATE_HAS_NOT_AUTHORIZED);
        }

        if (flowBaseContextProperties.isSkipActionPermitCheckFlow()) {
            return;
        }
        List<FlowTask> flowTasks = flowTaskService.listRunningTasksForInstances(Collections.singletonList(flowInstance.getId()));
        GlobalConfigDto globalConfig = flowProjectConfigCacheRepository.getGlobalConfig(flowInstance.getFlowProjectId());
        for (FlowTask flowTask : flowTasks) {
            ApprovalNodeConfigDto approvalNodeConfig = flowProjectConfigCacheRepository.getApprovalNodeConfig(flowTask, flowInstance.getFlowProjectId());
            if (Boolean.TRUE.equals(approvalNodeConfig.getUseGlobalStarterConfig())) {
                if (!Boolean.TRUE.equals(globalConfig.getStarterCancel())) {
                    throw new BaseI18nException(FlowErrorCode.FLOW_INSTANCE_CANCEL_NOT_ALLOWED);
                }
            } else {
                if (!Boolean.TRUE.equals(approvalNodeConfig.getStarterCancel())) {
                    throw new BaseI18nException(FlowErrorCode.FLOW_INSTANCE_CANCEL_NOT_ALLOWED);
                }
            }
        }
    }

    @Override
    public BatchActionResultVo batchCancelFlowInstance(List<@Valid FlowInstanceActionDto> dtoList) {
        // An empty batch returns a zero-failure result at once, before any lookups are made.
        if (dtoList.isEmpty()) {
            BatchActionResultVo vo = new BatchActionResultVo();
            vo.setFailCount(0);
            vo.setErrorInfoMap(Collections.emptyMap());
            return vo;
        }
        Set<Long> duplicateIds = new HashSet<>();
        Map<Long, ErrorInfoVo> errorInfoVoMap = new HashMap<>();
        Long currentUserId = ServiceContext.getContext().getRequestUserId();
        boolean skipUserPermitCheck = flowBaseContextProperties.isSkipUserPermitCheck();
        Set<Long> flowInstanceIds = dtoList.stream().map(FlowInstanceActionDto::getFlowInstanceId).collect(Collectors.toSet());
        Map<Long, FlowInstance> processIdMap = flowInstanceService.batchGetFlowInstance(flowInstanceIds)
                .stream().collect(Collectors.toMap(FlowInstance::getId, Function.identity()));
        // The opinion rule is checked for every DTO whose instance exists, and the first violation
        // throws for the whole batch instead of being recorded as a per-item error.
        for (FlowInstanceActionDto dto : dtoList) {
            if (processIdMap.containsKey(dto.getFlowInstanceId())) {
                opinionVerification(dto, OpinionCheckActionDto::getStarterCancel);
            }
        }
        // Opinions are saved for every DTO in the list before the per-item filtering below runs.
        for (FlowInstanceActionDto dto : dtoList) {
            OpinionUtils.savaSelfOpinion(opinionAssociationService,
                    dto.getOpinion(), dto.getSavaOpinion());
        }
        // Each DTO is checked in order: the instance must exist, the caller must be the starter
        // unless the user check is skipped, and the status must be RUNNING or SUSPENDED. A failing
        // DTO gets one error entry and is dropped; when two DTOs share a failing id, the later put
        // overwrites the earlier one.
        Map<Long, FlowInstanceBatchVarActionParam> paramMap = dtoList.stream()
                .filter(dto -> {
                    FlowInstance flowInstance = processIdMap.get(dto.getFlowInstanceId());
                    if (flowInstance == null) {
                        errorInfoVoMap.put(dto.getFlowInstanceId(),
                                new ErrorInfoVo(FlowErrorCode.FLOW_INSTANCE_ID_NOT_EXISTED));
                        return false;
                    } else if (!skipUserPermitCheck
                            && !Objects.equals(flowInstance.getStartUserId(), currentUserId)) {
                        errorInfoVoMap.put(dto.getFlowInstanceId(),
                                new ErrorInfoVo(FlowErrorCode.OPERATE_HAS_NOT_AUTHORIZED));
                        return false;
                    } else if (!FlowInstanceStatus.RUNNING.equals(flowInstance.getStatus())
                            && !FlowInstanceStatus.SUSPENDED.equals(flowInstance.getStatus())) {
                        errorInfoVoMap.put(dto.getFlowInstanceId(),
                                new ErrorInfoVo(FlowErrorCode.FLOW_INSTANCE_STATUS_ERROR));
                        return false;
                    }
                    return true;
                })
                .map(dto -> new FlowInstanceBatchVarActionParam(processIdMap.get(dto.getFlowInstanceId()),
                        dto.getOpinion(), dto.getVariables(), dto.getAttachmentInfo()))
                .collect(Collectors.toMap(item -> item.getFlowInstance().getId(), Function.identity(),
                        (a, b) -> {
                            // Two valid DTOs for the same instance collide here. The first is kept
                            // for now and the id is remembered, so that it can be taken out
                            // entirely below.
                            duplicateIds.add(a.getFlowInstance().getId());
                            return a;
                        }));
        // Duplicated ids are dropped from the batch and reported as FLOW_INSTANCE_ID_DUPLICATE.
        // Example: two valid DTOs for instance 5 leave paramMap empty, so the engine is not called
        // and the result has one failure for id 5.
        duplicateIds.forEach(id -> {
            paramMap.remove(id);
            errorInfoVoMap.put(id, new ErrorInfoVo(FlowErrorCode.FLOW_INSTANCE_ID_DUPLICATE));
        });
        if (paramMap.isEmpty()) {
            BatchActionResultVo vo = new BatchActionResultVo();
            vo.setFailCount(errorInfoVoMap.size());
            vo.setErrorInfoMap(errorInfoVoMap);
            return vo;
        } else {
            BatchActionResultVo batchActionResultVo = flowEngineService.batchCancelProcessInstance(paramMap.values());
            batchActionResultVo.setFailCount(batchActionResultVo.getFailCount() + errorInfoVoMap.size());
            batchActionResultVo.getErrorInfoMap().putAll(errorInfoVoMap);
            return batchActionResultVo;
        }
    }

    /**
     * 全部流程查询vo接口
     *
     * @param dto dto
     * @return 分页查询结果
     */
    @Override
    public Page<FlowInstanceMyHandledPageVo> pageQueryFlowInstanceListVo(FlowInstancePageDto dto) {
        Date now = new Date();
        // The page DTO is turned into a query, and its paging is copied into a my-handled DTO so
        // that queryMyInstance can be reused. No user restriction is added, so the result covers
        // whatever the query filters allow. The single now instant means every row on the page is
        // measured against the same time.
        FlowInstanceWithCategoryQuery query = FlowInstanceWithCategoryQuery.fromFlowInstancePageDto(dto);
        FlowInstanceMyHandledPageDto param = new FlowInstanceMyHandledPageDto();
        param.setCurrent(dto.getCurrent());
        param.setPageSize(dto.getPageSize());
        return queryMyInstance(query, param, (flowInstance, nodeMap, runningTaskMap, completedTaskMap) -> {
            FlowInstanceMyHandledPageVo vo = flowInstance.toFlowInstanceMyHandledPageVo(now);
            initFlowInstanceMyHandledPageVo(vo, flowInstance, nodeMap, runningTaskMap);
            return vo;
        });
    }

    /**
     * 流程到期信息分页查询接口
     *
     * @param dto dto
     * @return 分页查询结果
     */
    @Override
    public Page<FlowInstanceDueVo> pageQueryFlowInstanceDueVo(FlowInstanceDuePageDto dto) {
        FlowInstanceWithCategoryQuery query = FlowInstanceWithCategoryQuery.fromFlowInstanceDuePageDto(dto);
        // Fixed once, so every row's due figures are computed against the same millisecond.
        long now = System.currentTimeMillis();
        return pageQueryFlowInstance(query, dto, i -> i.toFlowInstanceDueVo(now));
    }

    /**
     * Counts first and runs the page query only when there is at least one match. An empty result
     * reports current page 0, whereas queryMyInstance keeps the requested page number. Extension
     * fields are attached in one batch after mapping.
     */
    private <R extends FlowInstanceBaseVo> Page<R> pageQueryFlowInstance(FlowInstanceWithCategoryQuery query,
                                                                         PageParam pageParam,
                                                                         Function<FlowInstanceWithCategory, R> toVoFunction) {
        long count = flowInstanceService.countFlowInstanceWithCategory(query);
        if (count < 1) {
            return new Page<>(0, pageParam.getPageSize(), 0, Collections.emptyList());
        }
        List<FlowInstanceWithCategory> instances = flowInstanceService.pageQueryFlowInstanceWithCategory(query, pageParam);
        List<R> list = instances.stream().map(toVoFunction).collect(Collectors.toList());
        setExtInfo(list);
        return new Page<>(pageParam.getCurrent(), pageParam.getPageSize(), count, list);
    }

    /**
     * 当前用户发起的流程明细查询接口
     *
     * @param dto dto
     * @return 分页查询结果
     */
    @Override
    public Page<FlowInstanceDetailListVo> pageQueryFlowInstanceDetailListVo(FlowInstancePageDto dto) {
        // Overwrites the starter and app-instance filters with values from the request context, so
        // whatever the caller sent, the list holds only the caller's own instances in the current
        // app instance.
        Long requestUserId = ServiceContext.getContext().getRequestUserId();
        dto.setStartUserId(requestUserId);
        dto.setAppInstanceId(ServiceContext.getContext().getRequestAppInstanceId());
        FlowInstanceWithCategoryQuery query = FlowInstanceWithCategoryQuery.fromFlowInstancePageDto(dto);
        long count = flowInstanceService.countFlowInstanceWithCategory(query);
        if (count < 1) {
            return new Page<>(0, dto.getPageSize(), 0, Collections.emptyList());
        }
        List<FlowInstanceWithCategory> instances = flowInstanceService.pageQueryFlowInstanceWithCategory(query, dto);
        List<FlowInstanceDetailListVo> flowInstanceDetailListVos =
                instances.stream().map(FlowInstanceWithCategory::toFlowInstanceDetailListVo).collect(Collectors.toList());
        setExtInfo(flowInstanceDetailListVos);
        setOtherRelateInfo(flowInstanceDetailListVos);
        return new Page<>(dto.getCurrent(), dto.getPageSize(), count, flowInstanceDetailListVos);
    }

    /**
     * Adds current handlers and the withdraw flag from the RUNNING tasks of the listed instances,
     * loaded in one batch and grouped by instance id. When there are no tasks, or none is running,
     * it returns early, and both fields stay as the entity conversion set them.
     */
    private void setOtherRelateInfo(List<FlowInstanceDetailListVo> flowInstanceDetailListVos) {
        if (flowInstanceDetailListVos.isEmpty()) {
            return;
        }
        Set<Long> flowInstanceIds = flowInstanceDetailListVos.stream().map(FlowInstanceBaseVo::getId).collect(Collectors.toSet());

        List<FlowTask> flowTasks = flowTaskService.batchGetFlowTaskByFlowInstanceIds(flowInstanceIds);
        if (CollectionUtils.isEmpty(flowTasks)) {
            return;
        }
        List<FlowTask> runningFlowTasks = flowTasks.stream().filter(flowTask ->
                FlowTaskStatus.RUNNING.equals(flowTask.getStatus())).collect(Collectors.toList());
        if (CollectionUtils.isEmpty(runningFlowTasks)) {
            return;
        }
        if (CollectionUtils.isEmpty(flowTasks)) {
            return;
        }

        Map<Long, List<FlowTask>> runningFlowTaskGroup = runningFlowTasks
                .stream().collect(Collectors.groupingBy(FlowTask::getFlowInstanceId));

        setInstanceCurrentHandleUsers(flowInstanceDetailListVos, runningFlowTaskGroup);
        setCanWithdrawFlag(flowInstanceDetailListVos, runningFlowTaskGroup);
    }

    private void setCanWithdrawFlag(List<FlowInstanceDetailListVo> flowInstanceDetailListVos, Map<Long, List<FlowTask>> runningFlowTaskGroup) {
        flowInstanceDetailListVos.forEach(flowInstanceDetailListVo -> {
            // Any status other than RUNNING gives false. A running instance is checked against the
            // node keys of its running tasks; with no running tasks the key set is empty, and
            // checkCanWithdraw returns true for that.
            if (!FlowInstanceStatus.RUNNING.equals(flowInstanceDetailListVo.getStatus())) {
                flowInstanceDetailListVo.setCanWithdrawFlag(false);
                return;
            }
            Set<String> runningNodeKeys = runningFlowTaskGroup
                    .getOrDefault(flowInstanceDetailListVo.getId(), Collections.emptyList())
                    .stream().map(FlowTask::getNodeKey).collect(Collectors.toSet());
            flowInstanceDetailListVo.setCanWithdrawFlag(checkCanWithdraw(
                    flowInstanceDetailListVo.getId(), flowInstanceDetailListVo.getFlowProjectId(), runningNodeKeys));
        });
    }

    /**
     * Lists, for each instance with running tasks, every task's assignee, plus the owner when
     * allowOwnerApprove is TRUE and an owner id is set. Example: a task assigned to user 7 with
     * owner 3 and the flag on yields handlers 7 and 3. The list is not de-duplicated, and
     * instances without running tasks are left untouched.
     */
    private void setInstanceCurrentHandleUsers(List<FlowInstanceDetailListVo> flowInstanceDetailListVos,
                                               Map<Long, List<FlowTask>> runningFlowTaskGroup) {
        flowInstanceDetailListVos.forEach(flowInstanceDetailListVo -> {
            List<FlowTask> task = runningFlowTaskGroup.get(flowInstanceDetailListVo.getId());
            if (!CollectionUtils.isEmpty(task)) {
                List<IdNameVo> currentHandleUsers = new ArrayList<>();
                task.forEach(flowTask -> {
                    currentHandleUsers.add(new IdNameVo(flowTask.getAssigneeUserId(),
                            flowTask.getAssigneeUserName()));
                    if (Boolean.TRUE.equals(flowTask.getAllowOwnerApprove()) && null != flowTask.getOwnerUserId()) {
                        currentHandleUsers.add(new IdNameVo(flowTask.getOwnerUserId(),
                                flowTask.getOwnerUserName()));
                    }
                });
                flowInstanceDetailListVo.setCurrentHandleUsers(currentHandleUsers);
            }
        });
    }

    /**
     * 流程实例信息查询接口
     *
     * @param dto dto
     * @return 查询结果
     */
    @Override
    public List<FlowInstanceInfoVo> listFlowInstanceInfo(FlowInstanceInfoListDto dto) {
        // Returns an empty list without touching extension data when nothing matches; otherwise
        // every instance is converted and its extension fields are attached in one batch.
        List<FlowInstance> flowInstances =
                flowInstanceService.listFlowInstance(FlowInstanceQuery.fromFlowInstanceInfoListDto(dto));
        if (flowInstances.isEmpty()) {
            return Collections.emptyList();
        }
        List<FlowInstanceInfoVo> list =
                flowInstances.stream().map(FlowInstance::toFlowInstanceInfoVo).collect(Collectors.toList());
        setExtInfo(list);
        return list;
    }

    @Override
    public FlowInstanceInfoVo getFlowInstanceInfo(long id) {
        FlowInstance flowInstance = flowInstanceService.getFlowInstance(id);
        if (flowInstance == null) {
            throw new BaseI18nException(FlowErrorCode.FLOW_INSTANCE_ID_NOT_EXISTED);
        }
        // The view permission is checked only after the existence check, so a missing id reports
        // not-existed rather than a permission error.
        flowDataHelperService.validateViewPermission(flowInstance);
        FlowInstanceInfoVo vo = flowInstance.toFlowInstanceInfoVo();
        setExtInfo(Collections.singletonList(vo));
        return vo;
    }

    @Override
    public void triggerReceiveNode(FlowInstanceTriggerDto dto) {
        // Only a RUNNING instance can have a receive node triggered; the node key and variables
        // are passed to the engine unchanged.
        FlowInstance flowInstance = flowInstanceService.getFlowInstance(dto.getFlowInstanceId());
        if (flowInstance == null) {
            throw new BaseI18nException(FlowErrorCode.FLOW_INSTANCE_ID_NOT_EXISTED);
        }
        if (!FlowInstanceStatus.RUNNING.equals(flowInstance.getStatus())) {
            throw new BaseI18nException(FlowErrorCode.FLOW_INSTANCE_STATUS_ERROR);
        }
        flowEngineService.triggerReceiveTask(flowInstance.getProcessInstanceId(),
                dto.getNodeKey(), dto.getVariables());
    }

    /**
     * Shared guard used by the jump, due-time, urge and variable-editing paths: it throws
     * not-existed for a missing id and a status error for anything other than RUNNING.
     */
    private FlowInstance getRunningFlowInstance(long id) {
        FlowInstance flowInstance = flowInstanceService.getFlowInstance(id);
        if (flowInstance == null) {
            throw new BaseI18nException(FlowErrorCode.FLOW_INSTANCE_ID_NOT_EXISTED);
        }
        if (!FlowInstanceStatus.RUNNING.equals(flowInstance.getStatus())) {
            throw new BaseI18nException(FlowErrorCode.FLOW_INSTANCE_STATUS_ERROR);
        }
        return flowInstance;
    }

    @Override
    public FlowInstanceJumpInfoVo getFlowInstanceJumpInfoVo(long id) {
        // The user-facing variant checks the view permission; the admin variant below skips it and
        // otherwise builds the same result.
        FlowInstance flowInstance = getRunningFlowInstance(id);
        flowDataHelperService.validateViewPermission(flowInstance);
        return getFlowInstanceJumpInfoVo(flowInstance);
    }

    @Override
    public FlowInstanceJumpInfoVo adminGetFlowInstanceJumpInfoVo(long id) {
        FlowInstance flowInstance = getRunningFlowInstance(id);
        return getFlowInstanceJumpInfoVo(flowInstance);
    }

    /**
     * Builds the diagram without future prediction, then asks the engine which nodes may be jumped
     * to from the union of running and waiting-for-starter nodes, keeping only the node keys.
     */
    public FlowInstanceJumpInfoVo getFlowInstanceJumpInfoVo(FlowInstance flowInstance) {
        FlowInstanceJumpInfoVo vo = getFlowInstanceCommonVo(flowInstance, false);
        Set<String> runningNodes = new HashSet<>(vo.getRunningNodes());
        runningNodes.addAll(vo.getWaitStarterNodes());
        vo.setAllowJumpNodes(flowEngineService.getAllowJumpNodes(flowInstance.getId(), flowInstance.getFlowProjectId(),
                runningNodes).stream().map(KeyNameVo::getKey).collect(Collectors.toSet()));
        return vo;
    }

    /**
     * Collects, per node key, the status, times and assignees of the instance's nodes, records
     * which nodes are running or waiting for the starter, and then rewrites the design JSON
     * through handleDesignContent. The calFuture flag decides whether predicted nodes are added as
     * well.
     */
    private FlowInstanceJumpInfoVo getFlowInstanceCommonVo(FlowInstance flowInstance, boolean calFuture) {
        FlowInstanceJumpInfoVo vo = new FlowInstanceJumpInfoVo();
        List<FlowNode> flowNodes = flowNodeService.listByFlowInstanceId(flowInstance.getId());
        List<FlowInstanceAddNode> addNodes = flowInstanceService.listAddNodes(flowInstance.getId());
        // Tasks are grouped by their node record id, not by node key, so each node record sees
        // only its own tasks.
        Map<Long, List<FlowTask>> taskMap = flowTaskService.listByFlowInstance(flowInstance.getId())
                .stream()
                .collect(Collectors.groupingBy(FlowTask::getFlowNodeId));
        Set<String> runningNodes = new HashSet<>();
        Set<String> waitStarterNodes = new HashSet<>();
        Map<String, JumpNodeInfoVo> nodeInfoVos = new HashMap<>();
        for (FlowNode flowNode : flowNodes) {
            // Only the first node record for a key is used, in the order listByFlowInstanceId
            // returns them. Deleted records are skipped before they claim the key, so a later
            // record with the same key can still fill it.
            if (nodeInfoVos.containsKey(flowNode.getNodeKey()) || FlowTaskStatus.DELETED.equals(flowNode.getStatus())) {
                continue;
            }
            JumpNodeInfoVo infoVo = new JumpNodeInfoVo();
            infoVo.setStatus(flowNode.getStatus());
            infoVo.setStartTime(flowNode.getStartTime());
            infoVo.setEndTime(CodeUtils.formatNullableMinTime(flowNode.getEndTime()));
            infoVo.setNodeName(flowNode.getNodeName());
            ArrayList<JumpNodeAssigneeInfo> assignees = new ArrayList<>();
            infoVo.setAssignees(assignees);
            if (taskMap.containsKey(flowNode.getId())) {
                for (FlowTask flowTask : taskMap.get(flowNode.getId())) {
                    if (NOT_SHOW_ASSIGNEE_DELETE_REASONS.contains(flowTask.getDeleteReason())) {
                        continue;
                    }
                    JumpNodeAssigneeInfo assigneeInfo = new JumpNodeAssigneeInfo();
                    assigneeInfo.setId(flowTask.getAssigneeUserId());
                    assigneeInfo.setName(flowTask.getAssigneeUserName());
                    assigneeInfo.setOpinion(flowTask.getOpinion());
                    assigneeInfo.setStatus(flowTask.getStatus());
                    assignees.add(assigneeInfo);
                }
            }
            nodeInfoVos.put(flowNode.getNodeKey(), infoVo);
            // A node counts as running only with status RUNNING; both starter-fill statuses count
            // as waiting for the starter. Other statuses are put into nodeInfoVos but into neither
            // set.
            if (FlowTaskStatus.RUNNING.equals(flowNode.getStatus())) {
                runningNodes.add(flowNode.getNodeKey());
            } else if (FlowTaskStatus.WAIT_STARTER_FILL.equals(flowNode.getStatus())
                    || FlowTaskStatus.WAIT_STARTER_FILL_SAME_NODE.equals(flowNode.getStatus())) {
                waitStarterNodes.add(flowNode.getNodeKey());
            }
        }
        vo.setRunningNodes(runningNodes);
        vo.setWaitStarterNodes(waitStarterNodes);
        vo.setNodeInfoVos(nodeInfoVos);
        handleDesignContent(vo, flowInstance, addNodes, calFuture);
        return vo;
    }


    /**
     * Rewrites the stored design JSON for display. A blank design is passed through unchanged.
     * Otherwise nodes added at runtime are spliced in first, because the later steps walk the
     * spliced graph. Without a start node the spliced JSON is returned with no marking. Future
     * prediction runs before the finish walk, so for any node reached by both walks the status
     * written by the finish walk wins.
     */
    private void handleDesignContent(FlowInstanceJumpInfoVo vo, FlowInstance flowInstance,
                                     List<FlowInstanceAddNode> addNodes, boolean calFuture) {
        String designContent = flowInstanceService.getDesignContentForFlowInstance(flowInstance.getId());
        if (StringUtils.isBlank(designContent)) {
            vo.setDesignContent(designContent);
            return;
        }
        JSONArray designJson = JSON.parseArray(designContent);

        if (!addNodes.isEmpty()) {
            // 处理新增节点
            handleDesignContentAddNode(addNodes, flowInstance, designJson);
        }

        //查询已经过的历史节点
        List<String> hisNodeKeys = loadHisNodeKeys(flowInstance);


        // The edge and node maps are built from the already spliced array, so prediction and
        // history marking see the added nodes and their edges.
        FlowUtils.ModelDesignContentInfo designContentInfo = FlowUtils.extractModelDesignContent(designJson);
        if (designContentInfo.getStartNode() == null) {
            vo.setDesignContent(JSON.toJSONString(designJson, SerializerFeature.DisableCircularReferenceDetect));
            return;
        }

        if (calFuture && vo.needCalFuture()) {
            //计算未来路线和节点
            handleFutureLineAndNode(vo, flowInstance, designContentInfo.edgeOutMap, designContentInfo.designNodeMap);
        }

        //已完成的流程高亮
        Set<String> handledNodes = new HashSet<>();
        // Marks from the start node along edges found in the history list. Running or waiting
        // nodes that this walk never reaches, such as those on a parallel branch, are marked
        // separately just below.
        handleFinishLineAndNode(designContentInfo.getStartNode(), hisNodeKeys, vo, designContentInfo.edgeOutMap,
                designContentInfo.designNodeMap, handledNodes);

        //剩余的节点为未游走到的并行分支节点
        Set<String> notHandleRunningNodes = new HashSet<>(vo.getRunningNodes());
        notHandleRunningNodes.removeAll(handledNodes);
        markNodesStatus(notHandleRunningNodes, designContentInfo.designNodeMap, FlowConstant.DESIGN_NODE_RUN_STATUS_RUNNING);

        Set<String> notHandleWaitStarterNodes = new HashSet<>(vo.getWaitStarterNodes());
        notHandleWaitStarterNodes.removeAll(handledNodes);
        markNodesStatus(notHandleWaitStarterNodes, designContentInfo.designNodeMap, FlowConstant.DESIGN_NODE_RUN_STATUS_WAIT_STARTER);

        // DisableCircularReferenceDetect makes fastjson write out repeated references in full
        // instead of as $ref markers; replaceLineNode puts one endpoint object into several edges,
        // so without it the front end would receive reference markers.
        vo.setDesignContent(JSON.toJSONString(designJson, SerializerFeature.DisableCircularReferenceDetect));
    }

    /**
     * Ids missing from the node map are skipped, so a running node key that does not occur in the
     * diagram is ignored.
     */
    private void markNodesStatus(Set<String> notHandleNodes, Map<String, JSONObject> designNodeMap, int runStatus) {
        for (String nodeId : notHandleNodes) {
            JSONObject node = designNodeMap.get(nodeId);
            if (node != null) {
                markNodeRunStatus(node, runStatus);
            }
        }
    }

    /**
     * Finished instances read their history from the history service. If that gives nothing, or
     * the instance has not finished, the engine's ordered history is used. The finish walk follows
     * only edges whose ids appear in this list.
     */
    private List<String> loadHisNodeKeys(FlowInstance flowInstance) {
        List<String> hisNodeKeys = Collections.emptyList();
        if (flowInstance.alreadyFinish()) {
            hisNodeKeys = flowHisService.listActivityByFlowInstanceId(flowInstance.getId())
                    .stream().map(FlowHisActivity::getNodeKey).collect(Collectors.toList());
        }
        if (hisNodeKeys.isEmpty()) {
            hisNodeKeys = flowEngineService.listHisNodeKeyOrdered(flowInstance.getProcessInstanceId());
        }
        return hisNodeKeys;
    }


    /**
     * Splices the nodes added at runtime into the design array. The engine's edges are indexed as
     * source id, then target id, then edge id, so that a regenerated edge between two known nodes
     * gets the engine's id back, which the finish walk needs to match history. Nodes are processed
     * from left to right, and moveX accumulates the horizontal space opened so far, so every node
     * to the right of an insertion shifts by the same amount. idCounter supplies the ids of new
     * ports and edges.
     */
    private void handleDesignContentAddNode(List<FlowInstanceAddNode> addNodes, FlowInstance flowInstance, JSONArray designJson) {
        //id自动增长
        AtomicInteger idCounter = new AtomicInteger();
        //已有前后节点间的连线id
        Map<String, Map<String, String>> edgeIdMap = new HashMap<>();
        for (FlowEdgeInfo info : flowEngineService.listFlowEdgeInfo(flowInstance.getProcessInstanceId())) {
            edgeIdMap.computeIfAbsent(info.getSourceId(), key -> new HashMap<>(16)).put(info.getTargetId(), info.getId());
        }
        //key：连线的source节点id,value：连线
        Map<String, List<JSONObject>> edgeOutMap = new HashMap<>(16);
        //key：连线的target节点id,value：连线
        Map<String, List<JSONObject>> edgeInMap = new HashMap<>(16);

        //需要增加的节点map，key:操作节点key
        Map<String, List<FlowInstanceAddNode>> addNodeMap = addNodes.stream()
                .collect(Collectors.groupingBy(FlowInstanceAddNode::getActionNodeKey));

        //按节点从左到右排序
        List<JSONObject> nodes = sortModelNodesByX(designJson, edgeOutMap, edgeInMap);

        //记录后移的x量
        AtomicInteger moveX = new AtomicInteger();

        // sortModelNodesByX has already filled edgeOutMap and edgeInMap, which handleAddNodeList
        // reads and rewires, so the sort must come before this loop.
        for (JSONObject node : nodes) {
            handleModelNode(edgeIdMap, idCounter, designJson, edgeOutMap, edgeInMap, addNodeMap, moveX, node);
        }
    }


    /**
     * 计算未来路线和节点
     */
    private void handleFutureLineAndNode(FlowInstanceJumpInfoVo vo,
                                         FlowInstance flowInstance,
                                         Map<String, List<JSONObject>> edgeOutMap,
                                         Map<String, JSONObject> designNodeMap) {
        // One handledNodes set and one expression executor are shared by all starting points, so a
        // node reachable from two running branches is predicted only once, and every formula is
        // evaluated against the same variables.
        Set<String> handledNodes = new HashSet<>();
        FlowExpressionExecutor expressionExecutor = flowEngineService.getFlowExpressionExecutor(flowInstance.getProcessInstanceId());
        List<JumpNodeAssigneeInfo> needGetNameAssignees = new ArrayList<>();

        Set<String> calFutureNodes = new HashSet<>(vo.getRunningNodes());
        calFutureNodes.addAll(vo.getWaitStarterNodes());

        // Every running or waiting node that appears in the design is a starting point; each gets
        // its own parameter object, but all of them share the same collections, and
        // calFutureActualExecutor is left unset.
        for (String runningNodeId : calFutureNodes) {
            if (!designNodeMap.containsKey(runningNodeId)) {
                continue;
            }
            JSONObject runningNode = designNodeMap.get(runningNodeId);

            FutureCalParams futureCalParams = new FutureCalParams();
            futureCalParams.flowInstance = flowInstance;
            futureCalParams.vo = vo;
            futureCalParams.expressionExecutor = expressionExecutor;
            futureCalParams.edgeOutMap = edgeOutMap;
            futureCalParams.designNodeMap = designNodeMap;
            futureCalParams.handledNodes = handledNodes;
            futureCalParams.needGetNameAssignees = needGetNameAssignees;
            handleFutureNode(runningNode, futureCalParams);

        }

        // Assignees predicted from formulas carry only a user id. Their names are fetched in one
        // batch afterwards, and ids with no known user get an empty name.
        if (!needGetNameAssignees.isEmpty()) {
            Set<Long> userIdSet = needGetNameAssignees.stream().map(IdNameVo::getId).collect(Collectors.toSet());
            Map<Long, String> userNameMap = userHelperService.getUserNameMap(userIdSet);
            for (JumpNodeAssigneeInfo needGetNameAssignee : needGetNameAssignees) {
                needGetNameAssignee.setName(userNameMap.getOrDefault(needGetNameAssignee.getId(), ""));
            }
        }
    }

    /**
     * State carried through the recursive prediction walk. handledNodes keeps loops in the diagram
     * from recursing forever; needGetNameAssignees collects assignee objects whose names are
     * filled in later in one batch.
     */
    private static class FutureCalParams {
        private FlowInstance flowInstance;
        private FlowInstanceJumpInfoVo vo;
        private FlowExpressionExecutor expressionExecutor;
        private Map<String, List<JSONObject>> edgeOutMap;
        private Map<String, JSONObject> designNodeMap;
        private Set<String> handledNodes;
        private List<JumpNodeAssigneeInfo> needGetNameAssignees;

        /**
         * When TRUE, every assignee configuration other than a plain user list is resolved to
         * concrete users by evaluating the assignee expression, instead of showing the configured
         * role, post or unit ids with a type prefix.
         */
        private Boolean calFutureActualExecutor;
    }

    /**
     * 处理未来节点
     */
    private void handleFutureNode(JSONObject node, FutureCalParams futureCalParams) {
        // The node is marked handled before anything else, so a cycle that leads back here stops
        // at once.
        String nodeId = node.getString("id");
        if (futureCalParams.handledNodes.contains(nodeId)) {
            return;
        }
        futureCalParams.handledNodes.add(nodeId);

        // Only approval nodes without an existing entry get a FUTURE entry; nodes that already ran
        // keep their real status and assignees.
        if (NODE_APPROVAL.equals(node.getString(NODE_SHAPE)) && !futureCalParams.vo.getNodeInfoVos().containsKey(nodeId)) {
            JumpNodeInfoVo nodeInfoVo = new JumpNodeInfoVo();
            nodeInfoVo.setStatus(FlowTaskStatus.FUTURE);
            nodeInfoVo.setNodeName(getApprovalNodeName(node));

            ArrayList<JumpNodeAssigneeInfo> assignees = new ArrayList<>();
            nodeInfoVo.setAssignees(assignees);

            calFutureAssignee(futureCalParams, nodeId, assignees);

            futureCalParams.vo.getNodeInfoVos().put(nodeId, nodeInfoVo);
        }

        // From a plain node every outgoing edge is coloured and followed; only exclusive gateways
        // filter their outgoing edges.
        if (!futureCalParams.edgeOutMap.containsKey(nodeId)) {
            return;
        }
        List<JSONObject> outEdges = futureCalParams.edgeOutMap.get(nodeId);
        for (JSONObject outEdge : outEdges) {
            changeEdgeColor(outEdge, FUTURE_LINE_COLOR);
            String targetId = outEdge.getJSONObject(NODE_TARGET).getString(NODE_CELL);
            handleFutureTargetNode(futureCalParams, targetId);
        }
    }

    /**
     * Predicts a node's assignees from its approval configuration, looked up by project, instance
     * and node key. Plain user lists without a condition matrix are copied as they are. Formulas,
     * condition matrices and, when calFutureActualExecutor is TRUE, every other type are
     * evaluated. The rest, such as roles, are listed under their configured ids with a type
     * prefix; for example a role named Finance is shown as the role prefix followed by Finance,
     * typed ROLE.
     */
    private void calFutureAssignee(FutureCalParams futureCalParams, String nodeId, ArrayList<JumpNodeAssigneeInfo> assignees) {
        ApprovalNodeConfigDto approvalNodeConfig = flowProjectConfigCacheRepository.getApprovalNodeConfig(futureCalParams.flowInstance.getFlowProjectId(),
                futureCalParams.flowInstance.getId(), nodeId);
        // A missing configuration or assignee type predicts no assignees; this also keeps the
        // switch in formatAssigneeTypeName from ever seeing a null type.
        if (approvalNodeConfig == null || approvalNodeConfig.getAssigneeType() == null) {
            return;
        }
        if (AssigneeType.USER.equals(approvalNodeConfig.getAssigneeType())
                && !Boolean.TRUE.equals(approvalNodeConfig.getUseConditionMatrix())) {
            if (approvalNodeConfig.getAssignees() == null) {
                return;
            }

            assignees.addAll(approvalNodeConfig.getAssignees().stream().map(a -> {
                JumpNodeAssigneeInfo info = new JumpNodeAssigneeInfo();
                info.setId(a.getId());
                info.setName(StringUtils.defaultString(a.getName()));
                info.setOpinion("");
                info.setStatus(FlowTaskStatus.FUTURE);
                info.setAssigneeType(AssigneeType.USER);
                return info;
            }).collect(Collectors.toList()));

            return;
        }

        if (Boolean.TRUE.equals(futureCalParams.calFutureActualExecutor)
                || Boolean.TRUE.equals(approvalNodeConfig.getUseConditionMatrix())
                || AssigneeType.FORMULA.equals(approvalNodeConfig.getAssigneeType())
                || AssigneeType.CONDITION_MATRIX.equals(approvalNodeConfig.getAssigneeType())) {
            calFutureAssigneeFormula(futureCalParams, assignees, approvalNodeConfig, nodeId);
        } else {
            String namePrefix = formatAssigneeTypeName(approvalNodeConfig.getAssigneeType());
            assignees.addAll(approvalNodeConfig.getAssignees().stream().map(a -> {
                JumpNodeAssigneeInfo info = new JumpNodeAssigneeInfo();
                info.setId(a.getId());
                info.setName(namePrefix + StringUtils.defaultString(a.getName()));
                info.setOpinion("");
                info.setStatus(FlowTaskStatus.FUTURE);
                info.setAssigneeType(approvalNodeConfig.getAssigneeType());
                return info;
            }).collect(Collectors.toList()));
        }
    }

    private void calFutureAssigneeFormula(FutureCalParams futureCalParams, ArrayList<JumpNodeAssigneeInfo> assignees, ApprovalNodeConfigDto approvalNodeConfig, String nodeId) {
        // The definition service turns the node configuration into the same collection expression
        // the engine would use, so the prediction matches what would happen at runtime under the
        // current variables.
        String formula = flowDefinitionGenerateService.buildAssigneeCollectionExpression(approvalNodeConfig, nodeId);
        calFutureAssignee(futureCalParams, assignees, formula);
    }

    /**
     * Evaluates an assignee formula. A blank formula or an evaluation error adds nothing, and the
     * error is only logged. A collection adds one assignee per element, and any other non-null
     * result adds one. Ids are parsed from toString, so a result such as 101 or the string "102"
     * gives those ids; the parse runs outside the try, so a non-numeric element propagates a
     * NumberFormatException.
     */
    private void calFutureAssignee(FutureCalParams futureCalParams, ArrayList<JumpNodeAssigneeInfo> assignees, String formula) {
        if (StringUtils.isNotBlank(formula)) {
            Object expressionResult = null;
            try {
                expressionResult = futureCalParams.expressionExecutor.execute(formula);
            } catch (Exception e) {
                logger.info(EXPRESSION_FAIL_MSG, formula);
            }
            if (expressionResult instanceof Collection) {
                ((Collection<?>) expressionResult).forEach(id -> {
                    JumpNodeAssigneeInfo nodeAssigneeInfo = buildJumpNodeAssigneeInfo(id);
                    nodeAssigneeInfo.setAssigneeType(AssigneeType.USER);
                    assignees.add(nodeAssigneeInfo);
                    futureCalParams.needGetNameAssignees.add(nodeAssigneeInfo);
                });
            } else if (expressionResult != null) {
                JumpNodeAssigneeInfo nodeAssigneeInfo = buildJumpNodeAssigneeInfo(expressionResult);
                nodeAssigneeInfo.setAssigneeType(AssigneeType.USER);
                assignees.add(nodeAssigneeInfo);
                futureCalParams.needGetNameAssignees.add(nodeAssigneeInfo);
            }
        }
    }

    /**
     * Running and waiting nodes are starting points in their own right, so the walk stops at them
     * instead of predicting past them twice.
     */
    private void handleFutureTargetNode(FutureCalParams futureCalParams, String targetId) {
        //运行中或待发起人补录的节点不再计算未来节点
        if (futureCalParams.vo.getRunningNodes().contains(targetId) ||
                futureCalParams.vo.getWaitStarterNodes().contains(targetId)) {
            return;
        }
        JSONObject target = futureCalParams.designNodeMap.get(targetId);
        // An exclusive gateway is marked as future and then handled separately, so that only lines
        // whose condition holds are followed. A target missing from the node map is skipped.
        if (target != null && NODE_EXCLUSIVE_GATEWAY.equals(target.getString(NODE_SHAPE))) {
            markNodeRunStatus(target, FlowConstant.DESIGN_NODE_RUN_STATUS_RUN_FUTURE);
            //如果为排他网关，则单独处理
            handleFutureGateway(target, futureCalParams);
        } else if (target != null) {
            markNodeRunStatus(target, FlowConstant.DESIGN_NODE_RUN_STATUS_RUN_FUTURE);
            handleFutureNode(target, futureCalParams);
        }
    }

    /**
     * Prefix shown in front of a configured assignee name: posts, roles and organisational units
     * get their own labels, and every other type gets none.
     */
    private String formatAssigneeTypeName(AssigneeType assigneeType) {
        return switch (assigneeType) {
            case DUTY -> "岗位: ";
            case ROLE -> "角色: ";
            case ORG_UNIT -> "组织单元: ";
            default -> "";
        };
    }

    private JumpNodeAssigneeInfo buildJumpNodeAssigneeInfo(Object id) {
        JumpNodeAssigneeInfo info = new JumpNodeAssigneeInfo();
        // The id is parsed from the result's string form, so numbers and numeric strings are both
        // accepted.
        info.setId(Long.parseLong(id.toString()));
        info.setOpinion("");
        info.setStatus(FlowTaskStatus.FUTURE);
        return info;
    }

    /**
     * The display name is taken from data.description. A node without data, or without a
     * description, gets an empty name.
     */
    private String getApprovalNodeName(JSONObject node) {
        if (!node.containsKey(NODE_DATA)) {
            return "";
        }
        return StringUtils.defaultString(node.getJSONObject(NODE_DATA).getString("description"));
    }

    /**
     * 处理未来网关
     */
    private void handleFutureGateway(JSONObject node, FutureCalParams futureCalParams) {
        // The handled check comes first, but the gateway is marked handled only once its line
        // configuration is known to exist. Without a configuration the gateway falls back to
        // handleFutureNode, which marks it and follows every outgoing edge.
        String nodeId = node.getString("id");
        if (futureCalParams.handledNodes.contains(nodeId)) {
            return;
        }

        GatewayNodeConfigDto gatewayNodeConfig = flowProjectConfigCacheRepository.getGatewayNodeConfig(futureCalParams.flowInstance.getFlowProjectId(),
                nodeId);
        if (gatewayNodeConfig == null || gatewayNodeConfig.getLineConfigs() == null) {
            handleFutureNode(node, futureCalParams);
            return;
        }

        futureCalParams.handledNodes.add(nodeId);

        if (!futureCalParams.edgeOutMap.containsKey(nodeId)) {
            return;
        }

        // Line configurations are keyed by target node key, and the first wins when two lines
        // share a target.
        Map<String, GatewayLineConfigDto> lineConfigMap = gatewayNodeConfig.getLineConfigs().stream()
                .collect(Collectors.toMap(GatewayLineConfigDto::getTargetNodeKey, Function.identity(), (a, b) -> a));

        List<JSONObject> outEdges = futureCalParams.edgeOutMap.get(nodeId);

        for (JSONObject outEdge : outEdges) {
            String targetId = outEdge.getJSONObject(NODE_TARGET).getString(NODE_CELL);
            GatewayLineConfigDto gatewayLineConfigDto = lineConfigMap.get(targetId);
            // Every line whose condition evaluates to TRUE is followed, so several predicted
            // branches can leave one gateway. Example: lines to A with amount > 100 and to B with
            // amount <= 100, with amount 150, follow only the edge to A.
            if (calFutureGatewayLine(gatewayLineConfigDto, futureCalParams)) {
                changeEdgeColor(outEdge, FUTURE_LINE_COLOR);
                handleFutureTargetNode(futureCalParams, targetId);
            }
        }
    }

    /**
     * Decides whether one gateway line is taken. A missing configuration or a blank formula is
     * false, an evaluation error is logged and treated as false, and any result other than
     * Boolean.TRUE (including the string "true") is false.
     */
    private boolean calFutureGatewayLine(GatewayLineConfigDto gatewayLineConfigDto, FutureCalParams futureCalParams) {
        if (gatewayLineConfigDto == null || StringUtils.isBlank(gatewayLineConfigDto.getFormula())) {
            return false;
        }
        Object expressionResult = null;
        try {
            expressionResult = futureCalParams.expressionExecutor.execute(gatewayLineConfigDto.getFormula());
        } catch (Exception e) {
            logger.info(EXPRESSION_FAIL_MSG, gatewayLineConfigDto.getFormula());
        }

        return Boolean.TRUE.equals(expressionResult);
    }

    /**
     * 已完成流程修改为高亮色
     */
    private void handleFinishLineAndNode(JSONObject node,
                                         List<String> hisNodeKeys,
                                         FlowInstanceJumpInfoVo vo,
                                         Map<String, List<JSONObject>> edgeOutMap,
                                         Map<String, JSONObject> designNodeMap,
                                         Set<String> handledNodes) {
        // Walks from the start node over edges whose id is in the history list and marks what it
        // reaches. A running or waiting node gets its own status and the walk stops there; any
        // other visited node is marked finished, and its historical outgoing edges are coloured
        // and followed. Example: start to A over e1 and A to running B over e2, with e1 and e2 in
        // history, marks start and A finished, colours e1 and e2, and marks B running.
        String nodeId = node.getString("id");
        if (handledNodes.contains(nodeId)) {
            return;
        }
        handledNodes.add(nodeId);

        if (vo.getRunningNodes().contains(nodeId)) {
            markNodeRunStatus(node, FlowConstant.DESIGN_NODE_RUN_STATUS_RUNNING);
        } else if (vo.getWaitStarterNodes().contains(nodeId)) {
            markNodeRunStatus(node, FlowConstant.DESIGN_NODE_RUN_STATUS_WAIT_STARTER);
        } else {
            markNodeRunStatus(node, FlowConstant.DESIGN_NODE_RUN_STATUS_RUN_FIN);

            if (!edgeOutMap.containsKey(nodeId)) {
                return;
            }
            List<JSONObject> outEdges = edgeOutMap.get(nodeId);
            for (JSONObject outEdge : outEdges) {
                String edgeId = outEdge.getString("id");
                // Edges whose id is not in the history list are neither coloured nor followed, so
                // branches not taken stay unmarked.
                if (hisNodeKeys.contains(edgeId)) {
                    changeEdgeColor(outEdge, FIN_LINE_COLOR);
                    String targetId = outEdge.getJSONObject(NODE_TARGET).getString(NODE_CELL);
                    handleFinishLineAndNode(designNodeMap.get(targetId), hisNodeKeys, vo, edgeOutMap, designNodeMap, handledNodes);
                }
            }
        }
    }

    /**
     * Writes the stroke under attrs.line. Edges built by buildNewEdge always have that path; other
     * edges depend on the stored design.
     */
    private void changeEdgeColor(JSONObject edge, String color) {
        edge.getJSONObject(NODE_ATTRS).getJSONObject("line").put(NODE_STROKE, color);
    }

    /**
     * Creates the data object when a node has none, so the run status always has somewhere to go.
     */
    private void markNodeRunStatus(JSONObject node, int runStatus) {
        JSONObject data;
        if (node.containsKey(NODE_DATA)) {
            data = node.getJSONObject(NODE_DATA);
        } else {
            data = new JSONObject();
            node.put(NODE_DATA, data);
        }
        data.put("runStatus", runStatus);
    }

    /**
     * A node with additions attached is expanded in place. Any other node only shifts right by the
     * space opened so far; for example, after one insertion moveX is 300, and a node at x 500
     * moves to 800.
     */
    private void handleModelNode(Map<String, Map<String, String>> edgeIdMap, AtomicInteger idCounter, JSONArray designJson,
                                 Map<String, List<JSONObject>> edgeOutMap, Map<String, List<JSONObject>> edgeInMap,
                                 Map<String, List<FlowInstanceAddNode>> addNodeMap, AtomicInteger moveX, JSONObject node) {
        String nodeKey = node.getString("id");
        if (addNodeMap.containsKey(nodeKey)) {
            List<FlowInstanceAddNode> addNodeList = addNodeMap.get(nodeKey);

            handleAddNodeList(edgeIdMap, idCounter, designJson, edgeOutMap, edgeInMap, moveX, node, addNodeList);
        } else if (moveX.get() > 0) {
            //无新增节点，只后移x
            JSONObject position = node.getJSONObject(NODE_POSITION);
            position.put("x", position.getInteger("x") + moveX.get());
        }
    }

    /**
     * Inserts the additions attached to one node. Additions are split by addType, and each group
     * is sorted oldest first by creation time. Nodes added before it are chained in front of the
     * node and push it right; nodes added after it are chained behind it. Each inserted node keeps
     * the node's y and takes 300 more on x than the previous one.
     */
    private void handleAddNodeList(Map<String, Map<String, String>> edgeIdMap, AtomicInteger idCounter, JSONArray designJson,
                                   Map<String, List<JSONObject>> edgeOutMap, Map<String, List<JSONObject>> edgeInMap,
                                   AtomicInteger moveX, JSONObject node, List<FlowInstanceAddNode> addNodeList) {
        String nodeKey = node.getString("id");
        JSONObject position = node.getJSONObject(NODE_POSITION);
        Integer x = position.getInteger("x");

        Map<Integer, List<FlowInstanceAddNode>> map = addNodeList.stream()
                .collect(Collectors.groupingBy(FlowInstanceAddNode::getAddType, Collectors.collectingAndThen(Collectors.toList(), r -> {
                    r.sort(Comparator.comparing(FlowInstanceAddNode::getCreatedTime));
                    return r;
                })));

        // Each earlier addition takes over the node's incoming edges, and the edge map is reset to
        // the new connecting edge, so the next addition slots in between. Example: node at x 400
        // with prev additions p1 (older) and p2 gives p1 at 400, p2 at 700, the chain incoming,
        // p1, p2, node, and the node at 1000.
        if (map.containsKey(FlowConstant.ADD_NODE_TYPE_PREV)) {
            List<FlowInstanceAddNode> addPrevNodes = map.get(FlowConstant.ADD_NODE_TYPE_PREV);
            // 按创建时间依次插入并后移
            for (FlowInstanceAddNode addNode : addPrevNodes) {
                JSONObject newNode = buildAddNodeModel(addNode, x + moveX.get(), position.getInteger("y"), idCounter);

                designJson.add(newNode);
                //替换原入线的target
                List<JSONObject> edges = edgeInMap.remove(nodeKey);

                // Port index 0 is the left port, because buildModelPorts adds the left group
                // first.
                replaceLineNode(newNode, edges, NODE_TARGET, 0);

                JSONObject newEdge = buildNewEdge(newNode, node, edgeIdMap, idCounter);
                designJson.add(newEdge);
                edgeInMap.put(nodeKey, Collections.singletonList(newEdge));
                moveX.addAndGet(300);
            }
        }
        // The node itself moves by the whole accumulated shift, including space opened by nodes
        // further left.
        if (moveX.get() > 0) {
            position.put("x", x + moveX.get());
        }

        // The node's outgoing edges are taken once, and on each pass their source is moved to the
        // newest inserted node. Iterating from the newest addition down means the newest sits
        // right after the node. Example: node at x 400 with next additions n1 (older) and n2 gives
        // n2 at 700 and n1 at 1000, chained node, n2, n1, then the original targets.
        if (map.containsKey(FlowConstant.ADD_NODE_TYPE_NEXT)) {
            // 按创建时间倒序依次插入并后移
            List<FlowInstanceAddNode> addNextNodes = map.get(FlowConstant.ADD_NODE_TYPE_NEXT);
            List<JSONObject> edges = edgeOutMap.remove(nodeKey);
            JSONObject newEdgeSourceNode = node;
            for (int i = addNextNodes.size() - 1; i >= 0; i--) {
                FlowInstanceAddNode addNode = addNextNodes.get(i);
                moveX.addAndGet(300);
                JSONObject newNode = buildAddNodeModel(addNode, x + moveX.get(), position.getInteger("y"), idCounter);
                designJson.add(newNode);

                // Port index 1 is the right port in the order buildModelPorts uses.
                replaceLineNode(newNode, edges, NODE_SOURCE, 1);

                JSONObject newEdge = buildNewEdge(newEdgeSourceNode, newNode, edgeIdMap, idCounter);
                designJson.add(newEdge);
                newEdgeSourceNode = newNode;
            }
        }
    }

    /**
     * Builds one endpoint object and puts that same instance on every edge, which is why the
     * design is later serialized with circular-reference detection disabled.
     */
    private void replaceLineNode(JSONObject newNode, List<JSONObject> edges, String nodeType, int positionIndex) {
        JSONObject lineNode = new JSONObject();
        lineNode.put(NODE_CELL, newNode.getString("id"));
        lineNode.put(NODE_PORT, newNode.getJSONObject(NODE_PORTS).getJSONArray(NODE_ITEMS)
                .getJSONObject(positionIndex).getString("id"));
        for (JSONObject edge : edges) {
            edge.put(nodeType, lineNode);
        }
    }


    /**
     * Builds the edge maps keyed by the source and target cell ids, and returns the non-edge
     * elements sorted by x ascending with a stable insertion sort. Equal x values keep their
     * document order, because the backward scan stops at the first element whose x is less than or
     * equal to the new one. Example: x values 300, 100, 300 come out as 100, the first 300, then
     * the second 300.
     */
    private static List<JSONObject> sortModelNodesByX(JSONArray designJson, Map<String, List<JSONObject>> edgeOutMap,
                                                      Map<String, List<JSONObject>> edgeInMap) {
        List<JSONObject> nodes = new ArrayList<>();
        for (int i = 0; i < designJson.size(); i++) {
            JSONObject jsonObject = designJson.getJSONObject(i);
            String shape = jsonObject.getString(NODE_SHAPE);
            if (NODE_EDGE.equals(shape)) {
                edgeInMap.computeIfAbsent(jsonObject.getJSONObject(NODE_TARGET).getString(NODE_CELL),
                        key -> new ArrayList<>()).add(jsonObject);
                edgeOutMap.computeIfAbsent(jsonObject.getJSONObject(NODE_SOURCE).getString(NODE_CELL),
                        key -> new ArrayList<>()).add(jsonObject);
            } else {
                int x = jsonObject.getJSONObject(NODE_POSITION).getInteger("x");
                // The counter starts at the end of the list and moves one step left for every
                // element with a greater x.
                AtomicInteger insertIndex = new AtomicInteger(nodes.size());
                for (int j = nodes.size() - 1; j >= 0; j--) {
                    if (nodes.get(j).getJSONObject(NODE_POSITION).getInteger("x") <= x) {
                        break;
                    }
                    insertIndex.decrementAndGet();
                }
                nodes.add(insertIndex.get(), jsonObject);
            }
        }
        return nodes;
    }

    /**
     * Builds a connector from the right port of one node to the left port of another, with a fixed
     * style and an empty label.
     */
    private JSONObject buildNewEdge(JSONObject fromNode, JSONObject toNode,
                                    Map<String, Map<String, String>> edgeIdMap, AtomicInteger idCounter) {
        JSONObject newEdge = new JSONObject();
        newEdge.put(NODE_SHAPE, NODE_EDGE);

        JSONObject attrs = new JSONObject();
        JSONObject line = new JSONObject();
        line.put(NODE_STROKE, "#CACCD8");
        JSONObject targetMarker = new JSONObject();
        targetMarker.put("name", "block");
        targetMarker.put("width", 7);
        targetMarker.put("height", 8);
        line.put("targetMarker", targetMarker);
        attrs.put("line", line);
        newEdge.put(NODE_ATTRS, attrs);

        JSONArray labels = new JSONArray();
        JSONObject label = new JSONObject();
        JSONObject labelAttrs = new JSONObject();
        JSONObject attrLabel = new JSONObject();
        attrLabel.put("text", "");
        labelAttrs.put("label", attrLabel);
        label.put(NODE_ATTRS, labelAttrs);
        labels.add(label);
        newEdge.put("labels", labels);
        newEdge.put("zIndex", 0);
        newEdge.put(NODE_SOURCE, buildLineNodeModel(fromNode, "right"));
        newEdge.put(NODE_TARGET, buildLineNodeModel(toNode, "left"));

        String fromNodeId = fromNode.getString("id");
        String toNodeId = toNode.getString("id");
        // The engine's own edge id is reused when one already joins these two node ids, so history
        // matching still colours the regenerated edge; otherwise a fresh ID-- id is generated.
        if (edgeIdMap.containsKey(fromNodeId) && edgeIdMap.get(fromNodeId).containsKey(toNodeId)) {
            newEdge.put("id", edgeIdMap.get(fromNodeId).get(toNodeId));
        } else {
            newEdge.put("id", "ID--" + idCounter.incrementAndGet());
        }
        return newEdge;
    }

    /**
     * Picks the first port whose group matches the requested side; when none matches, the endpoint
     * has a cell id but no port.
     */
    private JSONObject buildLineNodeModel(JSONObject node, String position) {
        JSONObject lineNode = new JSONObject();
        lineNode.put(NODE_CELL, node.getString("id"));
        JSONArray items = node.getJSONObject(NODE_PORTS).getJSONArray(NODE_ITEMS);
        for (int i = 0; i < items.size(); i++) {
            JSONObject item = items.getJSONObject(i);
            if (position.equals(item.getString("group"))) {
                lineNode.put(NODE_PORT, item.getString("id"));
                break;
            }
        }
        return lineNode;
    }

    private JSONObject buildAddNodeModel(FlowInstanceAddNode addNode, int x, int y,
                                         AtomicInteger idCounter) {
        JSONObject jsonObject = new JSONObject();
        // The diagram node id is the added node's key, so runtime node keys, running sets and
        // history entries line up with it.
        jsonObject.put("id", addNode.getNodeKey());
        jsonObject.put("view", "vue-shape-view");
        jsonObject.put(NODE_SHAPE, NODE_APPROVAL);
        jsonObject.put("zIndex", 1);
        jsonObject.put(NODE_PORTS, buildModelPorts(idCounter));

        JSONObject position = new JSONObject();
        position.put("x", x);
        position.put("y", y);
        jsonObject.put(NODE_POSITION, position);

        JSONObject size = new JSONObject();
        size.put("width", 200);
        size.put("height", 82);
        jsonObject.put("size", size);

        JSONObject data = new JSONObject();
        data.put("title", addNode.getNodeName());
        // The name is written as both title and description; getApprovalNodeName reads the
        // description.
        data.put("description", addNode.getNodeName());
        data.put("isSelected", false);
        data.put("editMode", false);
        jsonObject.put(NODE_DATA, data);
        return jsonObject;
    }

    /**
     * Ports are created in the order left, right, top, bottom, so item indices 0 to 3 follow that
     * order, which replaceLineNode relies on. Each port takes one counter value, so every inserted
     * node uses four ids.
     */
    private JSONObject buildModelPorts(AtomicInteger idCounter) {
        JSONObject ports = new JSONObject();
        JSONObject groups = new JSONObject();
        JSONArray items = new JSONArray();

        addModelGroupAndItems(groups, items, "left", idCounter);
        addModelGroupAndItems(groups, items, "right", idCounter);
        addModelGroupAndItems(groups, items, "top", idCounter);
        addModelGroupAndItems(groups, items, "bottom", idCounter);

        ports.put("groups", groups);
        ports.put(NODE_ITEMS, items);
        return ports;
    }

    /**
     * Adds one styled port group for a side, keyed by that side, and one port item belonging to it
     * with a fresh generated id.
     */
    private void addModelGroupAndItems(JSONObject groups, JSONArray items, String position,
                                       AtomicInteger idCounter) {
        JSONObject group = new JSONObject();
        group.put(NODE_POSITION, position);

        JSONObject attrs = new JSONObject();
        JSONObject circle = new JSONObject();
        circle.put("r", 4);
        circle.put("magnet", true);
        circle.put("stroke", "#C2C8D5");
        circle.put("strokeWidth", 1);
        circle.put("fill", "#fff");
        attrs.put("circle", circle);
        group.put(NODE_ATTRS, attrs);

        groups.put(position, group);

        JSONObject item = new JSONObject();
        item.put("group", position);
        item.put("id", "ID--" + idCounter.incrementAndGet());
        items.add(item);
    }

    @Override
    public List<KeyNameVo> getAllowJumpNodes(long id) {
        // The allowed jump targets are computed from the running nodes that the node service
        // reports; unlike the jump info view, nodes waiting for the starter are not added.
        FlowInstance flowInstance = getRunningFlowInstance(id);
        return flowEngineService.getAllowJumpNodes(flowInstance.getId(), flowInstance.getFlowProjectId(),
                flowNodeService.listRunningNodes(id));
    }

    @Override
    public void jumpFlow(FlowInstanceJumpDto dto) {
        // The instance must be RUNNING and the opinion must satisfy the rule selected by the
        // assigneeJump flag before the engine jump; the opinion is saved only after the jump
        // returns.
        FlowInstance flowInstance = getRunningFlowInstance(dto.getFlowInstanceId());
        opinionVerification(dto, OpinionCheckActionDto::getAssigneeJump);
        flowEngineService.jumpFlow(flowInstance.getProcessInstanceId(), dto.getTargetNodeKey(),
                dto.getOpinion(), dto.getVariables(), dto.getAttachmentInfo());

        OpinionUtils.savaSelfOpinion(opinionAssociationService,
                dto.getOpinion(), dto.getSavaOpinion());
    }

    @Override
    public FlowInstanceJumpInfoVo getFlowInstanceDiagram(long id) {
        // Diagram with future prediction switched on, after the view permission check. The admin
        // variant below skips the permission check.
        FlowInstance flowInstance = flowInstanceService.getFlowInstance(id);
        if (flowInstance == null) {
            throw new BaseI18nException(FlowErrorCode.FLOW_INSTANCE_ID_NOT_EXISTED);
        }
        flowDataHelperService.validateViewPermission(flowInstance);
        return getFlowInstanceCommonVo(flowInstance, true);
    }

    @Override
    public FlowInstanceJumpInfoVo adminGetFlowInstanceDiagram(long id) {
        FlowInstance flowInstance = flowInstanceService.getFlowInstance(id);
        if (flowInstance == null) {
            throw new BaseI18nException(FlowErrorCode.FLOW_INSTANCE_ID_NOT_EXISTED);
        }
        return getFlowInstanceCommonVo(flowInstance, true);
    }

    /**
     * Rejects the call unless the given user id equals the request user, unless user permission
     * checks are switched off by configuration.
     */
    private void checkOperatePermitThrowException(Long checkUserId) {
        if (flowBaseContextProperties.isSkipUserPermitCheck()) {
            return;
        }
        Long currentUserId = ServiceContext.getContext().getRequestUserId();
        if (!checkUserId.equals(currentUserId)) {
            throw new BaseI18nException(FlowErrorCode.OPERATE_HAS_NOT_AUTHORIZED);
        }
    }

    @Override
    public FlowInstanceApproveDetailVo getFlowInstanceApproveDetail(long id) {
        // Requests no variables, so the detail comes back with an empty variable map.
        FlowInstanceApproveDetailDto dto = new FlowInstanceApproveDetailDto();
        dto.setId(id);
        return getFlowInstanceApproveDetailWithVar(dto);
    }

    /**
     * Builds the instance summary and the list of finished task entries. Tasks still running,
     * suspended, waiting for the starter or deleted are excluded, and the rest are ordered by end
     * time, oldest first. Variables are loaded all, by name, or not at all, depending on the DTO.
     * Extension fields are set only when the instance has an extension row.
     */
    @Override
    public FlowInstanceApproveDetailVo getFlowInstanceApproveDetailWithVar(FlowInstanceApproveDetailDto dto) {
        FlowInstance flowInstance = flowInstanceService.getFlowInstance(dto.getId());
        flowDataHelperService.validateViewPermission(flowInstance);
        FlowTaskQuery query = new FlowTaskQuery();
        query.setFlowInstanceId(flowInstance.getId());
        query.setNotStatus(List.of(FlowTaskStatus.RUNNING, FlowTaskStatus.SUSPENDED, FlowTaskStatus.WAIT_STARTER_FILL,
                FlowTaskStatus.WAIT_STARTER_FILL_SAME_NODE, FlowTaskStatus.DELETED));
        query.setOrderFragment(List.of(new OrderFragment("t.end_time", "ASC")));

        List<FlowTaskWithBusinessKey> flowTasks = flowTaskService.listFlowTaskWithBusinessKey(query);

        FlowInstanceApproveDetailVo approveDetail = new FlowInstanceApproveDetailVo();
        FlowInstanceApproveVo instanceApprove = new FlowInstanceApproveVo();
        instanceApprove.setId(dto.getId());
        instanceApprove.setInstanceName(flowInstance.getInstanceName());
        instanceApprove.setStartUserId(flowInstance.getStartUserId());
        instanceApprove.setStartUserName(flowInstance.getStartUserName());
        instanceApprove.setStartTime(flowInstance.getStartTime());
        instanceApprove.setInstanceCode(flowInstance.getInstanceCode());
        if (dto.isLoadAllVariables()) {
            instanceApprove.setVariables(getFlowInstanceVariables(flowInstance));
        } else if (dto.getLoadVariables() != null && !dto.getLoadVariables().isEmpty()) {
            instanceApprove.setVariables(getFlowInstanceVariables(flowInstance, dto.getLoadVariables()));
        } else {
            instanceApprove.setVariables(Collections.emptyMap());
        }
        FlowInstanceExt ext = flowInstanceService.getExtFieldsByFlowInstanceId(dto.getId());
        List<FlowInstanceExtArray> extArray = flowInstanceService.getExtArrayFieldsByFlowInstanceId(dto.getId());
        if (ext != null) {
            instanceApprove.setExtFields(ext.toFlowInstanceExtDto(extArray));
        }
        approveDetail.setInstanceApprove(instanceApprove);

        List<FlowInstanceApproveTaskVo> approveItems = new ArrayList<>();
        // The logs and the project's node configuration are loaded only when there is at least one
        // task to show.
        if (!CollectionUtils.isEmpty(flowTasks)) {
            List<FlowLogVo> flowLogs = flowLogService.listFlowLog(flowInstance.getId())
                    .stream().map(FlowLog::toFlowLogVo).collect(Collectors.toList());
            Map<Long, List<FlowLogVo>> logMap = flowLogs.stream().collect(Collectors.groupingBy(FlowLogVo::getFlowTaskId));

            FlowProject flowProject = flowProjectService.getFlowProject(flowInstance.getFlowProjectId());
            NodesConfigDto nodesConfig = JSON.parseObject(flowProject.getNodeConfigs(), NodesConfigDto.class);

            boolean skipFirstTask = Boolean.TRUE.equals(nodesConfig.getGlobal().getSkipFirstTask());

            // With skipFirstTask on, the loop starts at index 1, so the earliest-ending finished
            // task is left out; for example three finished tasks give two entries.
            for (int i = skipFirstTask ? 1 : 0; i < flowTasks.size(); i++) {
                FlowTaskWithBusinessKey flowTask = flowTasks.get(i);
                addApproveTaskVo(approveItems, flowTask, logMap);
            }
        }
        approveDetail.setTasks(approveItems);
        return approveDetail;
    }

    /**
     * Builds one finished-task entry. The operator is the acting user when that id is set and
     * non-zero, and the assignee otherwise. The attachments come from the newest log of a decision
     * action, such as approve, reject, rollback, jump or adding a previous node; a task without
     * such a log gets an empty list.
     */
    private void addApproveTaskVo(List<FlowInstanceApproveTaskVo> approveItems, FlowTask flowTask, Map<Long, List<FlowLogVo>> logMap) {
        FlowInstanceApproveTaskVo approveItem = new FlowInstanceApproveTaskVo();
        approveItem.setId(flowTask.getId());
        approveItem.setTaskName(flowTask.getTaskName());
        if (null != flowTask.getActionUserId() && flowTask.getActionUserId() != 0) {
            approveItem.setOperateUserId(flowTask.getActionUserId());
            approveItem.setOperateUserName(flowTask.getActionUserName());
        } else {
            approveItem.setOperateUserId(flowTask.getAssigneeUserId());
            approveItem.setOperateUserName(flowTask.getAssigneeUserName());
        }
        approveItem.setResubmit(flowTask.getReSubmit());
        approveItem.setOpinion(flowTask.getOpinion());
        approveItem.setStatus(flowTask.getStatus());
        approveItem.setFlowTaskDeleteReason(flowTask.getDeleteReason());

        MdmFlowTaskOperateEnum flowTaskOperateEnum = MdmFlowTaskOperateEnum.getFlowTaskOperateEnum(flowTask.getStatus(), flowTask.getDeleteReason());
        approveItem.setOperateTitle(flowTaskOperateEnum.getName());
        approveItem.setAlreadyFinish(flowTask.alreadyFinish());
        approveItem.setOperateTime(flowTask.getEndTime());
        List<FlowLogVo> taskLogs = logMap.get(flowTask.getId());
        if (taskLogs != null && !taskLogs.isEmpty()) {
            // The sort is applied in place to the list held in the log map, newest first, so
            // findFirst picks the most recent decision log.
            taskLogs.sort(Comparator.comparing(FlowLogVo::getActionTime).reversed());
            Optional<FlowLogVo> targetLog = taskLogs.stream().filter(log -> {
                FlowActionType actionType = log.getActionType();
                return actionType == FlowActionType.APPROVE_TASK
                        || actionType == FlowActionType.REJECT_TASK
                        || actionType == FlowActionType.ROLLBACK
                        || actionType == FlowActionType.ROLLBACK_PREV
                        || actionType == FlowActionType.ROLLBACK_START
                        || actionType == FlowActionType.JUMP
                        || actionType == FlowActionType.ADD_PREV_NODE;
            }).findFirst();
            if (targetLog.isPresent() && targetLog.get().getAttachmentInfo() != null) {
                approveItem.setAttachmentInfo(targetLog.get().getAttachmentInfo());
            } else {
                approveItem.setAttachmentInfo(Collections.emptyList());
            }
        } else {
            approveItem.setAttachmentInfo(Collections.emptyList());
        }
        approveItems.add(approveItem);
    }

    @Override
    public Map<String, Object> getVariables(GetVariablesDto dto) {
        FlowInstance flowInstance = flowInstanceService.getFlowInstance(dto.getId());
        // A missing instance yields an empty map instead of an error.
        if (flowInstance == null) {
            return Collections.emptyMap();
        }
        Map<String, Object> variables = getFlowInstanceVariables(flowInstance);
        if (!dto.getKeys().isEmpty()) {
            // A manual collector is used because Collectors.toMap throws on null values, and
            // variables may legitimately be null.
            variables = variables.entrySet().stream().filter(entry ->
                            dto.getKeys().contains(entry.getKey()))
                    .collect(HashMap::new, (m, v) -> m.put(v.getKey(), v.getValue()), HashMap::putAll);
        }
        return variables;
    }

    private Map<String, Object> getFlowInstanceVariables(FlowInstance flowInstance) {
        return getFlowInstanceVariables(flowInstance, null);
    }

    /**
     * Reads variables. Finished instances read from history, filtered by name when names are given
     * (null means all). When that gives nothing, or the instance has not finished, the engine is
     * asked: for the named variables of this one process instance, or for all of them. The empty
     * default is Collections.emptyMap, so callers that add entries copy it first.
     */
    private Map<String, Object> getFlowInstanceVariables(FlowInstance flowInstance, Set<String> filterVarNames) {
        Map<String, Object> variables = Collections.emptyMap();
        if (flowInstance.alreadyFinish()) {
            variables = flowHisService.getVariableMapByFlowInstanceId(flowInstance.getId(), filterVarNames);
        }
        if (variables.isEmpty()) {
            if (filterVarNames != null && !filterVarNames.isEmpty()) {
                Map<String, Map<String, Object>> varMap = flowEngineService.batchGetVarByProcessInstances(
                        Collections.singleton(flowInstance.getProcessInstanceId()), filterVarNames);
                if (varMap.containsKey(flowInstance.getProcessInstanceId())) {
                    variables = varMap.get(flowInstance.getProcessInstanceId());
                }
            } else {
                variables = flowEngineService.getVariablesByProcessInstanceId(flowInstance.getProcessInstanceId());
            }
        }
        return variables;
    }

    @Override
    public void setVariables(SetVariablesDto dto) {
        FlowInstance flowInstance = flowInstanceService.getFlowInstance(dto.getId());
        // A missing instance or an empty variable map makes this a silent no-op rather than an
        // error.
        if (null == flowInstance || null == dto.getVariables() || dto.getVariables().isEmpty()) {
            return;
        }
        // Only COMPLETED and CANCELED instances are refused, so suspended and other non-final
        // instances can still have variables written.
        if (FlowInstanceStatus.COMPLETED.equals(flowInstance.getStatus()) || FlowInstanceStatus.CANCELED.equals(flowInstance.getStatus())) {
            throw new BaseI18nException(FlowErrorCode.FLOW_INSTANCE_STATUS_ERROR);
        }

        flowEngineService.setVariablesByProcessInstanceId(flowInstance.getProcessInstanceId(), dto.getVariables());
    }

    @Override
    public void changeDueTime(FlowInstanceChangeDueTimeDto dto) {
        // A due time in the past is rejected before the instance is even loaded.
        if (dto.getNewDueTime() != null && dto.getNewDueTime().before(new Date())) {
            throw new BaseI18nException(FlowErrorCode.DUE_TIME_BEFORE_NOW);
        }
        FlowInstance flowInstance = getRunningFlowInstance(dto.getFlowInstanceId());
        // A null due time clears the deadline by storing FlowConstant.EMPTY_MAX_TIME.
        if (dto.getNewDueTime() == null) {
            flowInstance.setDueTime(FlowConstant.EMPTY_MAX_TIME);
        } else {
            flowInstance.setDueTime(dto.getNewDueTime());
        }
        flowInstanceService.modifyFlowInstance(flowInstance);
    }

    @Override
    public void adminUrge(FlowInstanceAdminUrgeDto dto) {
        FlowInstance flowInstance = getRunningFlowInstance(dto.getFlowInstanceId());

        // The variables are copied into a new HashMap so that the instance entry can be added
        // without changing the map the engine returned.
        Map<String, Object> paramsMap = new HashMap<>(flowEngineService.getVariablesByProcessInstanceId(flowInstance.getProcessInstanceId()));
        paramsMap.put("flowInstance", flowInstance);
        // 构造发送事件
        EventPushDto eventPushDto = new EventPushDto();
        eventPushDto.setTenantId(flowInstance.getTenantId());
        eventPushDto.setInstanceId(flowInstance.getAppInstanceId());
        // The event is pushed first, with the templates chosen by the admin and the starter set as
        // the target user. Afterwards an urge log that marks only the starter as urged, an
        // admin-flagged instance log and the instance's urge counter increment are written.
        eventPushDto.setEventCode("FLOW_URGE");
        List<String> messageTemplateCodes = dto.getTemplateDtoList().stream().map(EventTemplateDto::getCode).collect(Collectors.toList());
        eventPushDto.setMessageTemplateCodes(messageTemplateCodes);
        eventPushDto.setParamsMap(paramsMap);
        eventPushDto.setUserId(flowInstance.getStartUserId());
        eventPushDto.setUserName(flowInstance.getStartUserName());

        frameworkEventService.pushEvent(eventPushDto);

        FlowUrgeLog flowUrgeLog = new FlowUrgeLog();
        flowUrgeLog.setFlowInstanceId(flowInstance.getId());
        flowUrgeLog.setFlowTaskId(FlowConstant.EMPTY_ID_VALUE);
        flowUrgeLog.setLogType(UrgeLogType.INSTANCE);
        flowUrgeLog.setSourceType(UrgeSourceType.ADMIN);
        flowUrgeLog.setTemplateCodes(String.join(",", messageTemplateCodes));
        flowUrgeLog.setUrgeAssignee(false);
        flowUrgeLog.setAssigneeId(FlowConstant.EMPTY_ID_VALUE);
        flowUrgeLog.setAssigneeName("");
        flowUrgeLog.setUrgeStarter(true);
        flowUrgeLog.setStarterId(flowInstance.getStartUserId());
        flowUrgeLog.setStarterName(flowInstance.getStartUserName());
        flowUrgeLog.setUrgeSpecialUser(false);
        flowUrgeLog.setSpecialUsers("");

        flowLogService.createFlowUrgeLog(flowUrgeLog);

        FlowLog flowLog = new FlowLog();
        flowLog.setFlowInstanceId(flowInstance.getId());
        flowLog.setActionTime(new Date());
        flowLog.setActionType(FlowActionType.URGE_INSTANCE);
        flowLog.setOpinion("");
        flowLog.setAdminFlag(true);
        flowLogService.createFlowLog(flowLog);

        flowInstanceService.addUrgeTimes(flowInstance.getId());
    }

    @Override
    public List<FlowInstanceVariableVo> listVariableVo(long flowInstanceId) {
        // A missing instance gives an empty list.
        FlowInstance flowInstance = flowInstanceService.getFlowInstance(flowInstanceId);
        if (flowInstance == null) {
            return Collections.emptyList();
        }
        Map<String, String> nameMap = new HashMap<>(16);
        FlowProject flowProject = flowProjectService.getFlowProject(flowInstance.getFlowProjectId());
        // Display names come from the project's variable definitions, keyed by variable key;
        // variables with no definition get an empty name.
        if (StringUtils.isNotBlank(flowProject.getVariableConfigs())) {
            JSON.parseArray(flowProject.getVariableConfigs(), VariableDefineDto.class)
                    .forEach(config -> nameMap.put(config.getKey(), config.getName()));
        }
        return getFlowInstanceVariables(flowInstance).entrySet().stream().map(entry -> {
            String key = entry.getKey();
            // Keys beginning with an underscore are dropped from the list.
            if (key.startsWith("_")) {
                return null;
            }
            FlowInstanceVariableVo vo = new FlowInstanceVariableVo();
            vo.setKey(key);
            vo.setName(nameMap.getOrDefault(key, ""));
            convertVariableValue(vo, entry.getValue());
            return vo;
        }).filter(Objects::nonNull).collect(Collectors.toList());
    }

    /**
     * Classifies a value and renders it as a string; the type checks run in order and the first
     * match wins. Every recognised type is marked editable, while null and unrecognised values are
     * not, which setRunningVariable relies on. BigDecimal uses toPlainString, so 1E+3 is shown as
     * 1000.
     */
    private void convertVariableValue(FlowInstanceVariableVo vo, Object value) {
        if (value == null) {
            vo.setVariableType(FlowVariableType.NULL);
        } else if (value instanceof CharSequence) {
            vo.setVariableType(FlowVariableType.STRING);
            vo.setValue(value.toString());
            vo.setSupportEdit(true);
        } else if (value instanceof Short) {
            vo.setVariableType(FlowVariableType.SHORT);
            vo.setValue(value.toString());
            vo.setSupportEdit(true);
        } else if (value instanceof Integer) {
            vo.setVariableType(FlowVariableType.INTEGER);
            vo.setValue(value.toString());
            vo.setSupportEdit(true);
        } else if (value instanceof Long) {
            vo.setVariableType(FlowVariableType.LONG);
            vo.setValue(value.toString());
            vo.setSupportEdit(true);
        } else if (value instanceof Double) {
            vo.setVariableType(FlowVariableType.DOUBLE);
            vo.setValue(value.toString());
            vo.setSupportEdit(true);
        } else if (value instanceof BigDecimal) {
            vo.setVariableType(FlowVariableType.BIG_DECIMAL);
            vo.setValue(((BigDecimal) value).toPlainString());
            vo.setSupportEdit(true);
        } else if (value instanceof Boolean) {
            vo.setVariableType(FlowVariableType.BOOLEAN);
            vo.setValue(value.toString());
            vo.setSupportEdit(true);
        } else if (value instanceof Date) {
            // All three date kinds report DATE, but with different numbers: Date and LocalDateTime
            // become epoch milliseconds, the latter read at UTC, while LocalDate becomes a count
            // of epoch days. The setter below reverses each form.
            vo.setVariableType(FlowVariableType.DATE);
            vo.setValue(String.valueOf(((Date) value).getTime()));
            vo.setSupportEdit(true);
        } else if (value instanceof LocalDate) {
            vo.setVariableType(FlowVariableType.DATE);
            vo.setValue(String.valueOf(((LocalDate) value).toEpochDay()));
            vo.setSupportEdit(true);
        } else if (value instanceof LocalDateTime) {
            vo.setVariableType(FlowVariableType.DATE);
            vo.setValue(String.valueOf(((LocalDateTime) value).toInstant(ZoneOffset.UTC).toEpochMilli()));
            vo.setSupportEdit(true);
        } else if (value instanceof JsonNode) {
            vo.setVariableType(FlowVariableType.JSON);
            vo.setValue(value.toString());
            vo.setSupportEdit(true);
        } else {
            // Values of any other class, such as Float, fall through to UNKNOWN, keep their
            // toString text and stay non-editable.
            vo.setVariableType(FlowVariableType.UNKNOWN);
            vo.setValue(value.toString());
        }
    }

    @Override
    public void setRunningVariable(FlowInstanceVariableSetDto dto) {
        // Only the requested key is loaded, and an explicit UNKNOWN type is refused before
        // anything else.
        FlowInstance flowInstance = getRunningFlowInstance(dto.getFlowInstanceId());
        Map<String, Map<String, Object>> map = flowEngineService.batchGetVarByProcessInstances(
                Collections.singleton(flowInstance.getProcessInstanceId()), Collections.singleton(dto.getKey()));
        if (FlowVariableType.UNKNOWN.equals(dto.getVariableType())) {
            throw new BaseI18nException(FlowErrorCode.FLOW_INSTANCE_VAR_NOT_EDITABLE);
        }
        try {
            // For an existing key, the type derived from the stored value must match the requested
            // type and be editable. Example: a stored Integer 5 with a requested LONG type throws
            // FLOW_INSTANCE_VAR_TYPE_DIFF. A key not present yet is created through the generic
            // path.
            if (map.containsKey(flowInstance.getProcessInstanceId())
                    && map.get(flowInstance.getProcessInstanceId()).containsKey(dto.getKey())) {
                Object oldValue = map.get(flowInstance.getProcessInstanceId()).get(dto.getKey());
                FlowInstanceVariableVo vo = new FlowInstanceVariableVo();
                convertVariableValue(vo, oldValue);
                if (!vo.getVariableType().equals(dto.getVariableType())) {
                    throw new BaseI18nException(FlowErrorCode.FLOW_INSTANCE_VAR_TYPE_DIFF);
                }
                if (!vo.isSupportEdit()) {
                    throw new BaseI18nException(FlowErrorCode.FLOW_INSTANCE_VAR_NOT_EDITABLE);
                }
                setRunningVariable(dto, flowInstance, oldValue);
            } else {
                setRunningVariable(dto, flowInstance);
            }
        } catch (BaseException e) {
            throw e;
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
            throw new BaseI18nException(FlowErrorCode.FLOW_INSTANCE_VAR_SET_FAILED, dto.getKey());
        }
    }

    private void setRunningVariable(FlowInstanceVariableSetDto dto, FlowInstance flowInstance) {
        HashMap<String, Object> variables = MapUtil.newHashMap(1);
        // Converting the string value to the declared type is left to FlowUtils.putVariable with
        // the shared ObjectMapper.
        FlowUtils.putVariable(variables, objectMapper, dto.getVariableType(), dto.getKey(), dto.getValue());
        flowEngineService.setVariablesByProcessInstanceId(flowInstance.getProcessInstanceId(), variables);
    }

    /**
     * Date-like values are parsed back from the numbers convertVariableValue produced: epoch
     * milliseconds for Date, epoch days for LocalDate, and epoch milliseconds at UTC for
     * LocalDateTime. Any other old value type falls through to the generic conversion.
     */
    private void setRunningVariable(FlowInstanceVariableSetDto dto, FlowInstance flowInstance, Object oldValue) {
        HashMap<String, Object> variables = MapUtil.newHashMap(1);
        if (oldValue instanceof Date) {
            variables.put(dto.getKey(), new Date(Long.parseLong(dto.getValue())));
        } else if (oldValue instanceof LocalDate) {
            variables.put(dto.getKey(), LocalDate.ofEpochDay(Long.parseLong(dto.getValue())));
        } else if (oldValue instanceof LocalDateTime) {
            variables.put(dto.getKey(), LocalDateTime.ofInstant(Instant.ofEpochMilli(Long.parseLong(dto.getValue())), ZoneOffset.UTC));
        }
        if (variables.isEmpty()) {
            setRunningVariable(dto, flowInstance);
            return;
        }
        flowEngineService.setVariablesByProcessInstanceId(flowInstance.getProcessInstanceId(), variables);
    }

    @Override
    public void removeRunningVariables(FlowInstanceVariableRemoveDto dto) {
        FlowInstance flowInstance = getRunningFlowInstance(dto.getFlowInstanceId());
        flowEngineService.removeVariablesByProcessInstanceId(flowInstance.getProcessInstanceId(), dto.getVariableKeys());
    }

    @Override
    public Page<FlowInstanceMyHandledPageVo> myHandled(FlowInstanceMyHandledPageDto dto) {
        // Instances in which the request user has taken an action, paged through queryMyInstance.
        Long requestUserId = ServiceContext.getContext().getRequestUserId();
        Date now = new Date();
        FlowInstanceWithCategoryQuery query = FlowInstanceWithCategoryQuery.fromFlowInstanceMyHandledPageDto(dto);
        query.setExistedActionUserId(requestUserId);
        return queryMyInstance(query, dto, (flowInstance, nodeMap, runningTaskMap, completedTaskMap) -> {
            FlowInstanceMyHandledPageVo vo = flowInstance.toFlowInstanceMyHandledPageVo(now);
            initFlowInstanceMyHandledPageVo(vo, flowInstance, nodeMap, runningTaskMap);
            return vo;
        });
    }

    @Override
    public Page<FlowInstanceMyStartedPageVo> myStarted(FlowInstanceMyHandledPageDto dto) {
        Long requestUserId = ServiceContext.getContext().getRequestUserId();
        Date now = new Date();
        FlowInstanceWithCategoryQuery query = FlowInstanceWithCategoryQuery.fromFlowInstanceMyHandledPageDto(dto);
        query.setStartUserId(requestUserId);
        // Instances started by the request user, with drafts excluded.
        query.setStatusNotIn(List.of(FlowInstanceStatus.DRAFT));
        return queryMyInstance(query, dto, (flowInstance, nodeMap, runningTaskMap, completedTaskMap) -> {
            FlowInstanceMyStartedPageVo vo = flowInstance.toFlowInstanceMyStartedPageVo(now);
            initFlowInstanceMyHandledPageVo(vo, flowInstance, nodeMap, runningTaskMap);
            // The withdraw and cancel flags are computed from the keys of the current nodes, which
            // include the empty key of a starter-fill placeholder node.
            vo.setCanWithdrawFlag(checkCanWithdraw(flowInstance, vo.getCurrentNodes()
                    .stream().map(FlowInstanceNodeInfoVo::getNodeKey).collect(Collectors.toList())));
            vo.setCanCancelFlag(checkCanCancel(flowInstance, vo.getCurrentNodes()
                    .stream().map(FlowInstanceNodeInfoVo::getNodeKey).collect(Collectors.toList())));
            // Only when asked, an instance counts as audited once any completed task was not
            // auto-completed; if every completed task was auto-completed, the flag is false.
            if (Boolean.TRUE.equals(dto.getCheckHasPassAudit())) {
                List<FlowTask> noAutoCompletedTasks =
                        completedTaskMap.getOrDefault(flowInstance.getId(), Collections.emptyList())
                                .stream()
                                .filter(flowTask -> FlowConstant.AUTO_COMPLETE_FLAG_NO.equals(flowTask.getAutoCompleteFlag()))
                                .collect(Collectors.toList());
                vo.setHasPassAudit(!noAutoCompletedTasks.isEmpty());
            }
            return vo;
        });
    }

    /**
     * Fills the current nodes from the running-node map. Each node's assignees come from the
     * running tasks grouped under that node's id, and the placeholder id of a starter-fill node
     * matches its tasks' group. An instance with no running nodes gets an empty list.
     */
    private void initFlowInstanceMyHandledPageVo(FlowInstanceMyHandledPageVo vo, FlowInstanceWithCategory flowInstance,
                                                 Map<Long, List<FlowNode>> nodeMap, Map<Long, List<FlowTask>> taskMap) {
        if (nodeMap.containsKey(flowInstance.getId())) {
            vo.setCurrentNodes(nodeMap.get(flowInstance.getId()).stream().map(node -> {
                FlowInstanceNodeInfoVo nodeInfoVo = new FlowInstanceNodeInfoVo();
                nodeInfoVo.setNodeKey(node.getNodeKey());
                nodeInfoVo.setNodeName(node.getNodeName());
                nodeInfoVo.setStatus(node.getStatus());
                if (taskMap.containsKey(node.getId())) {
                    nodeInfoVo.setAssignees(taskMap.get(node.getId()).stream()
                            .map(task -> new IdNameVo(task.getAssigneeUserId(), task.getAssigneeUserName()))
                            .collect(Collectors.toList()));
                } else {
                    nodeInfoVo.setAssignees(Collections.emptyList());
                }
                return nodeInfoVo;
            }).collect(Collectors.toList()));
        } else {
            vo.setCurrentNodes(Collections.emptyList());
        }
    }

    /**
     * Counts, pages, and then loads running nodes, running tasks and completed tasks for the whole
     * page in three batch queries before each row is mapped through the callback. An empty count
     * or page keeps the requested page number.
     */
    private <T extends FlowInstanceBaseVo> Page<T> queryMyInstance(FlowInstanceWithCategoryQuery query,
                                                                   FlowInstanceMyHandledPageDto param,
                                                                   MyInstanceVoFunction<T> function) {
        long count = flowInstanceService.countFlowInstanceWithCategory(query);
        if (count < 1) {
            return new Page<>(param.getCurrent(), param.getPageSize(), 0, Collections.emptyList());
        }
        List<FlowInstanceWithCategory> instances = flowInstanceService.pageQueryFlowInstanceWithCategory(query, param);
        if (instances.isEmpty()) {
            return new Page<>(param.getCurrent(), param.getPageSize(), count, Collections.emptyList());
        }
        List<Long> instanceIds = instances.stream().map(FlowInstanceWithCategory::getId).collect(Collectors.toList());

        Map<Long, List<FlowNode>> nodeMap = flowNodeService.listRunningNodesForInstances(instanceIds)
                .stream().collect(Collectors.groupingBy(FlowNode::getFlowInstanceId));
        Map<Long, List<FlowTask>> runningTaskMap = flowTaskService.listRunningTasksForInstances(instanceIds)
                .stream().collect(Collectors.groupingBy(flowTask -> {
                    // Starter-fill tasks have no node record, so each instance gets one
                    // placeholder node with an empty key and id equal to minus the instance id,
                    // and its tasks are grouped under that same id. Example: instance 42 with a
                    // starter-fill task gets node id -42, and the task lands in group -42.
                    if (FlowTaskType.STARTER_FILL.equals(flowTask.getTaskType())) {
                        // 发起人补录任务挂在以负的实例id标识的虚拟节点下
                        List<FlowNode> flowNodes = nodeMap.computeIfAbsent(flowTask.getFlowInstanceId(), k -> new ArrayList<>());
                        // The placeholder is appended only if the instance's last node is not
                        // already one, so several starter-fill tasks of one instance share a
                        // single placeholder.
                        if (flowNodes.isEmpty() || !"".equals(flowNodes.get(flowNodes.size() - 1).getNodeKey())) {
                            FlowNode starterFillNode = new FlowNode();
                            starterFillNode.setNodeKey("");
                            starterFillNode.setId(-1L * flowTask.getFlowInstanceId());
                            starterFillNode.setFlowInstanceId(flowTask.getFlowInstanceId());
                            starterFillNode.setNodeName("发起人补录");
                            starterFillNode.setStatus(FlowTaskStatus.RUNNING);
                            flowNodes.add(starterFillNode);
                        }

                        return -1L * flowTask.getFlowInstanceId();
                    } else {
                        return flowTask.getFlowNodeId();
                    }
                }));
        // Completed tasks are grouped by instance id, not by node, for the audit check in
        // myStarted.
        Map<Long, List<FlowTask>> completedTaskMap = flowTaskService.listCompletedTasksForInstances(instanceIds)
                .stream().collect(Collectors.groupingBy(FlowTask::getFlowInstanceId));

        List<T> list = instances.stream().map(i -> function.convertToVo(i, nodeMap, runningTaskMap, completedTaskMap))
                .collect(Collectors.toList());
        setExtInfo(list);
        return new Page<>(param.getCurrent(), param.getPageSize(), count, list);
    }


    /**
     * Callback that turns one page row into its view object, given the running nodes and tasks
     * grouped by instance, the running tasks grouped by node id, and the completed tasks grouped
     * by instance.
     */
    private interface MyInstanceVoFunction<T extends FlowInstanceBaseVo> {
        T convertToVo(FlowInstanceWithCategory flowInstance, Map<Long, List<FlowNode>> nodeMap,
                      Map<Long, List<FlowTask>> runningTaskMap, Map<Long, List<FlowTask>> completedTaskMap);
    }


    /**
     * Only a RUNNING instance can be withdrawn; the per-node rule applies only then.
     */
    private boolean checkCanWithdraw(FlowInstance flowInstance, Collection<String> nodeKeys) {
        if (!FlowInstanceStatus.RUNNING.equals(flowInstance.getStatus())) {
            return false;
        }
        return checkCanWithdraw(flowInstance.getId(), flowInstance.getFlowProjectId(), nodeKeys);
    }

    /**
     * 根据 当前节点判断 是否可撤回
     *
     * @param flowInstanceId 流程实例id
     * @param flowProjectId  流程项目id
     * @param nodeKeys       当前节点key
     * @return 结果
     */
    @Override
    public boolean checkCanWithdraw(Long flowInstanceId, Long flowProjectId, Collection<String> nodeKeys) {
        // No current node means nothing blocks the withdraw. A node without configuration blocks
        // it, and otherwise each node defers to the global starterRollback when
        // useGlobalStarterConfig is TRUE or uses its own flag. Example: one node deferring to a
        // global TRUE and another with its own flag false gives false.
        if (nodeKeys.isEmpty()) {
            return true;
        }
        GlobalConfigDto globalConfig = flowProjectConfigCacheRepository.getGlobalConfig(flowProjectId);
        for (String nodeKey : nodeKeys) {
            ApprovalNodeConfigDto approvalNodeConfig = flowProjectConfigCacheRepository.getApprovalNodeConfig(flowProjectId, flowInstanceId, nodeKey);
            if (approvalNodeConfig == null) {
                return false;
            } else {
                if (Boolean.TRUE.equals(approvalNodeConfig.getUseGlobalStarterConfig())) {
                    if (!Boolean.TRUE.equals(globalConfig.getStarterRollback())) {
                        return false;
                    }
                } else {
                    if (!Boolean.TRUE.equals(approvalNodeConfig.getStarterRollback())) {
                        return false;
                    }
                }
            }
        }
        return true;
    }


    /**
     * Only a RUNNING instance can be cancelled; the per-node rule applies only then.
     */
    private boolean checkCanCancel(FlowInstance flowInstance, Collection<String> nodeKeys) {
        if (!FlowInstanceStatus.RUNNING.equals(flowInstance.getStatus())) {
            return false;
        }
        return checkCanCancel(flowInstance.getId(), flowInstance.getFlowProjectId(), nodeKeys);
    }


    /**
     * 根据 当前节点判断 是否可取消
     *
     * @param flowInstanceId 流程实例id
     * @param flowProjectId  流程项目id
     * @param nodeKeys       当前节点key
     * @return 结果
     */
    @Override
    public boolean checkCanCancel(Long flowInstanceId, Long flowProjectId, Collection<String> nodeKeys) {
        // Same rule as the withdraw check, but reading the starterCancel flags: an empty key set
        // allows it, a missing node configuration or any disallowing node forbids it.
        if (nodeKeys.isEmpty()) {
            return true;
        }
        GlobalConfigDto globalConfig = flowProjectConfigCacheRepository.getGlobalConfig(flowProjectId);
        for (String nodeKey : nodeKeys) {
            ApprovalNodeConfigDto approvalNodeConfig = flowProjectConfigCacheRepository.getApprovalNodeConfig(flowProjectId, flowInstanceId, nodeKey);
            if (approvalNodeConfig == null) {
                return false;
            } else {
                if (Boolean.TRUE.equals(approvalNodeConfig.getUseGlobalStarterConfig())) {
                    if (!Boolean.TRUE.equals(globalConfig.getStarterCancel())) {
                        return false;
                    }
                } else {
                    if (!Boolean.TRUE.equals(approvalNodeConfig.getStarterCancel())) {
                        return false;
                    }
                }
            }
        }
        return true;
    }

    /**
     * Attaches extension fields in two batch loads. Array fields are grouped by instance and
     * passed into each extension row's conversion, which receives null when an instance has none,
     * and the first row wins for an instance with several. When no instance has a row the view
     * objects are left untouched; otherwise those without a row get null.
     */
    private void setExtInfo(List<? extends FlowInstanceBaseVo> voList) {
        if (voList.isEmpty()) {
            return;
        }
        Set<Long> flowInstanceIds = voList.stream().map(FlowInstanceBaseVo::getId).collect(Collectors.toSet());
        Map<Long, List<FlowInstanceExtArray>> extArrayMap = flowInstanceService.getExtArrayFieldsByFlowInstanceIds(flowInstanceIds)
                .stream().collect(Collectors.groupingBy(FlowInstanceExtArray::getFlowInstanceId));
        Map<Long, FlowInstanceExtDto> extMap = flowInstanceService.getExtFieldsByFlowInstanceIds(flowInstanceIds)
                .stream().collect(Collectors.toMap(FlowInstanceExt::getFlowInstanceId,
                        e -> e.toFlowInstanceExtDto(extArrayMap.get(e.getFlowInstanceId())), (a, b) -> a));
        if (!extMap.isEmpty()) {
            voList.forEach(vo -> vo.setExtFields(extMap.get(vo.getId())));
        }
    }

    @Override
    public List<FlowNodeLogVo> listFlowNodeLog(FlowNodeLogListDto dto) {
        FlowInstance flowInstance = flowInstanceService.getFlowInstance(dto.getFlowInstanceId());
        flowDataHelperService.validateViewPermission(flowInstance);
        List<FlowNode> flowNodes = flowNodeService.listByFlowInstanceId(dto.getFlowInstanceId());
        List<FlowTask> flowTasks = flowTaskService.listByFlowInstance(dto.getFlowInstanceId());
        List<FlowInstanceAddNode> addNodes = flowInstanceService.listAddNodes(dto.getFlowInstanceId());
        // Collectors.toMap throws IllegalStateException if two added nodes share a node key.
        Map<String, FlowInstanceAddNode> addNodeMap = addNodes.stream().collect(Collectors.toMap(FlowInstanceAddNode::getNodeKey, Function.identity()));

        Map<Long, List<FlowTask>> taskMap = flowTasks.stream().collect(Collectors.groupingBy(FlowTask::getFlowNodeId));
        List<FlowNodeLogVo> result = new ArrayList<>();
        List<FlowNodeLogVo> runningNodes = new ArrayList<>();
        for (FlowNode flowNode : flowNodes) {
            FlowNodeLogVo nodeVo = buildFlowNodeLogVo(flowNode, runningNodes, addNodeMap, flowInstance, taskMap);
            result.add(nodeVo);
        }

        // Prediction here always lists configured role, post and unit assignees with their
        // prefixes instead of resolving them to users.
        calFutureFlowNodeLog(dto, flowInstance, result, runningNodes, taskMap, addNodes, false);

        return result;
    }

    /**
     * Appends predicted future nodes to the node log. It does nothing without running nodes or
     * unless calFuture is TRUE. The design is spliced with the added nodes, and the edge and node
     * maps are rebuilt from it directly. Each running node first adds its remaining sequential
     * assignees, then walks its outgoing edges. Names of predicted users are fetched in one batch
     * at the end.
     */
    private void calFutureFlowNodeLog(FlowNodeLogListDto dto, FlowInstance flowInstance, List<FlowNodeLogVo> result,
                                      List<FlowNodeLogVo> runningNodes, Map<Long, List<FlowTask>> taskMap,
                                      List<FlowInstanceAddNode> addNodes, Boolean calFutureActualExecutor) {
        if (runningNodes.isEmpty() || !Boolean.TRUE.equals(dto.getCalFuture())) {
            return;
        }
        List<FlowTaskLogVo> futureTasks = new ArrayList<>();

        String designContent = flowInstanceService.getDesignContentForFlowInstance(dto.getFlowInstanceId());
        FlowExpressionExecutor expressionExecutor = flowEngineService.getFlowExpressionExecutor(flowInstance.getProcessInstanceId());
        JSONArray designJson = JSON.parseArray(designContent);
        if (!addNodes.isEmpty()) {
            // 处理新增节点
            handleDesignContentAddNode(addNodes, flowInstance, designJson);
        }

        FutureCalParams futureCalParams = new FutureCalParams();
        futureCalParams.flowInstance = flowInstance;
        futureCalParams.edgeOutMap = new HashMap<>(16);
        futureCalParams.designNodeMap = new HashMap<>(16);
        futureCalParams.expressionExecutor = expressionExecutor;
        futureCalParams.needGetNameAssignees = new ArrayList<>();
        futureCalParams.calFutureActualExecutor = calFutureActualExecutor;
        for (int i = 0; i < designJson.size(); i++) {
            JSONObject designObj = designJson.getJSONObject(i);
            if (NODE_EDGE.equals(designObj.getString(NODE_SHAPE))) {
                futureCalParams.edgeOutMap.computeIfAbsent(designObj.getJSONObject(NODE_SOURCE).getString(NODE_CELL),
                        k -> new ArrayList<>()).add(designObj);
            } else {
                futureCalParams.designNodeMap.put(designObj.getString("id"), designObj);
            }
        }

        Set<String> calledNodeKey = new HashSet<>();
        // Every predicted node is inserted at or after the original end of the list, so real nodes
        // keep their positions and predictions follow them.
        int startIndex = result.size();
        for (FlowNodeLogVo runningNode : runningNodes) {

            calCurrentSequentialFuture(runningNode, taskMap, futureTasks);

            calledNodeKey.add(runningNode.getNodeKey());

            List<JSONObject> outEdges = futureCalParams.edgeOutMap.getOrDefault(runningNode.getNodeKey(), Collections.emptyList());
            // Edges are walked last to first, all inserting at the same index, so the later insert
            // lands in front and the final order follows edge order. Example: running R with edges
            // to A then B gives A, then A's successors, then B.
            for (int i = outEdges.size() - 1; i >= 0; i--) {
                calNextFutureNode(outEdges.get(i), startIndex, calledNodeKey, result, futureCalParams,
                        futureTasks, dto.getCalFailHandle());
            }
        }

        if (!futureTasks.isEmpty()) {
            Set<Long> futureUserIds = futureTasks.stream().map(FlowTaskLogVo::getAssigneeUserId).collect(Collectors.toSet());
            Map<Long, String> userNameMap = userHelperService.getUserNameMap(futureUserIds);
            // With actual executors off, only USER and FORMULA entries get looked-up names;
            // prefixed role, post or unit entries keep their configured names, and sequential
            // entries, which carry no assignee type, stay unnamed. Otherwise every predicted task
            // is named.
            if (Boolean.FALSE.equals(calFutureActualExecutor)) {
                futureTasks.stream().filter(t -> t.getAssigneeType() == AssigneeType.USER ||
                                t.getAssigneeType() == AssigneeType.FORMULA)
                        .forEach(t -> {
                            t.setAssigneeUserName(userNameMap.getOrDefault(t.getAssigneeUserId(), ""));
                            t.setOwnerUserName(t.getAssigneeUserName());
                        });
            } else {
                futureTasks.forEach(t -> {
                    t.setAssigneeUserName(userNameMap.getOrDefault(t.getAssigneeUserId(), ""));
                    t.setOwnerUserName(t.getAssigneeUserName());
                });
            }
        }
    }

    /**
     * For a sequential node, the first still-active task is found, and the engine's list of
     * assignees still waiting after it is added as future tasks on that node and queued for
     * naming.
     */
    private void calCurrentSequentialFuture(FlowNodeLogVo runningNode, Map<Long, List<FlowTask>> taskMap, List<FlowTaskLogVo> futureTasks) {
        if (TaskExecuteType.SEQUENTIAL.equals(runningNode.getTaskExecuteType())) {
            FlowTask runningTask = taskMap.getOrDefault(runningNode.getId(), Collections.emptyList())
                    .stream().filter(t -> FlowTaskStatus.RUNNING.equals(t.getStatus())
                            || FlowTaskStatus.SUSPENDED.equals(t.getStatus())
                            || FlowTaskStatus.WAIT_STARTER_FILL.equals(t.getStatus())
                            || FlowTaskStatus.WAIT_STARTER_FILL_SAME_NODE.equals(t.getStatus()))
                    .findFirst().orElse(null);
            if (runningTask != null) {
                List<Long> waitAssigneeIds = flowEngineService.listWaitSequenceAssignees(runningTask.getTaskId());
                waitAssigneeIds.forEach(uid -> {
                    FlowTaskLogVo taskLogVo = new FlowTaskLogVo();
                    taskLogVo.setAssigneeUserId(uid);
                    taskLogVo.setOwnerUserId(taskLogVo.getAssigneeUserId());
                    taskLogVo.setFutureFlag(FlowConstant.FUTURE_FLAG_FUTURE);
                    runningNode.getTasks().add(taskLogVo);
                    futureTasks.add(taskLogVo);
                });
            }
        }
    }

    /**
     * Visits one target along the predicted path. calledNodeKey ensures each node is visited once
     * across all starting points. Approval nodes become entries at the insert position; gateways
     * hand over to calFutureGateway; any other shape adds no entry but is passed through to its
     * own outgoing edges.
     */
    private void calNextFutureNode(JSONObject outEdge, int insertIndex, Set<String> calledNodeKey,
                                   List<FlowNodeLogVo> result, FutureCalParams futureCalParams,
                                   List<FlowTaskLogVo> futureTasks, Integer calFailHandle) {

        String targetId = outEdge.getJSONObject(NODE_TARGET).getString(NODE_CELL);
        JSONObject node = futureCalParams.designNodeMap.get(targetId);
        String nodeId = node.getString("id");
        if (calledNodeKey.contains(nodeId)) {
            return;
        }
        calledNodeKey.add(nodeId);

        String shape = node.getString(NODE_SHAPE);

        if (NODE_APPROVAL.equals(shape)) {
            result.add(insertIndex, buildFutureFlowNodeLogVo(node, futureCalParams, futureTasks));
            // Successors are inserted after this node, so a chain keeps its order inside the list.
            insertIndex++;
        } else if (NODE_EXCLUSIVE_GATEWAY.equals(shape)) {
            calFutureGateway(insertIndex, calledNodeKey, result, futureCalParams, futureTasks, calFailHandle, nodeId);
            //此处排他网关计算后，内部已有向下计算，故此处返回。
            return;
        }

        List<JSONObject> outNodes = futureCalParams.edgeOutMap.getOrDefault(nodeId, Collections.emptyList());
        for (int i = outNodes.size() - 1; i >= 0; i--) {
            JSONObject outNode = outNodes.get(i);
            calNextFutureNode(outNode, insertIndex, calledNodeKey, result, futureCalParams,
                    futureTasks, calFailHandle);
        }
    }

    /**
     * Chooses one branch of an exclusive gateway. A single outgoing edge is followed
     * unconditionally. Otherwise the first edge, in edge order, whose line condition evaluates to
     * TRUE wins. When none does, the first edge is followed only if calFailHandle equals
     * FUTURE_CAL_FAIL_HANDLE_RANDOM, and the path ends otherwise. Unlike handleFutureGateway, at
     * most one branch is taken.
     */
    private void calFutureGateway(int insertIndex, Set<String> calledNodeKey, List<FlowNodeLogVo> result,
                                  FutureCalParams futureCalParams, List<FlowTaskLogVo> futureTasks,
                                  Integer calFailHandle, String nodeId) {
        GatewayNodeConfigDto gatewayNodeConfig = flowProjectConfigCacheRepository.getGatewayNodeConfig(futureCalParams.flowInstance.getFlowProjectId(),
                nodeId);
        List<JSONObject> outEdges = futureCalParams.edgeOutMap.get(nodeId);
        if (outEdges.size() == 1) {
            calNextFutureNode(outEdges.get(0), insertIndex, calledNodeKey, result,
                    futureCalParams, futureTasks, calFailHandle);
            return;
        }
        if (gatewayNodeConfig != null && gatewayNodeConfig.getLineConfigs() != null) {
            Map<String, GatewayLineConfigDto> lineConfigMap = gatewayNodeConfig.getLineConfigs().stream()
                    .collect(Collectors.toMap(GatewayLineConfigDto::getTargetNodeKey, Function.identity(), (a, b) -> a));

            for (JSONObject edge : outEdges) {
                String edgeTargetId = edge.getJSONObject(NODE_TARGET).getString(NODE_CELL);
                GatewayLineConfigDto gatewayLineConfigDto = lineConfigMap.get(edgeTargetId);
                if (calFutureGatewayLine(gatewayLineConfigDto, futureCalParams)) {
                    calNextFutureNode(edge, insertIndex, calledNodeKey, result, futureCalParams,
                            futureTasks, calFailHandle);
                    return;
                }
            }
        }

        if (!outEdges.isEmpty() && FlowConstant.FUTURE_CAL_FAIL_HANDLE_RANDOM.equals(calFailHandle)) {
            calNextFutureNode(outEdges.get(0), insertIndex, calledNodeKey, result,
                    futureCalParams, futureTasks, calFailHandle);
        }
    }

    /**
     * Converts one node record and its tasks. Running, suspended and waiting nodes are flagged
     * current and collected as starting points for prediction; all others are flagged finished.
     * Countersign and execute settings come from the added node's stored configuration when the
     * key was added at runtime, and from the project cache otherwise. Each task takes its assignee
     * type from the node configuration, and the node counts as resubmitted if any of its tasks
     * was.
     */
    private FlowNodeLogVo buildFlowNodeLogVo(FlowNode flowNode, List<FlowNodeLogVo> runningNodes,
                                             Map<String, FlowInstanceAddNode> addNodeMap, FlowInstance flowInstance,
                                             Map<Long, List<FlowTask>> taskMap) {
        FlowNodeLogVo nodeVo = new FlowNodeLogVo();
        nodeVo.setId(flowNode.getId());
        nodeVo.setNodeKey(flowNode.getNodeKey());
        nodeVo.setNodeName(flowNode.getNodeName());
        nodeVo.setCountersign(flowNode.getCountersign());
        nodeVo.setStartTime(flowNode.getStartTime());
        nodeVo.setEndTime(CodeUtils.formatNullableMinTime(flowNode.getEndTime()));
        nodeVo.setStatus(flowNode.getStatus());
        if (FlowTaskStatus.RUNNING.equals(flowNode.getStatus())
                || FlowTaskStatus.SUSPENDED.equals(flowNode.getStatus())
                || FlowTaskStatus.WAIT_STARTER_FILL.equals(flowNode.getStatus())
                || FlowTaskStatus.WAIT_STARTER_FILL_SAME_NODE.equals(flowNode.getStatus())) {
            nodeVo.setFutureFlag(FlowConstant.FUTURE_FLAG_CURRENT);
            runningNodes.add(nodeVo);
        } else {
            nodeVo.setFutureFlag(FlowConstant.FUTURE_FLAG_FINISH);
        }
        ApprovalNodeConfigDto approvalNodeConfig;
        if (addNodeMap.containsKey(flowNode.getNodeKey())) {
            approvalNodeConfig = JSON.parseObject(addNodeMap.get(flowNode.getNodeKey()).getApproveNodeConfig(),
                    ApprovalNodeConfigDto.class);
        } else {
            approvalNodeConfig = flowProjectConfigCacheRepository.getApprovalNodeConfig(flowInstance.getFlowProjectId(),
                    flowNode.getNodeKey());
        }
        nodeVo.setCountersignType(approvalNodeConfig.getCountersignType());
        nodeVo.setCountersignNumType(approvalNodeConfig.getCountersignNumType());
        nodeVo.setCountersignNum(approvalNodeConfig.getCountersignNum());
        nodeVo.setTaskExecuteType(approvalNodeConfig.getTaskExecuteType());
        List<FlowTask> nodeTasks = taskMap.getOrDefault(flowNode.getId(), Collections.emptyList());
        ArrayList<FlowTaskLogVo> tasks = new ArrayList<>();
        nodeTasks.forEach(task -> {
            FlowTaskLogVo taskLogVo = new FlowTaskLogVo();
            taskLogVo.setId(task.getId());
            taskLogVo.setTaskName(task.getTaskName());
            taskLogVo.setTaskType(task.getTaskType());
            taskLogVo.setAssigneeUserId(task.getAssigneeUserId());
            taskLogVo.setAssigneeType(approvalNodeConfig.getAssigneeType());
            taskLogVo.setAssigneeUserName(task.getAssigneeUserName());
            taskLogVo.setOwnerUserId(task.getOwnerUserId());
            taskLogVo.setOwnerUserName(task.getOwnerUserName());
            taskLogVo.setActionUserId(task.getActionUserId());
            taskLogVo.setActionUserName(task.getActionUserName());
            taskLogVo.setStatus(task.getStatus());
            taskLogVo.setStartTime(CodeUtils.formatNullableMinTime(task.getStartTime()));
            taskLogVo.setLastStartTime(CodeUtils.formatNullableMinTime(task.getLastStartTime()));
            taskLogVo.setEndTime(CodeUtils.formatNullableMinTime(task.getEndTime()));
            taskLogVo.setDueTime(CodeUtils.formatNullableMaxTime(task.getDueTime()));
            taskLogVo.setAutoCompleteFlag(task.getAutoCompleteFlag());
            taskLogVo.setCountersignResult(task.getCountersignResult());
            taskLogVo.setDeleteReason(task.getDeleteReason());
            taskLogVo.setFormUrl(task.getFormUrl());
            taskLogVo.setOpinion(task.getOpinion());
            taskLogVo.setFutureFlag(FlowTaskStatus.RUNNING.equals(task.getStatus()) ||
                    FlowTaskStatus.SUSPENDED.equals(task.getStatus()) ||
                    FlowTaskStatus.WAIT_STARTER_FILL.equals(task.getStatus()) ||
                    FlowTaskStatus.WAIT_STARTER_FILL_SAME_NODE.equals(task.getStatus()) ?
                    FlowConstant.FUTURE_FLAG_CURRENT : FlowConstant.FUTURE_FLAG_FINISH);
            tasks.add(taskLogVo);
        });

        nodeVo.setTasks(tasks);
        nodeVo.setReSubmit(nodeTasks.stream().anyMatch(t -> Boolean.TRUE.equals(t.getReSubmit())));
        return nodeVo;
    }

    /**
     * Builds an entry for a predicted approval node. It has no record id, and its tasks are the
     * predicted assignees, each flagged future with the owner set to the assignee. The tasks are
     * also queued in futureTasks, so calFutureFlowNodeLog fills in their names.
     */
    private FlowNodeLogVo buildFutureFlowNodeLogVo(JSONObject approvalNode, FutureCalParams futureCalParams,
                                                   List<FlowTaskLogVo> futureTasks) {
        String nodeId = approvalNode.getString("id");
        FlowNodeLogVo nodeLogVo = new FlowNodeLogVo();
        nodeLogVo.setNodeKey(nodeId);
        nodeLogVo.setNodeName(getApprovalNodeName(approvalNode));
        nodeLogVo.setReSubmit(false);
        nodeLogVo.setFutureFlag(FlowConstant.FUTURE_FLAG_FUTURE);
        ApprovalNodeConfigDto approvalNodeConfig = flowProjectConfigCacheRepository.getApprovalNodeConfig(futureCalParams.flowInstance.getFlowProjectId(),
                futureCalParams.flowInstance.getId(), nodeId);
        nodeLogVo.setCountersignType(approvalNodeConfig.getCountersignType());
        nodeLogVo.setCountersignNumType(approvalNodeConfig.getCountersignNumType());
        nodeLogVo.setCountersignNum(approvalNodeConfig.getCountersignNum());
        nodeLogVo.setTaskExecuteType(approvalNodeConfig.getTaskExecuteType());
        ArrayList<JumpNodeAssigneeInfo> assignees = new ArrayList<>();
        calFutureAssignee(futureCalParams, nodeId, assignees);
        ArrayList<FlowTaskLogVo> tasks = new ArrayList<>();
        assignees.forEach(assignee -> {
            FlowTaskLogVo taskLogVo = new FlowTaskLogVo();
            taskLogVo.setAssigneeUserId(assignee.getId());
            taskLogVo.setAssigneeUserName(assignee.getName());
            taskLogVo.setAssigneeType(assignee.getAssigneeType());
            taskLogVo.setOwnerUserId(taskLogVo.getAssigneeUserId());
            taskLogVo.setFutureFlag(FlowConstant.FUTURE_FLAG_FUTURE);
            tasks.add(taskLogVo);
            futureTasks.add(taskLogVo);
        });

        nodeLogVo.setTasks(tasks);
        return nodeLogVo;
    }

    @Override
    public void migration(FlowInstanceMigrationDto dto) {
        // The target project must exist in both modes. A single instance is migrated when an
        // instance id is given, and every running instance of a source project otherwise.
        FlowProject targetFlowProject = flowProjectService.getFlowProject(dto.getTargetFlowProjectId());
        if (targetFlowProject == null) {
            throw new BaseI18nException(FlowErrorCode.FLOW_PROJECT_ID_NOT_EXISTED);
        }

        // A single instance must exist, must not be finished, must belong to the same project code
        // but a different version, and must have no nodes added at runtime. The engine is migrated
        // before the record's project id is updated.
        if (dto.getFlowInstanceId() != null) {
            FlowInstance flowInstance = flowInstanceService.getFlowInstance(dto.getFlowInstanceId());
            if (flowInstance == null) {
                throw new BaseI18nException(FlowErrorCode.FLOW_INSTANCE_ID_NOT_EXISTED);
            }
            if (flowInstance.alreadyFinish()) {
                throw new BaseI18nException(FlowErrorCode.FLOW_INSTANCE_MIGRATION_SOURCE_FINISH);
            }
            if (!targetFlowProject.getCodeName().equals(flowInstance.getFlowProjectCode())) {
                throw new BaseI18nException(FlowErrorCode.FLOW_INSTANCE_MIGRATION_DIFF_PROJECT);
            }
            if (targetFlowProject.getId().equals(flowInstance.getFlowProjectId())) {
                throw new BaseI18nException(FlowErrorCode.FLOW_INSTANCE_MIGRATION_SAME_PROJECT);
            }

            if (!flowInstanceService.listAddNodes(flowInstance.getId()).isEmpty()) {
                throw new BaseI18nException(FlowErrorCode.FLOW_INSTANCE_MIGRATION_ADD_NODE);
            }

            flowEngineService.migrationByInstance(flowInstance.getProcessInstanceId(),
                    targetFlowProject.getDefinitionId(), targetFlowProject.getId());

            flowInstance.setFlowProjectId(targetFlowProject.getId());
            flowInstanceService.modifyFlowInstance(flowInstance);
        } else {
            // Project-wide migration needs a source project with the same code name and a
            // different id; the engine moves every instance of the source definition, and then the
            // running instance records are repointed to the target.
            if (dto.getFlowProjectId() == null) {
                throw new BaseI18nException(FlowErrorCode.FLOW_INSTANCE_MIGRATION_SOURCE_EMPTY);
            }
            FlowProject sourceFlowProject = flowProjectService.getFlowProject(dto.getFlowProjectId());
            if (sourceFlowProject == null) {
                throw new BaseI18nException(FlowErrorCode.FLOW_PROJECT_ID_NOT_EXISTED);
            }

            if (!targetFlowProject.getCodeName().equals(sourceFlowProject.getCodeName())) {
                throw new BaseI18nException(FlowErrorCode.FLOW_INSTANCE_MIGRATION_DIFF_PROJECT);
            }
            if (targetFlowProject.getId().equals(sourceFlowProject.getId())) {
                throw new BaseI18nException(FlowErrorCode.FLOW_INSTANCE_MIGRATION_SAME_PROJECT);
            }

            flowEngineService.migrationByProject(sourceFlowProject.getDefinitionId(),
                    targetFlowProject.getDefinitionId(), targetFlowProject.getId());

            flowInstanceService.changeRunningProjectId(sourceFlowProject.getId(), targetFlowProject.getId());
        }
    }

    @Override
    public void modifyExt(FlowInstanceExtModifyDto dto) {
        FlowInstance flowInstance = flowInstanceService.getFlowInstance(dto.getFlowInstanceId());
        if (flowInstance == null) {
            throw new BaseI18nException(FlowErrorCode.FLOW_INSTANCE_ID_NOT_EXISTED);
        }
        // Writes the extension fields using the instance's process instance id and start time
        // along with the DTO.
        flowInstanceService.addOrUpdateExtFields(flowInstance.getId(), flowInstance.getProcessInstanceId(),
                flowInstance.getStartTime(), dto);
    }

    @Override
    public Page<FlowInstanceMyHandledPageVo> myCc(FlowInstanceMyHandledPageDto dto) {
        // Instances copied to the request user, paged through queryMyInstance with the plain
        // handled-view mapping.
        Long requestUserId = ServiceContext.getContext().getRequestUserId();
        Date now = new Date();
        FlowInstanceWithCategoryQuery query = FlowInstanceWithCategoryQuery.fromFlowInstanceMyHandledPageDto(dto);
        query.setExistedCcUserId(requestUserId);
        return queryMyInstance(query, dto, (flowInstance, nodeMap, runningTaskMap, completedTaskMap) -> {
            FlowInstanceMyHandledPageVo vo = flowInstance.toFlowInstanceMyHandledPageVo(now);
            initFlowInstanceMyHandledPageVo(vo, flowInstance, nodeMap, runningTaskMap);
            return vo;
        });
    }

    @Override
    public FlowInstanceComprehensiveVo getComprehensiveLog(FlowInstanceComprehensiveDto dto) {
        FlowInstance flowInstance;
        // The instance is resolved from its id, or from a task id through that task's instance;
        // with neither id the method returns null.
        if (dto.getInstanceId() != null) {
            flowInstance = flowInstanceService.getFlowInstance(dto.getInstanceId());
        } else if (dto.getTaskId() != null) {
            FlowTask flowTask = flowTaskService.getFlowTask(dto.getTaskId());
            flowInstance = flowInstanceService.getFlowInstance(flowTask.getFlowInstanceId());
        } else {
            return null;
        }
        flowDataHelperService.validateViewPermission(flowInstance);
        FlowNodeLogListDto flowNodeLogListDto = new FlowNodeLogListDto();
        flowNodeLogListDto.setFlowInstanceId(flowInstance.getId());
        flowNodeLogListDto.setCalFuture(dto.getCalFuture());
        flowNodeLogListDto.setCalFailHandle(dto.getCalFailHandle());
        // 先把流程节点日志查询出来
        List<FlowNode> flowNodes = flowNodeService.listByFlowInstanceIdAsc(flowInstance.getId());
        // Nodes and tasks are loaded in ascending order here, so the default sort below and the
        // per-node task order start from chronological data.
        List<FlowTask> flowTasks = flowTaskService.listByFlowInstanceAsc(flowInstance.getId());
        List<FlowInstanceAddNode> addNodes = flowInstanceService.listAddNodes(flowInstance.getId());
        Map<String, FlowInstanceAddNode> addNodeMap = addNodes.stream().collect(Collectors.toMap(FlowInstanceAddNode::getNodeKey, Function.identity()));

        Map<Long, List<FlowTask>> taskMap = flowTasks.stream().collect(Collectors.groupingBy(FlowTask::getFlowNodeId));
        FlowInstanceComprehensiveVo result = new FlowInstanceComprehensiveVo();
        List<FlowNodeLogVo> flowNodeLogVoList = new ArrayList<>();
        List<FlowNodeLogVo> runningNodes = new ArrayList<>();
        for (FlowNode flowNode : flowNodes) {
            FlowNodeLogVo nodeVo = buildFlowNodeLogVo(flowNode, runningNodes, addNodeMap, flowInstance, taskMap);
            flowNodeLogVoList.add(nodeVo);
        }
        // Actual-executor prediction defaults to off when the DTO leaves it null.
        calFutureFlowNodeLog(flowNodeLogListDto, flowInstance, flowNodeLogVoList, runningNodes,
                taskMap, addNodes, Optional.ofNullable(dto.getCalFutureActualExecutor()).orElse(false));

        result.setStartUserId(flowInstance.getStartUserId());
        result.setStartUserName(flowInstance.getStartUserName());
        result.setStartTime(flowInstance.getStartTime());
        result.setEndTime(CodeUtils.formatNullableMinTime(flowInstance.getEndTime()));

        // 首先找出所有补录任务
        Map<Long, List<FlowTask>> customInfoMap = flowTasks.stream()
                .filter(task -> task.getCustomTaskInfo() != null)
                .collect(Collectors.groupingBy(task -> {
                            // Tasks carrying custom info are grouped by the task id stored in that
                            // JSON, so each appears as a child of the task it belongs to.
                            StarterFillTaskCustomInfoVo customInfo = JSON.parseObject(task.getCustomTaskInfo(), StarterFillTaskCustomInfoVo.class);
                            return customInfo.getActionTaskId();
                        }
                ));

        List<FlowLogVo> flowLogs = flowLogService.listFlowLog(flowInstance.getId())
                .stream().map(FlowLog::toFlowLogVo).collect(Collectors.toList());
        Map<Long, List<FlowLogVo>> logMap = flowLogs.stream().collect(Collectors.groupingBy(FlowLogVo::getFlowTaskId));
        // Logs with task id 0 are attached as the instance-level log list.
        if (logMap.containsKey(0L)) {
            result.setLogs(logMap.get(0L));
        }
        FlowInstanceComprehensiveVo vo = toFlowInstanceComprehensiveVo(result, flowNodeLogVoList, logMap, customInfoMap,
                addNodeMap, dto.isFilterDeletedTask());

        // Unless explicitly turned off, nodes are sorted by end time ascending. Nodes without an
        // end time come after those with one, ordered by start time, with a missing start time
        // last. Example: A ending at 10, B with no end and start 5, and C with neither give A, B,
        // C.
        if (!Boolean.FALSE.equals(dto.getNodeSortByEndTime())) {
            vo.getNodes().sort((a, b) -> {
                if (a.getEndTime() == null && b.getEndTime() == null) {
                    if (a.getStartTime() == null && b.getStartTime() == null) {
                        return 0;
                    }
                    if (a.getStartTime() == null) {
                        return 1;
                    }
                    if (b.getStartTime() == null) {
                        return -1;
                    }
                    return a.getStartTime().compareTo(b.getStartTime());
                } else if (a.getEndTime() == null) {
                    return 1;
                } else if (b.getEndTime() == null) {
                    return -1;
                }

                return a.getEndTime().compareTo(b.getEndTime());
            });
        }

        // Optionally drops nodes that ended up with no tasks.
        if (Boolean.TRUE.equals(dto.getFilterEmptyNode())) {
            vo.setNodes(vo.getNodes().stream().filter(node -> node.getTasks() != null && !node.getTasks().isEmpty())
                    .collect(Collectors.toList()));
        }

        return vo;
    }

    /**
     * Converts node log entries into comprehensive nodes. Each task is copied, deleted tasks are
     * optionally dropped, and each kept task gets its residence time, normalised end time, logs
     * and attachments, starter-fill children and operation title.
     */
    private FlowInstanceComprehensiveVo toFlowInstanceComprehensiveVo(FlowInstanceComprehensiveVo result,
                                                                      List<FlowNodeLogVo> nodeList,
                                                                      Map<Long, List<FlowLogVo>> logMap,
                                                                      Map<Long, List<FlowTask>> customInfoMap,
                                                                      Map<String, FlowInstanceAddNode> addNodeMap,
                                                                      boolean filterDeletedTask) {
        result.setNodes(new ArrayList<>());
        List<FlowNodeComprehensiveVo> nodes = result.getNodes();
        for (FlowNodeLogVo node : nodeList) {
            FlowNodeComprehensiveVo nodeVo = new FlowNodeComprehensiveVo();
            nodeVo.setId(node.getId());
            nodeVo.setNodeKey(node.getNodeKey());
            nodeVo.setNodeName(node.getNodeName());
            nodeVo.setFutureFlag(node.getFutureFlag());
            nodeVo.setStatus(node.getStatus());
            nodeVo.setReSubmit(node.getReSubmit());
            nodeVo.setStartTime(node.getStartTime());
            nodeVo.setEndTime(node.getEndTime());
            nodeVo.setAddNode(addNodeMap.containsKey(node.getNodeKey()));

            List<FlowTaskComprehensiveVo> tasks = BeanUtils.copyList(node.getTasks(), FlowTaskComprehensiveVo.class);

            List<FlowTaskComprehensiveVo> resultTasks =
                    tasks.stream().filter(task -> !filterDeletedTask || !FlowTaskStatus.DELETED.equals(task.getStatus()))
                            .map(task -> {
                                //计算驻留时间
                                calResidenceTime(task);
                                task.setEndTime(CodeUtils.formatNullableMinTime(task.getEndTime()));
                                // 把相应task的日志加入task
                                handleTaskLog(logMap, task);

                                // Children are copied from the raw task, and their times are
                                // normalised separately, because they do not pass through the node
                                // log conversion.
                                if (customInfoMap.containsKey(task.getId())) {
                                    for (FlowTask infoVo : customInfoMap.get(task.getId())) {
                                        if (task.getChildren() == null) {
                                            task.setChildren(new ArrayList<>());
                                        }
                                        FlowTaskComprehensiveVo flowTaskComprehensiveVo = (FlowTaskComprehensiveVo) BeanUtils.copyProperties(new FlowTaskComprehensiveVo(), infoVo);
                                        MdmFlowTaskOperateEnum flowTaskOperateEnum = MdmFlowTaskOperateEnum.getFlowTaskOperateEnum(infoVo.getStatus(), infoVo.getDeleteReason());
                                        flowTaskComprehensiveVo.setOperateTitle(flowTaskOperateEnum.getName());
                                        flowTaskComprehensiveVo.setId(infoVo.getId());
                                        flowTaskComprehensiveVo.setStartTime(CodeUtils.formatNullableMinTime(infoVo.getStartTime()));
                                        flowTaskComprehensiveVo.setLastStartTime(CodeUtils.formatNullableMinTime(infoVo.getLastStartTime()));
                                        flowTaskComprehensiveVo.setEndTime(CodeUtils.formatNullableMinTime(infoVo.getEndTime()));
                                        flowTaskComprehensiveVo.setDueTime(CodeUtils.formatNullableMaxTime(infoVo.getDueTime()));
                                        handleTaskLog(logMap, flowTaskComprehensiveVo);
                                        task.getChildren().add(flowTaskComprehensiveVo);
                                    }
                                }
                                MdmFlowTaskOperateEnum flowTaskOperateEnum = MdmFlowTaskOperateEnum.getFlowTaskOperateEnum(task.getStatus(), task.getDeleteReason());
                                task.setOperateTitle(flowTaskOperateEnum.getName());
                                return task;
                            }).collect(Collectors.toList());
            nodeVo.setTasks(resultTasks);
            nodes.add(nodeVo);
        }
        return result;
    }

    /**
     * Attaches all logs of the task and takes the attachments from the latest decision log by
     * action time; a task without logs, or without a decision log carrying attachments, gets an
     * empty list.
     */
    private static void handleTaskLog(Map<Long, List<FlowLogVo>> logMap, FlowTaskComprehensiveVo task) {
        if (logMap.containsKey(task.getId())) {
            List<FlowLogVo> taskLogs = logMap.get(task.getId());
            task.setLogs(taskLogs);
            Optional<FlowLogVo> targetLog = taskLogs.stream().filter(log -> {
                FlowActionType actionType = log.getActionType();
                return actionType == FlowActionType.APPROVE_TASK
                        || actionType == FlowActionType.REJECT_TASK
                        || actionType == FlowActionType.ROLLBACK
                        || actionType == FlowActionType.ROLLBACK_PREV
                        || actionType == FlowActionType.ROLLBACK_START
                        || actionType == FlowActionType.JUMP
                        || actionType == FlowActionType.ADD_PREV_NODE;
            }).max(Comparator.comparing(FlowLogVo::getActionTime));
            if (targetLog.isPresent() && targetLog.get().getAttachmentInfo() != null) {
                task.setAttachmentInfo(targetLog.get().getAttachmentInfo());
            } else {
                task.setAttachmentInfo(Collections.emptyList());
            }
        } else {
            task.setAttachmentInfo(Collections.emptyList());
        }
    }

    /**
     * Sets a residence time only when both times exist and the end is after the start. Seconds are
     * dropped. Example: 90,061,000 ms gives 1 day, 1 hour and 1 minute, written with the units of
     * the format string and two-digit hours and minutes.
     */
    private void calResidenceTime(FlowTaskComprehensiveVo task) {
        if (task.getEndTime() != null && task.getStartTime() != null && task.getEndTime().after(task.getStartTime())) {
            long durationInMillis = task.getEndTime().getTime() - task.getStartTime().getTime();

            long days = durationInMillis / (24 * 60 * 60 * 1000);
            long hours = (durationInMillis / (60 * 60 * 1000)) % 24;
            long minutes = (durationInMillis / (60 * 1000)) % 60;

            task.setResidenceTime(String.format("%d天%02d时%02d分", days, hours, minutes));
        }
    }

    @Override
    public void ccToUsers(FlowInstanceCcDto dto) {
        // A missing instance is rejected; no status or permission check is made before the engine
        // copies the instance to users.
        FlowInstance flowInstance = flowInstanceService.getFlowInstance(dto.getFlowInstanceId());
        if (Objects.isNull(flowInstance)) {
            throw new BaseI18nException(FlowErrorCode.FLOW_INSTANCE_ID_NOT_EXISTED);
        }
        flowEngineService.ccInstance(flowInstance, dto);
    }

    @Override
    public List<FlowCcVo> listCcLogs(long id) {
        List<FlowCc> list = flowInstanceService.listFlowCc(id);
        // Task names are loaded in one batch keyed by task id, and each copy record is mapped with
        // that lookup.
        Map<Long, String> taskNameMap = flowTaskService.batchGetFlowTask(list.stream().map(FlowCc::getFlowTaskId).collect(Collectors.toSet()))
                .stream().collect(Collectors.toMap(FlowTask::getId, FlowTask::getTaskName));
        return list.stream().map(cc -> cc.toVo(taskNameMap)).collect(Collectors.toList());
    }

    /**
     * 校验运行中节点是否允许发起人撤回.
     */
    private void checkWithdrawPermitThrowException(FlowInstance flowInstance) {
        // The starter identity is checked separately by the caller. For each running task, a node
        // deferring to the global configuration needs the global starterRollback to be TRUE, and
        // any other node needs its own flag; one disallowing node blocks the withdraw, and no
        // running tasks means it is allowed.
        if (flowBaseContextProperties.isSkipActionPermitCheckFlow()) {
            return;
        }
        List<FlowTask> flowTasks = flowTaskService.listRunningTasksForInstances(Collections.singletonList(flowInstance.getId()));
        GlobalConfigDto globalConfig = flowProjectConfigCacheRepository.getGlobalConfig(flowInstance.getFlowProjectId());
        for (FlowTask flowTask : flowTasks) {
            ApprovalNodeConfigDto approvalNodeConfig = flowProjectConfigCacheRepository.getApprovalNodeConfig(flowTask, flowInstance.getFlowProjectId());
            if (Boolean.TRUE.equals(approvalNodeConfig.getUseGlobalStarterConfig())) {
                if (!Boolean.TRUE.equals(globalConfig.getStarterRollback())) {
                    throw new BaseI18nException(FlowErrorCode.FLOW_INSTANCE_ROLLBACK_NOT_ALLOWED);
                }
            } else {
                if (!Boolean.TRUE.equals(approvalNodeConfig.getStarterRollback())) {
                    throw new BaseI18nException(FlowErrorCode.FLOW_INSTANCE_ROLLBACK_NOT_ALLOWED);
                }
            }
        }
    }

    @Override
    public void adminSuspendFlowInstance(FlowInstanceAdminActionDto dto) {
        // The admin variants reuse the plain suspend and activate paths, which make no user check
        // of their own.
        suspendFlowInstance(dto);
    }

    @Override
    public void adminActiveFlowInstance(FlowInstanceAdminActionDto dto) {
        activeFlowInstance(dto);
    }
}
