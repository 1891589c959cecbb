/*
 * Base for handlers that pull data from an external source and sync it in the background. The
 * constructor loads tenant-level settings into configMap, so an instance can only be built while
 * ServiceContext holds a request tenant. handle checks enable(), saves the sync config and creates
 * a log record, then returns the log id at once. Meanwhile an executor task runs getData and the
 * before, do and after sync hooks and marks that log as success or error. The protected helpers
 * fill employee and duty sync DTOs with matched org units, duties and user-creation data.
 */
package com.renrelin.mp.org.infra.sync;

import com.renrelin.mp.bbc.configuration.api.ConfigurationApi;
import com.renrelin.mp.bbc.configuration.api.LevelType;
import com.renrelin.mp.bbc.configuration.api.dto.ConfigurationItemQueryDto;
import com.renrelin.mp.bc.common.context.ServiceContext;
import com.renrelin.mp.bc.common.enums.ChannelTypeEnum;
import com.renrelin.mp.bc.i18n.api.exception.BaseI18nException;
import com.renrelin.mp.org.api.OrgErrorCode;
import com.renrelin.mp.org.api.datasync.DataSyncLogApi;
import com.renrelin.mp.org.api.employee.dto.EmployeeDutySimpleInfoDto;
import com.renrelin.mp.org.api.employee.dto.EmployeeUnitSimpleInfoDto;
import com.renrelin.mp.org.api.organization.dto.UnitSimpleInfoDto;
import com.renrelin.mp.org.domain.datasync.sevice.DataSyncConfigService;
import com.renrelin.mp.org.domain.duty.entity.OrgUnitDuty;
import com.renrelin.mp.org.domain.org.entity.OrgUnit;
import com.renrelin.mp.org.infra.sync.duty.DutySyncDto;
import com.renrelin.mp.org.infra.sync.employee.EmployeeSyncDto;
import com.renrelin.mp.user.api.user.dto.LoginBindingDto;
import com.renrelin.mp.user.api.user.dto.LoginBindingTargetDto;
import com.renrelin.mp.user.api.user.dto.UserCreateForBindingDto;
import com.renrelin.mp.user.api.user.enums.UserBindingTypeEnum;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.transaction.annotation.Transactional;

/**
 * 人员岗位同步抽象类
 *
 */
public abstract class AbstractDataSyncHandler<P, D> implements DataSyncHandler<P, D> {
    /**
     * Named after the runtime class, so messages from subclasses carry the subclass name.
     */
    protected final Logger logger = LoggerFactory.getLogger(this.getClass());

    private final ExecutorService executorService;

    private final DataSyncConfigService dataSyncConfigService;

    private final DataSyncLogApi dataSyncLogApi;

    /**
     * Not final because setConfigurationApi can replace it, but configMap is already loaded by
     * then, so a replacement does not reload the settings.
     */
    private ConfigurationApi configurationApi;

    /**
     * Tenant settings keyed by data_sync_source_type and by each key from configKeys(); they are
     * read once in the constructor and never reloaded by this class.
     */
    protected final Map<String, Object> configMap;

    protected AbstractDataSyncHandler(ExecutorService executorService,
                                      DataSyncConfigService dataSyncConfigService,
                                      DataSyncLogApi dataSyncLogApi,
                                      ConfigurationApi configurationApi) {
        this.executorService = executorService;
        this.dataSyncConfigService = dataSyncConfigService;
        this.dataSyncLogApi = dataSyncLogApi;
        this.configurationApi = configurationApi;
        // Runs inside the base constructor before any subclass field is assigned, so a
        // configKeys() override must not depend on subclass fields.
        configMap = initConfigMap();
    }

    abstract Set<String> configKeys();

    @Override
    @Transactional(rollbackFor = Exception.class)
    public long handle(P param) {
        // Checked first, so a disabled source throws before any config or log is written.
        if (!enable()) {
            throw new BaseI18nException(OrgErrorCode.NOT_ENABLE_SYNC, new Object[]{supportSourceType()});
        }
        this.dataSyncConfigService.saveSyncConfig(param, supportDataType(), supportSourceType(), getExternalAppId());
        long logId = this.dataSyncLogApi.createLog(supportSourceType(), supportDataType(), getExternalAppId());
        // The sync runs on the executor thread, and handle does not wait for it. Exceptions from
        // any step are recorded in the log and logged here, never reaching the caller. This work
        // is not part of the transaction that saved the config and the log.
        executorService.execute(() -> {
            DataSyncResult result = new DataSyncResult();
            try {
                List<D> data = getData(param);
                // A null result becomes an empty list so the hooks never receive null.
                data = data == null ? Collections.emptyList() : data;
                beforeSyncData(param, result, data);
                doSyncData(param, result, data);
                afterSyncData(param, result, data);
                // Reached only after all three hooks finish; a throw in any hook sends the partly
                // filled result to the error log instead.
                updateSuccessLog(logId, result);
            } catch (Exception e) {
                updateErrorLog(logId, result, e);
                logger.error("[" + supportSourceType() + "]-[" + supportDataType() + "] DataSync error", e);
            }
        });
        return logId;
    }

    /**
     * 数据同步失败
     */
    protected void updateErrorLog(long logId, DataSyncResult result, Exception e) {
        if (null == result) {
            result = new DataSyncResult();
        }
        this.dataSyncLogApi.error(result.toModifyDto(logId, e));
    }

    /**
     * 数据同步成功
     */
    protected void updateSuccessLog(long logId, DataSyncResult result) {
        this.dataSyncLogApi.success(result.toModifyDto(logId, null));
    }

    protected Map<String, Object> initConfigMap() {
        Long tenantId = ServiceContext.getContext().getRequestTenantId();
        if (null == tenantId) {
            throw new BaseI18nException(OrgErrorCode.USER_NOT_CHOOSE_TENANT);
        }
        LevelType levelType = LevelType.TENANT;
        // Holds one query for the source type plus one per configured key, all at TENANT level for
        // the request tenant. With the three DingTalk keys the list holds four queries.
        List<ConfigurationItemQueryDto> queryDtoList = new ArrayList<>(4);
        queryDtoList.add(buildQueryDto(tenantId, levelType, "data_sync_source_type"));
        Set<String> keys = configKeys();
        if (CollectionUtils.isNotEmpty(keys)) {
            for (String key : keys) {
                queryDtoList.add(buildQueryDto(tenantId, levelType, key));
            }
        }
        return this.configurationApi.getObjectValueMapUpgrade(queryDtoList);
    }

    /**
     * Every query uses the data-sync-mode function group, so keys are looked up only in that
     * group.
     */
    private ConfigurationItemQueryDto buildQueryDto(Long levelId, LevelType levelType, String key) {
        ConfigurationItemQueryDto queryDto = new ConfigurationItemQueryDto();
        queryDto.setKey(key);
        queryDto.setFunctionGroupCode("data-sync-mode");
        queryDto.setLevelId(levelId);
        queryDto.setLevelType(levelType);
        return queryDto;
    }

    /**
     * Adds each external department that maps to a local OrgUnit to the duty's unit list. The list
     * is created when null, units already listed by id are skipped, and unmapped ids are only
     * logged. Example: ids {"10","20"} where only "10" maps, to unit 5, which is already listed,
     * leave the list unchanged and log a warning for "20".
     */
    protected void dutyBindOrgUnit(Map<String, OrgUnit> orgUnitMapByExternalId, Set<String> externalOrgUnitIds,
                                   DutySyncDto dutySyncDto) {
        for (String departmentId : externalOrgUnitIds) {
            OrgUnit orgUnit;
            if (null != (orgUnit = orgUnitMapByExternalId.get(departmentId))) {
                List<UnitSimpleInfoDto> alreadyBindOrgUnits = dutySyncDto.getUnitList();
                if (null == alreadyBindOrgUnits) {
                    alreadyBindOrgUnits = new ArrayList<>();
                    dutySyncDto.setUnitList(alreadyBindOrgUnits);
                }
                UnitSimpleInfoDto alreadyBind = alreadyBindOrgUnits.stream().filter(i -> i.getId().equals(orgUnit.getId())).findAny().orElse(null);
                if (null == alreadyBind) {
                    alreadyBindOrgUnits.add(new UnitSimpleInfoDto(orgUnit.getId(), orgUnit.getName()));
                }
            } else {
                logger.warn("missing external orgUnit:{}", departmentId);
            }
        }
    }

    /**
     * Appends one unit entry per mapped external id to the employee's org units, which must be
     * non-null, and returns the local ids bound. A blank main id is replaced by the first id
     * iterated, even if that id is unmapped. Example: main null, ids ["7","8"], "7" unmapped: "7"
     * becomes main, "8" is added with primaryFlag false, and no unit is primary. A repeated id
     * adds a second entry but only one id to the set.
     */
    protected Set<Long> employeeBindOrgUnits(EmployeeSyncDto employeeSync, Map<String, OrgUnit> orgUnitMap,
                                             String mainExternalOrgUnitId, Collection<String> allExternalOrgUnitIds) {
        Set<Long> bindOrgUnitIds = new HashSet<>();
        for (String externalOrgUnitId : allExternalOrgUnitIds) {
            if (StringUtils.isBlank(mainExternalOrgUnitId)) {
                mainExternalOrgUnitId = externalOrgUnitId;
            }
            OrgUnit orgUnit;
            if (null != (orgUnit = orgUnitMap.get(externalOrgUnitId))) {
                EmployeeUnitSimpleInfoDto unitSimpleInfoDto = new EmployeeUnitSimpleInfoDto();
                unitSimpleInfoDto.setId(orgUnit.getId());
                unitSimpleInfoDto.setName(orgUnit.getName());
                unitSimpleInfoDto.setPrimaryFlag(externalOrgUnitId.equals(mainExternalOrgUnitId));
                employeeSync.getOrgUnits().add(unitSimpleInfoDto);
                bindOrgUnitIds.add(orgUnit.getId());
            } else {
                logger.warn("missing external orgUnit:{}", externalOrgUnitId);
            }
        }
        return bindOrgUnitIds;
    }

    /**
     * Takes the set returned by employeeBindOrgUnits, and only duties of those units are
     * candidates. For each name, the first candidate with that exact duty name is added to the
     * employee's duties, which must be non-null. When two units share a name, map iteration order
     * decides which duty wins. A blank main name is replaced by the first name listed, and
     * unmatched names are only logged.
     */
    protected void employeeBindDuties(EmployeeSyncDto employeeSync,
                                      Map<Long, List<OrgUnitDuty>> orgUnitDutyGroupByOrgUnitId,
                                      String mainDutyName, Collection<String> allDutyNames,
                                      Set<Long> bindOrgUnitIds) {
        List<OrgUnitDuty> enableDuties = new ArrayList<>();
        orgUnitDutyGroupByOrgUnitId.forEach((orgUnitId, orgUnitDuties) -> {
            if (bindOrgUnitIds.contains(orgUnitId)) {
                enableDuties.addAll(orgUnitDuties);
            }
        });
        for (String dutyName : allDutyNames) {
            if (StringUtils.isBlank(mainDutyName)) {
                mainDutyName = dutyName;
            }
            OrgUnitDuty orgUnitDuty;
            if (null != (orgUnitDuty = enableDuties.stream().filter(d -> dutyName.equals(d.getDutyName())).findFirst().orElse(null))) {
                EmployeeDutySimpleInfoDto dutySimpleInfoDto = new EmployeeDutySimpleInfoDto();
                dutySimpleInfoDto.setId(orgUnitDuty.getDutyId());
                dutySimpleInfoDto.setName(orgUnitDuty.getDutyName());
                dutySimpleInfoDto.setPrimaryFlag(mainDutyName.equals(dutyName));
                employeeSync.getDuties().add(dutySimpleInfoDto);
            } else {
                logger.warn("missing external duty:{}", dutyName);
            }
        }
    }

    /**
     * 快速构建用户中心用户绑定信息
     */
    protected void buildCreateUserBindingInfo(DataSyncProperties dataSyncProperties, EmployeeSyncDto employeeSync,
                                              Long tenantId, ChannelTypeEnum channelType,
                                              UserBindingTypeEnum userBindingType, String targetId) {
        // Does nothing unless autoCreateUser is TRUE, and null counts as off. The user takes the
        // employee's external id as login name and the contact as mobile.
        if (Boolean.TRUE.equals(dataSyncProperties.getAutoCreateUser())) {
            UserCreateForBindingDto userCreateForBindingDto = new UserCreateForBindingDto();
            userCreateForBindingDto.setLoginName(employeeSync.getExternalId());
            userCreateForBindingDto.setName(employeeSync.getName());
            userCreateForBindingDto.setMobile(employeeSync.getContact());
            userCreateForBindingDto.setEmail(employeeSync.getEmail());
            userCreateForBindingDto.setRemark(employeeSync.getMark());
            // Role codes are required only when auto-creation is on; an empty or null list throws
            // IllegalArgumentException.
            if (CollectionUtils.isEmpty(dataSyncProperties.getUserRoleCodes())) {
                throw new IllegalArgumentException("missing config [mp.org.data-sync.user-role-codes]");
            }
            userCreateForBindingDto.setRoleCodes(dataSyncProperties.getUserRoleCodes());
            userCreateForBindingDto.setTenantId(tenantId);
            // The login binding is attached only when autoCreateUserBinding is also TRUE. It
            // carries this handler's external app id and a single target.
            if (Boolean.TRUE.equals(dataSyncProperties.getAutoCreateUserBinding())) {
                LoginBindingDto bindingDto = new LoginBindingDto();
                bindingDto.setChannelType(channelType.getType());
                bindingDto.setAppId(getExternalAppId());
                LoginBindingTargetDto targetDto = new LoginBindingTargetDto();
                targetDto.setTargetId(targetId);
                targetDto.setBindingType(userBindingType.getType());
                bindingDto.setTargetList(Collections.singletonList(targetDto));
                userCreateForBindingDto.setBindingDto(bindingDto);
            }
            employeeSync.setUserCreateForBindingDto(userCreateForBindingDto);
        }
    }

    public void setConfigurationApi(ConfigurationApi configurationApi) {
        this.configurationApi = configurationApi;
    }

}
