/*
 * Persistence access for flow log rows. It provides save through the generic mapper and the lookup
 * by flow instance ID that FlowLogService uses when listing logs.
 */
package com.renrelin.mp.flow.domain.log.repository;

import com.renrelin.mp.bc.dal.GenericMapper;
import com.renrelin.mp.flow.domain.log.entity.FlowLog;

import java.util.List;

import org.apache.ibatis.annotations.Param;
import org.springframework.stereotype.Repository;

/**
 * 流程日志表
 */
@Repository
public interface FlowLogRepository extends GenericMapper<FlowLog, Long> {

    List<FlowLog> findByFlowInstanceIdOrderByActionTimeAsc(@Param("flowInstanceId")long flowInstanceId);

}
