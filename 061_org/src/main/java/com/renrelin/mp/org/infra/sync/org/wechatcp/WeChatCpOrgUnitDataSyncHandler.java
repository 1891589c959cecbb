/*
 * Pulls the department list from WeChat Work and turns each department into an org-unit sync
 * record, then passes the records to the org-unit sync application service. getData builds the
 * records, and doSyncData hands a list of them on, with the sync result and this handler, to that
 * service.
 */
package com.renrelin.mp.org.infra.sync.org.wechatcp;

import com.renrelin.mp.bbc.configuration.api.ConfigurationApi;
import com.renrelin.mp.bc.i18n.api.exception.BaseI18nException;
import com.renrelin.mp.org.api.BasicStatus;
import com.renrelin.mp.org.api.OrgErrorCode;
import com.renrelin.mp.org.api.datasync.DataSyncLogApi;
import com.renrelin.mp.org.api.datasync.DataSyncType;
import com.renrelin.mp.org.api.organization.dto.FunctionTypeDto;
import com.renrelin.mp.org.api.organization.dto.OrgUnitSyncParamDto;
import com.renrelin.mp.org.application.service.OrgUnitSyncApplicationService;
import com.renrelin.mp.org.domain.datasync.sevice.DataSyncConfigService;
import com.renrelin.mp.org.infra.sync.AbstractWeChatCpDataSyncHandler;
import com.renrelin.mp.org.infra.sync.DataSyncResult;
import com.renrelin.mp.org.infra.sync.org.OrgUnitSyncDto;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.stream.Collectors;

import me.chanjar.weixin.common.error.WxErrorException;
import me.chanjar.weixin.cp.bean.WxCpDepart;

/**
 * WeChatCpOrgUnitDataSyncHandler, 微信企业号组织单元数据同步处理器
 */
public class WeChatCpOrgUnitDataSyncHandler extends AbstractWeChatCpDataSyncHandler<OrgUnitSyncParamDto, OrgUnitSyncDto> {

    /**
     * Set by the constructor and replaceable through the setter; doSyncData relies on it being
     * non-null.
     */
    private OrgUnitSyncApplicationService syncApplicationService;


    public WeChatCpOrgUnitDataSyncHandler(ExecutorService executorService, DataSyncLogApi dataSyncLogApi,
                                          OrgUnitSyncApplicationService syncApplicationService,
                                          ConfigurationApi configurationApi, DataSyncConfigService dataSyncConfigService) {
        super(executorService, dataSyncLogApi, configurationApi, dataSyncConfigService);
        this.syncApplicationService = syncApplicationService;
    }


    @Override
    public void doSyncData(OrgUnitSyncParamDto param, DataSyncResult result, List<OrgUnitSyncDto> data) {
        // Passes this handler along, so the service can call back into it.
        syncApplicationService.syncData(result, data, this, param);
    }

    @Override
    public List<OrgUnitSyncDto> getData(OrgUnitSyncParamDto param) {
        try {
            // Passing null as the department id requests the departments without naming a starting
            // department.
            List<WxCpDepart> wxCpDepartList = getWxCpService().getDepartmentService().list(null);
            // A null reply becomes an empty list, so callers never receive null.
            if (null == wxCpDepartList) {
                return Collections.emptyList();
            }
            return wxCpDepartList.stream().map(this::buildDto).collect(Collectors.toList());
        } catch (WxErrorException e) {
            // The API error is printed and replaced by an i18n exception carrying
            // GET_WX_CP_ORG_ERROR.
            e.printStackTrace();
            throw new BaseI18nException(OrgErrorCode.GET_WX_CP_ORG_ERROR);
        }
    }

    private OrgUnitSyncDto buildDto(WxCpDepart wxCpDepart) {
        OrgUnitSyncDto orgUnitSyncDto = new OrgUnitSyncDto();
        // A missing parent id maps to "0", e.g. a department without parent gets external parent
        // "0", one under department 1 gets "1".
        orgUnitSyncDto.setExternalParentId(String.valueOf(wxCpDepart.getParentId() == null ? 0L : wxCpDepart.getParentId().longValue()));
        orgUnitSyncDto.setExternalId(String.valueOf(wxCpDepart.getId()));
        orgUnitSyncDto.setName(wxCpDepart.getName());
        orgUnitSyncDto.setExternalSourceType(supportSourceType());
        // The WeChat order is negated, e.g. order 100 gives sortNo -100.
        orgUnitSyncDto.setSortNo(-wxCpDepart.getOrder().intValue());
        // Every unit gets the single HR function type.
        orgUnitSyncDto.setFunctionTypes(Collections.singletonList(new FunctionTypeDto("人力", "hr")));
        // The app id also forms the unit code, e.g. app id "wx1" and department 5 give
        // "WXCP-wx1-5".
        orgUnitSyncDto.setExternalAppId(getExternalAppId());

        // 编码
        orgUnitSyncDto.setCode("WXCP-" + getExternalAppId() + "-" + wxCpDepart.getId());
        // Every synced unit is marked enabled.
        orgUnitSyncDto.setStatus(BasicStatus.ENABLED);
        return orgUnitSyncDto;
    }

    @Override
    public DataSyncType supportDataType() {
        return DataSyncType.ORG_UNIT;
    }

    public void setSyncApplicationService(OrgUnitSyncApplicationService syncApplicationService) {
        this.syncApplicationService = syncApplicationService;
    }
}
