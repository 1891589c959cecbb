/*
 * Runs after a tenant is copied and creates the configured initial organization units as root
 * units in the target tenant. handle reads the org unit list from UserContextProperties, builds
 * one OrgRootUnitCreateDto per entry and sends the whole list in a single
 * OrgUnitApi.batchCreateRootUnit call under the copy's target tenant id. When no units are
 * configured it skips the call. Either way it returns a success result tagged with HANDLER_ID.
 */
package com.renrelin.mp.user.infra.handler;

import com.renrelin.mp.bbc.remotejob.dto.TenantCopyJobDto;
import com.renrelin.mp.bbc.remotejob.handler.AbstractTenantCopyJobHandler;
import com.renrelin.mp.bbc.remotejob.vo.RemoteJobResultVo;
import com.renrelin.mp.org.api.BasicStatus;
import com.renrelin.mp.org.api.organization.OrgUnitApi;
import com.renrelin.mp.org.api.organization.dto.OrgRootUnitCreateDto;
import com.renrelin.mp.user.infra.config.TenantInitProperties;
import com.renrelin.mp.user.infra.config.UserContextProperties;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.Collectors;

/**
 * 租户复制后，初始化组织
 */
public class TenantCopyOrgInitHandler extends AbstractTenantCopyJobHandler {

    /**
     * Returned by getHandlerId and written into every result, so it identifies results coming from
     * this step.
     */
    public static final String HANDLER_ID = "TenantCopyOrgInitHandler";

    private final UserContextProperties userContextProperties;

    private final OrgUnitApi orgUnitApi;

    public TenantCopyOrgInitHandler(UserContextProperties userContextProperties,
                                    OrgUnitApi orgUnitApi) {
        this.userContextProperties = userContextProperties;
        this.orgUnitApi = orgUnitApi;
    }

    @Override
    protected RemoteJobResultVo handle(TenantCopyJobDto dto) {

        TenantInitProperties tenantInit = userContextProperties.getTenantInit();
        // A null or empty org unit list skips creation entirely, and the job still reports success
        // below.
        if (tenantInit.getOrgUnits() != null && !tenantInit.getOrgUnits().isEmpty()) {

            // The counter numbers units in configuration order starting at 1; e.g. two configured
            // units get sortNo 1 and 2.
            AtomicInteger sortNo = new AtomicInteger();
            orgUnitApi.batchCreateRootUnit(dto.getTargetTenantId(), tenantInit.getOrgUnits().stream()
                .map(orgUnitInitProperties -> {
                    OrgRootUnitCreateDto orgRootUnitCreateDto = new OrgRootUnitCreateDto();
                    orgRootUnitCreateDto.setCode(orgUnitInitProperties.getCode());
                    orgRootUnitCreateDto.setName(orgUnitInitProperties.getName());
                    orgRootUnitCreateDto.setSortNo(sortNo.incrementAndGet());
                    orgRootUnitCreateDto.setStatus(BasicStatus.ENABLED);
                    orgRootUnitCreateDto.setMark("");
                    return orgRootUnitCreateDto;
                })
                .collect(Collectors.toList()));
        }

        // Success is set without checking the create call; an exception from batchCreateRootUnit
        // leaves handle before this point instead of producing a failed result.
        RemoteJobResultVo vo = new RemoteJobResultVo();
        vo.setSuccess(true);
        vo.setHandlerId(getHandlerId());
        vo.setResult("");
        return vo;
    }

    @Override
    public String getHandlerId() {
        return HANDLER_ID;
    }
}
