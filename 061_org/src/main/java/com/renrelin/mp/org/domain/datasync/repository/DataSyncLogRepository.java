/*
 * MyBatis mapper for sync log rows. countByQueryBean and searchPageByQueryBean take the same query
 * bean, so a caller gets the total and one page of the matching rows.
 */
package com.renrelin.mp.org.domain.datasync.repository;

import com.renrelin.mp.bc.common.api.PageParam;
import com.renrelin.mp.bc.dal.GenericMapper;
import com.renrelin.mp.org.domain.datasync.entity.DataSyncLog;
import com.renrelin.mp.org.domain.datasync.repository.query.DataSyncLogQueryBean;

import java.util.List;

public interface DataSyncLogRepository extends GenericMapper<DataSyncLog,Long> {

    long countByQueryBean(DataSyncLogQueryBean queryBean);

    List<DataSyncLog> searchPageByQueryBean(DataSyncLogQueryBean queryBean, PageParam pageParam);
}
