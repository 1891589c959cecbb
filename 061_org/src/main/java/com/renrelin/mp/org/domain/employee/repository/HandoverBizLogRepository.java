package com.renrelin.mp.org.domain.employee.repository;

import com.renrelin.mp.bc.dal.GenericMapper;
import com.renrelin.mp.bc.dal.annotation.IgnoreTenantFilter;
import com.renrelin.mp.bc.dal.annotation.ResultBeanAlias;
import com.renrelin.mp.org.domain.employee.entity.HandoverBizLog;
import com.renrelin.mp.org.domain.employee.entity.HandoverBizLogWithEmployeeInfo;
import com.renrelin.mp.org.domain.employee.repository.query.HandoverBizLogWithEmployeeInfoQuery;

import java.util.List;

import org.springframework.stereotype.Repository;

/**
 * 人员交接业务信息变更记录表 repository
 *
 */
@IgnoreTenantFilter
@Repository
public interface HandoverBizLogRepository extends GenericMapper<HandoverBizLog, Long> {
    /**
     * 根据query搜索
     *
     * @param dutyHandoverBizLog 查询条件
     * @return 带人员信息的交接日志列表
     */
    @ResultBeanAlias("l")
    List<HandoverBizLogWithEmployeeInfo> searchLog(HandoverBizLogWithEmployeeInfoQuery dutyHandoverBizLog);
}
