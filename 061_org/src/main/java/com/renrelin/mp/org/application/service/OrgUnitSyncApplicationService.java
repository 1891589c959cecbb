/*
 * Brings the tenant's business units in line with records from an external source, then starts a
 * duty sync. syncData loads the units already tied to the handler's external app and source type.
 * It matches them against the incoming records by external id to sort them into creates, updates
 * and deletes, copies configured fields onto them, rebuilds parent links, writes the three batches
 * and refreshes the tree under the root. getOrgSyncParam reads the stored configuration that
 * supplies the mode and field values.
 */
package com.renrelin.mp.org.application.service;

import com.renrelin.mp.bc.dal.util.IdWorker;
import com.renrelin.mp.org.api.datasync.DataSyncType;
import com.renrelin.mp.org.api.duty.dto.DutySyncParamDto;
import com.renrelin.mp.org.api.organization.OrgUnitType;
import com.renrelin.mp.org.api.organization.dto.FunctionTypeDto;
import com.renrelin.mp.org.api.organization.dto.OrgUnitSyncParamDto;
import com.renrelin.mp.org.domain.datasync.sevice.DataSyncConfigService;
import com.renrelin.mp.org.domain.external.BaseExternalEntity;
import com.renrelin.mp.org.domain.org.entity.OrgUnit;
import com.renrelin.mp.org.domain.org.service.OrgService;
import com.renrelin.mp.org.domain.org.service.OrgUnitService;
import com.renrelin.mp.org.infra.support.BaseApplicationService;
import com.renrelin.mp.org.infra.sync.DataSyncHandler;
import com.renrelin.mp.org.infra.sync.DataSyncHandlerProvider;
import com.renrelin.mp.org.infra.sync.DataSyncResult;
import com.renrelin.mp.org.infra.sync.duty.DutySyncDto;
import com.renrelin.mp.org.infra.sync.org.OrgUnitSyncDto;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.springframework.transaction.annotation.Transactional;

public class OrgUnitSyncApplicationService extends BaseApplicationService {

    private final IdWorker idWorker;
    private final OrgUnitService orgUnitService;
    private final OrgService orgService;
    private final DataSyncConfigService dataSyncConfigService;
    private final DataSyncHandlerProvider dataSyncHandlerProvider;

    public OrgUnitSyncApplicationService(IdWorker idWorker
            , OrgUnitService orgUnitService
            , OrgService orgService
            , DataSyncConfigService dataSyncConfigService
            , DataSyncHandlerProvider dataSyncHandlerProvider) {
        this.idWorker = idWorker;
        this.orgUnitService = orgUnitService;
        this.orgService = orgService;
        this.dataSyncConfigService = dataSyncConfigService;
        this.dataSyncHandlerProvider = dataSyncHandlerProvider;
    }

    /**
     * rollbackFor Exception makes checked exceptions roll back too, so an exception escaping any
     * step, including the root lookup or the duty handler, undoes the unit writes.
     */
    @Transactional(rollbackFor = Exception.class)
    public void syncData(DataSyncResult result, List<OrgUnitSyncDto> data, DataSyncHandler<?, ?> dataSyncHandler, OrgUnitSyncParamDto param) {
        List<OrgUnit> orgUnitList = orgUnitService.getUnitsBySourceType(
                getLoginTenantId(), dataSyncHandler.getExternalAppId(), dataSyncHandler.supportSourceType());

        List<OrgUnit> needCreateList = new ArrayList<>();
        List<OrgUnit> needUpdateList = new ArrayList<>();
        List<OrgUnit> needDeleteList = new ArrayList<>();
        filterData(orgUnitList, data, needCreateList, needUpdateList, needDeleteList);

        // Configured fields are applied before parents are rebuilt and before anything is written,
        // so the batches carry them.
        updateData(param, dataSyncHandler.getExternalAppId(), needCreateList, needUpdateList);

        List<OrgUnit> all = new ArrayList<>(needCreateList);
        all.addAll(needUpdateList);

        // Parents are linked only among created and updated units, so no unit is given a parent
        // from the delete list.
        refreshParent(data, all);

        orgUnitService.batchInsert(needCreateList);
        orgUnitService.batchUpdate(needUpdateList);
        orgUnitService.batchDelete(needDeleteList);

        // The root must be a created or updated unit and its tree is refreshed with one fixed
        // function type; getRoot throws otherwise.
        OrgUnit root = getRoot(all);
        orgService.refresh(root, Collections.singletonList(new FunctionTypeDto("人力", "hr")));

        // Every created, updated and deleted unit counts as a success, so success equals total.
        result.setCreateNums(needCreateList.size());
        result.setUpdateNums(needUpdateList.size());
        result.setDeleteNums(needDeleteList.size());
        result.setTotal(result.getCreateNums() + result.getUpdateNums() + result.getDeleteNums());
        result.setSuccessNums(result.getTotal());

        //同步岗位
        DataSyncHandler<DutySyncParamDto, DutySyncDto> dutyDataSyncHandler =
                (DataSyncHandler<DutySyncParamDto, DutySyncDto>) dataSyncHandlerProvider.generateHandler(getTenantId(param.getTenantId()), DataSyncType.DUTY);
        DutySyncParamDto dutySyncParam = new DutySyncParamDto();
        dutySyncParam.setTenantId(param.getTenantId());
        dutySyncParam.setRootOrgUnitExternalId(root.getExternalId());
        dutySyncParam.setAllExternalOrgUnits(all);

        dutyDataSyncHandler.handle(dutySyncParam);
    }

    /**
     * Mode "0" copies configured fields onto created and updated units and mode "1" copies them
     * onto created units only. Any other mode, null included, throws IllegalArgumentException.
     */
    private void updateData(OrgUnitSyncParamDto param, String externalAppId, List<OrgUnit> needCreateList, List<OrgUnit> needUpdateList) {
        String fullUpdate = "0";
        String increaseUpdate = "1";
        if (fullUpdate.equals(param.getMode()) || increaseUpdate.equals(param.getMode())) {
            for (OrgUnit orgUnit : needCreateList) {
                updateFromParam(param, externalAppId, orgUnit);
            }

            if (fullUpdate.equals(param.getMode())) {
                for (OrgUnit orgUnit : needUpdateList) {
                    updateFromParam(param, externalAppId, orgUnit);
                }
            }
        } else {
            throw new IllegalArgumentException("IllegalArgument OrgUnitSyncParamDto.mode:" + param.getMode());
        }
    }

    private static void updateFromParam(OrgUnitSyncParamDto param, String externalAppId, OrgUnit orgUnit) {
        orgUnit.setAddress(param.getAddress());
        orgUnit.setExternalAppId(externalAppId);
        orgUnit.setEntityProperty(param.getEntityProperty());
        orgUnit.setEntityPropertyName(param.getEntityPropertyName());
    }

    /**
     * Returns the first unit of type ROOT; created units precede updated ones in the list.
     */
    private OrgUnit getRoot(List<OrgUnit> list) {
        OrgUnit root = list.stream()
                .filter(o -> OrgUnitType.ROOT.equals(o.getType()))
                .findFirst()
                .orElse(null);

        if (null == root) {
            throw new IllegalArgumentException("root unit is null");
        }
        return root;
    }

    /**
     * Every incoming record has a unit in the list, since filterData turned each one into a create
     * or an update; duplicate external ids make toMap throw.
     */
    private void refreshParent(List<OrgUnitSyncDto> data, List<OrgUnit> list) {
        Map<String, OrgUnit> alreadyRefreshGroupByExternalId = new HashMap<>(16);
        Map<String, OrgUnit> allUnitGroupByExternalId = list.stream()
                .collect(Collectors.toMap(BaseExternalEntity::getExternalId, i -> i));

        Map<String, OrgUnitSyncDto> allDtoGroupByExternalId = data.stream()
                .collect(Collectors.toMap(OrgUnitSyncDto::getExternalId, i -> i));
        for (OrgUnitSyncDto orgUnitSyncDto : data) {
            refreshParent(orgUnitSyncDto, allUnitGroupByExternalId, allDtoGroupByExternalId, alreadyRefreshGroupByExternalId);
        }
    }

    /**
     * Links parents depth first and reuses a parent unit that is already linked. A parent id with
     * no record yields null, so that unit's parent becomes null. For example, with records C→B→A
     * and A's parent absent, visiting C links A to null, B to A, then C to B.
     */
    private OrgUnit refreshParent(OrgUnitSyncDto orgUnitSyncDto, Map<String, OrgUnit> allUnitGroupByExternalId,
                                  Map<String, OrgUnitSyncDto> allDtoGroupByExternalId, Map<String, OrgUnit> alreadyRefreshGroupByExternalId) {

        if (null == orgUnitSyncDto) {
            return null;
        }

        OrgUnit currentUnit = allUnitGroupByExternalId.get(orgUnitSyncDto.getExternalId());

        if (alreadyRefreshGroupByExternalId.containsKey(orgUnitSyncDto.getExternalParentId())) {
            currentUnit.updateParent(alreadyRefreshGroupByExternalId.get(orgUnitSyncDto.getExternalParentId()));
        } else {
            OrgUnitSyncDto parentDto = allDtoGroupByExternalId.get(orgUnitSyncDto.getExternalParentId());
            OrgUnit parentUnit = refreshParent(parentDto, allUnitGroupByExternalId, allDtoGroupByExternalId, alreadyRefreshGroupByExternalId);
            currentUnit.updateParent(parentUnit);
        }

        alreadyRefreshGroupByExternalId.put(currentUnit.getExternalId(), currentUnit);
        return currentUnit;
    }

    /**
     * An existing unit whose external id is among the records is modified from its record and
     * updated, one that is not is deleted, and a record with no unit becomes a new unit with a
     * fresh id for the login tenant.
     */
    private void filterData(List<OrgUnit> sourceList, List<OrgUnitSyncDto> targetDataList,
                            List<OrgUnit> needCreateList, List<OrgUnit> needUpdateList, List<OrgUnit> needDeleteList) {

        Map<String, OrgUnit> sourceGroupByExternalId = sourceList.stream()
                .collect(Collectors.toMap(BaseExternalEntity::getExternalId, i -> i));

        Map<String, OrgUnitSyncDto> targetGroupByExternalId = targetDataList.stream()
                .collect(Collectors.toMap(OrgUnitSyncDto::getExternalId, i -> i));

        sourceGroupByExternalId.forEach((externalId, source) -> {
            if (targetGroupByExternalId.containsKey(externalId)) {
                source.modifyBySyncDto(targetGroupByExternalId.get(externalId));
                needUpdateList.add(source);
            } else {
                needDeleteList.add(source);
            }
        });

        targetGroupByExternalId.forEach((externalId, target) -> {
            if (!sourceGroupByExternalId.containsKey(externalId)) {
                needCreateList.add(OrgUnit.fromOrgUnitSyncDto(idWorker.nextId(), getLoginTenantId(), target));
            }
        });
    }

    /**
     * Builds the org unit handler only to read its data type, source type and external app id,
     * which key the stored configuration.
     */
    public OrgUnitSyncParamDto getOrgSyncParam(Long tenantId) {
        DataSyncHandler<?, ?> dataSyncHandler = dataSyncHandlerProvider.generateHandler(getTenantId(tenantId), DataSyncType.ORG_UNIT);
        return dataSyncConfigService.getParam(dataSyncHandler.supportDataType(), dataSyncHandler.supportSourceType(),
                dataSyncHandler.getExternalAppId(), OrgUnitSyncParamDto.class);
    }
}
