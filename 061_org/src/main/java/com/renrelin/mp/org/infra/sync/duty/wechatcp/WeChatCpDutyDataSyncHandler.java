/*
 * Builds duty sync records from WeChat Work (WxCp) users for one tenant and app, and passes them
 * to DutySyncApplicationService. getData reuses the org units cached on the DutySyncParamDto or
 * loads and caches them, and indexes them by external id. It then always lists users under the
 * param's root department, including child departments. Each user's duty names are merged into one
 * DutySyncDto per name, bound to that user's units. The fetched users are stored on the param.
 * Only WxErrorException from the user listing is converted into GET_WX_CP_DUTY_ERROR.
 */
package com.renrelin.mp.org.infra.sync.duty.wechatcp;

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
import com.renrelin.mp.org.infra.sync.AbstractWeChatCpDataSyncHandler;
import com.renrelin.mp.org.infra.sync.DataSyncResult;
import com.renrelin.mp.org.infra.sync.duty.DutySyncDto;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.stream.Collectors;

import me.chanjar.weixin.common.error.WxErrorException;
import me.chanjar.weixin.cp.bean.WxCpUser;

import org.apache.commons.collections4.CollectionUtils;

/**
 * 企业微信实现 从企业微信获取数据
 *
 */
public class WeChatCpDutyDataSyncHandler extends AbstractWeChatCpDataSyncHandler<DutySyncParamDto, DutySyncDto> {


	/**
	 * Not final, so setSyncApplicationService can replace it after construction.
	 */
	private DutySyncApplicationService syncApplicationService;
	private final OrgUnitService orgUnitService;

	public WeChatCpDutyDataSyncHandler(ExecutorService executorService, DataSyncLogApi dataSyncLogApi, DutySyncApplicationService syncApplicationService, ConfigurationApi configurationApi, DataSyncConfigService dataSyncConfigService, OrgUnitService orgUnitService) {
		super(executorService, dataSyncLogApi, configurationApi, dataSyncConfigService);
		this.syncApplicationService = syncApplicationService;
		this.orgUnitService = orgUnitService;
	}

	@Override
	public void doSyncData(DutySyncParamDto param, DataSyncResult result, List<DutySyncDto> data) {
		syncApplicationService.syncData(result, data, this, param);
	}

	/**
	 * 从外部系统获取数据
	 */
	@Override
	public List<DutySyncDto> getData(DutySyncParamDto param) {
		List<OrgUnit> allOrgUnits = param.getAllExternalOrgUnits();
		if (CollectionUtils.isEmpty(allOrgUnits)) {
			allOrgUnits = orgUnitService.getUnitsBySourceType(param.getTenantId(), this.getExternalAppId(), supportSourceType());
			// Stored on the param before the remote call, so the units stay cached even if that
			// call fails.
			param.setAllExternalOrgUnits(allOrgUnits);
		}

		// A duplicate external id makes toMap throw IllegalStateException here, outside the try.
		Map<String, OrgUnit> orgUnitMap = allOrgUnits.stream().collect(Collectors.toMap(BaseExternalEntity::getExternalId, i -> i));
		try {
			// Users are always fetched from the remote service; any users already on the param are
			// ignored. A root external id that is not numeric makes Long.parseLong throw
			// NumberFormatException, which the WxErrorException catch does not handle.
			List<WxCpUser> wxCpUserList = this.getWxCpService().getUserService().listByDepartment(Long.parseLong(param.getRootOrgUnitExternalId()), true, 0);
			// Only null is handled here; an empty list falls through and yields an empty result
			// through the empty map.
			if (null == wxCpUserList) {
				return Collections.emptyList();
			}
			Map<String, DutySyncDto> alreadyBuildDuty = new HashMap<>();
			wxCpUserList.forEach(i -> buildDto(i, alreadyBuildDuty, orgUnitMap));
			// Caches the raw WxCpUser list on the param after every record is built.
			param.setAllInputEmployees(wxCpUserList);
			return new ArrayList<>(alreadyBuildDuty.values());
		} catch (WxErrorException e) {
			// Only WxErrorException is converted into GET_WX_CP_DUTY_ERROR; any runtime error in
			// buildDto propagates unchanged.
			e.printStackTrace();
			// 获取第三方数据失败
			throw new BaseI18nException(OrgErrorCode.GET_WX_CP_DUTY_ERROR);
		}

	}

	private void buildDto(WxCpUser wxCpUser, Map<String, DutySyncDto> alreadyBuildDuty, Map<String, OrgUnit> orgUnitMap) {
		// Both helpers return sets here, and the same id set is passed for every duty of this
		// user.
		Set<String> allDutyNames = getAllDutyNames(wxCpUser);
		Set<String> allExternalOrgUnitIds = getAllExternalOrgUnitIds(wxCpUser);

		for (String externalDutyName : allDutyNames) {
			// Users sharing a duty name update the same record, so each name yields exactly one
			// DutySyncDto.
			DutySyncDto dutySyncDto = alreadyBuildDuty.computeIfAbsent(externalDutyName, this::initDutySyncDto);
			dutyBindOrgUnit(orgUnitMap, allExternalOrgUnitIds, dutySyncDto);
		}


	}

	private DutySyncDto initDutySyncDto(String externalDutyName) {
		DutySyncDto dutySyncDto = new DutySyncDto();
		dutySyncDto.setExternalId(externalDutyName);
		dutySyncDto.setName(externalDutyName);
		dutySyncDto.setExternalSourceType(supportSourceType());
		dutySyncDto.setExternalAppId(this.getExternalAppId());
		// With app id "app1" and name "Manager" the code is "WXCP-app1-Manager"; the "WXCP-"
		// prefix keeps it apart from the DingTalk "DD-" codes for the same name.
		dutySyncDto.setCode("WXCP-" + this.getExternalAppId() + "-" + externalDutyName);
		dutySyncDto.setStatus(BasicStatus.ENABLED);
		dutySyncDto.setMark("企业微信同步");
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
