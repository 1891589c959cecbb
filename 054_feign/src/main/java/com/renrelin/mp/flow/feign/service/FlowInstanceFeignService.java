/*
 * Implements FlowInstanceApi by forwarding each call to one injected FlowInstanceClient. Each
 * method passes its arguments to a client method of the same or similar name. Value-returning
 * methods hand back the payload read with getData() from the client's reply, while void methods
 * pass nothing from the reply back to the caller. The only state is the final client reference set
 * in the constructor, so calls need no particular order. The class adds no logic of its own except
 * copying node key collections into a HashSet for the two permission checks.
 */
package com.renrelin.mp.flow.feign.service;

import com.renrelin.mp.bc.common.api.Page;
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
import com.renrelin.mp.flow.feign.client.FlowInstanceClient;

import jakarta.validation.Valid;

import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

/**
 * Flow 服务调用 - 流程实例服务
 */
public class FlowInstanceFeignService implements FlowInstanceApi {

    /**
     * Final reference given to the constructor; it is the only state the class holds and the
     * target of every method below.
     */
    private final FlowInstanceClient flowInstanceClient;

    /**
     * Stores the client without any check, so a null client shows up only as a
     * NullPointerException on the first method call.
     */
    public FlowInstanceFeignService(FlowInstanceClient flowInstanceClient) {
        this.flowInstanceClient = flowInstanceClient;
    }

    /**
     * Creates or updates a draft instance in one call and returns the Long payload of the reply
     * via getData().
     */
    @Override
    public Long createOrModifyFlowDraftInstance(FlowDraftInstanceDto dto) {
        return flowInstanceClient.createOrModifyFlowDraftInstance(dto).getData();
    }

    /**
     * Void wrapper: the client call is made but nothing from its reply reaches the caller, the
     * same pattern as every void method in this class.
     */
    @Override
    public void removeFlowDraftInstance(FlowDraftInstanceBaseDto dto) {
        flowInstanceClient.removeFlowDraftInstance(dto);
    }

    /**
     * Delegates to startProcessInstance, the client's name for this operation, and returns the
     * Long from getData(). The batch variant below goes to batchStartProcessInstance and returns a
     * result object rather than an id.
     */
    @Override
    public Long startFlowInstance(FlowInstanceStartDto dto) {
        return flowInstanceClient.startProcessInstance(dto).getData();
    }

    @Override
    public FlowInstanceBatchStartResultVo batchStartFlowInstance(FlowInstanceBatchStartDto dto) {
        return flowInstanceClient.batchStartProcessInstance(dto).getData();
    }

    /**
     * Suspend has two overloads. This one sends only the instance id, and the next sends a
     * FlowInstanceActionDto. Each goes to the client overload of the same shape, and
     * activeFlowInstance is split the same way.
     */
    @Override
    public void suspendFlowInstance(long id) {
        flowInstanceClient.suspendFlowInstance(id);
    }

    @Override
    public void suspendFlowInstance(FlowInstanceActionDto dto) {
        flowInstanceClient.suspendFlowInstance(dto);
    }

    /**
     * Batch forms take a plain id list or, in the WithOpinion variant, a list of action dtos, and
     * return the BatchActionResultVo payload from the reply.
     */
    @Override
    public BatchActionResultVo batchSuspendFlowInstance(List<Long> flowInstanceIds) {
        return flowInstanceClient.batchSuspendFlowInstance(flowInstanceIds).getData();
    }

    @Override
    public BatchActionResultVo batchSuspendFlowInstanceWithOpinion(List<FlowInstanceActionDto> dtoList) {
        return flowInstanceClient.batchSuspendFlowInstanceWithOpinion(dtoList).getData();
    }

    @Override
    public void activeFlowInstance(long id) {
        flowInstanceClient.activeFlowInstance(id);
    }

    @Override
    public void activeFlowInstance(FlowInstanceActionDto dto) {
        flowInstanceClient.activeFlowInstance(dto);
    }

    @Override
    public BatchActionResultVo batchActiveFlowInstance(List<Long> flowInstanceIds) {
        return flowInstanceClient.batchActiveFlowInstance(flowInstanceIds).getData();
    }

    @Override
    public BatchActionResultVo batchActiveFlowInstanceWithOpinion(List<FlowInstanceActionDto> dtoList) {
        return flowInstanceClient.batchActiveFlowInstanceWithOpinion(dtoList).getData();
    }

    /**
     * Maps to withdrawProcessInstance on the client; the admin variant below takes a
     * FlowInstanceAdminActionDto and maps to adminWithdrawProcessInstance.
     */
    @Override
    public void withdrawFlowInstance(FlowInstanceActionDto dto) {
        flowInstanceClient.withdrawProcessInstance(dto);
    }

    @Override
    public void adminWithdrawFlowInstance(FlowInstanceAdminActionDto dto) {
        flowInstanceClient.adminWithdrawProcessInstance(dto);
    }

    /**
     * User and admin cancel take different dto types and reach separate client methods,
     * cancelFlowInstance and adminCancelFlowInstance.
     */
    @Override
    public void cancelFlowInstance(FlowInstanceActionDto dto) {
        flowInstanceClient.cancelFlowInstance(dto);
    }

    @Override
    public void adminCancelFlowInstance(FlowInstanceAdminActionDto dto) {
        flowInstanceClient.adminCancelFlowInstance(dto);
    }

    @Override
    public BatchActionResultVo batchCancelFlowInstance(List<@Valid FlowInstanceActionDto> dtoList) {
        return flowInstanceClient.batchCancelFlowInstance(dtoList).getData();
    }

    /**
     * Paged queries return the Page payload from getData(). This one and the detail-list query
     * both take a FlowInstancePageDto but yield different element types.
     */
    @Override
    public Page<FlowInstanceMyHandledPageVo> pageQueryFlowInstanceListVo(FlowInstancePageDto dto) {
        return flowInstanceClient.pageQueryFlowInstanceListVo(dto).getData();
    }

    @Override
    public Page<FlowInstanceDueVo> pageQueryFlowInstanceDueVo(FlowInstanceDuePageDto dto) {
        return flowInstanceClient.pageQueryFlowInstanceDueVo(dto).getData();
    }

    @Override
    public Page<FlowInstanceDetailListVo> pageQueryFlowInstanceDetailListVo(FlowInstancePageDto dto) {
        return flowInstanceClient.pageQueryFlowInstanceDetailListVo(dto).getData();
    }

    @Override
    public List<FlowInstanceInfoVo> listFlowInstanceInfo(FlowInstanceInfoListDto dto) {
        return flowInstanceClient.listFlowInstanceInfo(dto).getData();
    }

    /**
     * Single-instance lookups take a primitive long id, so a caller cannot pass null here, unlike
     * the Long ids taken by checkCanWithdraw and checkCanCancel.
     */
    @Override
    public FlowInstanceInfoVo getFlowInstanceInfo(long id) {
        return flowInstanceClient.getFlowInstanceInfo(id).getData();
    }

    @Override
    public void triggerReceiveNode(FlowInstanceTriggerDto dto) {
        flowInstanceClient.triggerReceiveNode(dto);
    }

    /**
     * Jump info and the diagram both return FlowInstanceJumpInfoVo, and each has an admin
     * counterpart calling a separate client method.
     */
    @Override
    public FlowInstanceJumpInfoVo getFlowInstanceJumpInfoVo(long id) {
        return flowInstanceClient.getFlowInstanceJumpInfoVo(id).getData();
    }

    @Override
    public FlowInstanceJumpInfoVo adminGetFlowInstanceJumpInfoVo(long id) {
        return flowInstanceClient.adminGetFlowInstanceJumpInfoVo(id).getData();
    }

    @Override
    public List<KeyNameVo> getAllowJumpNodes(long id) {
        return flowInstanceClient.getAllowJumpNodes(id).getData();
    }

    @Override
    public void jumpFlow(FlowInstanceJumpDto dto) {
        flowInstanceClient.jumpFlow(dto);
    }

    @Override
    public FlowInstanceJumpInfoVo getFlowInstanceDiagram(long id) {
        return flowInstanceClient.getFlowInstanceDiagram(id).getData();
    }

    @Override
    public FlowInstanceJumpInfoVo adminGetFlowInstanceDiagram(long id) {
        return flowInstanceClient.adminGetFlowInstanceDiagram(id).getData();
    }

    @Override
    public FlowInstanceApproveDetailVo getFlowInstanceApproveDetail(long id) {
        return flowInstanceClient.getFlowInstanceApproveDetail(id).getData();
    }

    @Override
    public FlowInstanceApproveDetailVo getFlowInstanceApproveDetailWithVar(FlowInstanceApproveDetailDto dto) {
        return flowInstanceClient.getFlowInstanceApproveDetailWithVar(dto).getData();
    }

    /**
     * Returns the variable map from the reply as is. setVariables below and
     * setRunningVariable/removeRunningVariables further down use different dto types and separate
     * client methods.
     */
    @Override
    public Map<String, Object> getVariables(GetVariablesDto dto) {
        return flowInstanceClient.getVariables(dto).getData();
    }

    @Override
    public void setVariables(SetVariablesDto dto) {
        flowInstanceClient.setVariables(dto);
    }

    @Override
    public void changeDueTime(FlowInstanceChangeDueTimeDto dto) {
        flowInstanceClient.changeDueTime(dto);
    }

    @Override
    public void adminUrge(FlowInstanceAdminUrgeDto dto) {
        flowInstanceClient.adminUrge(dto);
    }

    @Override
    public List<FlowInstanceVariableVo> listVariableVo(long flowInstanceId) {
        return flowInstanceClient.listVariableVo(flowInstanceId).getData();
    }

    @Override
    public void setRunningVariable(FlowInstanceVariableSetDto dto) {
        flowInstanceClient.setRunningVariable(dto);
    }

    @Override
    public void removeRunningVariables(FlowInstanceVariableRemoveDto dto) {
        flowInstanceClient.removeRunningVariables(dto);
    }

    /**
     * myHandled and myStarted take the same FlowInstanceMyHandledPageDto but return different page
     * element types; myCc further down reuses that dto too.
     */
    @Override
    public Page<FlowInstanceMyHandledPageVo> myHandled(FlowInstanceMyHandledPageDto dto) {
        return flowInstanceClient.myHandled(dto).getData();
    }

    @Override
    public Page<FlowInstanceMyStartedPageVo> myStarted(FlowInstanceMyHandledPageDto dto) {
        return flowInstanceClient.myStarted(dto).getData();
    }

    /**
     * Copies nodeKeys into a new HashSet before the call, so duplicates collapse, for example
     * ["a", "b", "a"] is sent as {"a", "b"}. A null collection throws NullPointerException before
     * the client is reached.
     */
    @Override
    public boolean checkCanWithdraw(Long flowInstanceId, Long flowProjectId, Collection<String> nodeKeys) {
        return flowInstanceClient.checkCanWithdraw(flowInstanceId, flowProjectId, new HashSet<>(nodeKeys)).getData();
    }

    /**
     * Same set conversion as checkCanWithdraw, so an empty collection is sent as an empty set
     * rather than rejected.
     */
    @Override
    public boolean checkCanCancel(Long flowInstanceId, Long flowProjectId, Collection<String> nodeKeys) {
        return flowInstanceClient.checkCanCancel(flowInstanceId, flowProjectId, new HashSet<>(nodeKeys)).getData();
    }

    @Override
    public List<FlowNodeLogVo> listFlowNodeLog(FlowNodeLogListDto dto) {
        return flowInstanceClient.listFlowNodeLog(dto).getData();
    }

    @Override
    public void migration(FlowInstanceMigrationDto dto) {
        flowInstanceClient.migration(dto);
    }

    @Override
    public void modifyExt(FlowInstanceExtModifyDto dto) {
        flowInstanceClient.modifyExt(dto);
    }

    @Override
    public Page<FlowInstanceMyHandledPageVo> myCc(FlowInstanceMyHandledPageDto dto) {
        return flowInstanceClient.myCc(dto).getData();
    }

    /**
     * Named getComprehensiveLog here but forwards to the client's getFlowInstanceComprehensiveLog.
     */
    @Override
    public FlowInstanceComprehensiveVo getComprehensiveLog(FlowInstanceComprehensiveDto dto) {
        return flowInstanceClient.getFlowInstanceComprehensiveLog(dto).getData();
    }

    /**
     * ccToUsers sends the cc request, while listCcLogs below returns cc log entries for an
     * instance id.
     */
    @Override
    public void ccToUsers(FlowInstanceCcDto dto) {
        flowInstanceClient.ccToUsers(dto);
    }

    @Override
    public List<FlowCcVo> listCcLogs(long id) {
        return flowInstanceClient.listCcLogs(id).getData();
    }

    /**
     * Admin suspend and activate use FlowInstanceAdminActionDto, unlike the user overloads near
     * the top, which take an id or a FlowInstanceActionDto.
     */
    @Override
    public void adminSuspendFlowInstance(FlowInstanceAdminActionDto dto) {
        flowInstanceClient.adminSuspendFlowInstance(dto);
    }

    @Override
    public void adminActiveFlowInstance(FlowInstanceAdminActionDto dto) {
        flowInstanceClient.adminActiveFlowInstance(dto);
    }
    
}
