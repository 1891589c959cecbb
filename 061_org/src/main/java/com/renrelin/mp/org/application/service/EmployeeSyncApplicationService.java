/*
 * Reconciles a tenant's locally stored external employees with an incoming batch, matching the two
 * by external ID. syncData loads the local list, and filterData sorts every record into a create,
 * update or delete group, resolving each incoming leader reference to an employee ID through
 * getLeaderId. syncData then deletes, creates and modifies employees, creating or updating bound
 * users as it goes, and writes the counts into the result. getLeaderId can stamp a new ID on an
 * incoming record so that its subordinates can refer to it.
 */
package com.renrelin.mp.org.application.service;

import com.renrelin.mp.bc.common.api.Page;
import com.renrelin.mp.bc.dal.util.IdWorker;
import com.renrelin.mp.org.api.employee.EmployeeApi;
import com.renrelin.mp.org.api.employee.dto.EmployeeSyncParamDto;
import com.renrelin.mp.org.domain.employee.entity.Employee;
import com.renrelin.mp.org.domain.employee.service.EmployeeService;
import com.renrelin.mp.org.domain.external.BaseExternalEntity;
import com.renrelin.mp.org.infra.support.BaseApplicationService;
import com.renrelin.mp.org.infra.sync.DataSyncHandler;
import com.renrelin.mp.org.infra.sync.DataSyncResult;
import com.renrelin.mp.org.infra.sync.employee.EmployeeSyncDto;
import com.renrelin.mp.user.api.user.UserApi;
import com.renrelin.mp.user.api.user.dto.UserBaseInfoModifyDto;
import com.renrelin.mp.user.api.user.dto.UserCreateForBindingDto;
import com.renrelin.mp.user.api.user.dto.UserPageDto;
import com.renrelin.mp.user.api.user.enums.UserRoleUpdateType;
import com.renrelin.mp.user.api.user.vo.UserListInfoVo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.tuple.Pair;
import org.springframework.beans.BeanUtils;
import org.springframework.transaction.annotation.Transactional;

/**
 * 员工同步应用服务类
 */
public class EmployeeSyncApplicationService extends BaseApplicationService {

    private final IdWorker idWorker;

    private final EmployeeApi employeeApi;

    private final UserApi userApi;

    private final EmployeeService employeeService;

    public EmployeeSyncApplicationService(IdWorker idWorker, EmployeeApi employeeApi, UserApi userApi, EmployeeService employeeService) {
        this.idWorker = idWorker;
        this.employeeApi = employeeApi;
        this.userApi = userApi;
        this.employeeService = employeeService;
    }

    /**
     * The transaction rolls back on checked as well as unchecked exceptions.
     */
    @Transactional(rollbackFor = Exception.class)
    public void syncData(DataSyncResult result, List<EmployeeSyncDto> data, DataSyncHandler<?, ?> dataSyncHandler, EmployeeSyncParamDto param) {
        // 查询租户下员工列表,外部员工.
        List<Employee> employeeList = employeeService.getExternalEmployeeList(param.getTenantId(), dataSyncHandler.getExternalAppId(), dataSyncHandler.supportSourceType());
        // 过滤，分组成创建，修改，删除列表
        List<EmployeeSyncDto> needCreateList = new ArrayList<>();
        List<Pair<Employee, EmployeeSyncDto>> needUpdateList = new ArrayList<>();
        Set<Long> needDeleteSet = new HashSet<>();
        // filterData fills these three collections in place, so they must start empty.
        filterData(employeeList, data, needCreateList, needUpdateList, needDeleteSet);

        // 批量删除员工
        employeeApi.batchDelete(needDeleteSet);

        // 新增员工
        for (EmployeeSyncDto employeeSyncDto : needCreateList) {
            // For a new employee, attached user data always creates a new user, and its ID is put
            // on the dto before the employee is built from it.
            if (null != employeeSyncDto.getUserCreateForBindingDto()) {
                UserCreateForBindingDto userCreateForBindingDto = employeeSyncDto.getUserCreateForBindingDto();
                long userId = userApi.createUserForBinding(userCreateForBindingDto);
                employeeSyncDto.setUserId(userId);
            }
            // 创建员工
            Employee employee = employeeService.createFromExternal(param.getTenantId(), employeeSyncDto);
            // Only employees bound to a user get the role update, which adds just this employee's
            // ID.
            if (employee.getUserId() != null) {
                userApi.updateUserRole(employee.getUserId(), Collections.singletonList(employee.getId()), UserRoleUpdateType.ADD_BY_EMPLOYEE);
            }
        }
        // 修改员工
        for (Pair<Employee, EmployeeSyncDto> pair : needUpdateList) {
            EmployeeSyncDto employeeSyncDto = pair.getRight();
            // For an update, the mobile number decides what happens. If it is blank, no user is
            // touched. If no user has that mobile, one is created and its ID is set on the dto.
            // Otherwise every matching user returned in the one page of up to 999 gets its base
            // info overwritten, and the dto's userId is left unchanged.
            if (null != employeeSyncDto.getUserCreateForBindingDto()) {
                UserCreateForBindingDto userCreateForBindingDto = employeeSyncDto.getUserCreateForBindingDto();
                String mobile = userCreateForBindingDto.getMobile();
                if (StringUtils.isNotBlank(mobile)) {
                    UserPageDto userPageDto = new UserPageDto();
                    userPageDto.setPageSize(999);
                    //根据手机号去查询用户
                    userPageDto.setMobile(mobile);
                    Page<UserListInfoVo> userPage = userApi.queryUser(userPageDto);
                    if (CollectionUtils.isEmpty(userPage.getDatas())) {
                        //新增用户
                        long userId = userApi.createUserForBinding(userCreateForBindingDto);
                        employeeSyncDto.setUserId(userId);
                    } else {
                        //修改用户
                        for (UserListInfoVo userPageData : userPage.getDatas()) {
                            UserBaseInfoModifyDto userBaseInfoModifyDto = new UserBaseInfoModifyDto();
                            // Copies same-named properties; the ID is set afterwards so it points
                            // at the matched user.
                            BeanUtils.copyProperties(userCreateForBindingDto, userBaseInfoModifyDto);
                            userBaseInfoModifyDto.setId(userPageData.getId());
                            userApi.modifyBaseUserInfo(userBaseInfoModifyDto);
                        }
                    }
                }
            }

            // 修改员工请调用domain方法
            employeeService.modifyFromExternal(pair.getLeft(), employeeSyncDto);
        }

        // successNums always equals total, because any failure throws instead of being counted.
        // For example, 3 creates, 2 updates and 1 delete give total 6 and success 6.
        result.setCreateNums(needCreateList.size());
        result.setUpdateNums(needUpdateList.size());
        result.setDeleteNums(needDeleteSet.size());
        result.setTotal(result.getCreateNums() + result.getUpdateNums() + result.getDeleteNums());
        result.setSuccessNums(result.getTotal());
    }

    /**
     * 根据externalId进行比对、过滤
     *
     * @param sourceList     本地员工列表
     * @param targetDataList 远程员工
     */
    private void filterData(List<Employee> sourceList, List<EmployeeSyncDto> targetDataList, List<EmployeeSyncDto> needCreateList, List<Pair<Employee, EmployeeSyncDto>> needUpdateList, Set<Long> needDeleteSet) {
        // toMap throws IllegalStateException when either list holds two entries with the same
        // external ID.
        Map<String, Employee> sourceGroupByExternalId = sourceList.stream().collect(Collectors.toMap(BaseExternalEntity::getExternalId, i -> i));
        Map<String, EmployeeSyncDto> targetGroupByExternalId = targetDataList.stream().collect(Collectors.toMap(EmployeeSyncDto::getExternalId, i -> i));
        // For example, local {A, B} and incoming {B, C} make B an update and A a delete, and the
        // second loop makes C a create.
        sourceGroupByExternalId.forEach((externalId, source) -> {
            // 存在则修改
            if (targetGroupByExternalId.containsKey(externalId)) {
                EmployeeSyncDto newEmployee = targetGroupByExternalId.get(externalId);
                newEmployee.setLeaderId(getLeaderId(sourceGroupByExternalId, targetGroupByExternalId, newEmployee.getExternalLeaderId()));
                needUpdateList.add(Pair.of(source, newEmployee));
            } else {
                // 否则就删除
                needDeleteSet.add(source.getId());
            }
        });
        targetGroupByExternalId.forEach((externalId, target) -> {
            // 不存在的创建
            if (!sourceGroupByExternalId.containsKey(externalId)) {
                target.setLeaderId(getLeaderId(sourceGroupByExternalId, targetGroupByExternalId, target.getExternalLeaderId()));
                needCreateList.add(target);
            }
        });
    }

    /**
     * A blank reference yields null. A local leader is preferred over an incoming one. An incoming
     * leader gets an ID from idWorker only once, so later subordinates reuse it. An unknown
     * reference yields null.
     */
    private Long getLeaderId(Map<String, Employee> sourceGroupByExternalId, Map<String, EmployeeSyncDto> targetGroupByExternalId, String externalLeaderId) {
        if (StringUtils.isNotBlank(externalLeaderId)) {
            if (sourceGroupByExternalId.containsKey(externalLeaderId)) {
                return sourceGroupByExternalId.get(externalLeaderId).getId();
            } else if (targetGroupByExternalId.containsKey(externalLeaderId)) {
                EmployeeSyncDto leader = targetGroupByExternalId.get(externalLeaderId);
                if (leader.getId() == null) {
                    leader.setId(idWorker.nextId());
                }
                return leader.getId();
            }
        }
        return null;
    }

}
