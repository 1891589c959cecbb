/*
 * Turns DingTalk users into employee sync records and passes them to
 * EmployeeSyncApplicationService. getData uses the org units on the EmployeeSyncParamDto or loads
 * them by source type, without writing loaded units back. It reads every duty binding of those
 * units in one query, grouped by unit id, and indexes the units by external id. Users come from
 * the param or from a department-by-department query. Each user becomes one EmployeeSyncDto
 * carrying base fields, user-binding info from the DingTalk union id, and the bound units and
 * duties. Failures inside the user step are reported as GET_DING_TALK_EMPLOYEE_ERROR.
 */
package com.renrelin.mp.org.infra.sync.employee.dingtalk;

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
import com.renrelin.mp.org.infra.sync.AbstractDingTalkDataSyncHandler;
import com.renrelin.mp.org.infra.sync.DataSyncProperties;
import com.renrelin.mp.org.infra.sync.DataSyncResult;
import com.renrelin.mp.org.infra.sync.employee.EmployeeSyncDto;
import com.renrelin.mp.user.api.user.enums.UserBindingTypeEnum;
import com.dingtalk.api.response.OapiV2UserListResponse;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;

/**
 * 钉钉实现 从钉钉获取数据
 *
 */
public class DingTalkEmployeeDataSyncHandler extends AbstractDingTalkDataSyncHandler<EmployeeSyncParamDto, EmployeeSyncDto> {


	private EmployeeSyncApplicationService syncApplicationService;
	private final OrgUnitService orgUnitService;
	private final DutyService dutyService;
	/**
	 * Kept as a field as well as passed to the superclass, because buildCreateUserBindingInfo
	 * needs it.
	 */
	private final DataSyncProperties dataSyncProperties;

	public DingTalkEmployeeDataSyncHandler(ExecutorService executorService, DataSyncLogApi dataSyncLogApi, EmployeeSyncApplicationService syncApplicationService, ConfigurationApi configurationApi, DataSyncConfigService dataSyncConfigService, OrgUnitService orgUnitService, DutyService dutyService, DataSyncProperties dataSyncProperties) {
		super(executorService, dataSyncLogApi, configurationApi, dataSyncConfigService, dataSyncProperties);
		this.syncApplicationService = syncApplicationService;
		this.orgUnitService = orgUnitService;
		this.dutyService = dutyService;
		this.dataSyncProperties = dataSyncProperties;
	}

	@Override
	public void doSyncData(EmployeeSyncParamDto param, DataSyncResult result, List<EmployeeSyncDto> data) {
		syncApplicationService.syncData(result, data, this, param);
	}

	/**
	 * 从外部系统获取数据
	 */
	@Override
	public List<EmployeeSyncDto> getData(EmployeeSyncParamDto param) {
		List<OrgUnit> allOrgUnits = param.getAllExternalOrgUnits();
		List<OapiV2UserListResponse.ListUserResponse> allInputEmployees = param.getAllInputEmployees();

		if (CollectionUtils.isEmpty(allOrgUnits)) {
			// Unlike the duty handler, the loaded units are not cached on the param, so each call
			// with an empty param repeats this lookup.
			allOrgUnits = orgUnitService.getUnitsBySourceType(param.getTenantId(), this.getExternalAppId(), supportSourceType());
		}
		// One query covers all units. The grouping lets the duty binding step look up each unit's
		// existing duty bindings by its internal id without further queries.
		Map<Long, List<OrgUnitDuty>> orgUnitDutyGroupByOrgUnitId = dutyService.getOrgUnitDutyBindingByUnitIds(allOrgUnits.stream().map(Entity::getId).collect(Collectors.toList()))
				.stream().collect(Collectors.groupingBy(OrgUnitDuty::getUnitId));
		// Duplicate external ids make toMap throw IllegalStateException before the try.
		Map<String, OrgUnit> orgUnitMap = allOrgUnits.stream().collect(Collectors.toMap(BaseExternalEntity::getExternalId, i -> i));
		try {
			if (CollectionUtils.isEmpty(allInputEmployees)) {
				allInputEmployees = queryAllInputUserByOrgUnit(orgUnitMap);
			}

			// Only null returns early; an empty list maps to an empty result anyway.
			if (null == allInputEmployees) {
				return Collections.emptyList();
			}

			// One record per user, in the order of the user list. Unlike the duty handler, fetched
			// users are not stored back on the param.
			return allInputEmployees.stream().map(i -> buildDto(i, orgUnitDutyGroupByOrgUnitId, orgUnitMap, param)).collect(Collectors.toList());
		} catch (Exception e) {
			// Also catches runtime errors from buildDto, such as a user with no departments; all
			// of them become GET_DING_TALK_EMPLOYEE_ERROR.
			e.printStackTrace();
			// 获取第三方数据失败
			throw new BaseI18nException(OrgErrorCode.GET_DING_TALK_EMPLOYEE_ERROR);
		}

	}


	/**
	 * 构建人员
	 */
	private EmployeeSyncDto buildDto(OapiV2UserListResponse.ListUserResponse user, Map<Long, List<OrgUnitDuty>> orgUnitDutyGroupByOrgUnitId, Map<String, OrgUnit> orgUnitMap, EmployeeSyncParamDto param) {

		// Base fields are set before the bindings, so the record is complete by the time the unit
		// and duty lists are filled.
		EmployeeSyncDto employeeSync = new EmployeeSyncDto();

		// 构建基础信息
		buildBaseInfo(employeeSync, user, param);
		// 部门岗位绑定
		bindOrgUnitAndDuty(employeeSync, user, orgUnitMap, orgUnitDutyGroupByOrgUnitId);

		return employeeSync;
	}

	/**
	 * The first external unit id is taken as the main unit, so a user whose unit list is empty
	 * makes get(0) throw an IndexOutOfBoundsException.
	 */
	private void bindOrgUnitAndDuty(EmployeeSyncDto employeeSync, OapiV2UserListResponse.ListUserResponse user, Map<String, OrgUnit> orgUnitMap, Map<Long, List<OrgUnitDuty>> orgUnitDutyGroupByOrgUnitId) {

		// Fresh empty lists are set here so that the two binding helpers below can add into them.
		employeeSync.setOrgUnits(new ArrayList<>());
		employeeSync.setDuties(new ArrayList<>());
		// 获取 人员关联的外部部门
		List<String> allExternalOrgUnitIds = getAllExternalOrgUnitIds(user);
		// 默认部门取 第一个
		String mainExternalOrgUnitId = allExternalOrgUnitIds.get(0);
		List<String> allDutyNames = getAllDutyNames(user);
		// The first duty name is the main duty, or null if the user has none. For example, ["Dev",
		// "Lead"] gives "Dev".
		String mainDutyName = allDutyNames.isEmpty() ? null : allDutyNames.get(0);

		// The unit ids bound here are handed to employeeBindDuties, which receives them with the
		// grouped duty bindings.
		Set<Long> bindOrgUnitIds = employeeBindOrgUnits(employeeSync, orgUnitMap, mainExternalOrgUnitId, allExternalOrgUnitIds);
		employeeBindDuties(employeeSync, orgUnitDutyGroupByOrgUnitId, mainDutyName, allDutyNames, bindOrgUnitIds);
	}


	private void buildBaseInfo(EmployeeSyncDto employeeSync, OapiV2UserListResponse.ListUserResponse user, EmployeeSyncParamDto param) {

		employeeSync.setExternalId(user.getUserid());
		employeeSync.setName(user.getName());
		employeeSync.setContact(user.getMobile());
		employeeSync.setEmail(user.getEmail());
		employeeSync.setExternalSourceType(supportSourceType());
		employeeSync.setExternalAppId(this.getExternalAppId());
		// The DingTalk userid is both the external id and the code suffix. With app id "app1" and
		// userid "u001" the code is "DD-app1-u001".
		employeeSync.setCode("DD-" + this.getExternalAppId() + "-" + user.getUserid());
		employeeSync.setStatus(BasicStatus.ENABLED);
		employeeSync.setMark("钉钉同步");

		// The binding info comes from the user's DingTalk union id under the DINGTALK channel and
		// the DD_UNION_ID binding type, scoped to the param's tenant.
		buildCreateUserBindingInfo(dataSyncProperties, employeeSync, param.getTenantId(), ChannelTypeEnum.DINGTALK, UserBindingTypeEnum.DD_UNION_ID, user.getUnionid());
	}

	/**
	 * 获取数据类型
	 */
	@Override
	public DataSyncType supportDataType() {
		return DataSyncType.EMPLOYEE;
	}


	/**
	 * Replaces the service that doSyncData calls, since that field is not final.
	 */
	public void setSyncApplicationService(EmployeeSyncApplicationService syncApplicationService) {
		this.syncApplicationService = syncApplicationService;
	}


}
