package com.renrelin.mp.flow.infra.service;

import com.renrelin.mp.flow.api.common.vo.BatchActionResultVo;
import com.renrelin.mp.flow.api.common.vo.KeyNameVo;
import com.renrelin.mp.flow.api.instance.dto.AttachmentInfo;
import com.renrelin.mp.flow.api.instance.dto.FlowInstanceActionDto;
import com.renrelin.mp.flow.api.instance.dto.FlowInstanceBatchStartItemDto;
import com.renrelin.mp.flow.api.instance.dto.FlowInstanceCcDto;
import com.renrelin.mp.flow.api.instance.dto.FlowInstanceStartDto;
import com.renrelin.mp.flow.api.instance.vo.FlowInstanceBatchStartResultVo;
import com.renrelin.mp.flow.api.project.dto.EventConfigDto;
import com.renrelin.mp.flow.api.task.dto.FlowTaskActionDto;
import com.renrelin.mp.flow.api.task.dto.FlowTaskAddNodeDto;
import com.renrelin.mp.flow.api.task.dto.FlowTaskAddSignDto;
import com.renrelin.mp.flow.api.task.dto.FlowTaskCcDto;
import com.renrelin.mp.flow.api.task.dto.FlowTaskTargetNodeDto;
import com.renrelin.mp.flow.api.task.dto.FlowTaskTransferDto;
import com.renrelin.mp.flow.domain.instance.entity.FlowInstance;
import com.renrelin.mp.flow.domain.project.entity.FlowProject;
import com.renrelin.mp.flow.domain.task.entity.FlowTask;
import com.renrelin.mp.flow.domain.task.entity.FlowTaskWithProject;
import com.renrelin.mp.flow.infra.dto.DeployResult;
import com.renrelin.mp.flow.infra.dto.FlowEdgeInfo;
import com.renrelin.mp.flow.infra.dto.FlowInstanceBatchActionParam;
import com.renrelin.mp.flow.infra.dto.FlowInstanceBatchVarActionParam;
import com.renrelin.mp.flow.infra.dto.TaskBatchCompleteParam;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Flow引擎服务
 */
public interface FlowEngineService {

    /**
     * 部署流程
     *
     * @param flowProject
     * @param fileName
     * @param definitionBytes
     * @return
     */
    DeployResult deploy(FlowProject flowProject,
                        String fileName,
                        byte[] definitionBytes);

    /**
     * 发起流程实例
     * @param flowProject
     * @param instanceStartDto
     * @return
     */
    Long startProcessInstance(FlowProject flowProject,
                              FlowInstanceStartDto instanceStartDto);

    /**
     * 流程实例批量发起引擎服务
     */
    FlowInstanceBatchStartResultVo batchStartProcessInstance(FlowProject flowProject,
                                                             List<FlowInstanceBatchStartItemDto> startItems,
                                                             Map<String, String> cacheApprovalConfigMapLink,
                                                             List<EventConfigDto> eventConfigs);

    /**
     * 完成审批任务
     * @param flowTask
     * @param flowTaskActionDto
     * @param checkAssignee
     */
    void completeTask(FlowTaskWithProject flowTask,
                      FlowTaskActionDto flowTaskActionDto,
                      boolean checkAssignee);
    /**
     * 驳回
     * @param flowTask
     * @param flowTaskActionDto
     * @param checkAssignee
     */
    void rejectTask(FlowTaskWithProject flowTask,
                    FlowTaskActionDto flowTaskActionDto,
                    boolean checkAssignee);
    /**
     * 挂起流程实例
     * @param processInstanceId
     */
    void suspendProcessInstance(String processInstanceId);

    /**
     * 激活流程实例
     *
     * @param processInstanceId
     */
    void activeProcessInstance(String processInstanceId);

    /**
     * suspend/active
     *
     * @param flowInstance
     * @param flowInstanceActionDto
     */
    void suspendProcessInstance(FlowInstance flowInstance, FlowInstanceActionDto flowInstanceActionDto);
    /**
     * Same suspend action driven from a task's action DTO instead of an instance action DTO.
     */
    void suspendProcessInstance(FlowInstance flowInstance, FlowTaskActionDto flowInstanceActionDto);

    /**
     * Activation counterparts of the two suspend overloads above, one per DTO type.
     */
    void activeProcessInstance(FlowInstance flowInstance, FlowInstanceActionDto flowInstanceActionDto);
    void activeProcessInstance(FlowInstance flowInstance, FlowTaskActionDto flowInstanceActionDto);


    /**
     * 批量暂停
     * @param batchActionParams
     * @return
     */
    BatchActionResultVo suspendProcessInstances(List<FlowInstanceBatchActionParam> batchActionParams);

    /**
     * 批量激活
     * @param batchActionParams
     * @return
     */
    BatchActionResultVo activeProcessInstances(List<FlowInstanceBatchActionParam> batchActionParams);

    /**
     * 撤回流程实例
     * @param processInstanceId
     * @param flowInstanceActionDto
     */
    void withdrawProcessInstance(String processInstanceId, FlowInstanceActionDto flowInstanceActionDto);

    /**
     * Takes the engine processInstanceId string, which corresponds to
     * FlowInstance.getProcessInstanceId(), not the Long FlowInstance id.
     */
    void cancelProcessInstance(String processInstanceId, FlowInstanceActionDto flowInstanceActionDto);

    /**
     * 批量取消流程实例
     * @param params
     */
    BatchActionResultVo batchCancelProcessInstance(Collection<FlowInstanceBatchVarActionParam> params);

    /**
     * Cancels the whole instance starting from one of its tasks, recording the given delete
     * reason, variables and attachments.
     */
    void cancelProcessInstanceByTask(FlowTaskWithProject flowTask,
                                     String deleteReason,
                                     Map<String, Object> variables,
                                     List<AttachmentInfo> attachment);

    /**
     * Batch variants report their outcome through BatchActionResultVo rather than throwing for the
     * whole batch from the signature alone.
     */
    BatchActionResultVo batchCompleteTask(List<TaskBatchCompleteParam> batchCompleteParams);

    BatchActionResultVo batchRejectTask(List<TaskBatchCompleteParam> batchCompleteParams);

    /**
     * 撤回审批流程
     * @param targetNodeKey
     * @param actionDto
     * @param backPositiveWithdraw
     */
    void withdrawalApproval(String targetNodeKey, FlowTaskActionDto actionDto, Boolean backPositiveWithdraw);

    /**
     * 加签
     * @param nodeKey 执行加签的节点key
     * @param addSignNodeKey 被加签节点的key
     * @param before 是否前加签
     * @param flowTaskAddSignDto
     */
    void addSign(String nodeKey,
                 String addSignNodeKey, Boolean before, FlowTaskAddSignDto flowTaskAddSignDto);

    /**
     * 指定节点退回
     * @param targetNodeKey
     * @param flowTaskTargetNodeDto
     */
    void rollbackTaskToSpecial(String targetNodeKey, FlowTaskTargetNodeDto flowTaskTargetNodeDto);

    /**
     * 退回上一节点
     * @param taskId
     */
    void rollbackTaskToPrev(String taskId, FlowTaskActionDto actionDto);

    /**
     * 退回发起人
     * @param taskId
     */
    void rollbackTaskToStart(String taskId, FlowTaskActionDto actionDto);

    /**
     * 跳转任务
     *
     * @param targetNodeKey
     * @param flowTaskTargetNodeDto
     */
    void jump(String targetNodeKey, FlowTaskTargetNodeDto flowTaskTargetNodeDto);

    /**
     * 转办
     *
     * @param task
     * @param flowTaskTransferDto
     */
    void transferTaskInstance(FlowTask task, FlowTaskTransferDto flowTaskTransferDto);

    /**
     * 成员免签
     * @param taskId
     * @param flowTaskActionDto
     */
    void signWaiver(String taskId, FlowTaskActionDto flowTaskActionDto);

    /**
     * Variable access is keyed by the engine processInstanceId string. Use getVariablesByTaskId
     * when only a task id is known.
     */
    Map<String, Object> getVariablesByProcessInstanceId(String processInstanceId);

    void setVariablesByProcessInstanceId(String processInstanceId, Map<String, Object> variables);

    void removeVariablesByProcessInstanceId(String processInstanceId, Collection<String> keys);

    Map<String, Object> getVariablesByTaskId(String taskId);

    /**
     * Takes only a node key, with no instance or task id.
     */
    boolean stillAtTaskNode(String nodeKey);

    /**
     * 触发接收任务
     * @param processInstanceId
     * @param messageEventDefName
     * @param variables
     */
    void triggerReceiveTask(String processInstanceId, String messageEventDefName, Map<String, Object> variables);

    /**
     * 流转
     * @param taskId
     * @param nodeKey
     * @param variables
     * @param attachments
     */
    void jumpFlow(String taskId, String processInstanceId, String nodeKey, Map<String, Object> variables,
                  List<AttachmentInfo> attachments);

    /**
     * 委派任务
     * @param taskId
     * @param oldAssignUserId
     * @param delegateUserId
     */
    void delegateTask(String taskId, long oldAssignUserId, long delegateUserId);

    /**
     * 取消委派任务
     * @param taskId
     */
    void cancelDelegateTask(String taskId);

    /**
     * 获取当前驳回节点能够驳回的节点
     *
     * @param taskId
     * @param targetNodeKey
     */
    List<KeyNameVo> getAllowRollbackNodes(long taskId, long flowInstanceId,  String targetNodeKey);

    /**
     * 获取允许跳转的节点
     * @param taskId
     * @param nodeKey
     * @return
     */
    List<KeyNameVo> getAllowJumpNodes(long taskId, long flowInstanceId, String nodeKey);

    /**
     * 获取允许跳转的节点
     *
     * @param taskId
     * @param nodeKeys
     * @return
     */
    List<KeyNameVo> getAllowJumpNodes(long taskId, long flowInstanceId, Collection<String> nodeKeys);

    /**
     * Both arguments are sets, so duplicate instance ids or variable keys collapse into one.
     */
    Map<String, Map<String, Object>> batchGetVarByProcessInstances(Set<String> processInstanceIds, Set<String> varKeys);

    /**
     * Inserts a node before the node of the given task. addNextNode inserts one after it.
     */
    void addPrevNode(String taskId, FlowTaskAddNodeDto flowTaskAddNodeDto);

    void addNextNode(String taskId, FlowTaskAddNodeDto flowTaskAddNodeDto);

    /**
     * The result keeps the order of the history, so callers can rely on list position.
     */
    List<String> listHisNodeKeyOrdered(String processInstanceId);

    /**
     * Builds an executor from a running instance's variables.
     */
    FlowExpressionExecutor getFlowExpressionExecutor(String processInstanceId);
    /**
     * Builds an executor from a supplied variable map. includeAuthCache decides whether the auth
     * cache is added to it.
     */
    FlowExpressionExecutor getFlowExpressionExecutor(Map<String, Object> variables, boolean includeAuthCache);

    /**
     * 获取流程定义节点连接关系
     * @param processDefinitionId 流程定义id
     * @return
     */
    List<FlowEdgeInfo> listFlowEdgeInfo(String processDefinitionId);

    /**
     * 获取未完成的顺序审批任务
     * @param processInstanceId
     * @return
     */
    List<Long> listWaitSequenceAssignees(String processInstanceId);

    /**
     * 迁移流程实例
     * @param flowInstanceId 流程实例id
     * @param latestDefinitionId 最新流程定义id
     * @param operatorId 操作人
     */
    void migrationByInstance(String flowInstanceId, String latestDefinitionId, Long operatorId);

    /**
     * 按流程迁移流程实例
     * @param flowProjectId 流程id
     * @param latestDefinitionId 最新流程定义id
     * @param operatorId 操作人
     */
    void migrationByProject(String flowProjectId, String latestDefinitionId, Long operatorId);

    /**
     * 自定义任务：starter_fill发起人补录
     *
     * @param flowTask
     * @param flowTaskActionDto
     */
    void starterFill(FlowTaskWithProject flowTask,
                     FlowTaskActionDto flowTaskActionDto);

    /**
     * 自定义任务：cc抄送
     *
     * @param flowTask
     * @param flowTaskCcDto
     */
    void ccTask(FlowTask flowTask,
                FlowTaskCcDto flowTaskCcDto);

    /**
     * 自定义任务：cc抄送
     *
     * @param flowInstance
     * @param flowInstanceCcDto
     */
    void ccInstance(FlowInstance flowInstance,
                    FlowInstanceCcDto flowInstanceCcDto);

    /**
     * 获取所有bean（表达式）
     *
     * @return
     */
    Map<Object, Object> getBeans();
}
