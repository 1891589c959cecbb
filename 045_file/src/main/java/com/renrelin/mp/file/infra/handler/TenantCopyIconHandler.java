/*
 * Handles a tenant copy remote job by passing the job DTO to FileMetadataService.copyTenantData,
 * then reporting success under the fixed handler id.
 */
package com.renrelin.mp.file.infra.handler;

import com.renrelin.mp.bbc.remotejob.dto.TenantCopyJobDto;
import com.renrelin.mp.bbc.remotejob.handler.AbstractTenantCopyJobHandler;
import com.renrelin.mp.bbc.remotejob.vo.RemoteJobResultVo;
import com.renrelin.mp.file.domain.filemetadata.service.FileMetadataService;

public class TenantCopyIconHandler extends AbstractTenantCopyJobHandler {
    public static final String HANDLER_ID = "TenantCopyIconHandler";

    private final FileMetadataService fileMetadataService;

    public TenantCopyIconHandler(FileMetadataService fileMetadataService) {
        this.fileMetadataService = fileMetadataService;
    }

    @Override
    protected RemoteJobResultVo handle(TenantCopyJobDto dto) {
        // If copyTenantData throws, the exception leaves handle before any result object is built,
        // so success is reported only after the copy has returned.
        fileMetadataService.copyTenantData(dto);

        RemoteJobResultVo vo = new RemoteJobResultVo();
        vo.setSuccess(true);
        vo.setHandlerId(this.getHandlerId());
        vo.setResult("");
        return vo;
    }

    @Override
    public String getHandlerId() {
        return HANDLER_ID;
    }
}
