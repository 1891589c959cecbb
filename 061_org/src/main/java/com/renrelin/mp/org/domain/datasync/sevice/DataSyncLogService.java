/*
 * Persists and reads data-sync log records through the repository: create, update by id, fetch by
 * id with a not-found error, and count or page by a DataSyncLogQueryBean.
 */
package com.renrelin.mp.org.domain.datasync.sevice;

import com.renrelin.mp.bc.common.api.PageParam;
import com.renrelin.mp.bc.i18n.api.exception.BaseI18nException;
import com.renrelin.mp.org.api.OrgErrorCode;
import com.renrelin.mp.org.domain.datasync.entity.DataSyncLog;
import com.renrelin.mp.org.domain.datasync.repository.DataSyncLogRepository;
import com.renrelin.mp.org.domain.datasync.repository.query.DataSyncLogQueryBean;

import java.util.List;

public class DataSyncLogService {

    private final DataSyncLogRepository repository;


    public DataSyncLogService(DataSyncLogRepository repository) {
        this.repository = repository;
    }

    /**
     * A null log is ignored without error.
     */
    public void create(DataSyncLog dataSyncLog) {
        if (null != dataSyncLog) {
            repository.save(dataSyncLog);
        }
    }

    /**
     * A null id throws IllegalArgumentException; an id with no record throws BaseI18nException
     * with OBJECT_NOT_FOUND and the id.
     */
    public DataSyncLog getNotNull(Long id) {
        if (null == id) {
            throw new IllegalArgumentException("id not allow null");
        }
        DataSyncLog log = repository.findOne(id);
        if (null == log) {
            throw new BaseI18nException(OrgErrorCode.OBJECT_NOT_FOUND, id);
        }
        return log;
    }


    /**
     * A log without an id is silently skipped rather than inserted.
     */
    public void update(DataSyncLog dataSyncLog) {
        if (null != dataSyncLog && null != dataSyncLog.getId()) {
            repository.updateById(dataSyncLog, dataSyncLog.getId());
        }
    }

    /**
     * Pass the same query bean as the page search so the total matches the listed rows.
     */
    public long countByQueryBean(DataSyncLogQueryBean queryBean) {
        return repository.countByQueryBean(queryBean);
    }

    public List<DataSyncLog> searchPageByQueryBean(DataSyncLogQueryBean queryBean, PageParam pageParam) {
        return repository.searchPageByQueryBean(queryBean, pageParam);
    }
}
