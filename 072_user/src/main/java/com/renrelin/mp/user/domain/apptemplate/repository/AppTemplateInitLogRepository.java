/*
 * Data access for app template init logs. Besides the generic mapper operations keyed by a Long
 * id, it offers a paged search and a matching count over the same query object.
 */
package com.renrelin.mp.user.domain.apptemplate.repository;

import com.renrelin.mp.bc.common.api.PageParam;
import com.renrelin.mp.bc.dal.GenericMapper;
import com.renrelin.mp.user.domain.apptemplate.entity.AppTemplateInitLog;
import com.renrelin.mp.user.domain.apptemplate.repository.query.AppTemplateInitLogQuery;

import java.util.List;

import org.springframework.stereotype.Repository;

/**
 * 应用模板初始化日志仓储
 */
@Repository
public interface AppTemplateInitLogRepository extends GenericMapper<AppTemplateInitLog, Long> {

    List<AppTemplateInitLog> searchAppTemplateInitLog(AppTemplateInitLogQuery query, PageParam pageParam);

    /**
     * Takes no PageParam, so for the same query it gives the total across all the pages that the
     * search splits up.
     */
    long countAppTemplateInitLog(AppTemplateInitLogQuery query);
}
