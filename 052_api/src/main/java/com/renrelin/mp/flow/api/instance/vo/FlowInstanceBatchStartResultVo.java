/*
 * Adds flow-instance ids to the generic batch action result that is returned after starting
 * several flow instances at once.
 */
package com.renrelin.mp.flow.api.instance.vo;

import com.renrelin.mp.flow.api.common.vo.BatchActionResultVo;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.List;
import java.util.Map;

public class FlowInstanceBatchStartResultVo extends BatchActionResultVo {
    @Schema(title = "流程实例记录ID")
    private Map<Long, Long> flowInstanceIdMap;

    /**
     * Per its title, entries follow the order of submission and a failed start leaves null at its
     * position, so index i matches the i-th request.
     */
    @Schema(title = "流程实例记录ID, 按提交同顺序返回, 发起失败的会对应空值")
    private List<Long> flowInstanceIds;

    public Map<Long, Long> getFlowInstanceIdMap() {
        return flowInstanceIdMap;
    }

    public void setFlowInstanceIdMap(Map<Long, Long> flowInstanceIdMap) {
        this.flowInstanceIdMap = flowInstanceIdMap;
    }

    public List<Long> getFlowInstanceIds() {
        return flowInstanceIds;
    }

    public void setFlowInstanceIds(List<Long> flowInstanceIds) {
        this.flowInstanceIds = flowInstanceIds;
    }
}
