package com.renrelin.mp.org.domain.employee.repository;

import com.renrelin.mp.bc.dal.GenericMapper;
import com.renrelin.mp.bc.dal.annotation.IgnoreTenantFilter;
import com.renrelin.mp.org.domain.employee.entity.HandoverItemLog;

import java.util.List;

import org.apache.ibatis.annotations.Param;
import org.springframework.stereotype.Repository;

/**
 * 人员交接业务项交接日志 repository
 *
 */
@IgnoreTenantFilter
@Repository
public interface HandoverItemLogRepository extends GenericMapper<HandoverItemLog, Long> {
    /**
     * 根据 交接人 id 获取相关交接日志
     * @param sourceEmployeeId 交接人 id
     * @return 交接日志
     */
    List<HandoverItemLog> findBySourceEmployeeId(@Param("sourceEmployeeId") long sourceEmployeeId);
}
