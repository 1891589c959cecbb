/*
 * Declares the persistence contract for import batch logs: generic create, read and update by Long
 * id, plus a filtered count and a paged search.
 */
package com.renrelin.mp.bc.poi.importer.repository;

import com.renrelin.mp.bc.common.api.PageParam;
import com.renrelin.mp.bc.dal.GenericMapper;
import com.renrelin.mp.bc.poi.importer.domain.ImportLog;
import com.renrelin.mp.bc.poi.importer.domain.query.ImportLogQueryBean;

import java.util.List;

/**
 * countLog and searchLog take the same query bean, so a count and its page describe one result
 * set.
 */
public interface ImportLogRepository extends GenericMapper<ImportLog, Long> {
    /**
     * 导入批次日志数量
     *
     * @param queryBean
     * @return
     */
    long countLog(ImportLogQueryBean queryBean);

    /**
     * 导入批次日志数据
     *
     * @param queryBean
     * @param page
     * @return
     */
    List<ImportLog> searchLog(ImportLogQueryBean queryBean, PageParam page);

}
