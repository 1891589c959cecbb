/*
 * Adapts the platform's flow-engine interface to Flowable. Deployments, variable reads, node
 * queries and process-definition migration call Flowable services or plain SQL directly. Most
 * state-changing instance and task actions are handed to TransactionalFlowEngineService inside one
 * of two wrappers. Each wrapper runs the delegated call, then runs the asynchronous event tasks
 * queued during it, clears that queue in every case, and turns Flowable and expression errors into
 * BaseI18nException codes. Batch methods either pass the whole list to one delegated call when
 * seata.enabled is true, or loop item by item, counting failures and keeping one ErrorInfoVo per
 * failed item so one failure does not stop the rest. Engine and helper beans come from the
 * BeanCacheUtils and ProcessUtils static holders, which receive the Spring context in
 * setApplicationContext.
 */
package com.renrelin.mp.flow.flowable.service;

import cn.hutool.core.map.MapUtil;

import com.renrelin.mp.bc.common.api.exception.BaseException;
import com.renrelin.mp.bc.common.context.ServiceContext;
import com.renrelin.mp.bc.i18n.api.exception.BaseI18nException;
import com.renrelin.mp.flow.api.common.vo.BatchActionResultVo;
import com.renrelin.mp.flow.api.common.vo.ErrorInfoVo;
import com.renrelin.mp.flow.api.common.vo.KeyNameVo;
import com.renrelin.mp.flow.api.constants.FlowErrorCode;
import com.renrelin.mp.flow.api.instance.dto.AttachmentInfo;
import com.renrelin.mp.flow.api.instance.dto.FlowInstanceActionDto;
import com.renrelin.mp.flow.api.instance.dto.FlowInstanceBatchStartItemDto;
import com.renrelin.mp.flow.api.instance.dto.FlowInstanceCcDto;
import com.renrelin.mp.flow.api.instance.dto.FlowInstanceStartDto;
import com.renrelin.mp.flow.api.instance.vo.FlowInfoVariables;
import com.renrelin.mp.flow.api.instance.vo.FlowInstanceBatchStartResultVo;
import com.renrelin.mp.flow.api.project.dto.ApprovalNodeConfigDto;
import com.renrelin.mp.flow.api.project.dto.EventConfigDto;
import com.renrelin.mp.flow.api.project.dto.GlobalConfigDto;
import com.renrelin.mp.flow.api.task.dto.FlowTaskActionDto;
import com.renrelin.mp.flow.api.task.dto.FlowTaskAddNodeDto;
import com.renrelin.mp.flow.api.task.dto.FlowTaskAddSignDto;
import com.renrelin.mp.flow.api.task.dto.FlowTaskCcDto;
import com.renrelin.mp.flow.api.task.dto.FlowTaskTargetNodeDto;
import com.renrelin.mp.flow.api.task.dto.FlowTaskTransferDto;
import com.renrelin.mp.flow.api.task.enums.FlowTaskStatus;
import com.renrelin.mp.flow.domain.instance.entity.FlowInstance;
import com.renrelin.mp.flow.domain.node.entity.FlowNode;
import com.renrelin.mp.flow.domain.project.entity.FlowProject;
import com.renrelin.mp.flow.domain.project.repository.FlowProjectConfigCacheRepository;
import com.renrelin.mp.flow.domain.task.entity.FlowTask;
import com.renrelin.mp.flow.domain.task.entity.FlowTaskWithProject;
import com.renrelin.mp.flow.flowable.constants.FlowableConstant;
import com.renrelin.mp.flow.flowable.flow.command.ActivateProcessCmd;
import com.renrelin.mp.flow.flowable.flow.command.CustomCmdParams;
import com.renrelin.mp.flow.flowable.flow.command.GetBeansCmd;
import com.renrelin.mp.flow.flowable.flow.command.ListWaitSequenceAssigneesCmd;
import com.renrelin.mp.flow.flowable.flow.command.SuspendProcessCmd;
import com.renrelin.mp.flow.flowable.flow.model.ReadonlyVariableContainer;
import com.renrelin.mp.flow.flowable.util.BeanCacheUtils;
import com.renrelin.mp.flow.flowable.util.ProcessUtils;
import com.renrelin.mp.flow.infra.dto.DeployResult;
import com.renrelin.mp.flow.infra.dto.FlowEdgeInfo;
import com.renrelin.mp.flow.infra.dto.FlowInstanceBatchActionParam;
import com.renrelin.mp.flow.infra.dto.FlowInstanceBatchVarActionParam;
import com.renrelin.mp.flow.infra.dto.TaskBatchCompleteParam;
import com.renrelin.mp.flow.infra.service.FlowEngineService;
import com.renrelin.mp.flow.infra.service.FlowExpressionExecutor;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.stream.Collectors;

import org.apache.commons.lang3.ObjectUtils;
import org.apache.commons.lang3.StringUtils;
import org.flowable.bpmn.model.SequenceFlow;
import org.flowable.bpmn.model.UserTask;
import org.flowable.common.engine.api.FlowableException;
import org.flowable.common.engine.impl.de.odysseus.el.tree.TreeBuilderException;
import org.flowable.common.engine.impl.el.ExpressionManager;
import org.flowable.common.engine.impl.javax.el.PropertyNotFoundException;
import org.flowable.common.engine.impl.util.ReflectUtil;
import org.flowable.engine.ProcessEngine;
import org.flowable.engine.ProcessMigrationService;
import org.flowable.engine.RepositoryService;
import org.flowable.engine.RuntimeService;
import org.flowable.engine.history.HistoricActivityInstance;
import org.flowable.engine.history.HistoricProcessInstance;
import org.flowable.engine.impl.cfg.ProcessEngineConfigurationImpl;
import org.flowable.engine.repository.Deployment;
import org.flowable.engine.repository.ProcessDefinition;
import org.flowable.engine.runtime.Execution;
import org.flowable.task.api.history.HistoricTaskInstance;
import org.flowable.variable.api.history.HistoricVariableInstance;
import org.flowable.variable.api.history.HistoricVariableInstanceQuery;
import org.jetbrains.annotations.NotNull;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeansException;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.jdbc.core.JdbcTemplate;

/**
 * <p>
 * Title: FlowableFlowEngineServiceImpl.java
 * </p>
 * <p>
 * Description: 流程引擎Flowable实现
 * </p>
 */
public class FlowableFlowEngineServiceImpl implements FlowEngineService, ApplicationContextAware {

    /**
     * Created from the runtime class, so a subclass logs under its own name.
     */
    private final Logger logger = LoggerFactory.getLogger(this.getClass());

    /**
     * Performs the actions routed through executeNeedTransaction and
     * executeNeedTransactionNoReturn. Its batch variants are called directly only when
     * seataEnabled is true.
     */
    private final TransactionalFlowEngineService transactionalFlowEngineService;
    /**
     * Holds event actions collected during a delegated call. They run only after that call returns
     * normally and are cleared whether it succeeds or not.
     */
    private final AsyncEventActionService asyncEventActionService;
    /**
     * Used only by the migration helpers, which read and rewrite Flowable's ACT_* tables with
     * hand-written SQL.
     */
    private final JdbcTemplate jdbcTemplate;
    /**
     * Chooses the batch strategy. With true, a whole batch goes to a single delegated call, so one
     * error makes the method throw, and a successful batch reports failCount 0. With false, each
     * item runs in its own wrapped call and its errors are captured per item. It is false when the
     * property is absent.
     */
    @Value("${seata.enabled:false}")
    private boolean seataEnabled = false;

    /**
     * Dependencies arrive through the constructor, but seataEnabled is set by field injection
     * afterwards, so it must not be read here.
     */
    public FlowableFlowEngineServiceImpl(TransactionalFlowEngineService transactionalFlowEngineService,
                                         AsyncEventActionService asyncEventActionService, JdbcTemplate jdbcTemplate) {
        this.transactionalFlowEngineService = transactionalFlowEngineService;
        this.asyncEventActionService = asyncEventActionService;
        this.jdbcTemplate = jdbcTemplate;
    }

    /**
     * Deploys the BPMN XML and its diagram image as one tenant-scoped deployment. Both resources
     * are named after the project code name, so a code name "leave" gives leave.bpmn20.xml and
     * leave.png. It then reads back the definition created by that deployment and returns its id
     * and version. Only FlowableException is translated, to PROJECT_DEFINITION_GENERATE_ERROR;
     * other runtime errors pass through unchanged.
     */
    @Override
    public DeployResult deploy(FlowProject flowProject, String definition, byte[] image) {
        try {
            RepositoryService repositoryService = BeanCacheUtils.getProcessEngine().getRepositoryService();
            Deployment deployment = repositoryService.createDeployment()
                    .addString(flowProject.getCodeName() + ".bpmn20.xml", definition)
                    .addBytes(flowProject.getCodeName() + ".png", image)
                    .tenantId(flowProject.getTenantId().toString())
                    .deploy();
            // singleResult expects the deployment to yield exactly one process definition.
            // Flowable assigns the version, numbering successive deployments of the same process
            // key within a tenant 1, 2, 3 and so on.
            ProcessDefinition processDefinition = repositoryService.createProcessDefinitionQuery()
                    .deploymentId(deployment.getId()).singleResult();
            return new DeployResult(processDefinition.getId(), processDefinition.getVersion());
        } catch (FlowableException e) {
            logger.error(e.getMessage(), e);
            throw new BaseI18nException(FlowErrorCode.PROJECT_DEFINITION_GENERATE_ERROR);
        }
    }

    /**
     * Runs a delegated engine action and maps its failures. Queued asynchronous event tasks run
     * only after the action has returned, so they see its finished effects. If the action or those
     * tasks throw, the exception is translated and the queue is still cleared in finally, so
     * leftovers are never carried into a later call. A BaseException passes through unchanged.
     */
    private <T> T executeNeedTransaction(Callable<T> callable) {
        try {
            T result = callable.call();
            asyncEventActionService.executeTasks();
            return result;
        } catch (BaseException e) {
            throw e;
        } catch (TreeBuilderException e) {
            // An unparsable EL expression becomes FLOW_INSTANCE_VAR_EXPRESSION_ERROR, with the
            // expression text as the first message argument and the original exception as the
            // second.
            throw new BaseI18nException(FlowErrorCode.FLOW_INSTANCE_VAR_EXPRESSION_ERROR, new Object[]{e.getExpression(), e});
        } catch (FlowableException e) {
            if (e.getCause() instanceof BaseException) {
                logger.error(e.getMessage(), e.getCause(), e);
                throw (BaseException) e.getCause();
            } else if (e.getCause() instanceof PropertyNotFoundException) {
                throw new BaseI18nException(FlowErrorCode.FLOW_INSTANCE_VAR_NOT_FOUND, new Object[]{e.getCause().getMessage(), e});
            } else if (e.getMessage().startsWith("No outgoing sequence flow of the exclusive gateway")) {
                throw new BaseI18nException(FlowErrorCode.FLOW_INSTANCE_EXCLUSIVE_GATEWAY_NOT_OUTGOING, new Object[]{e.getMessage(), e});
            } else {
                logger.error(e.getMessage(), e);
                throw new BaseI18nException(FlowErrorCode.UNKNOWN_ERROR);
            }
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
            throw new BaseI18nException(FlowErrorCode.UNKNOWN_ERROR);
        } finally {
            asyncEventActionService.clean();
        }
    }

    /**
     * Applies the same error mapping and queue handling as executeNeedTransaction to actions
     * without a result. The one difference: a BaseException cause inside a FlowableException is
     * rethrown here without being logged first.
     */
    private void executeNeedTransactionNoReturn(Runnable runnable) {
        try {
            runnable.run();
            asyncEventActionService.executeTasks();
        } catch (BaseException e) {
            throw e;
        } catch (TreeBuilderException e) {
            throw new BaseI18nException(FlowErrorCode.FLOW_INSTANCE_VAR_EXPRESSION_ERROR, new Object[]{e.getExpression(), e});
        } catch (FlowableException e) {
            if (e.getCause() instanceof BaseException) {
                throw (BaseException) e.getCause();
            } else if (e.getCause() instanceof PropertyNotFoundException) {
                throw new BaseI18nException(FlowErrorCode.FLOW_INSTANCE_VAR_NOT_FOUND, new Object[]{e.getCause().getMessage(), e});
            } else if (e.getMessage().startsWith("No outgoing sequence flow of the exclusive gateway")) {
                throw new BaseI18nException(FlowErrorCode.FLOW_INSTANCE_EXCLUSIVE_GATEWAY_NOT_OUTGOING, new Object[]{e.getMessage(), e});
            } else {
                logger.error(e.getMessage(), e);
                throw new BaseI18nException(FlowErrorCode.UNKNOWN_ERROR);
            }
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
            throw new BaseI18nException(FlowErrorCode.UNKNOWN_ERROR);
        } finally {
            asyncEventActionService.clean();
        }
    }

    /**
     * Goes through the wrapper so queued events run and errors are mapped. The new flow instance
     * id is whatever the delegate returns.
     */
    @Override
    public Long startProcessInstance(FlowProject flowProject, FlowInstanceStartDto dto) {
        return this.executeNeedTransaction(() -> transactionalFlowEngineService.startProcessInstance(flowProject, dto));
    }

    /**
     * Starts several instances of one project as the current request user. It returns the new ids
     * in start order, a business-key-to-instance-id map, per-item errors and a failure count.
     */
    @Override
    public FlowInstanceBatchStartResultVo batchStartProcessInstance(FlowProject flowProject,
                                                                    List<FlowInstanceBatchStartItemDto> items,
                                                                    Map<String, String> nodeFormUrl,
                                                                    List<EventConfigDto> appendEventConfigs) {
        // A request user is required; a null user id fails here, before anything starts. Flowable
        // keeps the authenticated user per thread and records it as the starter of instances
        // started on this thread.
        Long requestUserId = ServiceContext.getContext().getRequestUserId();
        BeanCacheUtils.getProcessEngine().getIdentityService().setAuthenticatedUserId(requestUserId.toString());
        FlowInstanceBatchStartResultVo result = new FlowInstanceBatchStartResultVo();
        HashMap<Long, ErrorInfoVo> errorInfoMap = new HashMap<>(16);
        result.setErrorInfoMap(errorInfoMap);
        HashMap<Long, Long> flowInstanceIdMap = MapUtil.newHashMap(items.size());
        result.setFlowInstanceIdMap(flowInstanceIdMap);
        ArrayList<Long> flowInstanceIds = new ArrayList<>();
        result.setFlowInstanceIds(flowInstanceIds);
        // The prepared result, with its empty lists and maps, is handed to the delegate together
        // with the items. failCount is set to 0 beforehand because in this branch a failure throws
        // out of the method instead of being counted.
        if (seataEnabled) {
            result.setFailCount(0);
            this.executeNeedTransactionNoReturn(() ->
                    transactionalFlowEngineService.batchStartProcessInstance(flowProject, result, items, requestUserId,
                            nodeFormUrl, appendEventConfigs));
        } else {
            // Each item runs in its own wrapped call, so a failure in one item does not stop later
            // items. For three items where the second throws, flowInstanceIds holds two ids,
            // failCount is 1, and errorInfoMap has one entry under the second item's business key.
            int failCount = 0;
            for (FlowInstanceBatchStartItemDto item : items) {
                try {
                    Long flowInstanceId = this.executeNeedTransaction(() ->
                            transactionalFlowEngineService.startProcessInstance(flowProject, item, requestUserId,
                                    nodeFormUrl, appendEventConfigs));
                    flowInstanceIds.add(flowInstanceId);
                    // Only items with a business key appear in flowInstanceIdMap. flowInstanceIds
                    // still lists every instance that started.
                    if (item.getBusinessKey() != null) {
                        flowInstanceIdMap.put(item.getBusinessKey(), flowInstanceId);
                    }
                } catch (Exception e) {
                    logger.error(e.getMessage(), e);
                    failCount++;
                    // Failures are keyed by business key, so failed items without one all share
                    // the null key and only the last of them is kept.
                    errorInfoMap.put(item.getBusinessKey(), buildErrorInfoVo(e));
                }
            }
            result.setFailCount(failCount);
        }
        return result;
    }

    /**
     * noAsyncJob is forwarded unchanged. The non-seata batch methods below set it to true for
     * every task whose instance appears more than once in the batch.
     */
    @Override
    public void completeTask(FlowTaskWithProject flowTask, FlowTaskActionDto dto, boolean noAsyncJob) {
        this.executeNeedTransactionNoReturn(() -> transactionalFlowEngineService.completeTask(flowTask, dto, noAsyncJob));
    }

    @Override
    public void rejectTask(FlowTaskWithProject flowTask, FlowTaskActionDto dto, boolean noAsyncJob) {
        this.executeNeedTransactionNoReturn(() -> transactionalFlowEngineService.rejectTask(flowTask, dto, noAsyncJob));
    }

    /**
     * This string-id overload goes through the wrapper, unlike the entity-based suspend overloads
     * further down.
     */
    @Override
    public void suspendProcessInstance(String processInstanceId) {
        this.executeNeedTransactionNoReturn(() -> transactionalFlowEngineService.suspendProcessInstance(processInstanceId));
    }

    @Override
    public void activeProcessInstance(String processInstanceId) {
        this.executeNeedTransactionNoReturn(() -> transactionalFlowEngineService.activeProcessInstance(processInstanceId));
    }

    /**
     * Suspends by running SuspendProcessCmd directly on Flowable's command executor, passing the
     * action parameters and variables from the instance-level dto. It is not wrapped, so no queued
     * event tasks are run here and Flowable errors reach the caller untranslated.
     */
    @Override
    public void suspendProcessInstance(FlowInstance flowInstance, FlowInstanceActionDto dto) {
        SuspendProcessCmd cmd = new SuspendProcessCmd(flowInstance.getProcessInstanceId(),
                CustomCmdParams.fromFlowInstanceActionDto(dto), dto.getVariables());
        BeanCacheUtils.getProcessEngine().getProcessEngineConfiguration()
                .getCommandExecutor().execute(cmd);
    }

    /**
     * Same as the instance-level variant, except the parameters come from a task action and the
     * flow task id is passed to the command as well.
     */
    @Override
    public void suspendProcessInstance(FlowInstance flowInstance, FlowTaskActionDto dto) {
        SuspendProcessCmd cmd = new SuspendProcessCmd(flowInstance.getProcessInstanceId(),
                CustomCmdParams.fromFlowTaskActionDto(dto), dto.getVariables(), dto.getFlowTaskId());
        BeanCacheUtils.getProcessEngine().getProcessEngineConfiguration()
                .getCommandExecutor().execute(cmd);
    }

    /**
     * Activation counterpart of the instance-level suspend. It runs ActivateProcessCmd on the
     * command executor without the wrapper.
     */
    @Override
    public void activeProcessInstance(FlowInstance flowInstance, FlowInstanceActionDto dto) {
        ActivateProcessCmd cmd = new ActivateProcessCmd(flowInstance.getProcessInstanceId(),
                CustomCmdParams.fromFlowInstanceActionDto(dto), dto.getVariables());
        BeanCacheUtils.getProcessEngine().getProcessEngineConfiguration()
                .getCommandExecutor()
                .execute(cmd);
    }

    /**
     * Task-level activation; the flow task id is passed to the command alongside the task action
     * parameters.
     */
    @Override
    public void activeProcessInstance(FlowInstance flowInstance, FlowTaskActionDto dto) {
        ActivateProcessCmd cmd = new ActivateProcessCmd(flowInstance.getProcessInstanceId(),
                CustomCmdParams.fromFlowTaskActionDto(dto), dto.getVariables(), dto.getFlowTaskId());
        BeanCacheUtils.getProcessEngine().getProcessEngineConfiguration()
                .getCommandExecutor()
                .execute(cmd);
    }

    /**
     * A BaseException keeps its own code and message. Everything else, including an untranslated
     * FlowableException from the unwrapped commands, is reported as UNKNOWN_ERROR.
     */
    private ErrorInfoVo buildErrorInfoVo(Exception e) {
        ErrorInfoVo errorInfoVo;
        if (e instanceof BaseException) {
            errorInfoVo = new ErrorInfoVo(((BaseException) e).getCode(), e.getMessage());
        } else {
            errorInfoVo = new ErrorInfoVo(FlowErrorCode.UNKNOWN_ERROR);
        }
        return errorInfoVo;
    }

    /**
     * Completes a list of tasks, either in one delegated call when seataEnabled is true, or one
     * wrapped call per task with errors keyed by flow task id.
     */
    @Override
    public BatchActionResultVo batchCompleteTask(List<TaskBatchCompleteParam> params) {
        BatchActionResultVo result = new BatchActionResultVo();
        HashMap<Long, ErrorInfoVo> errorInfoMap = new HashMap<>(16);
        result.setErrorInfoMap(errorInfoMap);
        if (seataEnabled) {
            this.executeNeedTransactionNoReturn(() -> transactionalFlowEngineService.batchCompleteTask(params));
            result.setFailCount(0);
        } else {
            int failCount = 0;
            // The first pass finds instances that own more than one task in the batch. For tasks A
            // and B of instance 1 and task C of instance 2, duplicateIds becomes {1}. A and B are
            // then completed with noAsyncJob true and C with false; the flag covers every task of
            // a repeated instance, including its first.
            Set<Long> existedIds = new HashSet<>();
            Set<Long> duplicateIds = new HashSet<>();
            for (TaskBatchCompleteParam param : params) {
                if (existedIds.contains(param.getFlowTask().getFlowInstanceId())) {
                    duplicateIds.add(param.getFlowTask().getFlowInstanceId());
                } else {
                    existedIds.add(param.getFlowTask().getFlowInstanceId());
                }
            }
            for (TaskBatchCompleteParam param : params) {
                try {
                    // Builds the action for each task from its batch parameter, including the form
                    // data id and the flow task id.
                    FlowTaskActionDto dto = new FlowTaskActionDto();
                    dto.setOpinion(param.getOpinion());
                    dto.setVariables(param.getVariables());
                    dto.setFormDataId(param.getFormDataId());
                    dto.setFlowTaskId(param.getFlowTask().getId());
                    // Calls this.completeTask, so each task gets its own wrapped call, its own
                    // event run and its own error entry.
                    this.completeTask(param.getFlowTask(), dto, duplicateIds.contains(param.getFlowTask().getFlowInstanceId()));
                } catch (Exception e) {
                    logger.error(e.getMessage(), e);
                    failCount++;
                    errorInfoMap.put(param.getFlowTask().getId(), buildErrorInfoVo(e));
                }
            }
            result.setFailCount(failCount);
        }
        return result;
    }

    /**
     * Uses the same duplicate-instance detection, seata switch and per-task error handling as
     * batchCompleteTask, but rejects instead of completing.
     */
    @Override
    public BatchActionResultVo batchRejectTask(List<TaskBatchCompleteParam> params) {
        BatchActionResultVo result = new BatchActionResultVo();
        HashMap<Long, ErrorInfoVo> errorInfoMap = new HashMap<>(16);
        result.setErrorInfoMap(errorInfoMap);
        if (seataEnabled) {
            this.executeNeedTransactionNoReturn(() -> transactionalFlowEngineService.batchRejectTask(params));
            result.setFailCount(0);
        } else {
            int failCount = 0;
            Set<Long> existedIds = new HashSet<>();
            Set<Long> duplicateIds = new HashSet<>();
            for (TaskBatchCompleteParam param : params) {
                if (existedIds.contains(param.getFlowTask().getFlowInstanceId())) {
                    duplicateIds.add(param.getFlowTask().getFlowInstanceId());
                } else {
                    existedIds.add(param.getFlowTask().getFlowInstanceId());
                }
            }
            for (TaskBatchCompleteParam param : params) {
                try {
                    // Unlike batch completion, only the opinion and variables are copied; the form
                    // data id and flow task id are left unset on this dto.
                    FlowTaskActionDto dto = new FlowTaskActionDto(param.getOpinion(), param.getVariables());
                    this.rejectTask(param.getFlowTask(), dto, duplicateIds.contains(param.getFlowTask().getFlowInstanceId()));
                } catch (Exception e) {
                    logger.error(e.getMessage(), e);
                    failCount++;
                    errorInfoMap.put(param.getFlowTask().getId(), buildErrorInfoVo(e));
                }
            }
            result.setFailCount(failCount);
        }
        return result;
    }

    /**
     * Suspends each instance separately and keys failures by flow instance id. There is no seata
     * branch. Because the entity overload is unwrapped, errors other than BaseException are
     * reported as UNKNOWN_ERROR.
     */
    @Override
    public BatchActionResultVo suspendProcessInstances(List<FlowInstanceBatchActionParam> params) {
        BatchActionResultVo result = new BatchActionResultVo();
        HashMap<Long, ErrorInfoVo> errorInfoMap = new HashMap<>(16);
        result.setErrorInfoMap(errorInfoMap);
        int failCount = 0;
        for (FlowInstanceBatchActionParam param : params) {
            try {
                this.suspendProcessInstance(param.getFlowInstance(), param.getFlowInstanceActionDto());
            } catch (Exception e) {
                logger.error(e.getMessage(), e);
                failCount++;
                errorInfoMap.put(param.getFlowInstance().getId(), buildErrorInfoVo(e));
            }
        }
        result.setFailCount(failCount);
        return result;
    }

    /**
     * Activation counterpart of suspendProcessInstances, with the same per-instance error
     * collection.
     */
    @Override
    public BatchActionResultVo activeProcessInstances(List<FlowInstanceBatchActionParam> params) {
        BatchActionResultVo result = new BatchActionResultVo();
        HashMap<Long, ErrorInfoVo> errorInfoMap = new HashMap<>(16);
        result.setErrorInfoMap(errorInfoMap);
        int failCount = 0;
        for (FlowInstanceBatchActionParam param : params) {
            try {
                this.activeProcessInstance(param.getFlowInstance(), param.getFlowInstanceActionDto());
            } catch (Exception e) {
                logger.error(e.getMessage(), e);
                failCount++;
                errorInfoMap.put(param.getFlowInstance().getId(), buildErrorInfoVo(e));
            }
        }
        result.setFailCount(failCount);
        return result;
    }

    @Override
    public void withdrawProcessInstance(String processInstanceId, FlowInstanceActionDto dto) {
        this.executeNeedTransactionNoReturn(() -> transactionalFlowEngineService.withdrawProcessInstance(processInstanceId, dto));
    }

    @Override
    public void cancelProcessInstance(String processInstanceId, FlowInstanceActionDto dto) {
        this.executeNeedTransactionNoReturn(() -> transactionalFlowEngineService.cancelProcessInstance(processInstanceId, dto));
    }

    /**
     * Cancels each instance through the FlowEngineService bean fetched from BeanCacheUtils, not
     * through this object directly. Every cancel is a separate call, so a failure is recorded
     * against its flow instance id and the loop continues.
     */
    @Override
    public BatchActionResultVo batchCancelProcessInstance(Collection<FlowInstanceBatchVarActionParam> params) {
        BatchActionResultVo result = new BatchActionResultVo();
        HashMap<Long, ErrorInfoVo> errorInfoMap = new HashMap<>(16);
        result.setErrorInfoMap(errorInfoMap);
        int failCount = 0;
        FlowEngineService flowEngineService = BeanCacheUtils.getFlowEngineService();
        for (FlowInstanceBatchVarActionParam param : params) {
            try {
                flowEngineService.cancelProcessInstance(param.getFlowInstance().getProcessInstanceId(),
                        param.toFlowInstanceActionDto());
            } catch (Exception e) {
                logger.error(e.getMessage(), e);
                failCount++;
                errorInfoMap.put(param.getFlowInstance().getId(), buildErrorInfoVo(e));
            }
        }
        result.setFailCount(failCount);
        return result;
    }

    /**
     * Cancels the whole instance on behalf of a task, passing the opinion, variables and
     * attachments through the wrapper.
     */
    @Override
    public void cancelProcessInstanceByTask(FlowTaskWithProject flowTask, String opinion, Map<String, Object> variables,
                                            List<AttachmentInfo> attachmentInfo) {
        this.executeNeedTransactionNoReturn(() ->
                transactionalFlowEngineService.cancelProcessInstanceByTask(flowTask, opinion, variables, attachmentInfo));
    }

    /**
     * isSequentialMultiInstance is forwarded as-is; it is a boxed Boolean, so the delegate
     * receives null when the caller passes null.
     */
    @Override
    public void withdrawalApproval(String historicTaskId, FlowTaskActionDto dto, Boolean isSequentialMultiInstance) {
        this.executeNeedTransactionNoReturn(() -> transactionalFlowEngineService.withdrawalApproval(historicTaskId, dto, isSequentialMultiInstance));
    }

    @Override
    public void addSign(String processInstanceId, String taskDefinitionId, Boolean isSequentialMultiInstance, FlowTaskAddSignDto dto) {
        this.executeNeedTransactionNoReturn(() -> transactionalFlowEngineService.addSign(processInstanceId, taskDefinitionId, isSequentialMultiInstance, dto));
    }

    @Override
    public void rollbackTaskToSpecial(String taskId, FlowTaskTargetNodeDto dto) {
        this.executeNeedTransactionNoReturn(() -> transactionalFlowEngineService.rollbackTaskToSpecial(taskId, dto));
    }

    @Override
    public void rollbackTaskToPrev(String taskId, FlowTaskActionDto dto) {
        this.executeNeedTransactionNoReturn(() -> transactionalFlowEngineService.rollbackTaskToPrev(taskId, dto));
    }

    @Override
    public void rollbackTaskToStart(String taskId, FlowTaskActionDto dto) {
        this.executeNeedTransactionNoReturn(() -> transactionalFlowEngineService.rollbackTaskToStart(taskId, dto));
    }

    @Override
    public void jump(String taskId, FlowTaskTargetNodeDto dto) {
        this.executeNeedTransactionNoReturn(() -> transactionalFlowEngineService.jump(taskId, dto));
    }

    @Override
    public void transferTaskInstance(FlowTask flowTask, FlowTaskTransferDto dto) {
        this.executeNeedTransactionNoReturn(() -> transactionalFlowEngineService.transferTaskInstance(flowTask, dto));
    }

    @Override
    public void signWaiver(String taskId, FlowTaskActionDto dto) {
        this.executeNeedTransactionNoReturn(() -> transactionalFlowEngineService.signWaiver(taskId, dto));
    }

    /**
     * Reads variables from history, so ended instances still return values. Keys starting with an
     * underscore are treated as internal and dropped unless listed in ALLOW_SEND_INNER_VARIABLES.
     * The instance must exist; otherwise singleResult returns null and the chain throws
     * NullPointerException. Collecting with HashMap put, rather than Collectors.toMap, keeps
     * variables whose value is null, which toMap would reject.
     */
    @Override
    public Map<String, Object> getVariablesByProcessInstanceId(String processInstanceId) {
        return BeanCacheUtils.getProcessEngine().getHistoryService()
                .createHistoricProcessInstanceQuery()
                .includeProcessVariables()
                .processInstanceId(processInstanceId)
                .singleResult()
                .getProcessVariables()
                .entrySet()
                .stream()
                .filter(entry -> !entry.getKey().startsWith("_") || FlowableConstant.ALLOW_SEND_INNER_VARIABLES.contains(entry.getKey()))
                .collect(HashMap::new, (m, v) -> m.put(v.getKey(), v.getValue()), HashMap::putAll);
    }

    /**
     * Writes through the runtime service, so the instance must still be running. A name that
     * already exists gets the new value.
     */
    @Override
    public void setVariablesByProcessInstanceId(String processInstanceId, Map<String, Object> variables) {
        BeanCacheUtils.getProcessEngine().getRuntimeService().setVariables(processInstanceId, variables);
    }

    /**
     * Removes the named variables from a running instance through the runtime service.
     */
    @Override
    public void removeVariablesByProcessInstanceId(String processInstanceId, Collection<String> variableKeys) {
        BeanCacheUtils.getProcessEngine().getRuntimeService().removeVariables(processInstanceId, variableKeys);
    }

    /**
     * Resolves the task through history and returns its instance's process variables, with the
     * same underscore filter and null-value handling as the instance-based read. An unknown task
     * id makes singleResult return null and the chain throw.
     */
    @Override
    public Map<String, Object> getVariablesByTaskId(String taskId) {
        return BeanCacheUtils.getProcessEngine().getHistoryService()
                .createHistoricTaskInstanceQuery()
                .taskId(taskId)
                .includeProcessVariables()
                .singleResult()
                .getProcessVariables()
                .entrySet()
                .stream()
                .filter(entry -> !entry.getKey().startsWith("_") || FlowableConstant.ALLOW_SEND_INNER_VARIABLES.contains(entry.getKey()))
                .collect(HashMap::new, (m, v) -> m.put(v.getKey(), v.getValue()), HashMap::putAll);
    }

    /**
     * Returns true only while the execution that owned the task still exists at runtime. The task
     * is looked up in history so finished tasks are found too. An unknown task id returns false.
     */
    @Override
    public boolean stillAtTaskNode(String taskId) {
        ProcessEngine processEngine = BeanCacheUtils.getProcessEngine();
        HistoricTaskInstance task = processEngine.getHistoryService().createHistoricTaskInstanceQuery()
                .taskId(taskId)
                .singleResult();
        if (task != null) {
            Execution execution = processEngine.getRuntimeService().createExecutionQuery()
                    .executionId(task.getExecutionId())
                    .singleResult();
            return execution != null;
        }
        return false;
    }

    /**
     * Wrapped like the other actions; nodeKey names the receive task to trigger, and variables are
     * passed with the trigger.
     */
    @Override
    public void triggerReceiveTask(String processInstanceId, String nodeKey, Map<String, Object> variables) {
        this.executeNeedTransactionNoReturn(() -> transactionalFlowEngineService.triggerReceiveTask(processInstanceId, nodeKey, variables));
    }

    /**
     * Moves the instance to targetNodeKey through the wrapper, carrying the opinion, variables and
     * attachments.
     */
    @Override
    public void jumpFlow(String processInstanceId, String targetNodeKey, String opinion, Map<String, Object> variables,
                         List<AttachmentInfo> attachmentInfo) {
        this.executeNeedTransactionNoReturn(() -> transactionalFlowEngineService.jumpFlow(processInstanceId, targetNodeKey, opinion, variables, attachmentInfo));
    }

    /**
     * Delegation records both the delegate user and the rule id; the matching cancelDelegateTask
     * below takes only the task id.
     */
    @Override
    public void delegateTask(String taskId, long userId, long delegationRuleId) {
        this.executeNeedTransactionNoReturn(() -> transactionalFlowEngineService.delegateTask(taskId, userId, delegationRuleId));
    }

    @Override
    public void cancelDelegateTask(String taskId) {
        this.executeNeedTransactionNoReturn(() -> transactionalFlowEngineService.cancelDelegateTask(taskId));
    }

    /**
     * Lists nodes the task at nodeKey may be rolled back to, drawn from the definition's node-name
     * map. A candidate must be a UserTask other than nodeKey, and not the first node when the
     * project skips it. It must already be completed and not rejected in this instance, and inside
     * the node's allow-list when one is configured. It must also either lie outside every parallel
     * gateway or share a parallel branch with nodeKey.
     */
    @Override
    public List<KeyNameVo> getAllowRollbackNodes(long flowInstanceId, long flowProjectId, String nodeKey) {
        FlowProjectConfigCacheRepository cacheRepository = BeanCacheUtils.getFlowProjectConfigCacheRepository();
        String processDefinitionId = cacheRepository.getProcessDefinitionId(flowProjectId);
        GlobalConfigDto globalConfig = cacheRepository.getGlobalConfig(flowProjectId);
        ApprovalNodeConfigDto approvalNodeConfig = cacheRepository.getApprovalNodeConfig(flowProjectId, flowInstanceId,
                nodeKey);
        // 查询已结束节点
        Set<String> completedNodeKeys = BeanCacheUtils.getFlowNodeService().listByFlowInstanceId(flowInstanceId).stream()
                .filter(n -> FlowTaskStatus.COMPLETED.equals(n.getStatus()) &&
                        Boolean.FALSE.equals(n.getRejected()))
                .map(FlowNode::getNodeKey)
                .collect(Collectors.toSet());
        // 节点名映射
        Map<String, String> nodeNameMap = ProcessUtils.getNodeNameMap(processDefinitionId);
        // 节点类型映射
        Map<String, String> nodeTypeMap = ProcessUtils.getNodeTypeMap(processDefinitionId);
        // 获取所有并行网关外部的节点
        Set<String> notInParallelNodes = ProcessUtils.getNotInParallelNodes(processDefinitionId);
        // 获取当前节点所在的并行分支（可能多层）
        List<Set<String>> parallelLines = ProcessUtils.getParallelLine(processDefinitionId).stream()
                .filter(line -> line.contains(nodeKey)).collect(Collectors.toList());
        // Node types are compared by simple class name, so the type map must hold values such as
        // "UserTask" for user tasks.
        String userTaskClassName = UserTask.class.getSimpleName();
        // A null or empty allow-list means the node configuration imposes no restriction.
        boolean needCheckNodeConfig = approvalNodeConfig.getAllowRollbackNodes() != null &&
                !approvalNodeConfig.getAllowRollbackNodes().isEmpty();
        // 跳过第一个节点
        boolean skipFirstNode = Boolean.TRUE.equals(globalConfig.getSkipFirstTask());
        // Resolved only so that, when skipFirstTask is true, the first node can be left out of the
        // candidates.
        String firstNodeKey = ProcessUtils.getFirstNodeKey(processDefinitionId);
        // For nodes A, B and C all outside parallel branches, with C current, A completed, B
        // completed but marked rejected and an allow-list of {A, B}, only A is returned.
        return nodeNameMap.entrySet().stream()
                .filter(e -> {
                    if (nodeKey.equals(e.getKey())) {
                        // 排除自身节点
                        return false;
                    }
                    if (!userTaskClassName.equals(nodeTypeMap.get(e.getKey()))) {
                        // 只有UserTask才能退回
                        return false;
                    }
                    if (skipFirstNode && e.getKey().equals(firstNodeKey)) {
                        // 第一个节点需要先判断是否跳过
                        return false;
                    }
                    // A node counts as completed if any of its node records in this instance is
                    // COMPLETED with rejected false. A record whose rejected flag is null does not
                    // count.
                    if (!completedNodeKeys.contains(e.getKey())) {
                        // 退回的节点必须已完成
                        return false;
                    }
                    if (needCheckNodeConfig && !approvalNodeConfig.getAllowRollbackNodes().contains(e.getKey())) {
                        // 如果配置了可退回的节点，则判断当前节点是否在可退回配置内，未配置的话就不进行判断
                        return false;
                    }
                    // 如果不在并行分支内则都可以退回，否则只能退回到同并行分支内的节点
                    return notInParallelNodes.contains(e.getKey()) || checkSameParallelLine(parallelLines, nodeKey, e.getKey());
                })
                .map(e -> new KeyNameVo(e.getKey(), e.getValue()))
                .collect(Collectors.toList());
    }

    /**
     * Applies the same rules as getAllowRollbackNodes except the completed-node requirement, so a
     * UserTask not yet reached can also be a jump target.
     */
    @Override
    public List<KeyNameVo> getAllowJumpNodes(long flowInstanceId, long flowProjectId, String nodeKey) {
        FlowProjectConfigCacheRepository cacheRepository = BeanCacheUtils.getFlowProjectConfigCacheRepository();
        String processDefinitionId = cacheRepository.getProcessDefinitionId(flowProjectId);
        ApprovalNodeConfigDto approvalNodeConfig = cacheRepository.getApprovalNodeConfig(flowProjectId, flowInstanceId,
                nodeKey);
        GlobalConfigDto globalConfig = cacheRepository.getGlobalConfig(flowProjectId);
        // 节点名映射
        Map<String, String> nodeNameMap = ProcessUtils.getNodeNameMap(processDefinitionId);
        // 节点类型映射
        Map<String, String> nodeTypeMap = ProcessUtils.getNodeTypeMap(processDefinitionId);
        // 获取当前节点所在的并行分支（可能多层）
        List<Set<String>> parallelLines = ProcessUtils.getParallelLine(processDefinitionId).stream()
                .filter(line -> line.contains(nodeKey)).collect(Collectors.toList());
        // 获取所有并行网关外部的节点
        Set<String> notInParallelNodes = ProcessUtils.getNotInParallelNodes(processDefinitionId);
        String userTaskClassName = UserTask.class.getSimpleName();
        boolean needCheckNodeConfig = approvalNodeConfig.getAllowJumpNodes() != null &&
                !approvalNodeConfig.getAllowJumpNodes().isEmpty();
        // 跳过第一个节点
        boolean skipFirstNode = Boolean.TRUE.equals(globalConfig.getSkipFirstTask());
        String firstNodeKey = ProcessUtils.getFirstNodeKey(processDefinitionId);
        return nodeNameMap.entrySet().stream()
                .filter(e -> {
                    if (nodeKey.equals(e.getKey())) {
                        // 排除自身节点
                        return false;
                    }
                    if (!userTaskClassName.equals(nodeTypeMap.get(e.getKey()))) {
                        // 只有UserTask才能跳转
                        return false;
                    }
                    if (skipFirstNode && e.getKey().equals(firstNodeKey)) {
                        // 第一个节点需要先判断是否跳过
                        return false;
                    }
                    if (needCheckNodeConfig && !approvalNodeConfig.getAllowJumpNodes().contains(e.getKey())) {
                        // 如果配置了可跳转的节点，则判断当前节点是否在可跳转配置内，未配置的话就不进行判断
                        return false;
                    }
                    // 如果不在并行分支内则都可以跳转，否则只能跳转到同并行分支内的节点
                    return notInParallelNodes.contains(e.getKey()) || checkSameParallelLine(parallelLines, nodeKey, e.getKey());
                })
                .map(e -> new KeyNameVo(e.getKey(), e.getValue()))
                .collect(Collectors.toList());
    }

    /**
     * Returns true when some branch set contains both keys. Callers pass only branches that
     * already contain the source, so this means the target shares at least one branch, possibly a
     * nested one, with it. An empty list gives false.
     */
    private boolean checkSameParallelLine(List<Set<String>> parallelLines, String sourceNodeKey, String targetNodeKey) {
        for (Set<String> parallelLine : parallelLines) {
            if (parallelLine.contains(sourceNodeKey) && parallelLine.contains(targetNodeKey)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Computes jump targets when several nodes are running at once. Allow-lists of the running
     * nodes are intersected, and nodes with no list are ignored. For A with {X, Y}, B with {Y, Z}
     * and C with none, only Y may be targeted. Unlike the single-node variant, targets inside
     * parallel branches are always excluded and the first-node skip is not applied.
     */
    @Override
    public List<KeyNameVo> getAllowJumpNodes(long flowInstanceId, long flowProjectId, Collection<String> runningNodeKeys) {
        FlowProjectConfigCacheRepository cacheRepository = BeanCacheUtils.getFlowProjectConfigCacheRepository();
        String processDefinitionId = cacheRepository.getProcessDefinitionId(flowProjectId);
        // 节点名映射
        Map<String, String> nodeNameMap = ProcessUtils.getNodeNameMap(processDefinitionId);
        // 节点类型映射
        Map<String, String> nodeTypeMap = ProcessUtils.getNodeTypeMap(processDefinitionId);
        boolean needCheckNodeConfig = false;
        Set<String> configAllowJumpNodes = new HashSet<>();
        for (String runningNodeKey : runningNodeKeys) {
            ApprovalNodeConfigDto approvalNodeConfig = cacheRepository.getApprovalNodeConfig(flowProjectId,
                    flowInstanceId, runningNodeKey);
            boolean nodeNeedCheck = approvalNodeConfig.getAllowJumpNodes() != null &&
                    !approvalNodeConfig.getAllowJumpNodes().isEmpty();
            if (nodeNeedCheck) {
                // Once one list has been taken, each later list can only narrow the set. Two lists
                // with no overlap leave it empty, and then no node passes the filter.
                if (needCheckNodeConfig) {
                    // 有多个节点配置了可跳转，取交集
                    configAllowJumpNodes.retainAll(approvalNodeConfig.getAllowJumpNodes());
                } else {
                    // 第一个配置了可跳转，取可跳转节点
                    configAllowJumpNodes.addAll(approvalNodeConfig.getAllowJumpNodes());
                    needCheckNodeConfig = true;
                }
            }
        }
        // 获取所有并行网关外部的节点
        Set<String> notInParallelNodes = ProcessUtils.getNotInParallelNodes(processDefinitionId);
        String userTaskClassName = UserTask.class.getSimpleName();
        // Copied into an effectively final local so the filter lambda can read it.
        boolean finalNeedCheckNodeConfig = needCheckNodeConfig;
        return nodeNameMap.entrySet().stream()
                .filter(e -> {
                    // Every running node is excluded, not only one, so none of them can be its own
                    // target.
                    if (runningNodeKeys.contains(e.getKey())) {
                        // 排除当前运行中的节点
                        return false;
                    }
                    if (!userTaskClassName.equals(nodeTypeMap.get(e.getKey()))) {
                        // 只有UserTask才能跳转
                        return false;
                    }
                    if (finalNeedCheckNodeConfig && !configAllowJumpNodes.contains(e.getKey())) {
                        // 如果配置了可跳转的节点，则判断当前节点是否在可跳转配置内，未配置的话就不进行判断
                        return false;
                    }
                    // 排除并行分支内的节点
                    return notInParallelNodes.contains(e.getKey());
                })
                .map(e -> new KeyNameVo(e.getKey(), e.getValue()))
                .collect(Collectors.toList());
    }

    /**
     * Reads historic variables for many instances in one query. A single requested name is
     * filtered in the database; two or more are filtered in memory after loading every variable of
     * those executions. Underscore-prefixed names are always dropped here, with no exception list.
     * The result is keyed by process instance id, and an instance with no matching variable is
     * absent from the map.
     */
    @Override
    public Map<String, Map<String, Object>> batchGetVarByProcessInstances(Set<String> processInstanceIds, Set<String> filterVarNames) {
        // The ids are matched as execution ids. A process instance id is also its root execution's
        // id, so variables held only on child executions are not returned.
        HistoricVariableInstanceQuery query = BeanCacheUtils.getProcessEngine().getHistoryService()
                .createHistoricVariableInstanceQuery()
                .executionIds(processInstanceIds);
        if (filterVarNames != null && filterVarNames.size() == 1) {
            query.variableName(filterVarNames.iterator().next());
        }
        List<HistoricVariableInstance> list = query.list();
        // A null or empty filter returns all non-internal variables.
        boolean notFilter = filterVarNames == null || filterVarNames.isEmpty();
        Map<String, Map<String, Object>> result = MapUtil.newHashMap(processInstanceIds.size());
        list
                .stream()
                .filter(i -> !i.getVariableName().startsWith("_") && (notFilter || filterVarNames.contains(i.getVariableName())))
                .forEach(v ->
                        result.computeIfAbsent(v.getProcessInstanceId(), k -> new HashMap<>(16))
                                .put(v.getVariableName(), v.getValue())
                );
        return result;
    }

    @Override
    public void addPrevNode(String taskId, FlowTaskAddNodeDto dto) {
        this.executeNeedTransactionNoReturn(() -> transactionalFlowEngineService.addPrevNode(taskId, dto));
    }

    @Override
    public void addNextNode(String taskId, FlowTaskAddNodeDto dto) {
        this.executeNeedTransactionNoReturn(() -> transactionalFlowEngineService.addNextNode(taskId, dto));
    }

    /**
     * Returns activity ids in execution order. Start time sorts first, and transactionOrder breaks
     * ties between activities started at the same instant. An activity visited twice appears
     * twice.
     */
    @Override
    public List<String> listHisNodeKeyOrdered(String processInstanceId) {
        List<HistoricActivityInstance> list = BeanCacheUtils.getProcessEngine().getHistoryService()
                .createHistoricActivityInstanceQuery()
                .processInstanceId(processInstanceId)
                .list();
        return list
                .stream()
                .sorted(Comparator.comparing(HistoricActivityInstance::getStartTime)
                        .thenComparingInt(HistoricActivityInstance::getTransactionOrder)
                )
                .map(HistoricActivityInstance::getActivityId)
                .collect(Collectors.toList());
    }

    /**
     * Uses the instance's current runtime variables, so the instance must still be running; no
     * base variables are added.
     */
    @Override
    public FlowExpressionExecutor getFlowExpressionExecutor(String processInstanceId) {
        ProcessEngineConfigurationImpl processEngineConfiguration =
                ((ProcessEngineConfigurationImpl) BeanCacheUtils.getProcessEngine().getProcessEngineConfiguration());
        Map<String, Object> variables =
                processEngineConfiguration.getRuntimeService().getVariables(processInstanceId);
        return this.getFlowExpressionExecutor(variables, false);
    }

    /**
     * Builds an expression evaluator over a read-only view of the given variables, using the
     * engine's configured ExpressionManager. With initBaseVars, _START_USER_ID is set to the
     * request user first and the caller's variables are added afterwards, so a caller-supplied
     * _START_USER_ID wins. Null variables become an empty map.
     */
    @Override
    public FlowExpressionExecutor getFlowExpressionExecutor(Map<String, Object> variables, boolean initBaseVars) {
        ProcessEngineConfigurationImpl processEngineConfiguration =
                ((ProcessEngineConfigurationImpl) BeanCacheUtils.getProcessEngine().getProcessEngineConfiguration());
        ExpressionManager expressionManager = processEngineConfiguration.getExpressionManager();
        if (initBaseVars) {
            Map<String, Object> map = new HashMap<>(16);
            map.put("_START_USER_ID", ServiceContext.getContext().getRequestUserId());
            if (variables != null) {
                map.putAll(variables);
            }
            variables = map;
        }
        ReadonlyVariableContainer variableContainer = new ReadonlyVariableContainer(
                ObjectUtils.defaultIfNull(variables, Collections.emptyMap()));
        return new FlowableFlowExpressionExecutor(expressionManager, variableContainer);
    }

    /**
     * Lists the sequence flows of an instance's definition as id, source and target triples. An
     * unknown instance or an unresolvable definition yields an empty list. Only flows held
     * directly in the process element list are included, so flows inside a sub-process are left
     * out.
     */
    @Override
    public List<FlowEdgeInfo> listFlowEdgeInfo(String processInstanceId) {
        HistoricProcessInstance processInstance =
                BeanCacheUtils.getProcessEngine().getHistoryService()
                        .createHistoricProcessInstanceQuery()
                        .processInstanceId(processInstanceId)
                        .singleResult();
        if (processInstance == null) {
            return Collections.emptyList();
        }
        org.flowable.bpmn.model.Process process = ProcessUtils.getProcess(processInstance.getProcessDefinitionId());
        if (process == null) {
            return Collections.emptyList();
        }
        return process.getFlowElements().stream()
                .filter(SequenceFlow.class::isInstance)
                .map(f -> {
                    SequenceFlow flow = (SequenceFlow) f;
                    FlowEdgeInfo info = new FlowEdgeInfo();
                    info.setId(flow.getId());
                    info.setSourceId(flow.getSourceRef());
                    info.setTargetId(flow.getTargetRef());
                    return info;
                }).collect(Collectors.toList());
    }

    /**
     * Runs ListWaitSequenceAssigneesCmd inside Flowable's command executor and returns its result
     * unchanged.
     */
    @Override
    public List<Long> listWaitSequenceAssignees(String taskId) {
        ListWaitSequenceAssigneesCmd cmd = new ListWaitSequenceAssigneesCmd(taskId);
        return BeanCacheUtils.getProcessEngine().getProcessEngineConfiguration()
                .getCommandExecutor().execute(cmd);
    }

    /**
     * Validates the move with Flowable's migration builder, then rewrites definition references
     * itself in doMigration rather than calling Flowable's migrate. A failed validation throws
     * before any row changes.
     */
    @Override
    public void migrationByInstance(String processInstanceId, String targetProcessDefinitionId, Long newFlowProjectId) {
        ProcessEngine processEngine = BeanCacheUtils.getProcessEngine();
        ProcessMigrationService processMigrationService = processEngine.getProcessMigrationService();
        boolean migrationValid = processMigrationService.createProcessInstanceMigrationBuilder()
                .migrateToProcessDefinition(targetProcessDefinitionId)
                .validateMigration(processInstanceId)
                .isMigrationValid();
        if (!migrationValid) {
            throw new BaseI18nException(FlowErrorCode.FLOW_INSTANCE_MIGRATION_VALID_FAILED);
        }
        doMigration(Collections.singleton(processInstanceId), targetProcessDefinitionId, newFlowProjectId);
    }

    /**
     * Validates every instance of the source definition, then migrates the ids returned by the
     * runtime instance query, so only instances still running are rewritten.
     */
    @Override
    public void migrationByProject(String sourceProcessDefinitionId, String targetProcessDefinitionId,
                                   Long newFlowProjectId) {
        ProcessEngine processEngine = BeanCacheUtils.getProcessEngine();
        ProcessMigrationService processMigrationService = processEngine.getProcessMigrationService();
        boolean migrationValid = processMigrationService.createProcessInstanceMigrationBuilder()
                .migrateToProcessDefinition(targetProcessDefinitionId)
                .validateMigrationOfProcessInstances(sourceProcessDefinitionId)
                .isMigrationValid();
        if (!migrationValid) {
            throw new BaseI18nException(FlowErrorCode.FLOW_INSTANCE_MIGRATION_VALID_FAILED);
        }
        RuntimeService runtimeService = processEngine.getRuntimeService();
        List<String> instanceIds = runtimeService.createProcessInstanceQuery()
                .processDefinitionId(sourceProcessDefinitionId).list()
                .stream().map(Execution::getId).collect(Collectors.toList());
        doMigration(instanceIds, targetProcessDefinitionId, newFlowProjectId);
    }

    /**
     * Rewrites PROC_DEF_ID_ in six historic and runtime tables for the given instances. It then
     * loads each serialized _FLOW_INFO_VARIABLES value, sets its flow project id to
     * newFlowProjectId, and writes the bytes back. Each table change is a separate update
     * statement issued in the order shown.
     */
    private void doMigration(Collection<String> processInstanceIds, String targetProcessDefinitionId, Long newFlowProjectId) {
        // The same WHERE clause and argument array are reused for every table. An empty id
        // collection still yields a syntactically valid IN list.
        String idParams = " where PROC_INST_ID_ in (" + buildInPlaceholders(processInstanceIds.size()) + ")";
        Object[] idArgs = processInstanceIds.toArray();
        // 更新历史节点表流程定义ID
        doMigrationChangeSingleTable("ACT_HI_ACTINST", targetProcessDefinitionId, idParams, idArgs);
        // 更新历史流程实例表流程定义ID
        doMigrationChangeSingleTable("ACT_HI_PROCINST", targetProcessDefinitionId, idParams, idArgs);
        // 更新历史任务实例表流程定义ID
        doMigrationChangeSingleTable("ACT_HI_TASKINST", targetProcessDefinitionId, idParams, idArgs);
        // 更新运行节点表流程定义ID
        doMigrationChangeSingleTable("ACT_RU_ACTINST", targetProcessDefinitionId, idParams, idArgs);
        // 更新运行执行流表流程定义ID
        doMigrationChangeSingleTable("ACT_RU_EXECUTION", targetProcessDefinitionId, idParams, idArgs);
        // 更新运行任务表流程定义ID
        doMigrationChangeSingleTable("ACT_RU_TASK", targetProcessDefinitionId, idParams, idArgs);
        // 查询需要修改的流程信息存储的字节数组ID
        Set<String> byteIds = new HashSet<>();
        // The set merges byte-array ids found in both variable tables, so each array is rewritten
        // only once.
        byteIds.addAll(queryMigrationByteIds("ACT_HI_VARINST", idParams, idArgs));
        byteIds.addAll(queryMigrationByteIds("ACT_RU_VARIABLE", idParams, idArgs));
        if (!byteIds.isEmpty()) {
            List<String> byteIdList = new ArrayList<>(byteIds);
            byteIds.clear();
            int size = byteIdList.size();
            // Chunks of at most 1000 ids keep each IN list bounded. For 2500 ids the chunks cover
            // indexes 0 to 999, 1000 to 1999 and 2000 to 2499.
            int limit = 1000;
            // 每次查1000条数据进行更新
            for (int i = 0; i < size; i += limit) {
                List<String> subList = byteIdList.subList(i, Math.min(i + limit, size));
                List<Object[]> batchArgs = new ArrayList<>();
                String querySql = "select ID_,BYTES_ from ACT_GE_BYTEARRAY where ID_ in (" + buildInPlaceholders(subList.size()) + ")";
                // 查询字节数组内容，更新其变量序列化对象中的流程项目id
                jdbcTemplate.query(querySql, rs -> {
                    while (rs.next()) {
                        // Filled in update parameter order: the new bytes go in slot 0 for
                        // BYTES_=? and the row id in slot 1 for ID_=?.
                        Object[] args = new Object[2];
                        args[1] = rs.getString(1);
                        byte[] bytes = rs.getBytes(2);
                        // Every selected row must deserialize to FlowInfoVariables, or migration
                        // stops with FLOW_INSTANCE_MIGRATION_HANDLE_VAR_FAILED. Updates already
                        // issued for earlier chunks and tables are not undone by this method.
                        FlowInfoVariables flowInfoVariables = readFlowInfoVariablesFromBytes(bytes);
                        flowInfoVariables.setFlowProjectId(newFlowProjectId);
                        args[0] = readFlowInfoVariablesToBytes(flowInfoVariables);
                        batchArgs.add(args);
                    }
                }, subList.toArray());
                // A chunk whose ids match no ACT_GE_BYTEARRAY row produces no batch update.
                if (!batchArgs.isEmpty()) {
                    // 批量更新字节数组表对应的字节内容（流程项目ID）
                    jdbcTemplate.batchUpdate("update ACT_GE_BYTEARRAY set BYTES_=? where ID_=?", batchArgs);
                }
            }
        }
    }

    /**
     * Deserializes one stored value with Java serialization. I/O or class-loading errors are
     * logged and become the migration variable error code.
     */
    private FlowInfoVariables readFlowInfoVariablesFromBytes(byte[] bytes) {
        // 读取变量字节对应的FlowInfoVariables对象
        try (ByteArrayInputStream is = new ByteArrayInputStream(bytes);
             ObjectInputStream ois = createObjectInputStream(is)) {
            return (FlowInfoVariables) ois.readObject();
        } catch (IOException | ClassNotFoundException e) {
            logger.error(e.getMessage(), e);
            throw new BaseI18nException(FlowErrorCode.FLOW_INSTANCE_MIGRATION_HANDLE_VAR_FAILED);
        }
    }

    /**
     * Serializes the updated object with a plain ObjectOutputStream and returns the buffer
     * contents.
     */
    private byte[] readFlowInfoVariablesToBytes(FlowInfoVariables flowInfoVariables) {
        // 将FlowInfoVariables对象转换为字节数组
        try (ByteArrayOutputStream os = new ByteArrayOutputStream();
             ObjectOutputStream oos = createObjectOutputStream(os)) {
            oos.writeObject(flowInfoVariables);
            return os.toByteArray();
        } catch (IOException e) {
            logger.error(e.getMessage(), e);
            throw new BaseI18nException(FlowErrorCode.FLOW_INSTANCE_MIGRATION_HANDLE_VAR_FAILED);
        }
    }

    /**
     * Overrides class resolution to use Flowable's ReflectUtil.loadClass, so serialized classes
     * are found through the class loader that utility picks instead of ObjectInputStream's default
     * lookup.
     */
    private ObjectInputStream createObjectInputStream(InputStream is) throws IOException {
        return new ObjectInputStream(is) {
            @Override
            protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
                return ReflectUtil.loadClass(desc.getName());
            }
        };
    }

    private ObjectOutputStream createObjectOutputStream(OutputStream os) throws IOException {
        return new ObjectOutputStream(os);
    }

    /**
     * Returns byte-array ids of the variables named _FLOW_INFO_VARIABLES for the given instances.
     * The table name is supplied only by the two fixed calls in doMigration.
     */
    private List<String> queryMigrationByteIds(String varTableName, String idParams, Object[] idArgs) {
        return jdbcTemplate.queryForList("select BYTEARRAY_ID_ from " + varTableName + idParams + " and NAME_='_FLOW_INFO_VARIABLES'",
                String.class, idArgs);
    }

    /**
     * Puts the target definition id first so the arguments match the placeholders: PROC_DEF_ID_=?
     * and then the ids of the IN list. Three instance ids give a four-element array.
     */
    private void doMigrationChangeSingleTable(String tableName, String targetProcessDefinitionId, String idParams,
                                              Object[] idArgs) {
        Object[] args = new Object[idArgs.length + 1];
        args[0] = targetProcessDefinitionId;
        System.arraycopy(idArgs, 0, args, 1, idArgs.length);
        jdbcTemplate.update("update " + tableName + " set PROC_DEF_ID_=?" +
                idParams, args);
    }

    /**
     * Builds one placeholder per id, so 3 gives "?,?,?". Zero gives a quoted empty literal so the
     * IN list is never empty.
     */
    private String buildInPlaceholders(int count) {
        return count == 0 ? "''" : String.join(",", Collections.nCopies(count, "?"));
    }

    /**
     * Starter-fill actions take the task together with its project and go through the wrapper like
     * the other task actions.
     */
    @Override
    public void starterFill(FlowTaskWithProject task, FlowTaskActionDto dto) {
        this.executeNeedTransactionNoReturn(() -> transactionalFlowEngineService.starterFill(task, dto));
    }

    /**
     * Copies a task to recipients through the wrapper.
     */
    @Override
    public void ccTask(FlowTask flowTask, FlowTaskCcDto dto) {
        this.executeNeedTransactionNoReturn(() -> transactionalFlowEngineService.ccTask(flowTask, dto));
    }

    /**
     * Instance-level copy, routed through the wrapper.
     */
    @Override
    public void ccInstance(FlowInstance flowInstance, FlowInstanceCcDto dto) {
        this.executeNeedTransactionNoReturn(() -> transactionalFlowEngineService.ccInstance(flowInstance, dto));
    }

    /**
     * Spring calls this once the bean is created, and it hands the context to the static holders
     * used throughout this class. The static lookups here therefore rely on it having run first.
     */
    @Override
    public void setApplicationContext(@NotNull ApplicationContext applicationContext) throws BeansException {
        BeanCacheUtils.setApplicationContext(applicationContext);
        ProcessUtils.setApplicationContext(applicationContext);
    }

    /**
     * Runs GetBeansCmd inside a Flowable command and returns the map it produces.
     */
    @Override
    public Map<Object, Object> getBeans() {
        GetBeansCmd cmd = new GetBeansCmd();
        return BeanCacheUtils.getProcessEngine().getProcessEngineConfiguration()
                .getCommandExecutor().execute(cmd);
    }
}
