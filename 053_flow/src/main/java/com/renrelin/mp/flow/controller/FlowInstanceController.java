/*
 * Exposes flow instance operations over HTTP under /api/flowInstance. Each request is forwarded to
 * one injected FlowInstanceApi, and whatever it returns is wrapped in
 * ResponseResult.successResult. Request bodies are bound from JSON, while ids come from path
 * segments or query parameters. Handlers keep no state of their own, so each call stands alone.
 * Handlers that change an instance make the API call first and build an empty success result only
 * after it returns, so an exception from the API leaves the handler before any success response
 * exists.
 */
package com.renrelin.mp.flow.controller;

import com.renrelin.mp.bc.common.api.Page;
import com.renrelin.mp.bc.common.controller.ResponseResult;
import com.renrelin.mp.flow.api.common.dto.GetVariablesDto;
import com.renrelin.mp.flow.api.common.dto.SetVariablesDto;
import com.renrelin.mp.flow.api.common.vo.BatchActionResultVo;
import com.renrelin.mp.flow.api.common.vo.KeyNameVo;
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
import com.renrelin.mp.flow.api.instance.dto.FlowInstanceExtModifyDto;
import com.renrelin.mp.flow.api.instance.dto.FlowInstanceInfoListDto;
import com.renrelin.mp.flow.api.instance.dto.FlowInstanceJumpDto;
import com.renrelin.mp.flow.api.instance.dto.FlowInstanceMigrationDto;
import com.renrelin.mp.flow.api.instance.dto.FlowInstanceMyHandledPageDto;
import com.renrelin.mp.flow.api.instance.dto.FlowInstancePageDto;
import com.renrelin.mp.flow.api.instance.dto.FlowInstanceStartDto;
import com.renrelin.mp.flow.api.instance.dto.FlowInstanceTriggerDto;
import com.renrelin.mp.flow.api.instance.dto.FlowInstanceVariableRemoveDto;
import com.renrelin.mp.flow.api.instance.dto.FlowInstanceVariableSetDto;
import com.renrelin.mp.flow.api.instance.dto.FlowNodeLogListDto;
import com.renrelin.mp.flow.api.instance.vo.FlowCcVo;
import com.renrelin.mp.flow.api.instance.vo.FlowInstanceApproveDetailVo;
import com.renrelin.mp.flow.api.instance.vo.FlowInstanceBatchStartResultVo;
import com.renrelin.mp.flow.api.instance.vo.FlowInstanceComprehensiveVo;
import com.renrelin.mp.flow.api.instance.vo.FlowInstanceDetailListVo;
import com.renrelin.mp.flow.api.instance.vo.FlowInstanceDueVo;
import com.renrelin.mp.flow.api.instance.vo.FlowInstanceInfoVo;
import com.renrelin.mp.flow.api.instance.vo.FlowInstanceJumpInfoVo;
import com.renrelin.mp.flow.api.instance.vo.FlowInstanceMyHandledPageVo;
import com.renrelin.mp.flow.api.instance.vo.FlowInstanceMyStartedPageVo;
import com.renrelin.mp.flow.api.instance.vo.FlowInstanceVariableVo;
import com.renrelin.mp.flow.api.instance.vo.FlowNodeLogVo;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.tags.Tag;

import jakarta.validation.Valid;

import java.util.List;
import java.util.Map;
import java.util.Set;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * Every endpoint path below is appended to the /api/flowInstance prefix, and the Tag groups them
 * under one name in the generated OpenAPI description.
 */
@RestController
@RequestMapping("/api/flowInstance")
@Tag(name = "flowInstance")
public class FlowInstanceController {

    /**
     * The single dependency, used by every handler; it is final and set once in the constructor,
     * so it cannot be replaced after construction.
     */
    private final FlowInstanceApi flowInstanceApi;

    /**
     * Constructor injection: Spring supplies the FlowInstanceApi bean when it builds the
     * controller, so a missing bean stops the controller from being created at all.
     */
    public FlowInstanceController(FlowInstanceApi flowInstanceApi) {
        this.flowInstanceApi = flowInstanceApi;
    }

    /**
     * The controller does no branching between create and modify; the whole DTO goes to one API
     * call, and the Long that call returns becomes the response data unchanged.
     */
    @Operation(summary = "创建或修改流程草稿实例")
    @PostMapping("/createOrModifyFlowDraftInstance")
    public ResponseResult<Long> createOrModifyFlowDraftInstance(
            @RequestBody FlowDraftInstanceDto dto) {
        return ResponseResult.successResult(flowInstanceApi.createOrModifyFlowDraftInstance(dto));
    }

    /**
     * Removal runs first, and the empty success result is built only if removeFlowDraftInstance
     * returns without throwing.
     */
    @Operation(summary = "删除流程草稿实例")
    @PostMapping("/removeFlowDraftInstance")
    public ResponseResult<Void> removeFlowDraftInstance(@RequestBody FlowDraftInstanceBaseDto param) {
        flowInstanceApi.removeFlowDraftInstance(param);
        return ResponseResult.successResult();
    }

    /**
     * The URL says startProcessInstance while the API method is startFlowInstance; the Long the
     * API returns is passed through as the response data.
     */
    @Operation(summary = "发起流程")
    @PostMapping("/startProcessInstance")
    public ResponseResult<Long> startProcessInstance(@RequestBody FlowInstanceStartDto param) {
        return ResponseResult.successResult(flowInstanceApi.startFlowInstance(param));
    }

    /**
     * The whole batch goes to the API in one call, and the API's result object is returned as is,
     * so per-item outcomes come from FlowInstanceBatchStartResultVo rather than from this handler.
     */
    @Operation(summary = "批量发起流程")
    @PostMapping("/batchStartProcessInstance")
    public ResponseResult<FlowInstanceBatchStartResultVo> batchStartProcessInstance(
            @RequestBody FlowInstanceBatchStartDto param) {
        return ResponseResult.successResult(flowInstanceApi.batchStartFlowInstance(param));
    }

    /**
     * Overloaded by parameter type with the /suspendWithOpinion handler. This one takes only the
     * numeric id from the path, and a segment that is not a valid long fails conversion before the
     * body runs. successResult() is called without arguments, so the response carries no data
     * object.
     */
    @Operation(summary = "挂起流程")
    @PostMapping("/{id}/suspend")
    public ResponseResult<BatchActionResultVo> suspendFlowInstance(@PathVariable("id") long flowInstanceId) {
        flowInstanceApi.suspendFlowInstance(flowInstanceId);
        return ResponseResult.successResult();
    }

    @Operation(summary = "挂起流程(带审批意见)")
    @PostMapping("/suspendWithOpinion")
    public ResponseResult<BatchActionResultVo> suspendFlowInstance(@Valid @RequestBody FlowInstanceActionDto action) {
        flowInstanceApi.suspendFlowInstance(action);
        return ResponseResult.successResult();
    }

    /**
     * The id list is bound straight from a JSON array and forwarded whole; unlike the single-id
     * variant, the API's BatchActionResultVo is placed in the response.
     */
    @Operation(summary = "批量挂起流程")
    @PostMapping("/batchSuspendFlowInstance")
    public ResponseResult<BatchActionResultVo> batchSuspendFlowInstance(
            @RequestBody List<Long> flowInstanceIdList) {
        return ResponseResult.successResult(flowInstanceApi.batchSuspendFlowInstance(flowInstanceIdList));
    }

    /**
     * Same pattern as the id-list version, but each element is a full action DTO; the list is
     * forwarded as is and the API's batch result is returned.
     */
    @Operation(summary = "批量挂起流程(带审批意见)")
    @PostMapping("/batchSuspendFlowInstanceWithOpinion")
    public ResponseResult<BatchActionResultVo> batchSuspendFlowInstanceWithOption(
            @RequestBody List<FlowInstanceActionDto> actionList) {
        return ResponseResult.successResult(flowInstanceApi.batchSuspendFlowInstanceWithOpinion(actionList));
    }

    /**
     * Counterpart of the id-based suspend: it activates the instance by path id and returns an
     * empty success result once the API call completes.
     */
    @Operation(summary = "激活流程")
    @PostMapping("/{id}/active")
    public ResponseResult<BatchActionResultVo> activeFlowInstance(@PathVariable("id") long flowInstanceId) {
        flowInstanceApi.activeFlowInstance(flowInstanceId);
        return ResponseResult.successResult();
    }

    /**
     * Validated like the suspend-with-opinion handler. Java overload resolution keeps it apart
     * from the path-id activeFlowInstance, and Spring tells the two apart by their URLs.
     */
    @Operation(summary = "激活流程(带审批意见)")
    @PostMapping("/activeWithOpinion")
    public ResponseResult<BatchActionResultVo> activeFlowInstance(@Valid @RequestBody FlowInstanceActionDto action) {
        flowInstanceApi.activeFlowInstance(action);
        return ResponseResult.successResult();
    }

    /**
     * Forwards the id list and returns the API's batch result; an empty JSON array binds to an
     * empty list, which is passed on unchanged.
     */
    @Operation(summary = "批量激活流程")
    @PostMapping("/batchActiveFlowInstance")
    public ResponseResult<BatchActionResultVo> batchActiveFlowInstance(
            @RequestBody List<Long> flowInstanceIdList) {
        return ResponseResult.successResult(flowInstanceApi.batchActiveFlowInstance(flowInstanceIdList));
    }

    /**
     * Action-DTO form of batch activation; the response data is whatever
     * batchActiveFlowInstanceWithOpinion returns.
     */
    @Operation(summary = "批量激活流程")
    @PostMapping("/batchActiveFlowInstanceWithOpinion")
    public ResponseResult<BatchActionResultVo> batchActiveFlowInstanceWithOption(
            @RequestBody List<FlowInstanceActionDto> actionList) {
        return ResponseResult.successResult(flowInstanceApi.batchActiveFlowInstanceWithOpinion(actionList));
    }

    /**
     * Takes the plain action DTO. The admin variant below takes FlowInstanceAdminActionDto and
     * calls a separate API method, so the two endpoints reach different API entry points.
     */
    @Operation(summary = "撤回流程到开始")
    @PostMapping("/withdrawProcessInstance")
    public ResponseResult<Void> withdrawProcessInstance(@RequestBody FlowInstanceActionDto action) {
        flowInstanceApi.withdrawFlowInstance(action);
        return ResponseResult.successResult();
    }

    /**
     * Admin path for the same withdrawal; this handler only forwards the DTO and reports success
     * once the API returns.
     */
    @Operation(summary = "管理员撤回流程到开始")
    @PostMapping("/adminWithdrawProcessInstance")
    public ResponseResult<Void> adminWithdrawProcessInstance(@RequestBody FlowInstanceAdminActionDto action) {
        flowInstanceApi.adminWithdrawFlowInstance(action);
        return ResponseResult.successResult();
    }

    /**
     * Single-instance cancel with no data in the response; compare batchCancelFlowInstance, which
     * returns the API's batch result.
     */
    @Operation(summary = "废弃流程")
    @PostMapping("/cancelFlowInstance")
    public ResponseResult<Void> cancelFlowInstance(@RequestBody FlowInstanceActionDto action) {
        flowInstanceApi.cancelFlowInstance(action);
        return ResponseResult.successResult();
    }

    /**
     * Admin form of cancel, taking FlowInstanceAdminActionDto and calling adminCancelFlowInstance.
     */
    @Operation(summary = "管理员废弃流程")
    @PostMapping("/adminCancelFlowInstance")
    public ResponseResult<Void> adminCancelFlowInstance(@RequestBody FlowInstanceAdminActionDto param) {
        flowInstanceApi.adminCancelFlowInstance(param);
        return ResponseResult.successResult();
    }

    /**
     * Takes a list of action DTOs and returns the API's BatchActionResultVo directly.
     */
    @Operation(summary = "批量撤销流程")
    @PostMapping("/batchCancelFlowInstance")
    public ResponseResult<BatchActionResultVo> batchCancelFlowInstance(
            @RequestBody List<FlowInstanceActionDto> actionList) {
        return ResponseResult.successResult(flowInstanceApi.batchCancelFlowInstance(actionList));
    }

    /**
     * Sends the trigger DTO to the API and answers with an empty success result, so the caller
     * learns only whether the call returned or threw.
     */
    @Operation(summary = "向信号接收节点发送信号")
    @PostMapping("/triggerReceiveNode")
    public ResponseResult<Void> triggerReceiveNode(
            @RequestBody FlowInstanceTriggerDto param) {
        flowInstanceApi.triggerReceiveNode(param);
        return ResponseResult.successResult();
    }

    /**
     * Query for the business module: the DTO selects the instances, and the list the API returns
     * becomes the response data unchanged.
     */
    @Operation(summary = "查询流程实例, 业务模块用")
    @PostMapping("/listFlowInstanceInfo")
    public ResponseResult<List<FlowInstanceInfoVo>> listFlowInstanceInfo(
            @RequestBody FlowInstanceInfoListDto param) {
        return ResponseResult.successResult(flowInstanceApi.listFlowInstanceInfo(param));
    }

    /**
     * GET counterpart that looks up one instance by its numeric path id.
     */
    @Operation(summary = "获取流程实例详情, 业务模块用")
    @GetMapping("/getFlowInstanceInfo/{id}")
    public ResponseResult<FlowInstanceInfoVo> getFlowInstanceInfo(
            @PathVariable("id") long id) {
        return ResponseResult.successResult(flowInstanceApi.getFlowInstanceInfo(id));
    }

    /**
     * Paged query whose page element type is FlowInstanceMyHandledPageVo, the same element type
     * that myHandled and myCc return.
     */
    @Operation(summary = "分页查询实例, 前端用")
    @PostMapping("/pageQueryFlowInstanceListVo")
    public ResponseResult<Page<FlowInstanceMyHandledPageVo>> pageQueryFlowInstanceListVo(
            @RequestBody FlowInstancePageDto param) {
        return ResponseResult.successResult(flowInstanceApi.pageQueryFlowInstanceListVo(param));
    }

    /**
     * Paged query over due instances, using its own page DTO type.
     */
    @Operation(summary = "分页查询超时实例, 前端用")
    @PostMapping("/pageQueryFlowInstanceDueVo")
    public ResponseResult<Page<FlowInstanceDueVo>> pageQueryFlowInstanceDueVo(
            @RequestBody FlowInstanceDuePageDto param) {
        return ResponseResult.successResult(flowInstanceApi.pageQueryFlowInstanceDueVo(param));
    }

    /**
     * Takes the same FlowInstancePageDto as pageQueryFlowInstanceListVo but returns
     * FlowInstanceDetailListVo elements.
     */
    @Operation(summary = "分页查询实例详细信息, 前端用")
    @PostMapping("/pageQueryFlowInstanceDetailListVo")
    public ResponseResult<Page<FlowInstanceDetailListVo>> pageQueryFlowInstanceDetailListVo(
            @RequestBody FlowInstancePageDto param) {
        return ResponseResult.successResult(flowInstanceApi.pageQueryFlowInstanceDetailListVo(param));
    }

    /**
     * Mapped as POST even though it only reads by path id, so callers must send POST to this path.
     */
    @Operation(summary = "获取跳转节点信息, 前端用")
    @PostMapping("/getFlowInstanceJumpInfoVo/{id}")
    public ResponseResult<FlowInstanceJumpInfoVo> getFlowInstanceJumpInfoVo(@PathVariable("id") long id) {
        return ResponseResult.successResult(flowInstanceApi.getFlowInstanceJumpInfoVo(id));
    }

    /**
     * Calls adminGetFlowInstanceJumpInfoVo, so the two jump-info endpoints differ only in which
     * API method they reach.
     */
    @Operation(summary = "获取跳转节点信息, 前端流程监控页面用")
    @PostMapping("/adminGetFlowInstanceJumpInfoVo/{id}")
    public ResponseResult<FlowInstanceJumpInfoVo> adminGetFlowInstanceJumpInfoVo(@PathVariable("id") long id) {
        return ResponseResult.successResult(flowInstanceApi.adminGetFlowInstanceJumpInfoVo(id));
    }

    /**
     * Returns the jumpable nodes as KeyNameVo pairs, passed through without filtering.
     */
    @Operation(summary = "获取流程实例可跳转节点")
    @GetMapping("/getAllowJumpNodes/{id}")
    public ResponseResult<List<KeyNameVo>> getAllowJumpNodes(@PathVariable("id") long flowInstanceId) {
        return ResponseResult.successResult(flowInstanceApi.getAllowJumpNodes(flowInstanceId));
    }

    /**
     * Performs the jump described by the DTO; an API exception propagates before the success
     * result is built.
     */
    @Operation(summary = "流程跳转节点")
    @PostMapping("/jumpFlow")
    public ResponseResult<Void> jumpFlow(@RequestBody FlowInstanceJumpDto dto) {
        flowInstanceApi.jumpFlow(dto);
        return ResponseResult.successResult();
    }

    /**
     * Returns the same FlowInstanceJumpInfoVo type as the jump-info endpoints, but over GET and
     * through getFlowInstanceDiagram.
     */
    @Operation(summary = "获取流程实例图信息")
    @GetMapping("/getFlowInstanceDiagram/{id}")
    public ResponseResult<FlowInstanceJumpInfoVo> getFlowInstanceDiagram(@PathVariable("id") long id) {
        return ResponseResult.successResult(flowInstanceApi.getFlowInstanceDiagram(id));
    }

    /**
     * Admin counterpart of the diagram endpoint, calling adminGetFlowInstanceDiagram.
     */
    @Operation(summary = "获取流程实例图信息(流程监控页面用)")
    @GetMapping("/adminGetFlowInstanceDiagram/{id}")
    public ResponseResult<FlowInstanceJumpInfoVo> adminGetFlowInstanceDiagram(@PathVariable("id") long id) {
        return ResponseResult.successResult(flowInstanceApi.adminGetFlowInstanceDiagram(id));
    }

    /**
     * Reads the approval detail by path id; the variant below takes a DTO in the body instead.
     */
    @Operation(summary = "获取流程实例审批详情(审批记录)")
    @GetMapping("/getFlowInstanceApproveDetail/{id}")
    public ResponseResult<FlowInstanceApproveDetailVo> getFlowInstanceApproveDetail(@PathVariable("id") long id) {
        return ResponseResult.successResult(flowInstanceApi.getFlowInstanceApproveDetail(id));
    }

    /**
     * Takes FlowInstanceApproveDetailDto in the body and calls
     * getFlowInstanceApproveDetailWithVar, returning the same VO type as the path-id variant.
     */
    @Operation(summary = "获取流程实例审批详情(审批记录)")
    @PostMapping("/getFlowInstanceApproveDetailWithVar")
    public ResponseResult<FlowInstanceApproveDetailVo> getFlowInstanceApproveDetailWithVar(@RequestBody FlowInstanceApproveDetailDto param) {
        return ResponseResult.successResult(flowInstanceApi.getFlowInstanceApproveDetailWithVar(param));
    }

    /**
     * Returns the String-to-Object map produced by getVariables; the types of the values inside it
     * are left to JSON serialization.
     */
    @Operation(summary = "获取流程实例审批详情(审批记录)")
    @PostMapping("/getVariables")
    public ResponseResult<Map<String, Object>> getVariables(@RequestBody GetVariablesDto param) {
        return ResponseResult.successResult(flowInstanceApi.getVariables(param));
    }

    /**
     * Writes the variables described by SetVariablesDto and returns no data.
     */
    @Operation(summary = "设置流程实例变量")
    @PostMapping("/setVariables")
    public ResponseResult<Void> setVariables(@RequestBody SetVariablesDto param) {
        flowInstanceApi.setVariables(param);
        return ResponseResult.successResult();
    }

    /**
     * Forwards the due-time change as is; no date handling happens in this handler.
     */
    @Operation(summary = "修改流程实例超时时间")
    @PostMapping("/changeDueTime")
    public ResponseResult<Void> changeDueTime(@RequestBody FlowInstanceChangeDueTimeDto dto) {
        flowInstanceApi.changeDueTime(dto);
        return ResponseResult.successResult();
    }

    /**
     * Forwards the admin urge DTO and returns an empty success result.
     */
    @Operation(summary = "管理员催办")
    @PostMapping("/adminUrge")
    public ResponseResult<Void> adminUrge(@RequestBody FlowInstanceAdminUrgeDto dto) {
        flowInstanceApi.adminUrge(dto);
        return ResponseResult.successResult();
    }

    /**
     * Lists the variables of one instance, selected by path id.
     */
    @Operation(summary = "获取流程实例变量, 前端变量管理页面用")
    @GetMapping("/listVariableVo/{id}")
    public ResponseResult<List<FlowInstanceVariableVo>> listVariableVo(@PathVariable("id") long flowInstanceId) {
        return ResponseResult.successResult(flowInstanceApi.listVariableVo(flowInstanceId));
    }

    /**
     * Forwards FlowInstanceVariableSetDto to setRunningVariable; this differs from setVariables,
     * which takes SetVariablesDto and calls a different API method.
     */
    @Operation(summary = "设置在运行中流程的变量, 可修改或新增变量, 前端变量管理页面用")
    @PostMapping("/setRunningVariable")
    public ResponseResult<Void> setRunningVariable(@RequestBody FlowInstanceVariableSetDto param) {
        flowInstanceApi.setRunningVariable(param);
        return ResponseResult.successResult();
    }

    /**
     * Removes the variables named in the DTO by calling removeRunningVariables.
     */
    @Operation(summary = "移除运行中流程的变量, 前端变量管理页面用")
    @PostMapping("/removeRunningVariables")
    public ResponseResult<Void> removeRunningVariables(@RequestBody FlowInstanceVariableRemoveDto param) {
        flowInstanceApi.removeRunningVariables(param);
        return ResponseResult.successResult();
    }

    /**
     * Paged list. myHandled, myStarted and myCc all take FlowInstanceMyHandledPageDto as their
     * request body.
     */
    @Operation(summary = "我的已办")
    @PostMapping("/myHandled")
    public ResponseResult<Page<FlowInstanceMyHandledPageVo>> myHandled(@RequestBody FlowInstanceMyHandledPageDto param) {
        return ResponseResult.successResult(flowInstanceApi.myHandled(param));
    }

    /**
     * Same request DTO as myHandled, but the page elements are FlowInstanceMyStartedPageVo.
     */
    @Operation(summary = "我的发起")
    @PostMapping("/myStarted")
    public ResponseResult<Page<FlowInstanceMyStartedPageVo>> myStarted(@RequestBody FlowInstanceMyHandledPageDto param) {
        return ResponseResult.successResult(flowInstanceApi.myStarted(param));
    }

    /**
     * Same DTO and element type as myHandled, routed to the API's myCc.
     */
    @Operation(summary = "抄送我的")
    @PostMapping("/myCc")
    public ResponseResult<Page<FlowInstanceMyHandledPageVo>> myCc(@RequestBody FlowInstanceMyHandledPageDto param) {
        return ResponseResult.successResult(flowInstanceApi.myCc(param));
    }

    @Operation(summary = "判断流程实例是否可做发起人撤回, 内部用")
    @PostMapping("/checkCanWithdraw")
    public ResponseResult<Boolean> checkCanWithdraw(
            @RequestParam("flowInstanceId") Long flowInstanceId, @RequestParam("flowProjectId") Long flowProjectId, @RequestBody Set<String> nodeKeys) {
        return ResponseResult.successResult(flowInstanceApi.checkCanWithdraw(flowInstanceId, flowProjectId, nodeKeys));
    }

    /**
     * Binds its parameters the same way as checkCanWithdraw and forwards them to checkCanCancel.
     */
    @Operation(summary = "判断流程实例是否可做发起人废弃, 内部用")
    @PostMapping("/checkCanCancel")
    public ResponseResult<Boolean> checkCanCancel(
            @RequestParam("flowInstanceId") Long flowInstanceId, @RequestParam("flowProjectId") Long flowProjectId, @RequestBody Set<String> nodeKeys) {
        return ResponseResult.successResult(flowInstanceApi.checkCanCancel(flowInstanceId, flowProjectId, nodeKeys));
    }

    /**
     * Returns the node log list exactly as the API builds it.
     */
    @Operation(summary = "获取流程执行节点列表, 支持计算未来节点")
    @PostMapping("/listFlowNodeLog")
    public ResponseResult<List<FlowNodeLogVo>> listFlowNodeLog(@RequestBody FlowNodeLogListDto param) {
        return ResponseResult.successResult(flowInstanceApi.listFlowNodeLog(param));
    }

    /**
     * Forwards the migration DTO and returns an empty success result once the API returns.
     */
    @Operation(summary = "迁移流程实例到其他流程方案版本")
    @PostMapping("/migration")
    public ResponseResult<Void> migration(@RequestBody FlowInstanceMigrationDto dto) {
        flowInstanceApi.migration(dto);
        return ResponseResult.successResult();
    }

    /**
     * Forwards extension-field changes to modifyExt.
     */
    @Operation(summary = "修改流程实例扩展字段值")
    @PostMapping("/modifyExt")
    public ResponseResult<Void> modifyExt(@RequestBody FlowInstanceExtModifyDto param) {
        flowInstanceApi.modifyExt(param);
        return ResponseResult.successResult();
    }

    /**
     * The endpoint name ends in Log while the API method is getComprehensiveLog; the result VO is
     * passed through unchanged.
     */
    @Operation(summary = "获取流程实例综合日志")
    @PostMapping("/getFlowInstanceComprehensiveLog")
    public ResponseResult<FlowInstanceComprehensiveVo> getFlowInstanceComprehensiveLog(
            @RequestBody FlowInstanceComprehensiveDto param) {
        return ResponseResult.successResult(flowInstanceApi.getComprehensiveLog(param));
    }

    /**
     * Forwards the cc DTO to ccToUsers.
     */
    @Operation(summary = "抄送流程实例给指定用户")
    @PostMapping("/ccToUsers")
    public ResponseResult<Void> ccToUsers(@RequestBody FlowInstanceCcDto param) {
        flowInstanceApi.ccToUsers(param);
        return ResponseResult.successResult();
    }

    /**
     * Lists the cc records for one instance, selected by path id.
     */
    @Operation(summary = "获取流程实例抄送记录")
    @GetMapping("/listCcLogs/{id}")
    public ResponseResult<List<FlowCcVo>> listCcLogs(@PathVariable("id") long flowInstanceId) {
        return ResponseResult.successResult(flowInstanceApi.listCcLogs(flowInstanceId));
    }

    @Operation(summary = "管理员挂起流程实例")
    @PostMapping("/adminSuspendFlowInstance")
    public ResponseResult<Void> adminSuspendFlowInstance(@Valid @RequestBody FlowInstanceAdminActionDto param) {
        flowInstanceApi.adminSuspendFlowInstance(param);
        return ResponseResult.successResult();
    }

    /**
     * Admin activation, validated the same way as adminSuspendFlowInstance before the DTO reaches
     * the API.
     */
    @Operation(summary = "管理员激活流程实例")
    @PostMapping("/adminActiveFlowInstance")
    public ResponseResult<Void> adminActiveFlowInstance(@Valid @RequestBody FlowInstanceAdminActionDto param) {
        flowInstanceApi.adminActiveFlowInstance(param);
        return ResponseResult.successResult();
    }
}
