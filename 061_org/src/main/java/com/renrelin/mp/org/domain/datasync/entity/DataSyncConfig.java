/*
 * Persistent entity mapped to org_data_sync_config and scoped to a tenant through
 * BusinessEntityWithTenant. Each row holds one key and value setting for data sync. Each row also
 * carries the sync type, the external source type and the external app id.
 * DataSyncConfigRepository uses these three values to find or delete a group of settings.
 */
package com.renrelin.mp.org.domain.datasync.entity;

import com.renrelin.mp.bc.dal.annotation.Table;
import com.renrelin.mp.bc.dal.model.BusinessEntityWithTenant;
import com.renrelin.mp.org.api.datasync.DataSyncType;
import com.renrelin.mp.org.api.datasync.ExternalSourceType;

@Table(name = "org_data_sync_config")
public class DataSyncConfig extends BusinessEntityWithTenant {

    /**
     * 配置key
     */
    private String configKey;

    /**
     * 配置值
     */
    private String configValue;

    /**
     * 三方应用Id
     */
    private String externalAppId;

    /**
     * 数据同步方式
     */
    private DataSyncType dataSyncType;

    /**
     * 外部数据源的类型
     */
    private ExternalSourceType externalSourceType;

    /**
     * Plain accessors. Nothing here checks or normalises values, so whatever a caller sets is
     * stored as is.
     */
    public String getExternalAppId() {
        return externalAppId;
    }

    public void setExternalAppId(String externalAppId) {
        this.externalAppId = externalAppId;
    }

    public String getConfigKey() {
        return configKey;
    }

    public void setConfigKey(String configKey) {
        this.configKey = configKey;
    }

    public String getConfigValue() {
        return configValue;
    }

    public void setConfigValue(String configValue) {
        this.configValue = configValue;
    }

    public DataSyncType getDataSyncType() {
        return dataSyncType;
    }

    public void setDataSyncType(DataSyncType dataSyncType) {
        this.dataSyncType = dataSyncType;
    }

    public ExternalSourceType getExternalSourceType() {
        return externalSourceType;
    }

    public void setExternalSourceType(ExternalSourceType externalSourceType) {
        this.externalSourceType = externalSourceType;
    }
}
