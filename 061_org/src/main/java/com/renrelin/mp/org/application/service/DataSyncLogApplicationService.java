/*
 * Records and reads the lifecycle of data synchronisation runs against external sources. createLog
 * initialises and persists a log and returns its id; callers later pass that id back in a
 * DataSyncLogModifyDto to success or error. Those two methods load the log through getNotNull, let
 * the entity apply the outcome, and write it back, each in its own transaction rolled back on any
 * exception. The remaining methods only read: a detail lookup, a count-then-fetch page query, and
 * three enum-to-key/name lists for filter choices.
 */
package com.renrelin.mp.org.application.service;

import com.renrelin.mp.bc.common.api.Page;
import com.renrelin.mp.org.api.common.vo.KeyNameVo;
import com.renrelin.mp.org.api.datasync.DataSyncLogApi;
import com.renrelin.mp.org.api.datasync.DataSyncStatus;
import com.renrelin.mp.org.api.datasync.DataSyncType;
import com.renrelin.mp.org.api.datasync.ExternalSourceType;
import com.renrelin.mp.org.api.datasync.dto.DataSyncLogModifyDto;
import com.renrelin.mp.org.api.datasync.dto.DataSyncLogQueryDto;
import com.renrelin.mp.org.api.datasync.vo.DataSyncLogVo;
import com.renrelin.mp.org.domain.datasync.entity.DataSyncLog;
import com.renrelin.mp.org.domain.datasync.repository.query.DataSyncLogQueryBean;
import com.renrelin.mp.org.domain.datasync.sevice.DataSyncLogService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import org.springframework.transaction.annotation.Transactional;

public class DataSyncLogApplicationService implements DataSyncLogApi  {

    private final DataSyncLogService dataSyncLogService;

    public DataSyncLogApplicationService(DataSyncLogService dataSyncLogService) {
        this.dataSyncLogService = dataSyncLogService;
    }

    @Override
    @Transactional(rollbackFor = Exception.class)
    public long createLog(ExternalSourceType externalSourceType, DataSyncType dataSyncType, String externalAppId) {
        DataSyncLog dataSyncLog = DataSyncLog.init(externalSourceType, dataSyncType, externalAppId);
        dataSyncLogService.create(dataSyncLog);
        // The id is read only after create, so it depends on the service filling in the generated
        // id on this entity instance during persistence.
        return dataSyncLog.getId();
    }

    @Override
    @Transactional(rollbackFor = Exception.class)
    public void success(DataSyncLogModifyDto dto) {
        DataSyncLog dataSyncLog = dataSyncLogService.getNotNull(dto.getId());
        // The entity applies the outcome in memory; update then writes it back inside the same
        // transaction, so a failure in either step rolls back both.
        dataSyncLog.success(dto);
        dataSyncLogService.update(dataSyncLog);
    }

    @Override
    @Transactional(rollbackFor = Exception.class)
    public void error(DataSyncLogModifyDto dto) {
        DataSyncLog dataSyncLog = dataSyncLogService.getNotNull(dto.getId());
        dataSyncLog.error(dto);
        dataSyncLogService.update(dataSyncLog);
    }

    public DataSyncLogVo detail(long id) {
        DataSyncLog dataSyncLog = dataSyncLogService.getNotNull(id);
        return dataSyncLog.toVo();
    }

    public Page<DataSyncLogVo> page(DataSyncLogQueryDto dto) {
        DataSyncLogQueryBean queryBean = DataSyncLogQueryBean.fromQueryDto(dto);
        // Counting first lets an empty result skip the list query. With no matches and pageSize
        // 20, this returns Page(0, 20, 0, []); page 0 is used instead of the requested current
        // page.
        long count = dataSyncLogService.countByQueryBean(queryBean);
        if (count == 0) {
            return new Page<>(0,dto.getPageSize(),0L, Collections.emptyList());
        }
        List<DataSyncLog> list = dataSyncLogService.searchPageByQueryBean(queryBean, dto);
        // A non-empty result echoes the requested current page and page size, adds the total
        // count, and converts each entity to its view object.
        return new Page<>(dto.getCurrent(), dto.getPageSize(),count,
                list.stream().map(DataSyncLog::toVo).collect(Collectors.toList())
        );
    }

    public List<KeyNameVo> getDataSyncStatusList() {
        List<KeyNameVo> list = new ArrayList<>();
        for (DataSyncStatus value : DataSyncStatus.values()) {
            // The key is the enum constant's name and the label its display name, in the enum's
            // declaration order.
            list.add(new KeyNameVo(value.name(), value.getDisplayName()));
        }
        return list;
    }

    public List<KeyNameVo> getDataSyncTypeList() {
        List<KeyNameVo> list = new ArrayList<>();
        for (DataSyncType value : DataSyncType.values()) {
            list.add(new KeyNameVo(value.name(), value.getDisplayName()));
        }
        return list;
    }

    public List<KeyNameVo> getExternalSourceTypeList() {
        List<KeyNameVo> list = new ArrayList<>();
        // 查询列表不需要显示NONE
        for (ExternalSourceType value : ExternalSourceType.values()) {
            // Every other constant is kept in declaration order.
            if (!value.equals(ExternalSourceType.NONE)){
                list.add(new KeyNameVo(value.name(), value.getDisplayName()));
            }
        }
        return list;
    }

}
