/*
 * Builds duty sync records from DingTalk users for one tenant and app, and passes them to
 * DutySyncApplicationService. getData uses the org units and users already held on the
 * DutySyncParamDto, loading either one when it is empty. It indexes the units by external id and
 * merges every user's duty names into one DutySyncDto per name. Each user's org units are bound to
 * those records. The loaded units and users are written back onto the param, so a later getData
 * call with the same param skips both loads. doSyncData hands a record list, this handler and the
 * param to the application service.
 */
package com.renrelin.mp.org.infra.sync.duty.dingtalk;

import com.renrelin.mp.bbc.configuration.api.ConfigurationApi;
import com.renrelin.mp.bc.i18n.api.exception.BaseI18nException;
import com.renrelin.mp.org.api.BasicStatus;
import com.renrelin.mp.org.api.OrgErrorCode;
import com.renrelin.mp.org.api.datasync.DataSyncLogApi;
import com.renrelin.mp.org.api.datasync.DataSyncType;
import com.renrelin.mp.org.api.duty.dto.DutySyncParamDto;
import com.renrelin.mp.org.application.service.DutySyncApplicationService;
import com.renrelin.mp.org.domain.datasync.sevice.DataSyncConfigService;
import com.renrelin.mp.org.domain.external.BaseExternalEntity;
import com.renrelin.mp.org.domain.org.entity.OrgUnit;
import com.renrelin.mp.org.domain.org.service.OrgUnitService;
import com.renrelin.mp.org.infra.sync.AbstractDingTalkDataSyncHandler;
import com.renrelin.mp.org.infra.sync.DataSyncProperties;
import com.renrelin.mp.org.infra.sync.DataSyncResult;
import com.renrelin.mp.org.infra.sync.duty.DutySyncDto;
import com.dingtalk.api.response.OapiV2UserListResponse;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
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
public class DingTalkDutyDataSyncHandler extends AbstractDingTalkDataSyncHandler<DutySyncParamDto, DutySyncDto> {


	/**
	 * Not final, so setSyncApplicationService can swap it after construction.
	 */
	private DutySyncApplicationService syncApplicationService;
	private final OrgUnitService orgUnitService;

	public DingTalkDutyDataSyncHandler(ExecutorService executorService, DataSyncLogApi dataSyncLogApi, DutySyncApplicationService syncApplicationService, ConfigurationApi configurationApi, DataSyncConfigService dataSyncConfigService, OrgUnitService orgUnitService, DataSyncProperties dataSyncProperties) {
		super(executorService, dataSyncLogApi, configurationApi, dataSyncConfigService, dataSyncProperties);
		this.syncApplicationService = syncApplicationService;
		this.orgUnitService = orgUnitService;
	}

	@Override
	public void doSyncData(DutySyncParamDto param, DataSyncResult result, List<DutySyncDto> data) {
		// Passes this handler along so the application service can call back into it during the
		// sync.
		syncApplicationService.syncData(result, data, this, param);
	}

	/**
	 * 从外部系统获取数据
	 */
	@Override
	public List<DutySyncDto> getData(DutySyncParamDto param) {
		List<OrgUnit> allOrgUnits = param.getAllExternalOrgUnits();
		List<OapiV2UserListResponse.ListUserResponse> allInputEmployees = param.getAllInputEmployees();

		if (CollectionUtils.isEmpty(allOrgUnits)) {
			// Stored on the param right away, so the units are cached even if the user query below
			// fails.
			allOrgUnits = orgUnitService.getUnitsBySourceType(param.getTenantId(), this.getExternalAppId(), supportSourceType());
			param.setAllExternalOrgUnits(allOrgUnits);
		}

		// Collectors.toMap throws IllegalStateException on two units with the same external id.
		// This runs outside the try, so that error is not turned into GET_DING_TALK_DUTY_ERROR.
		Map<String, OrgUnit> orgUnitMap = allOrgUnits.stream().collect(Collectors.toMap(BaseExternalEntity::getExternalId, i -> i));
		try {
			if (CollectionUtils.isEmpty(allInputEmployees)) {
				// Only called when the param carries no users; otherwise the cached list is reused
				// without a remote call.
				allInputEmployees = queryAllInputUserByOrgUnit(orgUnitMap);
			}

			// Also covers a null result from the query, returning before anything is cached on the
			// param.
			if (CollectionUtils.isEmpty(allInputEmployees)) {
				return Collections.emptyList();
			}


			// Keyed by duty name, so users who share a name feed the same record.
			Map<String, DutySyncDto> alreadyBuildDuty = new HashMap<>();
			allInputEmployees.forEach(i -> buildDto(i, alreadyBuildDuty, orgUnitMap));
			param.setAllInputEmployees(allInputEmployees);
			return new ArrayList<>(alreadyBuildDuty.values());
		} catch (Exception e) {
			// Any failure in the query or in building records becomes one i18n error; the original
			// exception appears only in the printed stack trace.
			e.printStackTrace();
			// 获取第三方数据失败
			throw new BaseI18nException(OrgErrorCode.GET_DING_TALK_DUTY_ERROR);
		}

	}

	private void buildDto(OapiV2UserListResponse.ListUserResponse user, Map<String, DutySyncDto> alreadyBuildDuty, Map<String, OrgUnit> orgUnitMap) {
		// Copying into a HashSet drops a name that a user lists twice, so that user binds to that
		// duty only once.
		Set<String> allDutyNames = new HashSet<>(getAllDutyNames(user));
		List<String> allExternalOrgUnitIds = getAllExternalOrgUnitIds(user);

		for (String externalDutyName : allDutyNames) {
			// The first user with a name creates the record and later users reuse it. For example,
			// two users with "Manager" in units A and B both pass their units to dutyBindOrgUnit
			// for the single "Manager" record.
			DutySyncDto dutySyncDto = alreadyBuildDuty.computeIfAbsent(externalDutyName, this::initDutySyncDto);
			// Each duty gets its own fresh set of the user's unit ids, with duplicates removed.
			dutyBindOrgUnit(orgUnitMap, new HashSet<>(allExternalOrgUnitIds), dutySyncDto);
		}


	}

	private DutySyncDto initDutySyncDto(String externalDutyName) {
		DutySyncDto dutySyncDto = new DutySyncDto();
		dutySyncDto.setExternalId(externalDutyName);
		dutySyncDto.setName(externalDutyName);
		dutySyncDto.setExternalSourceType(supportSourceType());
		dutySyncDto.setExternalAppId(this.getExternalAppId());
		// The duty name serves as external id, name and code suffix. With app id "app1" and name
		// "Manager" the code is "DD-app1-Manager", so renaming a duty at the source produces a new
		// key.
		dutySyncDto.setCode("DD-" + this.getExternalAppId() + "-" + externalDutyName);
		dutySyncDto.setStatus(BasicStatus.ENABLED);
		dutySyncDto.setMark("钉钉同步");
		return dutySyncDto;
	}

	/**
	 * 获取数据类型
	 */
	@Override
	public DataSyncType supportDataType() {
		return DataSyncType.DUTY;
	}


	public void setSyncApplicationService(DutySyncApplicationService syncApplicationService) {
		this.syncApplicationService = syncApplicationService;
	}


}
