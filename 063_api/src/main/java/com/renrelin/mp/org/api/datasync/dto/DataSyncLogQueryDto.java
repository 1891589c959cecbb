/*
 * Holds the optional filters for a paged, ordered lookup of data sync logs: sync type, sync status
 * and external source type, each an enum from the datasync package. The paging and ordering fields
 * come from OrderPageParam, which this class extends. The setters store each filter as given, with
 * no checks or defaults.
 */
package com.renrelin.mp.org.api.datasync.dto;

import com.renrelin.mp.bc.common.api.OrderPageParam;
import com.renrelin.mp.org.api.datasync.DataSyncStatus;
import com.renrelin.mp.org.api.datasync.DataSyncType;
import com.renrelin.mp.org.api.datasync.ExternalSourceType;

import io.swagger.v3.oas.annotations.media.Schema;

/**
 * Every filter here is an object type, so a field left null can mean no value.
 */
@Schema(title = "数据同步日志查询参数")
public class DataSyncLogQueryDto extends OrderPageParam {

    @Schema(title = "数据同步类型")
    private DataSyncType dataSyncType;
    @Schema(title = "数据同步状态")
    private DataSyncStatus dataSyncStatus;
    @Schema(title = "外部源类型")
    private ExternalSourceType externalSourceType;


    public DataSyncType getDataSyncType() {
        return dataSyncType;
    }

    public void setDataSyncType(DataSyncType dataSyncType) {
        this.dataSyncType = dataSyncType;
    }

    public DataSyncStatus getDataSyncStatus() {
        return dataSyncStatus;
    }

    public void setDataSyncStatus(DataSyncStatus dataSyncStatus) {
        this.dataSyncStatus = dataSyncStatus;
    }

    public ExternalSourceType getExternalSourceType() {
        return externalSourceType;
    }

    public void setExternalSourceType(ExternalSourceType externalSourceType) {
        this.externalSourceType = externalSourceType;
    }
}
