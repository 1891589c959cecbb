package com.renrelin.mp.flow.feign.client;

import com.renrelin.mp.bc.common.api.Page;
import com.renrelin.mp.bc.common.controller.ResponseResult;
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
import com.renrelin.mp.flow.api.task.vo.FlowTaskAllowActionVo;
import com.renrelin.mp.flow.api.task.vo.FlowTaskDueVo;
import com.renrelin.mp.flow.api.task.vo.FlowTaskHandledPageVo;
import com.renrelin.mp.flow.api.task.vo.FlowTaskInfoVo;
import com.renrelin.mp.flow.api.task.vo.FlowTaskTodoPageVo;
import com.renrelin.mp.flow.api.task.vo.MdmFlowTaskInfoVo;
import com.renrelin.mp.flow.api.task.vo.NodeFormFieldConfigVo;

import jakarta.validation.Valid;

import java.util.List;
import java.util.Map;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * 流程任务表 客户端
 *
 */
@FeignClient(contextId = "FlowTaskClient", value = "${mp.flow-feign.server-name:fc-server}", path = "/api/flowTask")
public interface FlowTaskClient {

    /**
     * 完成任务
     *
     * @param actionDto
     */
    @PostMapping("/completeTask")
    ResponseResult<Void> completeTask(@RequestBody FlowTaskActionDto actionDto);

    /**
     * 批量完成任务
     *
     * @param actionDtoList 待完成任务列表
     * @return 完成结果
     */
    @PostMapping("/batchCompleteTask")
    ResponseResult<BatchActionResultVo> batchCompleteTask(@RequestBody List<FlowTaskActionDto> actionDtoList);

    /**
     * 拒绝任务
     *
     * @param actionDto
     */
    @PostMapping("/rejectTask")
    ResponseResult<Void> rejectTask(@RequestBody FlowTaskActionDto actionDto);

    /**
     * 批量拒绝任务
     *
     * @param actionDtoList 待拒绝任务列表
     * @return 批量拒绝结果
     */
    @PostMapping("/batchRejectTask")
    ResponseResult<BatchActionResultVo> batchRejectTask(@RequestBody List<FlowTaskActionDto> actionDtoList);

    /**
     * 撤回审批流程
     *
     * @param actionDto
     */
    @PostMapping("/withdrawalApproval")
    ResponseResult<Void> withdrawalApproval(@RequestBody FlowTaskActionDto actionDto);

    /**
     * 管理员撤回审批流程
     *
     * @param adminActionDto
     */
    @PostMapping("/adminWithdrawalApproval")
    ResponseResult<Void> adminWithdrawalApproval(@RequestBody FlowTaskAdminActionDto adminActionDto);

    /**
     * 获取任务允许加签的用户
     *
     * @param taskId
     * @return 返回允许加签用户列表
     */
    @GetMapping("/allowAddSignUsers/{id}")
    ResponseResult<List<IdNameDto>> allowAddSignUsers(@PathVariable("id") long taskId);

    /**
     * 加签
     *
     * @param addSignDto
     */
    @PostMapping("/addSign")
    ResponseResult<Void> addSign(@RequestBody FlowTaskAddSignDto addSignDto);

    /**
     * 管理员加签
     *
     * @param adminAddSignDto
     */
    @PostMapping("/adminAddSign")
    ResponseResult<Void> adminAddSign(@RequestBody FlowTaskAdminAddSignDto adminAddSignDto);

    /**
     * 任务回退到指定节点
     *
     * @param targetNodeDto
     */
    @PostMapping("/rollbackTaskToSpecial")
    ResponseResult<Void> rollbackTaskToSpecial(@RequestBody FlowTaskTargetNodeDto targetNodeDto);

    /**
     * 管理员任务回退到指定节点
     *
     * @param adminTargetNodeDto
     */
    @PostMapping("/adminRollbackTaskToSpecial")
    ResponseResult<Void> adminRollbackTaskToSpecial(@RequestBody FlowTaskAdminTargetNodeDto adminTargetNodeDto);

    /**
     * 任务回退到上一节点
     *
     * @param actionDto
     */
    @PostMapping("/rollbackTaskToPrev")
    ResponseResult<Void> rollbackTaskToPrev(@RequestBody FlowTaskActionDto actionDto);

    /**
     * 管理员任务回退到上一节点
     *
     * @param adminActionDto
     */
    @PostMapping("/adminRollbackTaskToPrev")
    ResponseResult<Void> adminRollbackTaskToPrev(@RequestBody FlowTaskAdminActionDto adminActionDto);

    /**
     * 任务回退到起始节点
     *
     * @param actionDto
     */
    @PostMapping("/rollbackTaskToStart")
    ResponseResult<Void> rollbackTaskToStart(@RequestBody FlowTaskActionDto actionDto);

    /**
     * 管理员任务回退到起始节点
     *
     * @param adminActionDto
     */
    @PostMapping("/adminRollbackTaskToStart")
    ResponseResult<Void> adminRollbackTaskToStart(@RequestBody FlowTaskAdminActionDto adminActionDto);

    /**
     * 获取任务允许跳转的所有节点列表
     *
     * @param taskId 任务ID
     * @return 允许跳转的所有节点列表
     */
    @GetMapping("/getAllowJumpNodes/{id}")
    ResponseResult<List<KeyNameVo>> getAllowJumpNodes(@PathVariable("id") long taskId);

    /**
     * 获取允许驳回的所有节点列表
     *
     * @param taskId 任务ID
     * @return 允许驳回的所有节点列表
     */
    @GetMapping("/getAllowRollbackNodes/{id}")
    ResponseResult<List<KeyNameVo>> getAllowRollbackNodes(@PathVariable("id") long taskId);

    /**
     * 任务跳转至指定节点
     *
     * @param targetNodeDto
     */
    @PostMapping("/jumpTask")
    ResponseResult<Void> jumpTask(@RequestBody FlowTaskTargetNodeDto targetNodeDto);

    /**
     * 管理员任务跳转至指定节点
     *
     * @param adminTargetNodeDto
     */
    @PostMapping("/adminJumpTask")
    ResponseResult<Void> adminJumpTask(@RequestBody FlowTaskAdminTargetNodeDto adminTargetNodeDto);

    /**
     * 获取任务允许将审批移交的用户列表
     *
     * @param taskID 任务ID
     * @return 审批移交的用户列表
     */
    @GetMapping("/allowTransferUsers/{id}")
    ResponseResult<List<IdNameDto>> allowTransferUsers(@PathVariable("id") long taskID);

    /**
     * 流程移交
     *
     * @param transferDto 移交信息Dto
     */
    @PostMapping("/transferTaskInstance")
    ResponseResult<Void> transferTaskInstance(@RequestBody FlowTaskTransferDto transferDto);

    /**
     * 管理员强制完成审批
     *
     * @param adminActionDto
     */
    @PostMapping("/adminCompleteTask")
    ResponseResult<Void> adminCompleteTask(@RequestBody FlowTaskAdminActionDto adminActionDto);

    /**
     * 管理员动作-->拒绝该任务
     *
     * @param adminActionDto
     */
    @PostMapping("/adminRejectTask")
    ResponseResult<Void> adminRejectTask(@RequestBody FlowTaskAdminActionDto adminActionDto);

    /**
     * 管理员审批移交
     *
     * @param adminTransferDto 移交信息Dto
     */
    @PostMapping("/adminTransferTaskInstance")
    ResponseResult<Void> adminTransferTaskInstance(@RequestBody FlowTaskAdminTransferDto adminTransferDto);

    /**
     * 用户签收的追踪
     *
     * @param actionDto 用户签收信息
     */
    @PostMapping("/signWaiver")
    ResponseResult<Void> signWaiver(@RequestBody FlowTaskActionDto actionDto);

    /**
     * 管理员给用户签收追踪
     *
     * @param adminActionDto 用户签收信息
     */
    @PostMapping("/adminSignWaiver")
    ResponseResult<Void> adminSignWaiver(@RequestBody FlowTaskAdminActionDto adminActionDto);

    /**
     * 修改任务流程期望完成时间
     *
     * @param changeDueTimeDto 修改信息
     */
    @PostMapping("/changeDueTime")
    ResponseResult<Void> changeDueTime(@RequestBody FlowTaskChangeDueTimeDto changeDueTimeDto);

    /**
     * 查询流程实例关联的所有任务
     *
     * @param listDto 实例信息传递类
     * @return 返回当前流程实例关联的所有任务
     */
    @PostMapping("/listFlowTaskInfo")
    ResponseResult<List<FlowTaskInfoVo>> listFlowTaskInfo(@RequestBody FlowTaskInfoListDto listDto);

    /**
     * 分页条件查询当前用户所有的任务
     *
     * @param pageDto 任务信息传递
     * @return 当前任务结果
     */
    @PostMapping("/pageFlowTaskInfo")
    ResponseResult<Page<FlowTaskInfoVo>> pageFlowTaskInfo(@RequestBody FlowTaskInfoPageDto pageDto);

    /**
     * 分页条件查询即将逾期的任务
     *
     * @param pageDto 任务信息传递
     * @return 当前任务结果
     */
    @PostMapping("/pageDueFlowTask")
    ResponseResult<Page<FlowTaskDueVo>> pageDueFlowTask(@RequestBody FlowTaskDuePageDto pageDto);

    /**
     * 分页条件查询当前实例的所有任务
     *
     * @param pageDto 任务信息传递
     * @return 当前任务结果
     */
    @PostMapping("/pageCurrentFlowTaskInfo")
    ResponseResult<Page<MdmFlowTaskInfoVo>> pageCurrentFlowTaskInfo(@RequestBody FlowTaskInfoPageDto pageDto);

    /**
     * 获取任务信息
     *
     * @param taskId 任务ID
     * @return 任务信息返回
     */
    @GetMapping("/getFlowTaskInfo/{id}")
    ResponseResult<FlowTaskInfoVo> getFlowTaskInfo(@PathVariable("id") long taskId);

    /**
     * 获取任务及其所有操作
     *
     * @param taskId 任务ID
     * @return 任务及其所有操作
     */
    @GetMapping("/getFlowTaskWithAllowAction/{id}")
    ResponseResult<FlowTaskAllowActionVo> getFlowTaskWithAllowAction(@PathVariable("id") long taskId);

    /**
     * 获取任务表单及其分配用户的所有操作
     *
     * @param taskId 任务ID
     * @param userId 用户ID
     * @return 任务表单及其分配用户的所有操作
     */
    @GetMapping("/getFlowTaskWithAllowActionForUser/{id}")
    ResponseResult<FlowTaskAllowActionVo> getFlowTaskWithAllowActionForUser(@PathVariable("id") long taskId,
                                                                            @RequestParam("userId") long userId);

    /**
     * 发起人催办指定用户
     *
     * @param urgeDto
     */
    @PostMapping("/starterUrge")
    ResponseResult<Void> starterUrge(@RequestBody FlowUrgeDto urgeDto);

    /**
     * 最终责任人催办指定用户
     *
     * @param urgeDto
     */
    @PostMapping("/finAssigneeUrge")
    ResponseResult<Void> finAssigneeUrge(@RequestBody FlowUrgeDto urgeDto);

    /**
     * 管理员催办指定用户
     *
     * @param adminUrgeDto
     */
    @PostMapping("/adminUrge")
    ResponseResult<Void> adminUrge(@RequestBody FlowTaskAdminUrgeDto adminUrgeDto);

    /**
     * 更新流程实例的状态-->挂起(不带意见)
     *
     * @param id 流程实例ID
     */
    @PostMapping("/{id}/suspend")
    ResponseResult<Void> suspendFlowInstance(@PathVariable("id") long id);

    /**
     * 更新流程实例的状态-->挂起(带意见)
     *
     * @param actionDto
     */
    @PostMapping("/suspend/with/opinion")
    ResponseResult<Void> suspendFlowInstance(@RequestBody @Valid FlowTaskActionDto actionDto);

    /**
     * 更新流程实例的状态-->激活(不带意见)
     *
     * @param id 流程实例ID
     */
    @PostMapping("/{id}/active")
    ResponseResult<Void> activeFlowInstance(@PathVariable("id") long id);

    /**
     * 更新流程实例的状态-->激活(带意见)
     *
     * @param actionDto
     */
    @PostMapping("/active/with/opinion")
    ResponseResult<Void> activeFlowInstance(@RequestBody @Valid FlowTaskActionDto actionDto);

    /**
     * 撤销流程实例(作废)
     *
     * @param actionDto 流程实例审批信息Dto
     */
    @PostMapping("/cancelFlowInstance")
    ResponseResult<Void> cancelFlowInstance(@RequestBody FlowTaskActionDto actionDto);

    /**
     * 根据流程实例ID或任务ID查询流程变量
     *
     * @param getVariablesDto 流程变量
     * @return 流程变量实例
     */
    @PostMapping("/getVariables")
    ResponseResult<Map<String, Object>> getVariables(@RequestBody GetVariablesDto getVariablesDto);

    /**
     * 任务追加节点
     *
     * @param addNodeDto
     */
    @PostMapping("/addNode")
    ResponseResult<Void> addNode(@RequestBody FlowTaskAddNodeDto addNodeDto);

    /**
     * 管理员任务追加节点
     *
     * @param adminAddNodeDto
     */
    @PostMapping("/adminAddNode")
    ResponseResult<Void> adminAddNode(@RequestBody FlowTaskAdminAddNodeDto adminAddNodeDto);

    /**
     * 获取允许追加节点的候选人列表
     *
     * @param taskId
     * @return
     */
    @GetMapping("/allowAddNodeUsers/{id}")
    ResponseResult<List<IdNameDto>> allowAddNodeUsers(@PathVariable("id") long taskId);

    /**
     * 我的待办
     *
     * @param pageDto
     */
    @PostMapping("/myTodo")
    ResponseResult<Page<FlowTaskTodoPageVo>> myTodo(@RequestBody FlowTaskTodoPageDto pageDto);

    /**
     * 我的草稿
     *
     * @param pageDto
     */
    @PostMapping("/myDraft")
    ResponseResult<Page<FlowTaskTodoPageVo>> myDraft(@RequestBody FlowTaskTodoPageDto pageDto);

    /**
     * 我已处理
     *
     * @param pageDto
     */
    @PostMapping("/myHandled")
    ResponseResult<Page<FlowTaskHandledPageVo>> myHandled(@RequestBody FlowTaskHandledPageDto pageDto);

    /**
     * 初始化流程表单节点配置
     *
     * @param taskId
     * @return
     */
    @GetMapping("/loadFormFieldConfig/{taskId}")
    ResponseResult<NodeFormFieldConfigVo> loadFormFieldConfig(@PathVariable("taskId") long taskId);

    /**
     * 获取允许抄送的候选人列表
     *
     * @param taskId
     * @return
     */
    @GetMapping("/allowCcUsers/{id}")
    ResponseResult<List<IdNameDto>> allowCcUsers(@PathVariable("id") long taskId);

    /**
     * 抄送
     *
     * @param ccDto
     */
    @PostMapping("/ccToUsers")
    ResponseResult<Void> ccToUsers(@RequestBody FlowTaskCcDto ccDto);

    /**
     * 发起人补填
     *
     * @param actionDto
     */
    @PostMapping("/starterFill")
    ResponseResult<Void> starterFill(@RequestBody FlowTaskActionDto actionDto);

    /**
     * 管理员发起人补填
     *
     * @param adminActionDto
     */
    @PostMapping("/adminStarterFill")
    ResponseResult<Void> adminStarterFill(@RequestBody FlowTaskAdminActionDto adminActionDto);
}
