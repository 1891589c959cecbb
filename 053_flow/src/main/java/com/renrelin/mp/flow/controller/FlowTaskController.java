/*
 * Exposes workflow task operations over HTTP under the /api/flowTask prefix, and each handler
 * passes its request straight to the injected FlowTaskApi. Handlers that change state call the api
 * and then return an empty success result. Query handlers wrap whatever the api returns, such as
 * lists, pages, maps or single view objects, in ResponseResult without changing it. Most actions
 * come in pairs: an ordinary endpoint that takes a plain DTO, and an admin endpoint that takes an
 * admin DTO. The controller keeps no state apart from the api reference, so no endpoint depends on
 * another having been called first.
 */
package com.renrelin.mp.flow.controller;

import com.renrelin.mp.bc.common.api.Page;
import com.renrelin.mp.bc.common.controller.ResponseResult;
import com.renrelin.mp.flow.api.common.dto.GetVariablesDto;
import com.renrelin.mp.flow.api.common.dto.IdNameDto;
import com.renrelin.mp.flow.api.common.vo.BatchActionResultVo;
import com.renrelin.mp.flow.api.common.vo.KeyNameVo;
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
import com.renrelin.mp.flow.api.task.vo.FlowTaskAllowActionVo;
import com.renrelin.mp.flow.api.task.vo.FlowTaskDueVo;
import com.renrelin.mp.flow.api.task.vo.FlowTaskHandledPageVo;
import com.renrelin.mp.flow.api.task.vo.FlowTaskInfoVo;
import com.renrelin.mp.flow.api.task.vo.FlowTaskTodoPageVo;
import com.renrelin.mp.flow.api.task.vo.MdmFlowTaskInfoVo;
import com.renrelin.mp.flow.api.task.vo.NodeFormFieldConfigVo;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.tags.Tag;

import jakarta.validation.Valid;

import java.util.List;
import java.util.Map;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * All routes below are relative to /api/flowTask, so completeTask is served at
 * /api/flowTask/completeTask; changing this mapping moves every endpoint at once.
 */
@RestController
@RequestMapping(value = "/api/flowTask")
@Tag(name = "flowTask")
public class FlowTaskController {
    /**
     * The only collaborator; it is final and set once in the constructor, so each handler shares
     * the same api instance and nothing else.
     */
    private final FlowTaskApi flowTaskApi;

    /**
     * With a single constructor Spring injects FlowTaskApi here without needing an explicit
     * autowiring annotation.
     */
    public FlowTaskController(FlowTaskApi flowTaskApi) {
        this.flowTaskApi = flowTaskApi;
    }

    @Operation(summary = "完成任务")
    @PostMapping(value = "/completeTask")
    public ResponseResult<Void> completeTask(@RequestBody FlowTaskActionDto dto) {
        // The success result is built only after this call returns; if the api throws, the
        // exception leaves the method and no success response is produced.
        this.flowTaskApi.completeTask(dto);
        return ResponseResult.successResult();
    }

    /**
     * Unlike the single completeTask, the api's BatchActionResultVo is returned to the caller, so
     * per-item outcomes reach the client instead of an empty success.
     */
    @Operation(summary = "批量完成任务")
    @PostMapping(value = "/batchCompleteTask")
    public ResponseResult<BatchActionResultVo> batchCompleteTask(@RequestBody List<FlowTaskActionDto> dtoList) {
        return ResponseResult.successResult(this.flowTaskApi.batchCompleteTask(dtoList));
    }

    /**
     * Rejects one task; like the other void actions, a normal return is the only signal of
     * success.
     */
    @Operation(summary = "驳回")
    @PostMapping(value = "/rejectTask")
    public ResponseResult<Void> rejectTask(@RequestBody FlowTaskActionDto dto) {
        this.flowTaskApi.rejectTask(dto);
        return ResponseResult.successResult();
    }

    /**
     * Batch rejection has the same shape as batch completion, passing the whole list to the api in
     * one call and returning its result object.
     */
    @Operation(summary = "批量驳回任务")
    @PostMapping(value = "/batchRejectTask")
    public ResponseResult<BatchActionResultVo> batchRejectTask(@RequestBody List<FlowTaskActionDto> dtoList) {
        return ResponseResult.successResult(this.flowTaskApi.batchRejectTask(dtoList));
    }

    /**
     * The withdraw action, which uses the same FlowTaskActionDto as complete and reject; the admin
     * variant below takes FlowTaskAdminActionDto instead.
     */
    @Operation(summary = "撤回审批")
    @PostMapping(value = "/withdrawalApproval")
    public ResponseResult<Void> withdrawalApproval(@RequestBody FlowTaskActionDto param) {
        this.flowTaskApi.withdrawalApproval(param);
        return ResponseResult.successResult();
    }

    /**
     * Admin endpoints take admin-specific DTO types, so the JSON shape differs from the non-admin
     * endpoint of the same action.
     */
    @Operation(summary = "管理员撤回审批")
    @PostMapping(value = "/adminWithdrawalApproval")
    public ResponseResult<Void> adminWithdrawalApproval(@RequestBody FlowTaskAdminActionDto dto) {
        this.flowTaskApi.adminWithdrawalApproval(dto);
        return ResponseResult.successResult();
    }

    /**
     * The id path segment is bound to a primitive long, so a missing or non-numeric segment fails
     * binding and this method is not invoked.
     */
    @Operation(summary = "获取任务的允许加签目标用户配置")
    @GetMapping(value = "/allowAddSignUsers/{id}")
    public ResponseResult<List<IdNameDto>> allowAddSignUsers(@PathVariable("id") long id) {
        return ResponseResult.successResult(this.flowTaskApi.allowAddSignUsers(id));
    }

    /**
     * Adds a signer to a task, using FlowTaskAddSignDto; the admin form below uses
     * FlowTaskAdminAddSignDto.
     */
    @Operation(summary = "加签")
    @PostMapping(value = "/addSign")
    public ResponseResult<Void> addSign(@RequestBody FlowTaskAddSignDto param) {
        this.flowTaskApi.addSign(param);
        return ResponseResult.successResult();
    }

    @Operation(summary = "管理员加签")
    @PostMapping(value = "/adminAddSign")
    public ResponseResult<Void> adminAddSign(@RequestBody FlowTaskAdminAddSignDto dto) {
        this.flowTaskApi.adminAddSign(dto);
        return ResponseResult.successResult();
    }

    /**
     * Rolls back to a target node given in FlowTaskTargetNodeDto; jumpTask takes the same DTO type
     * but calls a different api method.
     */
    @Operation(summary = "驳回任务到指定目标")
    @PostMapping(value = "/rollbackTaskToSpecial")
    public ResponseResult<Void> rollbackTaskToSpecial(@RequestBody FlowTaskTargetNodeDto dto) {
        this.flowTaskApi.rollbackTaskToSpecial(dto);
        return ResponseResult.successResult();
    }

    /**
     * The admin counterpart uses FlowTaskAdminTargetNodeDto, the same type that adminJumpTask
     * takes.
     */
    @Operation(summary = "管理员驳回任务到指定目标")
    @PostMapping(value = "/adminRollbackTaskToSpecial")
    public ResponseResult<Void> adminRollbackTaskToSpecial(@RequestBody FlowTaskAdminTargetNodeDto dto) {
        this.flowTaskApi.adminRollbackTaskToSpecial(dto);
        return ResponseResult.successResult();
    }

    /**
     * Rolls back to the previous node; no target is supplied, so a plain FlowTaskActionDto is
     * enough.
     */
    @Operation(summary = "驳回任务到上一节点")
    @PostMapping(value = "/rollbackTaskToPrev")
    public ResponseResult<Void> rollbackTaskToPrev(@RequestBody FlowTaskActionDto dto) {
        this.flowTaskApi.rollbackTaskToPrev(dto);
        return ResponseResult.successResult();
    }

    @Operation(summary = "管理员驳回任务到上一节点")
    @PostMapping(value = "/adminRollbackTaskToPrev")
    public ResponseResult<Void> adminRollbackTaskToPrev(@RequestBody FlowTaskAdminActionDto dto) {
        this.flowTaskApi.adminRollbackTaskToPrev(dto);
        return ResponseResult.successResult();
    }

    /**
     * Rolls back to the start node, again without a target node in the body.
     */
    @Operation(summary = "驳回任务到开始节点")
    @PostMapping(value = "/rollbackTaskToStart")
    public ResponseResult<Void> rollbackTaskToStart(@RequestBody FlowTaskActionDto dto) {
        this.flowTaskApi.rollbackTaskToStart(dto);
        return ResponseResult.successResult();
    }

    @Operation(summary = "管理员驳回任务到开始节点")
    @PostMapping(value = "/adminRollbackTaskToStart")
    public ResponseResult<Void> adminRollbackTaskToStart(@RequestBody FlowTaskAdminActionDto dto) {
        this.flowTaskApi.adminRollbackTaskToStart(dto);
        return ResponseResult.successResult();
    }

    /**
     * Read-only lookup returning KeyNameVo entries from the api unchanged; the id is the numeric
     * task id from the path.
     */
    @Operation(summary = "获取任务可跳转节点")
    @GetMapping(value = "/getAllowJumpNodes/{id}")
    public ResponseResult<List<KeyNameVo>> getAllowJumpNodes(@PathVariable("id") long id) {
        return ResponseResult.successResult(this.flowTaskApi.getAllowJumpNodes(id));
    }

    /**
     * Same pattern as getAllowJumpNodes but returns the nodes the api allows for rollback.
     */
    @Operation(summary = "获取任务可回退节点")
    @GetMapping(value = "/getAllowRollbackNodes/{id}")
    public ResponseResult<List<KeyNameVo>> getAllowRollbackNodes(@PathVariable("id") long id) {
        return ResponseResult.successResult(this.flowTaskApi.getAllowRollbackNodes(id));
    }

    /**
     * Jumps the task to a node named in the body; the controller does not check it against
     * getAllowJumpNodes.
     */
    @Operation(summary = "跳转指定节点")
    @PostMapping(value = "/jumpTask")
    public ResponseResult<Void> jumpTask(@RequestBody FlowTaskTargetNodeDto dto) {
        this.flowTaskApi.jumpTask(dto);
        return ResponseResult.successResult();
    }

    @Operation(summary = "管理员跳转指定节点")
    @PostMapping(value = "/adminJumpTask")
    public ResponseResult<Void> adminJumpTask(@RequestBody FlowTaskAdminTargetNodeDto dto) {
        this.flowTaskApi.adminJumpTask(dto);
        return ResponseResult.successResult();
    }

    /**
     * Returns the IdNameDto list of users the api allows as transfer targets for the task id.
     */
    @Operation(summary = "获取任务的允许转办目标用户配置")
    @GetMapping(value = "/allowTransferUsers/{id}")
    public ResponseResult<List<IdNameDto>> allowTransferUsers(@PathVariable("id") long id) {
        return ResponseResult.successResult(this.flowTaskApi.allowTransferUsers(id));
    }

    /**
     * Same lookup shape as allowTransferUsers, for copy recipients instead.
     */
    @Operation(summary = "获取任务的允许抄送目标用户配置")
    @GetMapping(value = "/allowCcUsers/{id}")
    public ResponseResult<List<IdNameDto>> allowCcUsers(@PathVariable("id") long id) {
        return ResponseResult.successResult(this.flowTaskApi.allowCcUsers(id));
    }

    /**
     * Transfers a task using FlowTaskTransferDto; there is no list-style batch version of this
     * action.
     */
    @Operation(summary = "转办任务")
    @PostMapping(value = "/transferTaskInstance")
    public ResponseResult<Void> transferTaskInstance(@RequestBody FlowTaskTransferDto param) {
        this.flowTaskApi.transferTaskInstance(param);
        return ResponseResult.successResult();
    }

    /**
     * Admin completion goes to adminCompleteTask, not completeTask, and takes
     * FlowTaskAdminActionDto.
     */
    @Operation(summary = "办结任务(管理员用)")
    @PostMapping(value = "/adminCompleteTask")
    public ResponseResult<Void> adminCompleteTask(@RequestBody FlowTaskAdminActionDto dto) {
        this.flowTaskApi.adminCompleteTask(dto);
        return ResponseResult.successResult();
    }

    @Operation(summary = "驳回任务(管理员用)")
    @PostMapping(value = "/adminRejectTask")
    public ResponseResult<Void> adminRejectTask(@RequestBody FlowTaskAdminActionDto dto) {
        this.flowTaskApi.adminRejectTask(dto);
        return ResponseResult.successResult();
    }

    @Operation(summary = "转办任务(管理员用)")
    @PostMapping(value = "/adminTransferTaskInstance")
    public ResponseResult<Void> adminTransferTaskInstance(@RequestBody FlowTaskAdminTransferDto dto) {
        this.flowTaskApi.adminTransferTaskInstance(dto);
        return ResponseResult.successResult();
    }

    /**
     * Waiver from a countersign, taking the ordinary action DTO.
     */
    @Operation(summary = "会签弃权")
    @PostMapping(value = "/signWaiver")
    public ResponseResult<Void> signWaiver(@RequestBody FlowTaskActionDto dto) {
        this.flowTaskApi.signWaiver(dto);
        return ResponseResult.successResult();
    }

    /**
     * Shares the summary of signWaiver but routes to adminSignWaiver with the admin DTO.
     */
    @Operation(summary = "会签弃权")
    @PostMapping(value = "/adminSignWaiver")
    public ResponseResult<Void> adminSignWaiver(@RequestBody FlowTaskAdminActionDto dto) {
        this.flowTaskApi.adminSignWaiver(dto);
        return ResponseResult.successResult();
    }

    /**
     * Changes a task's due time; the body type is FlowTaskChangeDueTimeDto and the api result is
     * void.
     */
    @Operation(summary = "修改任务超时时间")
    @PostMapping("/changeDueTime")
    public ResponseResult<Void> changeDueTime(@RequestBody FlowTaskChangeDueTimeDto dto) {
        this.flowTaskApi.changeDueTime(dto);
        return ResponseResult.successResult();
    }

    /**
     * Returns a plain list for FlowTaskInfoListDto; pageFlowTaskInfo below returns the same view
     * type wrapped in Page.
     */
    @Operation(summary = "查询任务信息, 业务模块用")
    @PostMapping("/listFlowTaskInfo")
    public ResponseResult<List<FlowTaskInfoVo>> listFlowTaskInfo(@RequestBody FlowTaskInfoListDto dto) {
        return ResponseResult.successResult(this.flowTaskApi.listFlowTaskInfo(dto));
    }

    @Operation(summary = "分页查询任务信息, 业务模块用")
    @PostMapping("/pageFlowTaskInfo")
    public ResponseResult<Page<FlowTaskInfoVo>> pageFlowTaskInfo(@RequestBody FlowTaskInfoPageDto dto) {
        return ResponseResult.successResult(this.flowTaskApi.pageFlowTaskInfo(dto));
    }

    /**
     * Paged query of overdue tasks, returning FlowTaskDueVo rows inside the common Page type.
     */
    @Operation(summary = "分页查询超时任务信息, 业务模块用")
    @PostMapping("/pageDueFlowTask")
    public ResponseResult<Page<FlowTaskDueVo>> pageDueFlowTask(@RequestBody FlowTaskDuePageDto dto) {
        return ResponseResult.successResult(this.flowTaskApi.pageDueFlowTask(dto));
    }

    /**
     * The route and method are named pageCurrentFlowTaskInfo, but the call goes to
     * pageMdmFlowTaskInfo with an MdmFlowTaskInfoPageDto.
     */
    @Operation(summary = "分页查询当前用户的任务列表(我的待办、我已处理)")
    @PostMapping("/pageCurrentFlowTaskInfo")
    public ResponseResult<Page<MdmFlowTaskInfoVo>> pageCurrentFlowTaskInfo(@RequestBody MdmFlowTaskInfoPageDto dto) {
        return ResponseResult.successResult(this.flowTaskApi.pageMdmFlowTaskInfo(dto));
    }

    /**
     * Fetches one task's info by numeric id from the path.
     */
    @Operation(summary = "获取任务信息, 业务模块用")
    @GetMapping("/getFlowTaskInfo/{id}")
    public ResponseResult<FlowTaskInfoVo> getFlowTaskInfo(@PathVariable("id") long id) {
        return ResponseResult.successResult(this.flowTaskApi.getFlowTaskInfo(id));
    }

    /**
     * Returns the task together with the actions allowed for the logged-in user; the user is not
     * passed from here, so the api determines it.
     */
    @Operation(summary = "获取任务信息及当前登录人可执行操作, 业务模块用")
    @GetMapping("/getFlowTaskWithAllowAction/{id}")
    public ResponseResult<FlowTaskAllowActionVo> getFlowTaskWithAllowAction(@PathVariable("id") long id) {
        return ResponseResult.successResult(this.flowTaskApi.getFlowTaskWithAllowAction(id));
    }

    /**
     * userId is a required request parameter bound to a long, so a request without it fails
     * binding before the api is called.
     */
    @Operation(summary = "获取任务信息及指定人可执行操作, 业务模块用")
    @GetMapping("/getFlowTaskWithAllowActionForUser/{id}")
    public ResponseResult<FlowTaskAllowActionVo> getFlowTaskWithAllowActionForUser(@PathVariable("id") long id, @RequestParam("userId") long userId) {
        return ResponseResult.successResult(this.flowTaskApi.getFlowTaskWithAllowActionForUser(id, userId));
    }

    /**
     * Urge issued by the starter; it shares FlowUrgeDto with finAssigneeUrge but calls a separate
     * api method.
     */
    @Operation(summary = "申请人催办")
    @PostMapping("/starterUrge")
    public ResponseResult<Void> starterUrge(@RequestBody FlowUrgeDto flowUrgeDto) {
        this.flowTaskApi.starterUrge(flowUrgeDto);
        return ResponseResult.successResult();
    }

    @Operation(summary = "已审批人催办")
    @PostMapping("/finAssigneeUrge")
    public ResponseResult<Void> finAssigneeUrge(@RequestBody FlowUrgeDto flowUrgeDto) {
        this.flowTaskApi.finAssigneeUrge(flowUrgeDto);
        return ResponseResult.successResult();
    }

    /**
     * Admin urge uses its own FlowTaskAdminUrgeDto rather than FlowUrgeDto.
     */
    @Operation(summary = "管理员催办")
    @PostMapping("/adminUrge")
    public ResponseResult<Void> adminUrge(@RequestBody FlowTaskAdminUrgeDto dto) {
        this.flowTaskApi.adminUrge(dto);
        return ResponseResult.successResult();
    }

    /**
     * Overloaded with the body-based suspendFlowInstance below; this form takes only the id from
     * the path and calls the api's long overload.
     */
    @Operation(summary = "挂起流程-供发起人调用")
    @PostMapping("/{id}/suspend")
    public ResponseResult<Void> suspendFlowInstance(@PathVariable("id") long id) {
        this.flowTaskApi.suspendFlowInstance(id);
        return ResponseResult.successResult();
    }

    @Operation(summary = "挂起流程(带审批意见)-供发起人调用")
    @PostMapping("/suspend/with/opinion")
    public ResponseResult<Void> suspendFlowInstance(@RequestBody @Valid FlowTaskActionDto dto) {
        this.flowTaskApi.suspendFlowInstance(dto);
        return ResponseResult.successResult();
    }

    /**
     * Path-id form of activation, mirroring the path-id suspend endpoint and calling the api's
     * long overload.
     */
    @Operation(summary = "激活流程-供发起人调用")
    @PostMapping("/{id}/active")
    public ResponseResult<Void> activeFlowInstance(@PathVariable("id") long id) {
        this.flowTaskApi.activeFlowInstance(id);
        return ResponseResult.successResult();
    }

    @Operation(summary = "激活流程-供发起人调用")
    @PostMapping("/active/with/opinion")
    public ResponseResult<Void> activeFlowInstance(@RequestBody @Valid FlowTaskActionDto dto) {
        this.flowTaskApi.activeFlowInstance(dto);
        return ResponseResult.successResult();
    }

    @Operation(summary = "撤销流程-供发起人调用")
    @PostMapping("/cancelFlowInstance")
    public ResponseResult<Void> cancelFlowInstance(@RequestBody FlowTaskActionDto dto) {
        this.flowTaskApi.cancelFlowInstance(dto);
        return ResponseResult.successResult();
    }

    /**
     * Returns the api's variable map as is, so keys and value types depend entirely on the api and
     * the query in GetVariablesDto.
     */
    @Operation(summary = "获取流程实例变量值")
    @PostMapping("/getVariables")
    public ResponseResult<Map<String, Object>> getVariables(@RequestBody GetVariablesDto dto) {
        return ResponseResult.successResult(this.flowTaskApi.getVariables(dto));
    }

    /**
     * Adds a node using FlowTaskAddNodeDto; allowAddNodeUsers supplies a related user lookup by
     * task id.
     */
    @Operation(summary = "加签节点")
    @PostMapping("/addNode")
    public ResponseResult<Void> addNode(@RequestBody FlowTaskAddNodeDto dto) {
        this.flowTaskApi.addNode(dto);
        return ResponseResult.successResult();
    }

    /**
     * Admin form of adding a node, taking FlowTaskAdminAddNodeDto.
     */
    @Operation(summary = "管理员加签节点")
    @PostMapping("/adminAddNode")
    public ResponseResult<Void> adminAddNode(@RequestBody FlowTaskAdminAddNodeDto dto) {
        this.flowTaskApi.adminAddNode(dto);
        return ResponseResult.successResult();
    }

    /**
     * Same lookup pattern as the other allow-user endpoints, returning IdNameDto entries for the
     * given task id.
     */
    @Operation(summary = "获取任务的加签节点允许审批用户配置")
    @GetMapping(value = "/allowAddNodeUsers/{id}")
    public ResponseResult<List<IdNameDto>> allowAddNodeUsers(@PathVariable("id") long id) {
        return ResponseResult.successResult(this.flowTaskApi.allowAddNodeUsers(id));
    }

    /**
     * Paged to-do list for the logged-in user; myDraft below takes the same DTO and returns the
     * same page type.
     */
    @Operation(summary = "查询登录人待办任务")
    @PostMapping("/myTodo")
    public ResponseResult<Page<FlowTaskTodoPageVo>> myTodo(@RequestBody FlowTaskTodoPageDto dto) {
        return ResponseResult.successResult(this.flowTaskApi.myTodo(dto));
    }

    /**
     * Shares FlowTaskTodoPageDto and FlowTaskTodoPageVo with myTodo but calls the api's myDraft
     * method.
     */
    @Operation(summary = "查询登录人草稿任务")
    @PostMapping("/myDraft")
    public ResponseResult<Page<FlowTaskTodoPageVo>> myDraft(@RequestBody FlowTaskTodoPageDto dto) {
        return ResponseResult.successResult(this.flowTaskApi.myDraft(dto));
    }

    /**
     * Handled tasks use their own DTO and view types, FlowTaskHandledPageDto and
     * FlowTaskHandledPageVo.
     */
    @Operation(summary = "查询登录人已办任务")
    @PostMapping("/myHandled")
    public ResponseResult<Page<FlowTaskHandledPageVo>> myHandled(@RequestBody FlowTaskHandledPageDto dto) {
        return ResponseResult.successResult(this.flowTaskApi.myHandled(dto));
    }

    /**
     * The path variable is named taskId here, not id, and the annotation must name it to match the
     * route template.
     */
    @Operation(summary = "获取任务的表单字段权限(整合登录用户字段权限)")
    @GetMapping("/loadFormFieldConfig/{taskId}")
    public ResponseResult<NodeFormFieldConfigVo> loadFormFieldConfig(@PathVariable("taskId") long taskId) {
        return ResponseResult.successResult(this.flowTaskApi.loadFormFieldConfig(taskId));
    }

    /**
     * Copies the flow instance to users named in FlowTaskCcDto and returns no data.
     */
    @Operation(summary = "将流程实例抄送给指定用户")
    @PostMapping("/ccToUsers")
    public ResponseResult<Void> ccToUsers(@RequestBody FlowTaskCcDto dto) {
        this.flowTaskApi.ccToUsers(dto);
        return ResponseResult.successResult();
    }

    /**
     * Triggers starter fill-in using the ordinary action DTO.
     */
    @Operation(summary = "触发发起人补录")
    @PostMapping("/starterFill")
    public ResponseResult<Void> starterFill(@RequestBody FlowTaskActionDto dto) {
        this.flowTaskApi.starterFill(dto);
        return ResponseResult.successResult();
    }

    /**
     * Admin form of starter fill-in, taking FlowTaskAdminActionDto like the other admin actions.
     */
    @Operation(summary = "管理员触发发起人补录")
    @PostMapping("/adminStarterFill")
    public ResponseResult<Void> adminStarterFill(@RequestBody FlowTaskAdminActionDto dto) {
        this.flowTaskApi.adminStarterFill(dto);
        return ResponseResult.successResult();
    }
}
