/*
 * Service contract for acting on flow tasks and their instances. Many user actions take a
 * FlowTaskActionDto or a dedicated DTO and return nothing. Many also have an admin counterpart
 * taking a FlowTaskAdmin DTO. Lookup methods take only a task id and return the users (IdNameDto)
 * or nodes (KeyNameVo) that an action may target. Query methods return a List or a Page of view
 * objects. Suspend and activate each add a default overload that builds a minimal action DTO from
 * a task id and passes it to the abstract DTO overload that implementations supply.
 */
package com.renrelin.mp.flow.api.task;

import com.renrelin.mp.bc.common.api.Page;
import com.renrelin.mp.flow.api.common.dto.GetVariablesDto;
import com.renrelin.mp.flow.api.common.dto.IdNameDto;
import com.renrelin.mp.flow.api.common.vo.BatchActionResultVo;
import com.renrelin.mp.flow.api.common.vo.KeyNameVo;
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
import com.renrelin.mp.flow.api.task.vo.FlowTaskAllowActionVo;
import com.renrelin.mp.flow.api.task.vo.FlowTaskDueVo;
import com.renrelin.mp.flow.api.task.vo.FlowTaskHandledPageVo;
import com.renrelin.mp.flow.api.task.vo.FlowTaskInfoVo;
import com.renrelin.mp.flow.api.task.vo.FlowTaskTodoPageVo;
import com.renrelin.mp.flow.api.task.vo.MdmFlowTaskInfoVo;
import com.renrelin.mp.flow.api.task.vo.NodeFormFieldConfigVo;

import jakarta.validation.Valid;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public interface FlowTaskApi {

    void completeTask(@Valid FlowTaskActionDto completeTaskDto);

    BatchActionResultVo batchCompleteTask(@Valid List<FlowTaskActionDto> completeTasksDto);

    void rejectTask(@Valid FlowTaskActionDto rejectTaskDto);

    BatchActionResultVo batchRejectTask(@Valid List<FlowTaskActionDto> rejectTasksDto);

    void withdrawalApproval(@Valid FlowTaskActionDto withdrawalApprovalDto);

    /**
     * Admin variants here and below take FlowTaskAdmin DTO types rather than the user DTOs.
     */
    void adminWithdrawalApproval(@Valid FlowTaskAdminActionDto taskAdminActionDto);

    void addSign(@Valid FlowTaskAddSignDto flowAddSignDto);

    void adminAddSign(@Valid FlowTaskAdminAddSignDto flowTaskAdminAddSignDto);

    List<IdNameDto> allowAddSignUsers(long taskId);

    /**
     * Rollback comes in three forms: to a chosen node via FlowTaskTargetNodeDto, to the previous
     * node, and to the start, each with an admin version.
     */
    void rollbackTaskToSpecial(@Valid FlowTaskTargetNodeDto rollbackNodeDto);

    void adminRollbackTaskToSpecial(@Valid FlowTaskAdminTargetNodeDto taskAdminTargetNodeDto);

    void rollbackTaskToPrev(@Valid FlowTaskActionDto rollbackToPrevDto);

    void adminRollbackTaskToPrev(@Valid FlowTaskAdminActionDto taskAdminActionDto);

    void rollbackTaskToStart(@Valid FlowTaskActionDto rollback2StartDto);

    void adminRollbackTaskToStart(@Valid FlowTaskAdminActionDto taskAdminActionDto);

    /**
     * Both node lookups return key and name pairs for one task, for use with the jump and
     * rollback-to-node actions.
     */
    List<KeyNameVo> getAllowJumpNodes(long taskId);

    List<KeyNameVo> getAllowRollbackNodes(long taskId);

    void jumpTask(@Valid FlowTaskTargetNodeDto jumpTaskDto);

    void adminJumpTask(@Valid FlowTaskAdminTargetNodeDto taskAdminTargetNodeDto);

    List<IdNameDto> allowTransferUsers(long taskId);

    /**
     * 转让代办任务实例
     *
     * @param transferTaskDto 流转任务请求对象
     */
    void transferTaskInstance(@Valid FlowTaskTransferDto transferTaskDto);

    void adminCompleteTask(@Valid FlowTaskAdminActionDto taskAdminActionDto);

    void adminRejectTask(@Valid FlowTaskAdminActionDto taskAdminActionDto);

    void adminTransferTaskInstance(@Valid FlowTaskAdminTransferDto taskAdminTransferDto);

    void changeDueTime(@Valid  FlowTaskChangeDueTimeDto changeDto);

    /**
     * The list and page queries share FlowTaskInfoVo rows and differ only in their DTOs and in
     * whether the result is paged.
     */
    List<FlowTaskInfoVo> listFlowTaskInfo(@Valid FlowTaskInfoListDto flowTaskInfoListDto);

    Page<FlowTaskInfoVo> pageFlowTaskInfo(@Valid FlowTaskInfoPageDto flowTaskInfoPageDto);

    Page<FlowTaskDueVo> pageDueFlowTask(@Valid FlowTaskDuePageDto flowTaskDuePageDto);

    Page<MdmFlowTaskInfoVo> pageMdmFlowTaskInfo(@Valid MdmFlowTaskInfoPageDto mdmFlowTaskInfoPageDto);

    FlowTaskInfoVo getFlowTaskInfo(long taskId);

    /**
     * This method takes no user argument, while the ForUser version below takes an explicit userId
     * for the same task.
     */
    FlowTaskAllowActionVo getFlowTaskWithAllowAction(long taskId);

    FlowTaskAllowActionVo getFlowTaskWithAllowActionForUser(long taskId, long userId);

    /**
     * 流程放弃签收
     *
     * @param signWaiverDto
     */
    void signWaiver(@Valid FlowTaskActionDto signWaiverDto);

    /**
     * 管理员流程放弃签收
     *
     * @param taskAdminActionDto
     */
    void adminSignWaiver(@Valid FlowTaskAdminActionDto taskAdminActionDto);

    /**
     * 流程发起人催办
     */
    void starterUrge(@Valid FlowUrgeDto flowUrgeDto);

    /**
     * 催办
     */
    void finAssigneeUrge(@Valid FlowUrgeDto flowUrgeDto);

    /**
     * 管理员流程催办
     *
     * @param taskAdminUrgeDto
     */
    void adminUrge(@Valid FlowTaskAdminUrgeDto taskAdminUrgeDto);

    /**
     * Fills only the task id, an empty opinion, an empty mutable HashMap of variables and
     * savaOpinion false, then delegates. An implementation therefore needs only the DTO overload.
     */
    default void suspendFlowInstance(long taskId) {
        FlowTaskActionDto taskActionDto = new FlowTaskActionDto();
        taskActionDto.setFlowTaskId(taskId);
        taskActionDto.setOpinion("");
        taskActionDto.setVariables(new HashMap<>());
        taskActionDto.setSavaOpinion(false);
        suspendFlowInstance(taskActionDto);
    }

    void suspendFlowInstance(FlowTaskActionDto taskActionDto);

    /**
     * Mirrors the suspend default step for step and differs only in the overload it calls.
     */
    default void activeFlowInstance(long taskId) {
        FlowTaskActionDto taskActionDto = new FlowTaskActionDto();
        taskActionDto.setFlowTaskId(taskId);
        taskActionDto.setOpinion("");
        taskActionDto.setVariables(new HashMap<>());
        taskActionDto.setSavaOpinion(false);
        activeFlowInstance(taskActionDto);
    }

    void activeFlowInstance(FlowTaskActionDto taskActionDto);

    /**
     * 作废流程实例/审批
     *
     * @param taskActionDto 作废流程实例入参
     */
    void cancelFlowInstance(@Valid FlowTaskActionDto taskActionDto);

    /**
     * Values are typed as Object, so callers must cast each entry to its expected type.
     */
    Map<String, Object> getVariables(@Valid GetVariablesDto getVariablesDto);

    /**
     * Adding a node follows the add-sign pattern: a user action, an admin action and a lookup of
     * allowed users by task id.
     */
    void addNode(@Valid FlowTaskAddNodeDto flowTaskAddNodeDto);

    void adminAddNode(@Valid FlowTaskAdminAddNodeDto flowTaskAdminAddNodeDto);

    List<IdNameDto> allowAddNodeUsers(long taskId);

    /**
     * 我的待办
     *
     * @param taskPageDto 查询条件
     * @return 任务列表
     */
    Page<FlowTaskTodoPageVo> myTodo(@Valid FlowTaskTodoPageDto taskPageDto);

    /**
     * 我的草稿
     *
     * @param taskPageDto 查询条件
     * @return 任务列表
     */
    Page<FlowTaskTodoPageVo> myDraft(@Valid FlowTaskTodoPageDto taskPageDto);

    /**
     * 我已办理
     *
     * @param taskPageDto 查询条件
     * @return 任务列表
     */
    Page<FlowTaskHandledPageVo> myHandled(@Valid FlowTaskHandledPageDto taskPageDto);

    /**
     * 加载表单配置
     *
     * @param taskId 流程任务编号
     * @return 表单配置
     */
    NodeFormFieldConfigVo loadFormFieldConfig(long taskId);

    /**
     * Returns the users that ccToUsers may copy for the given task.
     */
    List<IdNameDto> allowCcUsers(long taskId);

    void ccToUsers(@Valid FlowTaskCcDto flowTaskCcDto);

    /**
     * 发起人填写
     *
     * @param taskActionDto
     */
    void starterFill(@Valid FlowTaskActionDto taskActionDto);

    /**
     * 管理员发起人填写
     *
     * @param taskAdminActionDto
     */
    void adminStarterFill(@Valid FlowTaskAdminActionDto taskAdminActionDto);
}
