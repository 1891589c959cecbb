/*
 * Turns enterprise WeChat users into employee sync DTOs and hands them, together with this
 * handler, to the employee sync application service. getData takes the org units and users from
 * the parameter when present. Otherwise it loads units by tenant, app id and source type, and
 * lists users under the root department. It also loads the duty bindings of those units, grouped
 * by unit id, and indexes the units by external id. buildDto then fills each DTO in two steps:
 * base fields first, then org unit and duty bindings, with the unit ids returned by the unit step
 * passed into the duty step.
 */
package com.renrelin.mp.org.infra.sync.employee.wechat;

import com.renrelin.mp.bbc.configuration.api.ConfigurationApi;
import com.renrelin.mp.bc.common.enums.ChannelTypeEnum;
import com.renrelin.mp.bc.dal.model.Entity;
import com.renrelin.mp.bc.i18n.api.exception.BaseI18nException;
import com.renrelin.mp.org.api.BasicStatus;
import com.renrelin.mp.org.api.OrgErrorCode;
import com.renrelin.mp.org.api.datasync.DataSyncLogApi;
import com.renrelin.mp.org.api.datasync.DataSyncType;
import com.renrelin.mp.org.api.employee.dto.EmployeeSyncParamDto;
import com.renrelin.mp.org.application.service.EmployeeSyncApplicationService;
import com.renrelin.mp.org.domain.datasync.sevice.DataSyncConfigService;
import com.renrelin.mp.org.domain.duty.entity.OrgUnitDuty;
import com.renrelin.mp.org.domain.duty.service.DutyService;
import com.renrelin.mp.org.domain.external.BaseExternalEntity;
import com.renrelin.mp.org.domain.org.entity.OrgUnit;
import com.renrelin.mp.org.domain.org.service.OrgUnitService;
import com.renrelin.mp.org.infra.sync.AbstractWeChatCpDataSyncHandler;
import com.renrelin.mp.org.infra.sync.DataSyncProperties;
import com.renrelin.mp.org.infra.sync.DataSyncResult;
import com.renrelin.mp.org.infra.sync.employee.EmployeeSyncDto;
import com.renrelin.mp.user.api.user.enums.UserBindingTypeEnum;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.stream.Collectors;

import me.chanjar.weixin.common.error.WxErrorException;
import me.chanjar.weixin.cp.bean.WxCpUser;

import org.apache.commons.collections4.CollectionUtils;

/**
 * 微信企业号（员工，岗位同步
 */
public class WeChatCpEmployeeDataSyncHandler extends
        AbstractWeChatCpDataSyncHandler<EmployeeSyncParamDto, EmployeeSyncDto> {

    /**
     * Unlike the other dependencies this is not final, so setSyncApplicationService can replace it
     * after construction; doSyncData always reads the current value.
     */
    private EmployeeSyncApplicationService syncApplicationService;
    private final OrgUnitService orgUnitService;
    private final DutyService dutyService;
    private final DataSyncProperties dataSyncProperties;

    public WeChatCpEmployeeDataSyncHandler(ExecutorService executorService,
                                           DataSyncLogApi dataSyncLogApi,
                                           EmployeeSyncApplicationService syncApplicationService,
                                           ConfigurationApi configurationApi,
                                           DataSyncConfigService dataSyncConfigService,
                                           OrgUnitService orgUnitService,
                                           DutyService dutyService,
                                           DataSyncProperties dataSyncProperties) {
        super(executorService, dataSyncLogApi, configurationApi, dataSyncConfigService);
        this.syncApplicationService = syncApplicationService;
        this.orgUnitService = orgUnitService;
        this.dutyService = dutyService;
        this.dataSyncProperties = dataSyncProperties;
    }

    @Override
    public void doSyncData(EmployeeSyncParamDto param, DataSyncResult result, List<EmployeeSyncDto> data) {
        syncApplicationService.syncData(result, data, this, param);
    }

    @Override
    public DataSyncType supportDataType() {
        return DataSyncType.EMPLOYEE;
    }

    @Override
    public List<EmployeeSyncDto> getData(EmployeeSyncParamDto param) {
        // The parameter may already carry units and users; each list is fetched only when it is
        // null or empty.
        List<OrgUnit> allOrgUnits = param.getAllExternalOrgUnits();
        List<WxCpUser> wxCpUserList = param.getAllInputEmployees();
        if (CollectionUtils.isEmpty(allOrgUnits)) {
            allOrgUnits = orgUnitService.getUnitsBySourceType(param.getTenantId(), getExternalAppId(), supportSourceType());
        }
        // Duty bindings for every unit id are loaded in one call and grouped by unit id, so a unit
        // with no bindings has no key in the map.
        Map<Long, List<OrgUnitDuty>> orgUnitDutyGroupByOrgUnitId = dutyService.getOrgUnitDutyBindingByUnitIds(allOrgUnits.stream()
                .map(Entity::getId)
                .collect(Collectors.toList())).stream().collect(Collectors.groupingBy(OrgUnitDuty::getUnitId));

        // Keyed by external id so that a user's department ids can be matched; Collectors.toMap
        // throws IllegalStateException if two units share an external id.
        Map<String, OrgUnit> orgUnitMap = allOrgUnits.stream().collect(Collectors.toMap(BaseExternalEntity::getExternalId, i -> i));
        try {
            if (CollectionUtils.isEmpty(wxCpUserList)) {
                // The root external id must parse as a long, otherwise a NumberFormatException
                // escapes, since only WxErrorException is caught below; the true flag also asks
                // for users of child departments.
                wxCpUserList = getWxCpService().getUserService().listByDepartment(Long.parseLong(param.getRootOrgUnitExternalId()), true, 0);
            }
            // A null result from the client yields an empty list instead of a NullPointerException
            // in the stream below.
            if (null == wxCpUserList) {
                return Collections.emptyList();
            }
            return wxCpUserList.stream().map(i -> buildDto(i, orgUnitDutyGroupByOrgUnitId, orgUnitMap, param)).collect(Collectors.toList());
        } catch (WxErrorException e) {
            e.printStackTrace();
            throw new BaseI18nException(OrgErrorCode.GET_WX_CP_EMPLOYEE_ERROR);
        }
    }

    /**
     * Base info is filled before the bindings, and both steps write into the same new DTO.
     */
    private EmployeeSyncDto buildDto(WxCpUser wxCpUser, Map<Long, List<OrgUnitDuty>> orgUnitDutyGroupByOrgUnitId, Map<String, OrgUnit> orgUnitMap, EmployeeSyncParamDto param) {
        EmployeeSyncDto employeeSync = new EmployeeSyncDto();
        buildBaseInfo(employeeSync, wxCpUser, param);
        bindOrgUnitAndDuty(employeeSync, wxCpUser, orgUnitMap, orgUnitDutyGroupByOrgUnitId);
        return employeeSync;
    }

    /**
     * The main department and position are read apart from the full department and position sets,
     * and both are passed to the binding helpers.
     */
    private void bindOrgUnitAndDuty(EmployeeSyncDto employeeSync, WxCpUser wxCpUser, Map<String, OrgUnit> orgUnitMap, Map<Long, List<OrgUnitDuty>> orgUnitDutyGroupByOrgUnitId) {
        // Both lists start empty and mutable before either binding step runs.
        employeeSync.setOrgUnits(new ArrayList<>());
        employeeSync.setDuties(new ArrayList<>());
        String mainExternalOrgUnitId = wxCpUser.getMainDepartment();
        Set<String> allExternalOrgUnitIds = getAllExternalOrgUnitIds(wxCpUser);
        String mainDutyName = wxCpUser.getPosition();
        Set<String> allDutyNames = getAllDutyNames(wxCpUser);

        // Units are bound first because the duty step needs the internal unit ids this call
        // returns.
        Set<Long> bindOrgUnitIds = employeeBindOrgUnits(employeeSync, orgUnitMap, mainExternalOrgUnitId, allExternalOrgUnitIds);
        employeeBindDuties(employeeSync, orgUnitDutyGroupByOrgUnitId, mainDutyName, allDutyNames, bindOrgUnitIds);
    }


    private void buildBaseInfo(EmployeeSyncDto employeeSync, WxCpUser wxCpUser, EmployeeSyncParamDto param) {
        employeeSync.setExternalId(wxCpUser.getUserId());
        employeeSync.setName(wxCpUser.getName());
        employeeSync.setContact(wxCpUser.getMobile());
        employeeSync.setEmail(wxCpUser.getEmail());
        employeeSync.setExternalSourceType(supportSourceType());
        employeeSync.setExternalAppId(getExternalAppId());
        // The code joins a prefix, the app id and the user id; for example, app "a1" and user
        // "zhangsan" give "WXCP-a1-zhangsan".
        employeeSync.setCode("WXCP-" + getExternalAppId() + "-" + wxCpUser.getUserId());
        employeeSync.setStatus(BasicStatus.ENABLED);
        employeeSync.setMark("企业微信同步");
        // Only the first direct leader is kept; a null or empty leader array leaves the external
        // leader id unset.
        if (null != wxCpUser.getDirectLeader() && wxCpUser.getDirectLeader().length > 0) {
            employeeSync.setExternalLeaderId(wxCpUser.getDirectLeader()[0]);
        }
        // User binding info is keyed on the WeChat user id, for the tenant in the parameter, under
        // the corporate WeChat channel.
        buildCreateUserBindingInfo(dataSyncProperties,
                employeeSync,
                param.getTenantId(),
                ChannelTypeEnum.CORP_WECHAT,
                UserBindingTypeEnum.WX_CP_USER_ID,
                wxCpUser.getUserId());
    }

    /**
     * Swaps the service that doSyncData delegates to.
     */
    public void setSyncApplicationService(EmployeeSyncApplicationService syncApplicationService) {
        this.syncApplicationService = syncApplicationService;
    }
}
