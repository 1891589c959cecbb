/*
 * Reconciles a tenant's externally sourced duties with an incoming batch matched by external id,
 * then starts an employee sync. syncData loads the existing duties for the handler's external app
 * and source type. filterData splits them into create, update and delete groups, and syncData
 * applies the groups in that order. It then passes the updated duty ids to the employee service,
 * records counts on the result, and builds an employee sync parameter from the same request to run
 * the employee handler.
 */
package com.renrelin.mp.org.application.service;

import com.renrelin.mp.org.api.datasync.DataSyncType;
import com.renrelin.mp.org.api.duty.DutyApi;
import com.renrelin.mp.org.api.duty.dto.DutyModifyDto;
import com.renrelin.mp.org.api.duty.dto.DutySyncParamDto;
import com.renrelin.mp.org.api.employee.dto.EmployeeSyncParamDto;
import com.renrelin.mp.org.domain.duty.entity.Duty;
import com.renrelin.mp.org.domain.duty.service.DutyService;
import com.renrelin.mp.org.domain.employee.service.EmployeeService;
import com.renrelin.mp.org.domain.external.BaseExternalEntity;
import com.renrelin.mp.org.infra.support.BaseApplicationService;
import com.renrelin.mp.org.infra.sync.DataSyncHandler;
import com.renrelin.mp.org.infra.sync.DataSyncHandlerProvider;
import com.renrelin.mp.org.infra.sync.DataSyncResult;
import com.renrelin.mp.org.infra.sync.duty.DutySyncDto;
import com.renrelin.mp.org.infra.sync.employee.EmployeeSyncDto;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.commons.lang3.tuple.Pair;
import org.springframework.transaction.annotation.Transactional;

public class DutySyncApplicationService extends BaseApplicationService {
    private final DutyApi dutyApi;
    private final DutyService dutyService;
    private final EmployeeService employeeService;
    private final DataSyncHandlerProvider dataSyncHandlerProvider;

    public DutySyncApplicationService(DutyApi dutyApi, DutyService dutyService, EmployeeService employeeService, DataSyncHandlerProvider dataSyncHandlerProvider) {
        this.dutyApi = dutyApi;
        this.dutyService = dutyService;
        this.employeeService = employeeService;
        this.dataSyncHandlerProvider = dataSyncHandlerProvider;
    }

    /**
     * Rolls back on checked exceptions as well; an exception thrown by the employee handler at the
     * end also undoes the duty changes made above.
     */
    @Transactional(rollbackFor = Exception.class)
    public void syncData(DataSyncResult result, List<DutySyncDto> data, DataSyncHandler<?, ?> dataSyncHandler, DutySyncParamDto param) {

        // Only duties returned for this handler's external app and source type are compared, so
        // deletions are limited to this list.
        List<Duty> dutyList = dutyService.getExternalDutyList(param.getTenantId(), dataSyncHandler.getExternalAppId(), dataSyncHandler.supportSourceType());


        List<DutySyncDto> needCreateList = new ArrayList<>();
        List<Pair<Duty, DutyModifyDto>> needUpdateList = new ArrayList<>();
        Set<Long> needDeleteSet = new HashSet<>();
        filterData(dutyList, data, needCreateList, needUpdateList, needDeleteSet);

        for (DutySyncDto dutySyncDto : needCreateList) {
            dutyService.create(param.getTenantId(), dutySyncDto);
        }

        // Every matched duty is recorded here, even when its name and units did not change.
        Set<Long> needUpdateSet = new HashSet<>();
        for (Pair<Duty, DutyModifyDto> dutyPair : needUpdateList) {
            dutyService.modifyFromExternal(dutyPair.getLeft(), dutyPair.getRight());

            // 记录需要处理的岗位id
            needUpdateSet.add(dutyPair.getLeft().getId());
        }

        // Receives an empty set when no existing duty matched the incoming data.
        employeeService.deleteIllegalDutyEmployeeByDutyIds(needUpdateSet);

        // Deletions run after creates and updates; their ids come only from existing duties with
        // no incoming match.
        dutyApi.batchDelete(needDeleteSet);

        result.setCreateNums(needCreateList.size());
        result.setUpdateNums(needUpdateList.size());
        result.setDeleteNums(needDeleteSet.size());
        // Example: 2 created, 3 updated and 1 deleted gives a total of 6. The success count is set
        // equal to the total, since a failure would have thrown instead of reaching here.
        result.setTotal(result.getCreateNums() + result.getUpdateNums() + result.getDeleteNums());
        result.setSuccessNums(result.getTotal());

        EmployeeSyncParamDto employeeSyncParamDto = new EmployeeSyncParamDto();
        employeeSyncParamDto.setTenantId(param.getTenantId());
        employeeSyncParamDto.setAllExternalOrgUnits(param.getAllExternalOrgUnits());
        employeeSyncParamDto.setAllInputEmployees(param.getAllInputEmployees());
        employeeSyncParamDto.setRootOrgUnitExternalId(param.getRootOrgUnitExternalId());

        // The unchecked cast relies on the provider returning an employee handler for the EMPLOYEE
        // type; the tenant id goes through the inherited getTenantId first.
        DataSyncHandler<EmployeeSyncParamDto, EmployeeSyncDto> employeeDataSyncHandler = (DataSyncHandler<EmployeeSyncParamDto, EmployeeSyncDto>) dataSyncHandlerProvider.generateHandler(getTenantId(param.getTenantId()), DataSyncType.EMPLOYEE);
        employeeDataSyncHandler.handle(employeeSyncParamDto);
    }

    private void filterData(List<Duty> sourceList,
                                                      List<DutySyncDto> targetDataList,
                                                      List<DutySyncDto> needCreateList,
                                                      List<Pair<Duty, DutyModifyDto>> needUpdateList,
                                                      Set<Long> needDeleteSet) {
        // Collectors.toMap throws IllegalStateException on a repeated external id in either list,
        // which aborts the sync and rolls back the transaction.
        Map<String, Duty> sourceGroupByExternalId = sourceList.stream().collect(Collectors.toMap(BaseExternalEntity::getExternalId, i -> i));
        Map<String, DutySyncDto> targetGroupByExternalId = targetDataList.stream().collect(Collectors.toMap(DutySyncDto::getExternalId, i -> i));


        // A matched duty keeps its own id but takes the incoming name and unit list. An unmatched
        // one is marked for deletion by id.
        sourceGroupByExternalId.forEach((externalId, source) -> {
            if (targetGroupByExternalId.containsKey(externalId)) {
                DutySyncDto newDuty = targetGroupByExternalId.get(externalId);

                DutyModifyDto modifyDto = new DutyModifyDto();
                modifyDto.setId(source.getId());
                modifyDto.setName(newDuty.getName());
                modifyDto.setUnitList(newDuty.getUnitList());
                needUpdateList.add(Pair.of(source, modifyDto));
            } else {
                needDeleteSet.add(source.getId());
            }
        });

        // Example: existing ids {A, B} and incoming ids {B, C} give create C, update B and delete
        // A.
        targetGroupByExternalId.forEach((externalId, target) -> {
            if (!sourceGroupByExternalId.containsKey(externalId)) {
                needCreateList.add(target);
            }
        });
    }
}
