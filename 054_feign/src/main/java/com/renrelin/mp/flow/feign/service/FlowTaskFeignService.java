/*
 * Implements FlowTaskApi as a thin remote facade. Every method except the two empty
 * suspend/activate overloads passes its argument unchanged to a FlowTaskClient method, and methods
 * with a result return the data from the client's response via getData(). Many actions come in
 * pairs: a user form taking FlowTaskActionDto or a similar dto, and an admin form taking a
 * FlowTaskAdmin dto, each sent to its own client method. The only state is the final client set in
 * the constructor, so nothing is kept between calls.
 */
package com.renrelin.mp.flow.feign.service;

import com.renrelin.mp.bc.common.api.Page;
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
import com.renrelin.mp.flow.feign.client.FlowTaskClient;

import java.util.List;
import java.util.Map;

public class FlowTaskFeignService implements FlowTaskApi {

    /**
     * This is the only collaborator, and every remote call in the class goes through it; being
     * final, it cannot be replaced after construction.
     */
    private final FlowTaskClient flowTaskClient;

    public FlowTaskFeignService(FlowTaskClient flowTaskClient) {
        this.flowTaskClient = flowTaskClient;
    }

    @Override
    public void completeTask(FlowTaskActionDto dto) {
        // Any result of the client call is not read here, so the caller learns of a failure only
        // through an exception the client throws.
        flowTaskClient.completeTask(dto);
    }

    @Override
    public BatchActionResultVo batchCompleteTask(List<FlowTaskActionDto> dtoList) {
        // The whole list goes to the client in a single call, and the one BatchActionResultVo from
        // its response is returned as is.
        return flowTaskClient.batchCompleteTask(dtoList).getData();
    }

    @Override
    public void rejectTask(FlowTaskActionDto dto) {
       flowTaskClient.rejectTask(dto);
    }

    @Override
    public BatchActionResultVo batchRejectTask(List<FlowTaskActionDto> dtoList) {
        return flowTaskClient.batchRejectTask(dtoList).getData();
    }

    @Override
    public void withdrawalApproval(FlowTaskActionDto param) {
        // This takes the same dto type as completeTask and rejectTask, so the client method chosen
        // is the only thing that tells the actions apart.
        flowTaskClient.withdrawalApproval(param);
    }

    @Override
    public void adminWithdrawalApproval(FlowTaskAdminActionDto dto) {
        // The admin variant takes FlowTaskAdminActionDto instead of FlowTaskActionDto and goes to
        // a separate client method, so the compiler keeps user and admin calls apart.
        flowTaskClient.adminWithdrawalApproval(dto);
    }

    @Override
    public void addSign(FlowTaskAddSignDto param) {
        flowTaskClient.addSign(param);
    }

    @Override
    public void adminAddSign(FlowTaskAdminAddSignDto dto) {
        flowTaskClient.adminAddSign(dto);
    }

    @Override
    public List<IdNameDto> allowAddSignUsers(long id) {
        // The candidate list comes straight from the response data; this method neither filters
        // nor copies it.
        return flowTaskClient.allowAddSignUsers(id).getData();
    }

    @Override
    public void rollbackTaskToSpecial(FlowTaskTargetNodeDto dto) {
        // Rollback to a chosen node uses FlowTaskTargetNodeDto, the same type as jumpTask.
        // Rollback to the previous node or to the start needs only FlowTaskActionDto.
        flowTaskClient.rollbackTaskToSpecial(dto);
    }

    @Override
    public void adminRollbackTaskToSpecial(FlowTaskAdminTargetNodeDto dto) {
        flowTaskClient.adminRollbackTaskToSpecial(dto);
    }

    @Override
    public void rollbackTaskToPrev(FlowTaskActionDto dto) {
        flowTaskClient.rollbackTaskToPrev(dto);
    }

    @Override
    public void adminRollbackTaskToPrev(FlowTaskAdminActionDto dto) {
        flowTaskClient.adminRollbackTaskToPrev(dto);
    }

    @Override
    public void rollbackTaskToStart(FlowTaskActionDto dto) {
      flowTaskClient.rollbackTaskToStart(dto);
    }

    @Override
    public void adminRollbackTaskToStart(FlowTaskAdminActionDto dto) {
        flowTaskClient.adminRollbackTaskToStart(dto);
    }

    @Override
    public List<KeyNameVo> getAllowJumpNodes(long id) {
       // Both node queries return KeyNameVo entries from the response, with no processing here.
       return flowTaskClient.getAllowJumpNodes(id).getData();
    }

    @Override
    public List<KeyNameVo> getAllowRollbackNodes(long id) {
        return flowTaskClient.getAllowRollbackNodes(id).getData();
    }

    @Override
    public void jumpTask(FlowTaskTargetNodeDto dto) {
        flowTaskClient.jumpTask(dto);
    }

    @Override
    public void adminJumpTask(FlowTaskAdminTargetNodeDto dto) {
        flowTaskClient.adminJumpTask(dto);
    }

    @Override
    public List<IdNameDto> allowTransferUsers(long id) {
        return flowTaskClient.allowTransferUsers(id).getData();
    }

    @Override
    public void transferTaskInstance(FlowTaskTransferDto param) {
        flowTaskClient.transferTaskInstance(param);
    }

    @Override
    public void adminCompleteTask(FlowTaskAdminActionDto dto) {
        flowTaskClient.adminCompleteTask(dto);
    }

    @Override
    public void adminRejectTask(FlowTaskAdminActionDto dto) {
        flowTaskClient.adminRejectTask(dto);
    }

    @Override
    public void adminTransferTaskInstance(FlowTaskAdminTransferDto dto) {
        flowTaskClient.adminTransferTaskInstance(dto);
    }

    @Override
    public void changeDueTime(FlowTaskChangeDueTimeDto dto) {
        // Unlike most actions in this class, changeDueTime has no admin counterpart here.
        flowTaskClient.changeDueTime(dto);
    }

    @Override
    public List<FlowTaskInfoVo> listFlowTaskInfo(FlowTaskInfoListDto dto) {
        return flowTaskClient.listFlowTaskInfo(dto).getData();
    }

    @Override
    public Page<FlowTaskInfoVo> pageFlowTaskInfo(FlowTaskInfoPageDto dto) {
        return flowTaskClient.pageFlowTaskInfo(dto).getData();
    }

    @Override
    public Page<FlowTaskDueVo> pageDueFlowTask(FlowTaskDuePageDto dto) {
        return flowTaskClient.pageDueFlowTask(dto).getData();
    }

    @Override
    public Page<MdmFlowTaskInfoVo> pageMdmFlowTaskInfo(MdmFlowTaskInfoPageDto dto) {
        // This forwards to the client's pageCurrentFlowTaskInfo, not to a client method named
        // after this one, so changes to that client method affect this page query.
        return flowTaskClient.pageCurrentFlowTaskInfo(dto).getData();
    }

    @Override
    public FlowTaskInfoVo getFlowTaskInfo(long id) {
        return flowTaskClient.getFlowTaskInfo(id).getData();
    }

    @Override
    public FlowTaskAllowActionVo getFlowTaskWithAllowAction(long id) {
        return flowTaskClient.getFlowTaskWithAllowAction(id).getData();
    }

    @Override
    public FlowTaskAllowActionVo getFlowTaskWithAllowActionForUser(long id, long userId) {
        // Both arguments are long, task id first and user id second; swapping them would still
        // compile, so the order must be kept by hand.
        return flowTaskClient.getFlowTaskWithAllowActionForUser(id,userId).getData();
    }

    @Override
    public void signWaiver(FlowTaskActionDto dto) {
        flowTaskClient.signWaiver(dto);
    }

    @Override
    public void adminSignWaiver(FlowTaskAdminActionDto dto) {
        flowTaskClient.adminSignWaiver(dto);
    }

    @Override
    public void starterUrge(FlowUrgeDto flowUrgeDto) {
        // starterUrge and finAssigneeUrge take the same FlowUrgeDto, so only the client method
        // called differs between them; adminUrge takes its own dto type.
        flowTaskClient.starterUrge(flowUrgeDto);
    }

    @Override
    public void finAssigneeUrge(FlowUrgeDto flowUrgeDto) {
        flowTaskClient.finAssigneeUrge(flowUrgeDto);
    }

    @Override
    public void adminUrge(FlowTaskAdminUrgeDto dto) {
        flowTaskClient.adminUrge(dto);
    }

    @Override
    public void suspendFlowInstance(long id) {
        // The long overload is the one that reaches the client; an overload call resolves by
        // argument type at compile time.
        flowTaskClient.suspendFlowInstance(id);
    }

    /**
     * Passing a FlowTaskActionDto selects this body at compile time, so the call returns normally
     * and has no effect on the dto or the client.
     */
    @Override
    public void suspendFlowInstance(FlowTaskActionDto dto) {
        // this overload makes no remote call
    }

    @Override
    public void activeFlowInstance(long id) {
        flowTaskClient.activeFlowInstance(id);
    }

    /**
     * As with suspendFlowInstance, only activeFlowInstance(long) forwards; a dto argument ends
     * here.
     */
    @Override
    public void activeFlowInstance(FlowTaskActionDto dto) {
        // this overload makes no remote call
    }

    @Override
    public void cancelFlowInstance(FlowTaskActionDto dto) {
        // Unlike suspend and activate, cancel is forwarded only in its dto form.
        flowTaskClient.cancelFlowInstance(dto);
    }

    @Override
    public Map<String, Object> getVariables(GetVariablesDto dto) {
        // The variables come back as a raw name-to-Object map, so callers must cast each value to
        // the type they expect.
        return flowTaskClient.getVariables(dto).getData();
    }

    @Override
    public void addNode(FlowTaskAddNodeDto dto) {
        flowTaskClient.addNode(dto);
    }

    @Override
    public void adminAddNode(FlowTaskAdminAddNodeDto dto) {
        flowTaskClient.adminAddNode(dto);
    }

    @Override
    public List<IdNameDto> allowAddNodeUsers(long id) {
        // This works like allowAddSignUsers and allowTransferUsers: it takes an id and returns the
        // IdNameDto list unchanged.
        return flowTaskClient.allowAddNodeUsers(id).getData();
    }

    @Override
    public Page<FlowTaskTodoPageVo> myTodo(FlowTaskTodoPageDto dto) {
        // myTodo and myDraft share the same query and result types and differ only in the client
        // method they call.
        return flowTaskClient.myTodo(dto).getData();
    }

    @Override
    public Page<FlowTaskTodoPageVo> myDraft(FlowTaskTodoPageDto dto) {
        return flowTaskClient.myDraft(dto).getData();
    }

    @Override
    public Page<FlowTaskHandledPageVo> myHandled(FlowTaskHandledPageDto dto) {
        return flowTaskClient.myHandled(dto).getData();
    }

    @Override
    public NodeFormFieldConfigVo loadFormFieldConfig(long taskId) {
        // The parameter is named taskId here, while the other single-id methods name theirs id.
        return flowTaskClient.loadFormFieldConfig(taskId).getData();
    }

    @Override
    public List<IdNameDto> allowCcUsers(long id) {
        return flowTaskClient.allowCcUsers(id).getData();
    }

    @Override
    public void ccToUsers(FlowTaskCcDto dto) {
        // The client's result is not read; the cc targets travel inside FlowTaskCcDto.
        flowTaskClient.ccToUsers(dto);
    }

    @Override
    public void starterFill(FlowTaskActionDto dto) {
        flowTaskClient.starterFill(dto);
    }

    @Override
    public void adminStarterFill(FlowTaskAdminActionDto dto) {
        // This is the admin counterpart of starterFill and takes FlowTaskAdminActionDto.
        flowTaskClient.adminStarterFill(dto);
    }

}
