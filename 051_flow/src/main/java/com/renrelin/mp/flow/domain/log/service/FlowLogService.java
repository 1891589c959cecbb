/*
 * Thin layer over the two log repositories that saves action logs and urge logs and lists them by
 * instance or by task. createFlowLog turns a null extraInfo into an empty string before saving.
 * listFlowInstanceUrgeLog always passes the INSTANCE log type, leaving task-level urges to
 * listFlowTaskUrgeLog.
 */
package com.renrelin.mp.flow.domain.log.service;

import com.renrelin.mp.flow.api.log.enums.UrgeLogType;
import com.renrelin.mp.flow.domain.log.entity.FlowLog;
import com.renrelin.mp.flow.domain.log.entity.FlowUrgeLog;
import com.renrelin.mp.flow.domain.log.repository.FlowLogRepository;
import com.renrelin.mp.flow.domain.log.repository.FlowUrgeLogRepository;

import java.util.List;

/**
 * 流程日志Service
 */
public class FlowLogService {

    private final FlowLogRepository flowLogRepository;
    private final FlowUrgeLogRepository flowUrgeLogRepository;

    public FlowLogService(FlowLogRepository flowLogRepository, FlowUrgeLogRepository flowUrgeLogRepository) {
        this.flowLogRepository = flowLogRepository;
        this.flowUrgeLogRepository = flowUrgeLogRepository;
    }

    /**
     * 增加流程实例日志
     *
     * @param flowLog  流程实例日志
     */
    public void createFlowLog(FlowLog flowLog) {
        // This changes the caller's own object, so after the call a null extraInfo reads back as
        // an empty string.
        if(flowLog.getExtraInfo() == null){
            flowLog.setExtraInfo("");
        }
        flowLogRepository.save(flowLog);
    }

    /**
     * 查询流程实例日志
     *
     * @param flowInstanceId  流程实例ID
     */
    public List<FlowLog> listFlowLog(long flowInstanceId) {
        return flowLogRepository.findByFlowInstanceIdOrderByActionTimeAsc(flowInstanceId);
    }

    /**
     * 增加催办日志
     */
    public void createFlowUrgeLog(FlowUrgeLog flowUrgeLog) {
        flowUrgeLogRepository.save(flowUrgeLog);
    }

    /**
     * 查询流程任务维度的催办日志
     */
    public List<FlowUrgeLog> listFlowTaskUrgeLog(long flowTaskId) {
        // The primitive long is boxed to the repository's Long parameter, so this path can never
        // pass a null task ID.
        return flowUrgeLogRepository.findByFlowTaskIdOrderByCreatedTimeDesc(flowTaskId);
    }

    /**
     * 查询流程实例层的催办日志
     */
    public List<FlowUrgeLog> listFlowInstanceUrgeLog(long flowInstanceId) {
        // The INSTANCE type is fixed as the second filter, so urge logs of any other type are not
        // asked for here.
        return flowUrgeLogRepository.findByFlowInstanceIdAndLogTypeOrderByCreatedTimeDesc(flowInstanceId, UrgeLogType.INSTANCE);
    }
}
