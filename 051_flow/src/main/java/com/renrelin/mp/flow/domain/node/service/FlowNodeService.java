/*
 * Wraps FlowNodeRepository with node operations for the flow engine, receiving the repository
 * through its constructor. The single-row updates build a new FlowNode holding only the id and the
 * changed fields, and pass it to updateById without first loading the row. markNodeRejected
 * chooses among three repository reject operations from its arguments. The other methods delegate
 * directly.
 */
package com.renrelin.mp.flow.domain.node.service;

import com.renrelin.mp.flow.api.task.enums.FlowTaskStatus;
import com.renrelin.mp.flow.domain.node.entity.FlowNode;
import com.renrelin.mp.flow.domain.node.repository.FlowNodeRepository;

import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Set;

/**
 * <p>类说明: 流程节点 Service
 *
 */
public class FlowNodeService {

    private final FlowNodeRepository flowNodeRepository;

    public FlowNodeService(FlowNodeRepository flowNodeRepository) {
        this.flowNodeRepository = flowNodeRepository;
    }

    public void createFlowNode(FlowNode flowNode) {
        flowNodeRepository.save(flowNode);
    }

    /**
     * The entity carries only id, status and end time. No other column value is read before the
     * update.
     */
    public void updateNodeFin(long id, FlowTaskStatus status, Date endTime) {
        FlowNode flowNode = new FlowNode();
        flowNode.setId(id);
        flowNode.setStatus(status);
        flowNode.setEndTime(endTime);
        flowNodeRepository.updateById(flowNode, id);
    }

    /**
     * Same as updateNodeFin, but also sets rejected to true in the same update.
     */
    public void updateNodeFinAndRejected(long id, FlowTaskStatus status, Date endTime) {
        FlowNode flowNode = new FlowNode();
        flowNode.setId(id);
        flowNode.setStatus(status);
        flowNode.setEndTime(endTime);
        flowNode.setRejected(true);
        flowNodeRepository.updateById(flowNode, id);
    }

    /**
     * Does the same as findOne(Long), but takes a primitive, so a null id cannot be passed here.
     */
    public FlowNode getFlowNode(long id) {
        return flowNodeRepository.findOne(id);
    }


    public void updateNodeFinAllRunning(long flowInstanceId, FlowTaskStatus status, Date endTime) {
        flowNodeRepository.updateNodeFinAllRunning(flowInstanceId, status, endTime);
    }

    public List<FlowNode> listByFlowInstanceId(long flowInstanceId) {
        return flowNodeRepository.findByFlowInstanceIdOrderByStartTimeDesc(flowInstanceId);
    }

    public List<FlowNode> listByFlowInstanceIdAsc(long flowInstanceId) {
        return flowNodeRepository.findByFlowInstanceIdOrderByStartTimeAsc(flowInstanceId);
    }

    public FlowNode findOne(Long id) {
        return flowNodeRepository.findOne(id);
    }

    public List<String> listRunningNodes(long flowInstanceId) {
        return flowNodeRepository.listRunningNodes(flowInstanceId);
    }

    /**
     * These four statuses count as running. Example: a node in SUSPENDED is returned, but one in
     * any status outside the list is not.
     */
    public List<FlowNode> listRunningNodesForInstances(Collection<Long> flowInstanceIds) {
        return flowNodeRepository.findByFlowInstanceIdInAndStatusIn(flowInstanceIds, List.of(
                FlowTaskStatus.RUNNING,
                FlowTaskStatus.SUSPENDED,
                FlowTaskStatus.WAIT_STARTER_FILL,
                FlowTaskStatus.WAIT_STARTER_FILL_SAME_NODE));
    }

    /**
     * Example: with targetNodeKey "A" and a lookup result of 42, a null parallelLine leads to
     * markRejectedFromId(instance, 42). A non-null parallelLine, even an empty set, leads to
     * markRejectedParallel instead. A null target key skips the lookup and rejects the whole
     * instance.
     */
    public void markNodeRejected(long flowInstanceId, String targetNodeKey, Set<String> parallelLine) {
        Long rejectNodeLastId = targetNodeKey == null ? null : flowNodeRepository.findRejectNodeLastId(flowInstanceId, targetNodeKey);
        if (rejectNodeLastId == null) {
            // 退回开始
            flowNodeRepository.markRejected(flowInstanceId);
        } else if (parallelLine != null) {
            flowNodeRepository.markRejectedParallel(flowInstanceId, rejectNodeLastId, parallelLine);
        } else {
            flowNodeRepository.markRejectedFromId(flowInstanceId, rejectNodeLastId);
        }
    }

    public List<FlowNode> listForRollbackPrev(long flowInstanceId) {
        return flowNodeRepository.listForRollbackPrev(flowInstanceId);
    }

    /**
     * Changes only the status. The end time and flags are not set on the entity passed to
     * updateById.
     */
    public void updateNodeStatus(long id, FlowTaskStatus status) {
        FlowNode flowNode = new FlowNode();
        flowNode.setId(id);
        flowNode.setStatus(status);
        flowNodeRepository.updateById(flowNode, id);
    }

}
