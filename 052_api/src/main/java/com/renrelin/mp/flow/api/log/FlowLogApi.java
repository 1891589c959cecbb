package com.renrelin.mp.flow.api.log;

import com.renrelin.mp.flow.api.log.vo.FlowLogVo;
import com.renrelin.mp.flow.api.log.vo.FlowUrgeLogVo;

import java.util.List;

/**
 * Log queries for one flow instance or one task. Urge logs are split by target, so instance urges
 * and task urges are read separately.
 */
public interface FlowLogApi {

    /**
     * 根据流程实例id查询流程日志
     *
     * @param flowInstanceId 流程实例ID
     */
    List<FlowLogVo> listFlowLog(long flowInstanceId);

    /**
     * 查询流程实例的催办日志
     *
     * @param flowInstanceId 流程实例ID
     */
    List<FlowUrgeLogVo> listFlowInstanceUrgeLog(long flowInstanceId);

    /**
     * 查询流程任务的催办日志
     *
     * @param flowTaskId 流程任务ID
     */
    List<FlowUrgeLogVo> listFlowTaskUrgeLog(long flowTaskId);
}
