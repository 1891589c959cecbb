package com.renrelin.mp.flow.api.instance;

import com.renrelin.mp.bc.common.api.Page;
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

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

/**
 * 流程实例服务
 */
public interface FlowInstanceApi {


    /**
     * 保存草稿实例
     *
     * @param flowDraftInstanceDto dto
     * @return 草稿流程实例ID
     */
    Long createOrModifyFlowDraftInstance(@Valid FlowDraftInstanceDto flowDraftInstanceDto);

    /**
     * 删除草稿实例
     *
     * @param flowDraftInstanceBaseDto dto
     */
    void removeFlowDraftInstance(@Valid FlowDraftInstanceBaseDto flowDraftInstanceBaseDto);

    /**
     * 启动流程实例
     *
     * @param flowInstanceStartDto dto
     */
    Long startFlowInstance(@Valid FlowInstanceStartDto flowInstanceStartDto);

    /**
     * 批量启动流程
     *
     * @param flowInstanceBatchStartDto dto
     * @return result
     */
    FlowInstanceBatchStartResultVo batchStartFlowInstance(@Valid FlowInstanceBatchStartDto flowInstanceBatchStartDto);


    /**
     * 挂起流程实例
     *
     * @param id 流程实例ID
     */
    default void suspendFlowInstance(long id) {
        // Single-id shortcut that fills the dto with an empty opinion and a new, mutable, empty
        // variables map instead of nulls. The dto overload therefore never gets a null opinion or
        // null variables from this path.
        FlowInstanceActionDto dto = FlowInstanceActionDto.FlowInstanceActionDtoBuilder.newBuilder()
                .flowInstanceId(id)
                .opinion("")
                .variables(new HashMap<>())
                .build();
        // The argument is a FlowInstanceActionDto, so this resolves to the abstract overload and
        // does not call back into suspendFlowInstance(long). Implementations only need to supply
        // that overload.
        suspendFlowInstance(dto);
    }

    /**
     * 挂起流程实例
     *
     * @param flowInstanceActionDto dto
     */
    void suspendFlowInstance(FlowInstanceActionDto flowInstanceActionDto);

    /**
     * 批量挂起流程实例
     *
     * @param flowInstanceIds 流程实例ID
     */
    default BatchActionResultVo batchSuspendFlowInstance(List<Long> flowInstanceIds) {
        // Builds one dto per id, in list order, each with its own empty map; duplicate ids are
        // kept. A null list throws NullPointerException here, and an empty list yields an empty
        // dto list. Collectors.toList promises nothing about mutability, so the receiving method
        // should not modify the list.
        List<FlowInstanceActionDto> dtoList = flowInstanceIds.stream()
                .map(id -> FlowInstanceActionDto.FlowInstanceActionDtoBuilder.newBuilder()
                        .flowInstanceId(id)
                        .opinion("")
                        .variables(new HashMap<>())
                        .build())
                .collect(Collectors.toList());
        // The result comes entirely from batchSuspendFlowInstanceWithOpinion, so implementations
        // override that method rather than this default.
        return batchSuspendFlowInstanceWithOpinion(dtoList);
    }

    /**
     * 批量挂起流程实例
     *
     * @param dtoList dto
     */
    BatchActionResultVo batchSuspendFlowInstanceWithOpinion(List<FlowInstanceActionDto> dtoList);

    /**
     * 激活流程
     *
     * @param id 流程实例ID
     */
    default void activeFlowInstance(long id) {
        // Uses the same defaults as suspendFlowInstance(long): an empty opinion and a fresh empty
        // variables map, never null.
        FlowInstanceActionDto dto = FlowInstanceActionDto.FlowInstanceActionDtoBuilder.newBuilder()
                .flowInstanceId(id)
                .opinion("")
                .variables(new HashMap<>())
                .build();
        // Overload resolution picks the dto method from the argument type, so this does not
        // recurse into activeFlowInstance(long).
        activeFlowInstance(dto);
    }

    /**
     * 激活流程
     *
     * @param flowInstanceActionDto dto
     */
    void activeFlowInstance(FlowInstanceActionDto flowInstanceActionDto);

    /**
     * 批量激活流程
     *
     * @param flowInstanceIds ids
     * @return res
     */
    default BatchActionResultVo batchActiveFlowInstance(List<Long> flowInstanceIds) {
        // Builds one dto per id, in list order, with duplicates kept. A null list throws
        // NullPointerException, and an empty list is passed on as an empty list.
        List<FlowInstanceActionDto> dtoList = flowInstanceIds.stream()
                .map(id -> FlowInstanceActionDto.FlowInstanceActionDtoBuilder.newBuilder()
                        .flowInstanceId(id)
                        .opinion("")
                        .variables(new HashMap<>())
                        .build())
                .collect(Collectors.toList());

        // Whatever batchActiveFlowInstanceWithOpinion returns is returned unchanged. A
        // per-instance opinion can only be given by calling that method directly.
        return batchActiveFlowInstanceWithOpinion(dtoList);
    }

    /**
     * 批量激活流程
     *
     * @param dtoList dto
     * @return 结果
     */
    BatchActionResultVo batchActiveFlowInstanceWithOpinion(List<FlowInstanceActionDto> dtoList);


    /**
     * 撤回流程
     *
     * @param flowInstanceActionDto dto
     */
    void withdrawFlowInstance(@Valid FlowInstanceActionDto flowInstanceActionDto);

    /**
     * 管理员撤回流程
     *
     * @param flowInstanceActionDto dto
     */
    void adminWithdrawFlowInstance(@Valid FlowInstanceAdminActionDto flowInstanceActionDto);

    /**
     * 取消流程
     *
     * @param flowInstanceActionDto dto
     */
    void cancelFlowInstance(@Valid FlowInstanceActionDto flowInstanceActionDto);

    /**
     * 管理员操作取消流程
     *
     * @param flowInstanceActionDto dto
     */
    void adminCancelFlowInstance(@Valid FlowInstanceAdminActionDto flowInstanceActionDto);

    /**
     * 批量取消流程实例
     *
     * @param flowInstanceActionDtoList dtoList
     * @return BatchActionResultVo
     */
    BatchActionResultVo batchCancelFlowInstance(List<@Valid FlowInstanceActionDto> flowInstanceActionDtoList);

    /**
     * 我的办理（分页）
     *
     * @param flowInstancePageDto dto set userId
     * @return PageVo
     */
    Page<FlowInstanceMyHandledPageVo> pageQueryFlowInstanceListVo(@Valid FlowInstancePageDto flowInstancePageDto);


    /**
     * 我的待办（分页）
     *
     * @param flowInstancePageDto dto
     * @return PageVo
     */
    Page<FlowInstanceDueVo> pageQueryFlowInstanceDueVo(@Valid FlowInstanceDuePageDto flowInstancePageDto);


    /**
     * 我的已办（分页）
     *
     * @param flowInstancePageDto dto
     * @return PageVo
     */
    Page<FlowInstanceDetailListVo> pageQueryFlowInstanceDetailListVo(@Valid FlowInstancePageDto flowInstancePageDto);


    /**
     * 查询流程实例信息
     *
     * @param flowInstanceInfoListDto dto
     * @return List<FlowInstanceInfoVo>
     */
    List<FlowInstanceInfoVo> listFlowInstanceInfo(@Valid FlowInstanceInfoListDto flowInstanceInfoListDto);

    /**
     * 查询流程实例信息
     *
     * @param id 流程实例ID
     * @return FlowInstanceInfoVo
     */
    FlowInstanceInfoVo getFlowInstanceInfo(long id);


    /**
     * 触发接收型节点和已完成的并行节点运行
     *
     * @param flowInstanceTriggerDto dto
     */
    void triggerReceiveNode(@Valid FlowInstanceTriggerDto flowInstanceTriggerDto);

    /**
     * 获取流程实例，运行中节点信息
     *
     * @param id 流程实例ID
     * @return 流程节点VO
     */
    FlowInstanceJumpInfoVo getFlowInstanceJumpInfoVo(long id);

    /**
     * 管理员获取流程实例，运行中节点信息
     *
     * @param id 流程实例ID
     * @return 流程节点VO
     */
    FlowInstanceJumpInfoVo adminGetFlowInstanceJumpInfoVo(long id);


    /**
     * 获取流程实例可以跳转到节点列表
     *
     * @param id 流程实例ID
     * @return 流程节点VO
     */
    List<KeyNameVo> getAllowJumpNodes(long id);


    /**
     * 节点跳转
     *
     * @param flowInstanceJumpDto dto
     */
    void jumpFlow(@Valid FlowInstanceJumpDto flowInstanceJumpDto);


    /**
     * 获取流程实例运行信息，及运行节点信息，生成流程图所需要信息
     *
     * @param id 流程实例ID
     * @return 流程节点VO
     */
    FlowInstanceJumpInfoVo getFlowInstanceDiagram(long id);

    /**
     * 管理员获取流程实例运行信息，及运行节点信息，生成流程图所需要信息
     *
     * @param id 流程实例ID
     * @return 流程节点VO
     */
    FlowInstanceJumpInfoVo adminGetFlowInstanceDiagram(long id);

    /*
     * 获取流程实例详细信息
     *
     * @param id 流程实例ID
     * @return 审批详情VO
     */
    FlowInstanceApproveDetailVo getFlowInstanceApproveDetail(long id);

    FlowInstanceApproveDetailVo getFlowInstanceApproveDetailWithVar(FlowInstanceApproveDetailDto flowInstanceApproveDetailDto);

    /**
     * 获取流程实例变量
     *
     * @param getVariablesDto dto
     * @return 流程变量
     */
    Map<String, Object> getVariables(@Valid GetVariablesDto getVariablesDto);


    /**
     * 设置流程实例变量
     *
     * @param setVariablesDto dto
     */
    void setVariables(@Valid SetVariablesDto setVariablesDto);


    /**
     * 修改任务到期时间
     *
     * @param flowInstanceChangeDueTimeDto 参数
     */
    void changeDueTime(@Valid FlowInstanceChangeDueTimeDto flowInstanceChangeDueTimeDto);

    /**
     * 发起催办
     *
     * @param flowInstanceAdminUrgeDto 参数
     */
    void adminUrge(@Valid FlowInstanceAdminUrgeDto flowInstanceAdminUrgeDto);

    /**
     * 流程实例变量集合
     *
     * @param id 流程实例ID
     * @return List<FlowInstanceVariableVo>
     */
    List<FlowInstanceVariableVo> listVariableVo(long id);

    /**
     * 设置运行中实例的流程变量
     *
     * @param dto
     */
    void setRunningVariable(@Valid FlowInstanceVariableSetDto dto);

    /**
     * 删除运行中实例的流程变量
     *
     * @param dto
     */
    void removeRunningVariables(@Valid FlowInstanceVariableRemoveDto dto);

    /**
     * 我的办理（分页）
     *
     * @param flowInstanceMyHandledPageDto
     * @return PageVo
     */
    Page<FlowInstanceMyHandledPageVo> myHandled(@Valid FlowInstanceMyHandledPageDto flowInstanceMyHandledPageDto);

    /**
     * 我发起的流程列表
     *
     * @param flowInstanceMyHandledPageDto
     */
    Page<FlowInstanceMyStartedPageVo> myStarted(@Valid FlowInstanceMyHandledPageDto flowInstanceMyHandledPageDto);

    /**
     * 校验当前用户可否撤回流程
     *
     * @param flowInstanceId 流程实例id
     * @param userId         用户id
     * @param groups         用户的组织列表
     * @return 是否可以撤回流程
     */
    boolean checkCanWithdraw(Long flowInstanceId, Long userId,Collection<String> groups);

    /**
     * 校验当前用户可否取消流程
     *
     * @param flowInstanceId 流程实例id
     * @param userId         用户id
     * @param groups         用户的角色列表
     * @return 是否可以取消流程
     */
    boolean checkCanCancel(Long flowInstanceId, Long userId,Collection<String> groups);

    /**
     * 查询流程实例的节点操作日志
     *
     * @return List<FlowNodeLogVo>
     */
    List<FlowNodeLogVo> listFlowNodeLog(@Valid FlowNodeLogListDto nodeLogListDto);

    /**
     * 流程迁移
     *
     * @param flowInstanceMigrationDto dto
     */
    void migration(@Valid FlowInstanceMigrationDto flowInstanceMigrationDto);

    /**
     * 修改流程实例的 ext 外部关联字段
     *
     * @param flowInstanceExtModifyDto
     */
    void modifyExt(@Valid FlowInstanceExtModifyDto flowInstanceExtModifyDto);

    /**
     * 查询我的抄送
     *
     * @param pageQueryDto
     */

    Page<FlowInstanceMyHandledPageVo> myCc(FlowInstanceMyHandledPageDto pageQueryDto);

    /**
     * 获取流程实例的综合处理信息
     *
     * @param comprehensiveDto
     */
    FlowInstanceComprehensiveVo getComprehensiveLog(FlowInstanceComprehensiveDto comprehensiveDto);

    /**
     * 向指定人员抄送流程
     *
     * @param ccDto
     */
    void ccToUsers(FlowInstanceCcDto ccDto);

    /**
     * 获取抄送日志：抄送人员可以看到所有人抄送给他的记录
     */
    List<FlowCcVo> listCcLogs(long instanceId);

    /**
     * 管理员挂起-保留管理员处理人信息
     *
     * @param actionDto
     */
    void adminSuspendFlowInstance(FlowInstanceAdminActionDto actionDto);

    /**
     * 管理员激活-保留管理员处理人信息
     *
     * @param actionDto
     */
    void adminActiveFlowInstance(FlowInstanceAdminActionDto actionDto);
}
