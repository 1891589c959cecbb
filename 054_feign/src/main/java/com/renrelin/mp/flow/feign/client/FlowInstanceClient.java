/*
 * Declares a Spring Cloud OpenFeign client whose methods each become one HTTP call to the flow
 * instance endpoints under /api/flowInstance. The target is the service named by
 * mp.flow-feign.server-name, or fc-server when that property is unset. The calls span drafts,
 * starting, suspend and activate, withdraw and cancel, node jumps, variable reads and writes, logs
 * and paged queries. The client keeps no state between calls, and every result comes back wrapped
 * in ResponseResult for the caller to unwrap. Several actions come in a single-instance form, a
 * batch form taking a list and an admin form taking FlowInstanceAdminActionDto, each on its own
 * endpoint.
 */
package com.renrelin.mp.flow.feign.client;

import com.renrelin.mp.bc.common.api.Page;
import com.renrelin.mp.bc.common.controller.ResponseResult;
import com.renrelin.mp.flow.api.common.dto.GetVariablesDto;
import com.renrelin.mp.flow.api.common.dto.SetVariablesDto;
import com.renrelin.mp.flow.api.common.vo.BatchActionResultVo;
import com.renrelin.mp.flow.api.common.vo.KeyNameVo;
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

import jakarta.validation.Valid;

import java.util.List;
import java.util.Map;
import java.util.Set;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * contextId gives this client its own bean and configuration context. Every client shown here
 * targets the same service name, and Spring Cloud OpenFeign needs distinct contextIds to register
 * more than one client for one name. Changing the property retargets all of them together.
 */
@FeignClient(contextId = "FlowInstanceClient", value = "${mp.flow-feign.server-name:fc-server}", path = "/api/flowInstance")
public interface FlowInstanceClient {

    /**
     * One endpoint serves both create and modify, so callers post the same DTO type either way;
     * the result carries a Long.
     */
    @PostMapping(value = "/createOrModifyFlowDraftInstance")
    ResponseResult<Long> createOrModifyFlowDraftInstance(@RequestBody FlowDraftInstanceDto flowDraftInstanceDto);

    /**
     * Removal takes only the base DTO type, not the full draft DTO used for create and modify.
     */
    @PostMapping(value = "/removeFlowDraftInstance")
    ResponseResult<Void> removeFlowDraftInstance(@RequestBody FlowDraftInstanceBaseDto flowDraftInstanceDto);

    /**
     * Starts one instance and returns a Long; to start many at once, batchStartProcessInstance
     * answers with a FlowInstanceBatchStartResultVo instead.
     */
    @PostMapping(value = "/startProcessInstance")
    ResponseResult<Long> startProcessInstance(@RequestBody FlowInstanceStartDto startDto);

    @PostMapping(value = "/batchStartProcessInstance")
    ResponseResult<FlowInstanceBatchStartResultVo> batchStartProcessInstance(@RequestBody FlowInstanceBatchStartDto startDto);

    @PostMapping(value = "/{id}/suspend")
    ResponseResult<BatchActionResultVo> suspendFlowInstance(@PathVariable("id") long id);

    @PostMapping(value = "/suspendWithOpinion")
    ResponseResult<BatchActionResultVo> suspendFlowInstance(@RequestBody FlowInstanceActionDto actionDto);

    /**
     * Sends the whole id list as one JSON array body and gets one BatchActionResultVo back for all
     * of them; an empty list still makes a request.
     */
    @PostMapping(value = "/batchSuspendFlowInstance")
    ResponseResult<BatchActionResultVo> batchSuspendFlowInstance(@RequestBody List<Long> ids);

    @PostMapping(value = "/batchSuspendFlowInstanceWithOpinion")
    ResponseResult<BatchActionResultVo> batchSuspendFlowInstanceWithOpinion(@RequestBody List<FlowInstanceActionDto> actionDtos);

    /**
     * Same overload pattern as suspend: a long goes to /{id}/active, and a FlowInstanceActionDto
     * goes to /activeWithOpinion.
     */
    @PostMapping(value = "/{id}/active")
    ResponseResult<BatchActionResultVo> activeFlowInstance(@PathVariable("id") long id);

    @PostMapping(value = "/activeWithOpinion")
    ResponseResult<BatchActionResultVo> activeFlowInstance(@RequestBody @Valid FlowInstanceActionDto actionDto);

    @PostMapping(value = "/batchActiveFlowInstance")
    ResponseResult<BatchActionResultVo> batchActiveFlowInstance(@RequestBody List<Long> ids);

    @PostMapping(value = "/batchActiveFlowInstanceWithOpinion")
    ResponseResult<BatchActionResultVo> batchActiveFlowInstanceWithOpinion(@RequestBody List<FlowInstanceActionDto> actionDtos);

    @PostMapping(value = "/withdrawProcessInstance")
    ResponseResult<Void> withdrawProcessInstance(@RequestBody FlowInstanceActionDto actionDto);

    /**
     * Admin variant of withdraw on its own endpoint, taking FlowInstanceAdminActionDto rather than
     * the user-side FlowInstanceActionDto.
     */
    @PostMapping(value = "/adminWithdrawProcessInstance")
    ResponseResult<Void> adminWithdrawProcessInstance(@RequestBody FlowInstanceAdminActionDto actionDto);

    @PostMapping(value = "/cancelFlowInstance")
    ResponseResult<Void> cancelFlowInstance(@RequestBody FlowInstanceActionDto actionDto);

    @PostMapping(value = "/adminCancelFlowInstance")
    ResponseResult<Void> adminCancelFlowInstance(@RequestBody FlowInstanceAdminActionDto actionDto);

    /**
     * The single and admin cancel calls return Void, but the batch form reports through a
     * BatchActionResultVo.
     */
    @PostMapping(value = "/batchCancelFlowInstance")
    ResponseResult<BatchActionResultVo> batchCancelFlowInstance(@RequestBody List<FlowInstanceActionDto> actionDtos);

    @PostMapping(value = "/triggerReceiveNode")
    ResponseResult<Void> triggerReceiveNode(@RequestBody FlowInstanceTriggerDto triggerDto);

    /**
     * This and pageQueryFlowInstanceDetailListVo take the same FlowInstancePageDto but return
     * different row types, so the choice of method decides the page shape.
     */
    @PostMapping(value = "/pageQueryFlowInstanceListVo")
    ResponseResult<Page<FlowInstanceMyHandledPageVo>> pageQueryFlowInstanceListVo(@RequestBody FlowInstancePageDto pageDto);

    @PostMapping(value = "/pageQueryFlowInstanceDueVo")
    ResponseResult<Page<FlowInstanceDueVo>> pageQueryFlowInstanceDueVo(@RequestBody FlowInstanceDuePageDto pageDto);

    @PostMapping(value = "/pageQueryFlowInstanceDetailListVo")
    ResponseResult<Page<FlowInstanceDetailListVo>> pageQueryFlowInstanceDetailListVo(@RequestBody FlowInstancePageDto pageDto);

    @PostMapping(value = "/listFlowInstanceInfo")
    ResponseResult<List<FlowInstanceInfoVo>> listFlowInstanceInfo(@RequestBody FlowInstanceInfoListDto listDto);

    /**
     * GET with the id only in the path; no body is sent.
     */
    @GetMapping(value = "/getFlowInstanceInfo/{id}")
    ResponseResult<FlowInstanceInfoVo> getFlowInstanceInfo(@PathVariable("id")long id);

    @GetMapping(value = "/getAllowJumpNodes/{id}")
    ResponseResult<List<KeyNameVo>> getAllowJumpNodes(@PathVariable("id")long flowInstanceId);

    /**
     * Unlike getAllowJumpNodes and the diagram calls, this lookup is a POST without a body; the id
     * still travels in the path.
     */
    @PostMapping(value = "/getFlowInstanceJumpInfoVo/{id}")
    ResponseResult<FlowInstanceJumpInfoVo> getFlowInstanceJumpInfoVo(@PathVariable("id")long flowInstanceId);

    @PostMapping(value = "/adminGetFlowInstanceJumpInfoVo/{id}")
    ResponseResult<FlowInstanceJumpInfoVo> adminGetFlowInstanceJumpInfoVo(@PathVariable("id")long flowInstanceId);

    @PostMapping(value = "/jumpFlow")
    ResponseResult<Void> jumpFlow(@RequestBody FlowInstanceJumpDto jumpDto);

    /**
     * Returns the same FlowInstanceJumpInfoVo type as the jump-info calls, but through a GET
     * endpoint.
     */
    @GetMapping(value = "/getFlowInstanceDiagram/{id}")
    ResponseResult<FlowInstanceJumpInfoVo> getFlowInstanceDiagram(@PathVariable("id")long flowInstanceId);

    @GetMapping(value = "/adminGetFlowInstanceDiagram/{id}")
    ResponseResult<FlowInstanceJumpInfoVo> adminGetFlowInstanceDiagram(@PathVariable("id")long flowInstanceId);

    @GetMapping(value = "/getFlowInstanceApproveDetail/{id}")
    ResponseResult<FlowInstanceApproveDetailVo> getFlowInstanceApproveDetail(@PathVariable("id")long flowInstanceId);

    /**
     * Body-based variant of getFlowInstanceApproveDetail, in which the DTO replaces the bare id
     * path variable.
     */
    @PostMapping(value = "/getFlowInstanceApproveDetailWithVar")
    ResponseResult<FlowInstanceApproveDetailVo> getFlowInstanceApproveDetailWithVar(@RequestBody FlowInstanceApproveDetailDto dto);

    /**
     * Values in the returned map are typed by the JSON decoder rather than by domain classes, so
     * callers must cast or convert each entry themselves.
     */
    @PostMapping(value = "/getVariables")
    ResponseResult<Map<String, Object>> getVariables(@RequestBody GetVariablesDto variablesDto);

    @PostMapping(value = "/setVariables")
    ResponseResult<Void> setVariables(@RequestBody SetVariablesDto setVariablesDto);

    @PostMapping(value = "/changeDueTime")
    ResponseResult<Void> changeDueTime(@RequestBody FlowInstanceChangeDueTimeDto changeDueTimeDto);

    @PostMapping(value = "/adminUrge")
    ResponseResult<Void> adminUrge(@RequestBody FlowInstanceAdminUrgeDto adminUrgeDto);

    /**
     * Lists the variables of one instance as FlowInstanceVariableVo rows, unlike getVariables,
     * which returns a raw map.
     */
    @GetMapping(value = "/listVariableVo/{id}")
    ResponseResult<List<FlowInstanceVariableVo>> listVariableVo(@PathVariable("id") long id);

    /**
     * Running variables have their own set and remove endpoints with dedicated DTOs, separate from
     * setVariables above.
     */
    @PostMapping(value = "/setRunningVariable")
    ResponseResult<Void> setRunningVariable(@RequestBody FlowInstanceVariableSetDto setDto);

    @PostMapping(value = "/removeRunningVariables")
    ResponseResult<Void> removeRunningVariables(@RequestBody FlowInstanceVariableRemoveDto removeDto);

    /**
     * myHandled, myStarted and myCc all take FlowInstanceMyHandledPageDto; only myStarted returns
     * FlowInstanceMyStartedPageVo rows.
     */
    @PostMapping(value = "/myHandled")
    ResponseResult<Page<FlowInstanceMyHandledPageVo>> myHandled(@RequestBody FlowInstanceMyHandledPageDto queryDto);

    @PostMapping(value = "/myStarted")
    ResponseResult<Page<FlowInstanceMyStartedPageVo>> myStarted(@RequestBody FlowInstanceMyHandledPageDto queryDto);

    /**
     * The two ids go as query parameters while the status set is the JSON body. Being a Set, the
     * body carries no duplicates, and an empty set still posts an empty array.
     */
    @PostMapping(value = "/checkCanWithdraw")
    ResponseResult<Boolean> checkCanWithdraw(@RequestParam("flowInstanceId") Long flowInstanceId,
                                             @RequestParam("flowProjectId") Long flowProjectId,
                                             @RequestBody Set<String> statuses);

    /**
     * Same parameter layout as checkCanWithdraw, against /checkCanCancel.
     */
    @PostMapping(value = "/checkCanCancel")
    ResponseResult<Boolean> checkCanCancel(@RequestParam("flowInstanceId") Long flowInstanceId,
                                           @RequestParam("flowProjectId") Long flowProjectId,
                                           @RequestBody Set<String> statuses);

    @PostMapping(value = "/listFlowNodeLog")
    ResponseResult<List<FlowNodeLogVo>> listFlowNodeLog(@RequestBody FlowNodeLogListDto logListDto);

    @PostMapping(value = "/migration")
    ResponseResult<Void> migration(@RequestBody FlowInstanceMigrationDto flowInstanceMigrationDto);

    @PostMapping(value = "/modifyExt")
    ResponseResult<Void> modifyExt(@RequestBody FlowInstanceExtModifyDto extModifyDto);

    @PostMapping(value = "/myCc")
    ResponseResult<Page<FlowInstanceMyHandledPageVo>> myCc(@RequestBody FlowInstanceMyHandledPageDto queryDto);

    @PostMapping(value = "/getFlowInstanceComprehensiveLog")
    ResponseResult<FlowInstanceComprehensiveVo> getFlowInstanceComprehensiveLog(@RequestBody FlowInstanceComprehensiveDto dto);

    @PostMapping(value = "/ccToUsers")
    ResponseResult<Void> ccToUsers(@RequestBody FlowInstanceCcDto ccDto);

    @GetMapping(value = "/listCcLogs/{id}")
    ResponseResult<List<FlowCcVo>> listCcLogs(@PathVariable("id") long id);

    /**
     * The admin suspend and activate calls return Void, whereas the user-side forms above return
     * BatchActionResultVo.
     */
    @PostMapping(value = "/adminSuspendFlowInstance")
    ResponseResult<Void> adminSuspendFlowInstance(@RequestBody FlowInstanceAdminActionDto actionDto);

    @PostMapping(value = "/adminActiveFlowInstance")
    ResponseResult<Void> adminActiveFlowInstance(@RequestBody FlowInstanceAdminActionDto actionDto);

}
