/*
 * Mapper for operation log rows with the tenant filter off; its one extra statement bulk-deletes
 * the logs of a set of content groups.
 */
package com.renrelin.mp.cc.domain.content.repository;

import com.renrelin.mp.bc.dal.GenericMapper;
import com.renrelin.mp.bc.dal.annotation.IgnoreTenantFilter;
import com.renrelin.mp.cc.domain.content.entity.ContentOperationLog;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * 内容操作日志 仓库
 */
@IgnoreTenantFilter
public interface ContentOperationLogRepository extends GenericMapper<ContentOperationLog, Long> {

    void deleteByContentGroupIdIn(@Param("contentGroupId") List<Long> contentGroupIds);
}
