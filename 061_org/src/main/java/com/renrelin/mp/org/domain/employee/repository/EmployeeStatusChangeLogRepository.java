package com.renrelin.mp.org.domain.employee.repository;

import com.renrelin.mp.bc.dal.GenericMapper;
import com.renrelin.mp.bc.dal.annotation.IgnoreTenantFilter;
import com.renrelin.mp.org.domain.employee.entity.EmployeeStatusChangeLog;

import org.springframework.stereotype.Repository;

/**
 * <p>
 * 人员状态变更日志 repository
 * </p>
 *
 */
@IgnoreTenantFilter
@Repository
public interface EmployeeStatusChangeLogRepository extends GenericMapper<EmployeeStatusChangeLog, Long> {
}
