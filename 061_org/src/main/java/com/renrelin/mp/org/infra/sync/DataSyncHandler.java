/*
 * Contract for one sync job over parameter type P and record type D. getData fetches records, and
 * doSyncData applies them while counting into a DataSyncResult. The before and after hooks default
 * to doing nothing. Each handler reports its source system and data type, and enable() tells
 * whether the tenant's configuration selects it.
 */
package com.renrelin.mp.org.infra.sync;

import com.renrelin.mp.org.api.datasync.DataSyncType;
import com.renrelin.mp.org.api.datasync.ExternalSourceType;

import java.util.List;

public interface DataSyncHandler<P, D> {

    /**
     * Function group and key under which the tenant-level source type is stored;
     * DataSyncHandlerProvider reads it with these two constants.
     */
    String CONFIG_FUNCTION_CODE = "data-sync-mode";
    String KEY_DATA_SYNC_SOURCE_TYPE = "data_sync_source_type";

    /**
     * 是否启用，根据配置读取
     */
    boolean enable();

    /**
     * 同步数据处理
     */
    long handle(P param);

    /**
     * 同步数据之前
     */
    default void beforeSyncData(final P param, final DataSyncResult dto, final List<D> data) {
    }

    /**
     * 同步数据
     */
    void doSyncData(final P param, final DataSyncResult dto, final List<D> data);

    /**
     * 同步数据之后
     */
    default void afterSyncData(final P param, final DataSyncResult dto, final List<D> data) {
    }

    /**
     * 获取数据
     */
    List<D> getData(final P param);

    /**
     * 数据来源类型
     */
    public ExternalSourceType supportSourceType();


    /**
     * 获取同步数据类型
     */
    public DataSyncType supportDataType();

    /**
     * 获取第三方应用Id，如钉钉的client_id/corp_id,微信的appid 或者 corpid
     */
    String getExternalAppId();

}
