/*
 * Manages permission applications in which a user requests roles, storing each application with
 * one detail row per requested role and driving it through an approval workflow. Creation checks
 * that the user exists, runs the role mutex check, saves the application and its details, then
 * starts a flow instance and records its id on the application. Modification repeats the mutex
 * check, rewrites the details and completes the current user's running task on that recorded flow
 * instance. The mutex check reads the request context's app instance and the user's current roles,
 * and it throws on the first conflict or unknown role.
 */
package com.renrelin.mp.user.application.service;

import cn.hutool.core.map.MapUtil;

import com.renrelin.mp.bc.common.context.ServiceContext;
import com.renrelin.mp.bc.common.utils.BeanUtils;
import com.renrelin.mp.bc.dal.model.Entity;
import com.renrelin.mp.bc.i18n.api.exception.BaseI18nException;
import com.renrelin.mp.flow.api.instance.FlowInstanceApi;
import com.renrelin.mp.flow.api.instance.dto.FlowInstanceStartDto;
import com.renrelin.mp.flow.api.task.FlowTaskApi;
import com.renrelin.mp.flow.api.task.dto.FlowTaskActionDto;
import com.renrelin.mp.flow.api.task.dto.FlowTaskInfoListDto;
import com.renrelin.mp.flow.api.task.enums.FlowTaskStatus;
import com.renrelin.mp.flow.api.task.vo.FlowTaskInfoVo;
import com.renrelin.mp.user.api.constants.UserErrorCode;
import com.renrelin.mp.user.api.mutexgroup.enums.MutexLevel;
import com.renrelin.mp.user.api.permission.PermissionApplyApi;
import com.renrelin.mp.user.api.permission.dto.PermissionApplyCreateDto;
import com.renrelin.mp.user.api.permission.dto.PermissionApplyModifyDto;
import com.renrelin.mp.user.api.permission.dto.PermissionMutexValidateDto;
import com.renrelin.mp.user.api.permission.enums.PermissionApplyStatusEnum;
import com.renrelin.mp.user.api.permission.enums.PermissionApplyTypeEnum;
import com.renrelin.mp.user.api.permission.vo.PermissionApplyVo;
import com.renrelin.mp.user.api.role.dto.AllRoleQueryDto;
import com.renrelin.mp.user.api.role.vo.AllRoleInfoVo;
import com.renrelin.mp.user.api.role.vo.RoleSimpleInfoVo;
import com.renrelin.mp.user.api.user.UserApi;
import com.renrelin.mp.user.domain.mutexgroup.service.MutexGroupService;
import com.renrelin.mp.user.domain.permission.entity.PermissionApply;
import com.renrelin.mp.user.domain.permission.entity.PermissionApplyDetail;
import com.renrelin.mp.user.domain.permission.service.PermissionApplyDetailService;
import com.renrelin.mp.user.domain.permission.service.PermissionApplyService;
import com.renrelin.mp.user.domain.role.entity.Role;
import com.renrelin.mp.user.domain.role.service.RoleService;
import com.renrelin.mp.user.domain.user.entity.User;
import com.renrelin.mp.user.domain.user.service.UserService;
import com.renrelin.mp.user.infra.config.PermissionFlowProperties;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.springframework.transaction.annotation.Transactional;

/**
 * 权限申请
 */
public class PermissionApplyApplicationService implements PermissionApplyApi {

    private final PermissionApplyService permissionApplyService;
    private final PermissionApplyDetailService permissionApplyDetailService;
    /**
     * Not final, unlike most fields, because setRoleService can replace it after construction;
     * mutexGroupService and userApi follow the same pattern.
     */
    private RoleService roleService;
    private MutexGroupService mutexGroupService;
    private final UserService userService;
    private UserApi userApi;
    private final FlowInstanceApi flowInstanceApi;
    private final FlowTaskApi flowTaskApi;
    /**
     * Supplies the flow project id, code name and version used by startFlow for every new
     * application.
     */
    private final PermissionFlowProperties permissionFlowProperties;

    public PermissionApplyApplicationService(PermissionApplyService permissionApplyService,
                                             PermissionApplyDetailService permissionApplyDetailService,
                                             RoleService roleService,
                                             MutexGroupService mutexGroupService,
                                             UserService userService,
                                             UserApi userApi,
                                             FlowInstanceApi flowInstanceApi,
                                             FlowTaskApi flowTaskApi,
                                             PermissionFlowProperties permissionFlowProperties) {
        this.permissionApplyService = permissionApplyService;
        this.permissionApplyDetailService = permissionApplyDetailService;
        this.roleService = roleService;
        this.mutexGroupService = mutexGroupService;
        this.userService = userService;
        this.userApi = userApi;
        this.flowInstanceApi = flowInstanceApi;
        this.flowTaskApi = flowTaskApi;
        this.permissionFlowProperties = permissionFlowProperties;
    }

    /**
     * 新增权限申请
     *
     * @param createDto 入参
     * @return Long
     */
    @SuppressWarnings("DuplicatedCode")
    @Transactional(rollbackFor = Exception.class)
    @Override
    public Long create(PermissionApplyCreateDto createDto) {

        // The login name of this user is later passed to startFlow, so a missing user stops
        // creation before anything is written.
        User user = userService.getUser(createDto.getUserId());
        if (user == null) {
            throw new BaseI18nException(UserErrorCode.USER_NOT_EXISTED);
        }
        //角色互斥校验
        List<Role> roles = validateRoleMutex(createDto.getUserId(), createDto.getRoleIds());
        //生成权限申请表
        PermissionApply permissionApply = BeanUtils.copyProperties(new PermissionApply(), createDto);
        // New applications always start in APPLY status, whatever the DTO carried.
        permissionApply.setApplyStatus(PermissionApplyStatusEnum.APPLY);
        Long applyId = permissionApplyService.create(permissionApply);
        //成功后添加关联角色数据
        Map<Long, Role> roleMap = roles.stream().collect(Collectors.toMap(Entity::getId, Function.identity()));
        // Details are built only after the application is saved, because each needs the generated
        // applyId; each row has type ROLE and the role id as businessId.
        List<PermissionApplyDetail> permissionApplyDetails = createDto.getRoleIds().stream().map(roleId -> {
            if (!roleMap.containsKey(roleId)) {
                //角色不存在
                throw new BaseI18nException(UserErrorCode.ROLE_ID_NOT_EXISTED);
            }
            PermissionApplyDetail permissionApplyDetail = new PermissionApplyDetail();
            permissionApplyDetail.setApplyId(applyId);
            permissionApplyDetail.setApplyType(PermissionApplyTypeEnum.ROLE);
            permissionApplyDetail.setBusinessId(roleId);
            return permissionApplyDetail;
        }).collect(Collectors.toList());
        permissionApplyDetailService.batchSave(permissionApplyDetails);
        //创建工单流程和变量
        startFlow(applyId, user.getLoginName());
        return applyId;
    }

    /**
     * 编辑权限申请
     *
     * @param modifyDto 修改参数实体
     * @return 主键ID
     */
    @SuppressWarnings("DuplicatedCode")
    @Override
    public Long modify(PermissionApplyModifyDto modifyDto) {

        // Loaded before any change so the stored flowInstanceId can be used to find the task once
        // the details are rewritten.
        PermissionApply detail = permissionApplyService.queryById(modifyDto.getId());
        if (detail == null) {
            throw new BaseI18nException(UserErrorCode.PERMISSION_APPLY_NOT_EXIST);
        }

        //角色互斥校验
        List<Role> roles = validateRoleMutex(modifyDto.getUserId(), modifyDto.getRoleIds());
        //更新权限申请表
        PermissionApply permissionApply = BeanUtils.copyProperties(new PermissionApply(), modifyDto);
        // The id is set explicitly so the update targets the row loaded above.
        permissionApply.setId(modifyDto.getId());
        Long applyId = permissionApplyService.modify(permissionApply);
        //成功后添加关联角色数据
        Map<Long, Role> roleMap = roles.stream().collect(Collectors.toMap(Entity::getId, Function.identity()));
        List<PermissionApplyDetail> permissionApplyDetails = modifyDto.getRoleIds().stream().map(roleId -> {
            if (!roleMap.containsKey(roleId)) {
                //角色不存在
                throw new BaseI18nException(UserErrorCode.ROLE_ID_NOT_EXISTED);
            }
            PermissionApplyDetail permissionApplyDetail = new PermissionApplyDetail();
            permissionApplyDetail.setApplyId(applyId);
            permissionApplyDetail.setApplyType(PermissionApplyTypeEnum.ROLE);
            permissionApplyDetail.setBusinessId(roleId);
            return permissionApplyDetail;
        }).collect(Collectors.toList());
        // Old details are deleted before the new ones are saved, so the stored role list is
        // replaced rather than merged.
        permissionApplyDetailService.deleteByApplyId(applyId);
        permissionApplyDetailService.batchSave(permissionApplyDetails);
        //更新关联流程
        //修改后完成该流程节点
        Long flowTaskId = queryFlowIdByFlowInstanceId(detail.getFlowInstanceId());
        if (flowTaskId == null) {
            throw new BaseI18nException(UserErrorCode.FLOW_TASK_ID_NOT_EXIST);
        }
        //完成该任务
        FlowTaskActionDto flowTaskActionDto = new FlowTaskActionDto();
        flowTaskActionDto.setFlowTaskId(flowTaskId);
        // Completing the task moves the workflow past the step that sent the application back for
        // editing.
        flowTaskApi.completeTask(flowTaskActionDto);
        return applyId;
    }

    /**
     * Mutex rules are scoped to the request's app instance and the ROLE level; each set in the
     * list groups role ids defined by the rules of one mutex group.
     */
    private List<Role> validateRoleMutex(Long userId, List<Long> applyRoleIds) {

        //互斥规则
        List<Set<Long>> mutexEntityIdSets = mutexGroupService.getMutexEntityIdSets(ServiceContext.getContext().getRequestAppInstanceId(), MutexLevel.ROLE);
        //用户已有角色
        List<AllRoleInfoVo> allRoleInfoVos = userApi.allRoleList(userId, new AllRoleQueryDto());
        // Duplicates are dropped here because a user can hold the same role through more than one
        // source in allRoleList.
        List<Long> existRoleIds = allRoleInfoVos.stream().map(RoleSimpleInfoVo::getId).distinct().collect(Collectors.toList());
        //所有互斥规则中的角色
        List<Long> mutexRuleRoleIds = mutexEntityIdSets.stream().flatMap(Collection::stream).collect(Collectors.toList());

        //所有相关角色
        List<Long> allRoleIds = new ArrayList<>();
        allRoleIds.addAll(applyRoleIds);
        allRoleIds.addAll(existRoleIds);
        allRoleIds.addAll(mutexRuleRoleIds);
        List<Role> allRoles = roleService.batchGetRole(allRoleIds);
        // Keyed by id; toMap throws IllegalStateException if batchGetRole returns two roles with
        // the same id.
        Map<Long, Role> allRoleMap = allRoles.stream().collect(Collectors.toMap(Entity::getId, Function.identity()));
        List<Long> allExistRoleIds = new ArrayList<>();
        //已有和权限申请的角色
        allExistRoleIds.addAll(applyRoleIds);
        allExistRoleIds.addAll(existRoleIds);
        return applyRoleIds.stream().map(applyRoleId -> {
            Role applyRole = allRoleMap.get(applyRoleId);
            if (applyRole == null) {
                //角色不存在
                throw new BaseI18nException(UserErrorCode.ROLE_ID_NOT_EXISTED);
            }
            // For example, requesting role 3 while holding role 5, with a rule set {3, 5}: if
            // findFirstMutex returns 5, the error below carries the names of roles 3 and 5.
            Long mutexRoleId = mutexGroupService.findFirstMutex(applyRoleId, allExistRoleIds, mutexEntityIdSets);
            if (null != mutexRoleId) {
                //存在互斥
                Role mutexRole = allRoleMap.get(mutexRoleId);
                // A conflicting id missing from the batch result is reported as an unknown role
                // rather than a mutex error.
                if (mutexRole == null) {
                    //角色不存在
                    throw new BaseI18nException(UserErrorCode.ROLE_ID_NOT_EXISTED);
                }
                //角色互斥
                throw new BaseI18nException(UserErrorCode.PERMISSION_APPLY_ROLE_MUTEX, applyRole.getName(), mutexRole.getName());
            }
            // Reached only when no conflict was found, so the returned list matches applyRoleIds
            // one to one and in order.
            return applyRole;
        }).collect(Collectors.toList());
    }

    /**
     * 根据主键ID 查询权限申请数据
     *
     * @param id 查询参数
     * @return 查询结果
     */
    @Override
    public PermissionApplyVo queryById(Long id) {
        PermissionApply permissionApply = permissionApplyService.queryById(id);
        // An unknown id gives null instead of an exception, unlike modify.
        if (null == permissionApply) {
            return null;
        }
        PermissionApplyVo permissionApplyVo = permissionApply.convertVo();
        List<PermissionApplyDetail> permissionApplyDetails = permissionApplyDetailService.listByApplyId(permissionApply.getId());
        // Only ROLE details become roleIds; detail rows of any other apply type are left out of
        // the view.
        List<Long> roleIds = permissionApplyDetails.stream().filter(permissionApplyDetail -> PermissionApplyTypeEnum.ROLE.equals(permissionApplyDetail.getApplyType())).map(PermissionApplyDetail::getBusinessId).collect(Collectors.toList());
        permissionApplyVo.setRoleIds(roleIds);
        User user = userService.getUser(permissionApply.getUserId());
        // A deleted or missing user leaves userName unset instead of failing the query.
        if (user != null) {
            permissionApplyVo.setUserName(user.getLoginName());
        }
        return permissionApplyVo;
    }

    /**
     * 校验权限申请互斥
     *
     * @param userId                     用户
     * @param permissionMutexValidateDto 待校验角色
     */
    @Override
    public void validateMutex(Long userId, PermissionMutexValidateDto permissionMutexValidateDto) {
        // A null or empty role list skips the check, so the method passes without reading mutex
        // rules or user roles.
        if (CollectionUtils.isNotEmpty(permissionMutexValidateDto.getRoleIds())) {
            validateRoleMutex(userId, permissionMutexValidateDto.getRoleIds());
        }
    }

    /**
     * 根据工单id开启流程
     *
     * @param applyId  申请单ID
     * @param userName 申请人
     */
    private void startFlow(Long applyId, String userName) {
        FlowInstanceStartDto flowInstanceStartDto = new FlowInstanceStartDto();
        // The application id is the flow's business key, which links the flow instance back to
        // this row.
        flowInstanceStartDto.setBusinessKey(applyId);
        flowInstanceStartDto.setFlowProjectId(permissionFlowProperties.getFlowProjectId());
        flowInstanceStartDto.setFlowProjectCodeName(permissionFlowProperties.getFlowProjectCodeName());
        flowInstanceStartDto.setVersionNo(permissionFlowProperties.getVersionNo());
        Map<String, Object> variables = MapUtil.newHashMap(1);
        // The applicant's login name is passed to the flow as the variable
        // permissionApplyUserName.
        variables.put("permissionApplyUserName", userName);
        flowInstanceStartDto.setAppendVariables(variables);
        Long flowInstanceId = flowInstanceApi.startFlowInstance(flowInstanceStartDto);
        // A fresh entity holding only the id and flowInstanceId is used, so the update touches
        // only those values.
        PermissionApply update = new PermissionApply();
        update.setId(applyId);
        update.setFlowInstanceId(flowInstanceId);
        permissionApplyService.modify(update);
    }

    /**
     * 根据流程实例id查询当前用户运行中的流程任务
     *
     * @param flowInstanceId 流程实例ID
     * @return 流程任务ID
     */
    private Long queryFlowIdByFlowInstanceId(Long flowInstanceId) {
        FlowTaskInfoListDto flowTaskInfoListDto = new FlowTaskInfoListDto();
        flowTaskInfoListDto.setFlowInstanceId(flowInstanceId);
        // Only tasks assigned to the requesting user are matched, so modify works only for the
        // user who holds the running task.
        flowTaskInfoListDto.setAssigneeUserId(ServiceContext.getContext().getRequestUserId());
        flowTaskInfoListDto.setStatus(List.of(FlowTaskStatus.RUNNING));
        List<FlowTaskInfoVo> flowTaskInfoVos = flowTaskApi.listFlowTaskInfo(flowTaskInfoListDto);
        if (CollectionUtils.isNotEmpty(flowTaskInfoVos)) {
            // If several running tasks match, the first one returned by the flow service is used.
            return flowTaskInfoVos.get(0).getId();
        }
        return null;
    }

    /**
     * Replaces the role service used by validateRoleMutex for later calls.
     */
    public void setRoleService(RoleService roleService) {
        this.roleService = roleService;
    }

    public void setMutexGroupService(MutexGroupService mutexGroupService) {
        this.mutexGroupService = mutexGroupService;
    }

    public void setUserApi(UserApi userApi) {
        this.userApi = userApi;
    }
}
