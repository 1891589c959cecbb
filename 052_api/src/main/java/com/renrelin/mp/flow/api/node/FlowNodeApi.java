package com.renrelin.mp.flow.api.node;

import com.renrelin.mp.flow.api.node.vo.FlowNodeVo;

import java.util.List;

/**
 * 流程节点接口
 */
public interface FlowNodeApi {
    /**
     * 获取流程实例中的所有节点信息
     *
     * @param flowInstanceId 流程实例ID
     * @return 节点信息列表
     */
    List<FlowNodeVo> listNodeInFlowInstance(long flowInstanceId);
}
