/*
 * Persistence contract for export log records: inherits generic CRUD keyed by Long and adds a
 * filtered count and a paged search, both driven by one query bean.
 */
package com.renrelin.mp.bc.poi.exporter.repository;

import com.renrelin.mp.bc.common.api.PageParam;
import com.renrelin.mp.bc.dal.GenericMapper;
import com.renrelin.mp.bc.poi.exporter.domain.ExportLog;
import com.renrelin.mp.bc.poi.exporter.domain.query.ExportLogQueryBean;

import java.util.List;

public interface ExportLogRepository extends GenericMapper<ExportLog, Long> {
    long countLog(ExportLogQueryBean queryBean);

    List<ExportLog> searchLog(ExportLogQueryBean queryBean, PageParam pageParam);
}
