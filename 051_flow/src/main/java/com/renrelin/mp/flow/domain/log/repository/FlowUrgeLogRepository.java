package com.renrelin.mp.flow.domain.log.repository;

import com.renrelin.mp.bc.dal.GenericMapper;
import com.renrelin.mp.flow.api.log.enums.UrgeLogType;
import com.renrelin.mp.flow.domain.log.entity.FlowUrgeLog;

import java.util.List;

import org.apache.ibatis.annotations.Param;
import org.springframework.stereotype.Repository;

/**
 * 催办日志表
 */
@Repository
public interface FlowUrgeLogRepository extends GenericMapper<FlowUrgeLog, Long> {

    /**
     * 获取流程任务维度的催办日志
     */
    List<FlowUrgeLog> findByFlowTaskIdOrderByCreatedTimeDesc(@Param("flowTaskId") Long flowTaskId);

    /**
     * 获取流程实例维度的催办日志
     */
    List<FlowUrgeLog> findByFlowInstanceIdAndLogTypeOrderByCreatedTimeDesc(@Param("flowInstanceId") Long flowInstanceId, @Param("logType") UrgeLogType logType);
}
