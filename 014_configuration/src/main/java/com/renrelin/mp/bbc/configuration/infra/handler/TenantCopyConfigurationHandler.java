/*
 * Runs the configuration step of a tenant copy job: it hands the whole job to the configuration
 * service and reports success under a fixed handler id.
 */
package com.renrelin.mp.bbc.configuration.infra.handler;

import com.renrelin.mp.bbc.configuration.domain.service.ConfigurationService;
import com.renrelin.mp.bbc.remotejob.dto.TenantCopyJobDto;
import com.renrelin.mp.bbc.remotejob.handler.AbstractTenantCopyJobHandler;
import com.renrelin.mp.bbc.remotejob.vo.RemoteJobResultVo;

public class TenantCopyConfigurationHandler extends AbstractTenantCopyJobHandler {

    public static final String HANDLER_ID = "TenantCopyConfigurationHandler";
    private final ConfigurationService configurationService;

    public TenantCopyConfigurationHandler(ConfigurationService configurationService) {
        this.configurationService = configurationService;
    }

    @Override
    protected RemoteJobResultVo handle(TenantCopyJobDto dto) {
        // If copyTenant throws, no result is built and the exception leaves this method, so
        // reaching the lines below always means success, with an empty result string.
        configurationService.copyTenant(dto);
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
